/*
 * Jaccard index |A ∩ B| / |A ∪ B| of two key sets; two empty sets count as identical (1).
 */
package pelsanix.comparison;

import java.util.Set;

/**
 * Jaccard similarity for sparse binary representations
 * 
 * @param <K>
 */
public class JaccardIndexSBFVS<K> implements SparseBinaryFeatureVectorSimilarity<K> {

	@Override
	public double calc(Set<K> set1, Set<K> set2) {
		Set<K> small = set1.size() <= set2.size() ? set1 : set2;
		Set<K> large = small == set1 ? set2 : set1;
		int intersection = 0;
		for (K k : small) {
			if (large.contains(k)) {
				++intersection;
			}
		}
		int union = set1.size() + set2.size() - intersection;
		return union == 0 ? 1. : (double) intersection / union;
	}

	@Override
	public double maxSim() {
		return 1.;
	}

	@Override
	public String getDescription() {
		return "JaccardIndexSBFVS";
	}
}

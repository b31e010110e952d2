/*
 * Turns the Jaccard similarity of two key sets into a distance by subtracting it from one.
 */
package pelsanix.comparison;

import java.util.Set;

/**
 * Jaccard distance for sparse binary representations
 * 
 * @param <K>
 */
public class JaccardSBFVD<K> implements SparseBinaryFeatureVectorDistance<K> {
	private final JaccardIndexSBFVS<K> sim = new JaccardIndexSBFVS<>();

	@Override
	public double calc(Set<K> o1, Set<K> o2) {
		return 1. - sim.calc(o1, o2);
	}

	@Override
	public double maxDist() {
		// The bound holds as long as the similarity stays within [0, 1].
		return 1.;
	}

	@Override
	public String getDescription() {
		return "JaccardSBFVD";
	}
}

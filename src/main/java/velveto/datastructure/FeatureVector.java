package velveto.datastructure;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sparse vector of non-negative feature counts. Only features with a positive count are stored.
 *
 * @param <K>
 *            feature type, needs value equals/hashCode
 */
public class FeatureVector<K> {

	private final HashMap<K, Long> counts = new HashMap<>();

	/**
	 * Adds 1 to the count of feature.
	 */
	public void increment(K feature) {
		counts.merge(feature, 1L, Long::sum);
	}

	/**
	 * @return the features with a positive count
	 */
	public Set<K> positiveFeatures() {
		return Collections.unmodifiableSet(counts.keySet());
	}

	/**
	 * @return the features with a positive count together with their counts
	 */
	public Set<Map.Entry<K, Long>> positiveEntries() {
		return Collections.unmodifiableMap(counts).entrySet();
	}

	public long innerProduct(FeatureVector<K> other) {
		HashMap<K, Long> small = counts.size() <= other.counts.size() ? counts : other.counts;
		HashMap<K, Long> large = small == counts ? other.counts : counts;
		long sum = 0;
		for (Map.Entry<K, Long> e : small.entrySet()) {
			Long c = large.get(e.getKey());
			if (c != null) {
				sum += e.getValue() * c;
			}
		}
		return sum;
	}

	@Override
	public String toString() {
		return counts.toString();
	}
}

/*
 * MinHash of a set: the smallest value a perfect base hash function gives to one of its elements. For a random
 * permutation as base, two sets get the same value with probability equal to their Jaccard index.
 */
package pelsanix.hashing;

import java.util.Set;

/**
 * MinHash function on sets of keys K.
 *
 * @param <K>
 * @param <V>
 */
public class MinHashHF<K, V extends Comparable<? super V>> implements HashFunction<Set<K>, V> {

	private final PerfectHashFunction<K, V> base;

	public MinHashHF(PerfectHashFunction<K, V> base) {
		this.base = base;
	}

	/**
	 * @return the minimum base hash over the elements of p, or null for an empty set
	 */
	@Override
	public V hash(Set<K> p) {
		V min = null;
		for (K k : p) {
			V h = base.hash(k);
			if (min == null || h.compareTo(min) < 0) {
				min = h;
			}
		}
		return min;
	}

	@Override
	public String getDescription() {
		return "MinHashHF(" + base.getDescription() + ")";
	}

	@Override
	public String toString() {
		return getDescription();
	}
}

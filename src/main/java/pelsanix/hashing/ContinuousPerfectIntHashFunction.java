package pelsanix.hashing;

/**
 * Marker interface for continuous and perfect hash functions to integers.
 */
public interface ContinuousPerfectIntHashFunction<K>
	extends PerfectHashFunction<K,Integer>,
	ContinuousIntHashFunction<K> {

}

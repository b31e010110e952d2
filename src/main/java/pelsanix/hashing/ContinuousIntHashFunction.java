package pelsanix.hashing;

/**
 * Interface extending the {@code HashFunction<K,Integer>} interface for
 * functions providing a continuous mapping of keys of type K to Integers
 * up to {@code maxValue()}.
 */
public interface ContinuousIntHashFunction<K>
	extends HashFunction<K, Integer> {
	
	/**
	 * Maximum integer this function hashes to.
	 * @return {@code Integer highest integer of values hashed to}
	 */
	Integer maxValue();
}

package pelsanix.hashing;

/**
 * Marker interface for perfect hashing functions.
 */
public interface PerfectHashFunction<K,V> extends HashFunction<K,V> {

}

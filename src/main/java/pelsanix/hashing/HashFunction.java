/*
 * Declares a describable mapping from keys of type K to hash values of type V.
 */
package pelsanix.hashing;

import pelsanix.Describable;

/**
 * Interface which declares basic functions of hash functions.
 */
public interface HashFunction<K,V> extends Describable { 
	
	V hash(K p);
	
}

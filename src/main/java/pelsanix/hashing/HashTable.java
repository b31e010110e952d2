/*
 * Declares a table that sorts objects into buckets. A mapper first turns each object into a key,
 * and the hash function H then turns the key into a bucket value. Buckets can be looked up by
 * value or by an object.
 */
package pelsanix.hashing;

import java.util.Collection;
import java.util.function.Function;

/**
 * Interface which declares basic methods to deal with collections of colliding objects.
 */
public interface HashTable<O, K, V, H extends HashFunction<K,V>> {

	void setHashFunction(H hashFunction);
	
	void setObjectKeyMapper(Function<? super O,? extends K>  mappingFunction);
	
	void addObjects(Collection<O> objects);
	
	void add(O object);
	
	Collection<O> getAllObjects();
	
	Collection<O> elementsInBucket(V bucket);
	
	/**
	 * Looks up the bucket that the given object itself would hash to.
	 */
	Collection<O> elementsInBucketOf(O object);
	
	void clearTable();
	
	int size();
	
	
}

/*
 * Distance between sparse binary vectors stored as the set of keys present.
 */
package pelsanix.comparison;

import java.util.Set;

public interface SparseBinaryFeatureVectorDistance<K> extends SameTypeDistance<Set<K>>{

}

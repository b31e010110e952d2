/*
 * Distance contract for two numeric FeatureVector values keyed by K.
 */
package pelsanix.comparison;

import velveto.datastructure.FeatureVector;

public interface NumericalFeatureVectorDistance<K> extends SameTypeDistance<FeatureVector<K>>{

}

/*
 * Marker for clustering configurations that are cloneable and can add metadata.
 */
package pelsanix;

import pelsanix.eval.MetaDataAddable;

public interface ClusteringConf<T> extends Cloneable, MetaDataAddable {

}

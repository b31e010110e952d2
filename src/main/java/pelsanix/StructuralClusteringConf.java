/*
 * Marker type for configurations of clustering over graph containers.
 */
package pelsanix;

import graph.Graph;

import pelsanix.graph.GraphContainer;

public interface StructuralClusteringConf<NL, EL, G extends Graph<NL, EL>>
		extends ClusteringConf<GraphContainer<NL, EL, G>> {

}

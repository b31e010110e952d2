/*
 * Contract for splitting: given all clusters and the selected ones, it returns a cluster list,
 * with a factory and the clustering passed in.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.Describable;
import pelsanix.StructuralClustering;

public interface SplitStrategy<NL, EL, G extends Graph<NL,EL>> extends Describable{
	List<Cluster<NL, EL, G>> split(List<Cluster<NL, EL, G>> clusters, List<Cluster<NL, EL, G>> selected, ClusterFactory<NL, EL, G> clusterFactory, StructuralClustering<NL, EL, G> clustering);

}

/*
 * Merges the cluster pairs chosen by a MergeCriteria; the counterpart of SplitStrategy.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.Describable;
import pelsanix.StructuralClustering;

public interface MergeStrategy<NL, EL, G extends Graph<NL, EL>> extends Describable {

	/**
	 * @return the new clustering: the clusters not in any pair, then one cluster per merged pair
	 */
	List<Cluster<NL, EL, G>> merge(List<Cluster<NL, EL, G>> clusters,
			List<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> toMerge, ClusterFactory<NL, EL, G> clusterFactory,
			StructuralClustering<NL, EL, G> clustering);
}

/*
 * Clustering of graph containers that returns Cluster lists and structural configurations, and
 * adds fingerprint calculation and representative updates.
 */
package pelsanix;

import graph.Graph;

import java.util.List;

import pelsanix.graph.GraphContainer;

public interface StructuralClustering<NL, EL, G extends Graph<NL, EL>>
		extends Clustering<GraphContainer<NL, EL, G>> {

	@Override
	List<Cluster<NL, EL, G>> calc();

	@Override
	StructuralClusteringConf<NL, EL, G> getConf();

	void calcFingerprints();

	void updateReps(List<Cluster<NL, EL, G>> clusters);
}

/*
 * Distance between two clusters, with flags telling callers whether an implementation accepts
 * clusters without representatives or without members.
 */
package pelsanix.comparison;

import graph.Graph;

import pelsanix.Cluster;

public interface ClusterClusterDistance<NL, EL, G extends Graph<NL, EL>>
		extends SameTypeDistance<Cluster<NL, EL, G>> {
	public double calc(Cluster<NL, EL, G> g1, Cluster<NL, EL, G> g2);

	/**
	 * Maximum distance makes no sense for the dist. calculation between clusters
	 * 
	 * @return NaN
	 */
	default public double maxDist() {
		return Double.NaN;
	}

	public boolean supportsEmptyRepresentatives();

	public boolean supportsEmptyClusters();
}

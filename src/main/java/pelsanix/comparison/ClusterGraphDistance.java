/*
 * Distance between a cluster, given by its representatives, and a graph.
 */
package pelsanix.comparison;

import graph.Graph;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;

public interface ClusterGraphDistance<NL, EL, G extends Graph<NL, EL>>
		extends Distance<Cluster<NL, EL, G>, GraphContainer<NL, EL, G>> {

	@Override
	public double calc(Cluster<NL, EL, G> c, GraphContainer<NL, EL, G> g);

	/**
	 * @return the graph-graph distance accumulated over the representatives, or null if the distance is not
	 *         accumulating
	 */
	public GraphGraphDistance<NL, EL, G> getGGDist();
}

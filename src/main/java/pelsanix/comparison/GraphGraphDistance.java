/*
 * Distance between two wrapped graphs; the implementations here compare them by MCS size, subgraph
 * matching or graph kernels.
 */
package pelsanix.comparison;

import graph.Graph;

import pelsanix.graph.GraphContainer;

public interface GraphGraphDistance<NL,EL,G extends Graph<NL,EL>> extends SameTypeDistance<GraphContainer<NL,EL,G>>{
	public double calc(GraphContainer<NL,EL,G> g1, GraphContainer<NL,EL,G> g2);
}

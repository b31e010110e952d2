/*
 * Variant of McsAlgorithm whose calc returns a list of graphs for two inputs.
 */
package pelsanix.mcs;

import graph.Graph;

import java.util.List;

public interface McsEnumAlgorithm<NL, EL, G extends Graph<NL, EL>> extends McsAlgorithm {
	List<G> calc(G graph1, G graph2);
}

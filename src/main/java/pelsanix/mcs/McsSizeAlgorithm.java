/*
 * Extends McsAlgorithm with a calc that maps two graphs of the same type to an int.
 */
package pelsanix.mcs;

import graph.Graph;

/**
 * Interface for algorithm that determine the size of the MCS only.
 * 
 * 
 * @param <NL> Node lables
 * @param <EL> Edge labels
 * @param <G> Graphclass
 */
public interface McsSizeAlgorithm<NL, EL, G extends Graph<NL, EL>> extends McsAlgorithm {
	int calc(G graph1, G graph2);
}

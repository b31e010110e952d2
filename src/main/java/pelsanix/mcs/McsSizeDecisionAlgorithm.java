/*
 * Extends McsAlgorithm with a three-argument calc. It answers yes or no for two graphs measured
 * against an integer reference, instead of returning the size itself.
 */
package pelsanix.mcs;

import graph.Graph;

/**
 * Interface for algorithm that determine the size of the MCS only and compare it to some threshold
 * (determine if the MCS is equal or larger than the threshold).
 * 
 * 
 * @param <NL> Node lables
 * @param <EL> Edge labels
 * @param <G> Graphclass
 */
public interface McsSizeDecisionAlgorithm<NL, EL, G extends Graph<NL, EL>> extends McsAlgorithm {
	boolean calc(G graph1, G graph2, int reference);
}

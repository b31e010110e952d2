/*
 * Returns an int estimate from the graph list, a minimum support and a multimap keyed by node
 * label holding NodeEdgelabelPair values.
 */
package pelsanix.mining;

import com.google.common.collect.HashMultimap;

import graph.Graph;

import java.util.List;

import pelsanix.Describable;
import pelsanix.graph.GraphContainer;

public interface SupportedCallsEstimator<NL, EL, G extends Graph<NL, EL>> extends Describable {
	int estimate(List<GraphContainer<NL, EL, G>> allGraphs, double minSup, HashMultimap<NL, NodeEdgelabelPair<NL, EL>> nelVec);
}

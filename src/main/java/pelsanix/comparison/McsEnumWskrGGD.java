/*
 * Turns the size of a maximum common subgraph into a distance in [0, 1]. An enumeration algorithm
 * lists common subgraphs of the two graphs, or of their line graphs when edges are counted, and
 * the node count of the first one is compared against both graph sizes. Only the algorithm
 * matching the mode is called, so the other one may go unused.
 */
package pelsanix.comparison;

import graph.DefaultGraph;
import graph.Graph;
import graph.LabelEdge;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;
import pelsanix.mcs.McsEnumAlgorithm;

public class McsEnumWskrGGD<NL, EL, G extends Graph<NL, EL>> implements
		GraphGraphDistance<NL, EL, G> {

	private static final Logger logger = LoggerFactory
			.getLogger(McsEnumWskrGGD.class);

	private boolean nodeInduced;
	private McsEnumAlgorithm<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> edgeAlgo;
	private McsEnumAlgorithm<NL, EL, G> nodeAlgo;

	public McsEnumWskrGGD(
			boolean nodeInduced,
			McsEnumAlgorithm<NL, EL, G> nodeAlgo,
			McsEnumAlgorithm<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> edgeAlgo) {
		this.nodeInduced = nodeInduced;
		this.nodeAlgo = nodeAlgo;
		this.edgeAlgo = edgeAlgo;
	}

	@Override
	public double calc(GraphContainer<NL, EL, G> graph1,
			GraphContainer<NL, EL, G> graph2) {

		Date before = new Date();

		List<? extends Graph<?, ?>> mcciss;

		// Node mode hands the original graphs to nodeAlgo; edge mode first builds both line graphs
		// so that edges are counted as nodes by edgeAlgo.
		if (nodeInduced)
			mcciss = nodeAlgo.calc(graph1.getGraph(), graph2.getGraph());
		else {
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph1 = Graphs
					.lineGraph(graph1.getGraph());
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph2 = Graphs
					.lineGraph(graph2.getGraph());

			mcciss = edgeAlgo.calc(lineGraph1, lineGraph2);
		}

		// size of the first enumerated mcs, 0 if there is none
		int mcs = mcciss.isEmpty() ? 0 : mcciss.get(0).getNodeCount();
		
		// The counts use the same unit as the MCS: nodes, or edges, which are the nodes of the
		// line graphs.
		int count1 = nodeInduced ? graph1.getNodeCount() : graph1.getEdgeCount();
		int count2 = nodeInduced ? graph2.getNodeCount() : graph2.getEdgeCount();
		
		Date after = new Date();

		logger.debug(
				"MCS Size: {} ({}), count1: {}, count2: {}, time to compute: {}",
				mcs, nodeInduced ? "nodeInduced" : "edgeInduced",
				count1, count2, after.getTime()
						- before.getTime());

		// One minus mcs over the size of the union, e.g. 4-node and 6-node graphs sharing 3 give 1
		// - 3/7 ≈ 0.571, while identical graphs give 0, also two with nothing to count.
		return count1 + count2 == 0 ? 0 : 1. - (double) mcs / (count1 + count2 - mcs);
	}

	@Override
	public double maxDist() {
		return 1.;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("McsEnumWskrGGD (")
				.append(nodeInduced ? "node induced" : "edge induced")
				.append(", algo:")
				.append(nodeInduced ? nodeAlgo.getDescription()
						: edgeAlgo.getDescription()).append(")").toString();
	}

}

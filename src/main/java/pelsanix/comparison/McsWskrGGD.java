/*
 * Turns a maximum common subgraph size, which a size algorithm returns directly as a number, into
 * a distance in [0, 1] by dividing it by the size of the union of both graphs. Edge mode runs the
 * edge algorithm on line graphs so that edges are counted as nodes.
 */
package pelsanix.comparison;

import graph.DefaultGraph;
import graph.Graph;
import graph.LabelEdge;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;
import pelsanix.mcs.McsSizeAlgorithm;

public class McsWskrGGD<NL, EL, G extends Graph<NL, EL>> implements
		GraphGraphDistance<NL, EL, G> {

	private static final Logger logger = LoggerFactory
			.getLogger(McsEnumWskrGGD.class);

	private boolean nodeInduced;
	private McsSizeAlgorithm<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> edgeAlgo;
	private McsSizeAlgorithm<NL, EL, G> nodeAlgo;

	public McsWskrGGD(
			boolean nodeInduced,
			McsSizeAlgorithm<NL, EL, G> nodeAlgo,
			McsSizeAlgorithm<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> edgeAlgo) {
		this.nodeInduced = nodeInduced;
		this.nodeAlgo = nodeAlgo;
		this.edgeAlgo = edgeAlgo;
	}

	@Override
	public double calc(GraphContainer<NL, EL, G> graph1,
			GraphContainer<NL, EL, G> graph2) {

		Date before = new Date();

		int mcs;

		// Only the algorithm for the chosen mode is called; the other may be left unused.
		if (nodeInduced)
			mcs = nodeAlgo.calc(graph1.getGraph(), graph2.getGraph());
		else {
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph1 = Graphs
					.lineGraph(graph1.getGraph());
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph2 = Graphs
					.lineGraph(graph2.getGraph());

			mcs = edgeAlgo.calc(lineGraph1, lineGraph2);
		}

		// Counted in the same unit as the algorithm's result.
		int count1 = nodeInduced ? graph1.getNodeCount() : graph1.getEdgeCount();
		int count2 = nodeInduced ? graph2.getNodeCount() : graph2.getEdgeCount();

		Date after = new Date();

		logger.debug(
				"MCS Size: {} ({}), count1: {}, count2: {}, time to compute: {}",
				mcs, nodeInduced ? "nodeInduced" : "edgeInduced", count1, count2,
				after.getTime() - before.getTime());

		// E.g. two 5-edge graphs with an MCS of 5 give 1 - 5/5 = 0, while an MCS of 0 gives 1. Two
		// graphs with nothing to count (no edges in edge mode) are equal, 0.
		return count1 + count2 == 0 ? 0 : 1. - (double) mcs / (count1 + count2 - mcs);
	}

	@Override
	public double maxDist() {
		return 1.;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("McsWskrGGD (")
				.append(nodeInduced ? "node induced" : "edge induced")
				.append(", algo:")
				.append(nodeInduced ? nodeAlgo.getDescription()
						: edgeAlgo.getDescription()).append(")").toString();
	}

}

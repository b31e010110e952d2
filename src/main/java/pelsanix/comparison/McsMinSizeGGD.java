/*
 * Makes a 0/1 distance from a size-decision MCS algorithm. The threshold share is turned into an
 * absolute size relative to the larger graph. The algorithm then only answers whether a common
 * subgraph of at least that size exists, working on the graphs themselves or, for edge counting,
 * on their line graphs.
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
import pelsanix.mcs.McsSizeDecisionAlgorithm;

/**
 * <p>
 * Returns 0 if the mcs of both graphs reaches the size given by thresh
 * (relative to the larger graph), 1 otherwise.
 * </p>
 * 
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class McsMinSizeGGD<NL, EL, G extends Graph<NL, EL>> implements
		GraphGraphDistance<NL, EL, G> {

	private static final Logger logger = LoggerFactory
			.getLogger(McsEnumWskrGGD.class);

	private boolean nodeInduced;
	private McsSizeDecisionAlgorithm<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> edgeAlgo;
	private McsSizeDecisionAlgorithm<NL, EL, G> nodeAlgo;
	/**
	 * Fraction of the larger graph's node or edge count that a common subgraph must reach.
	 */
	private double thresh;

	public McsMinSizeGGD(
			boolean nodeInduced,
			McsSizeDecisionAlgorithm<NL, EL, G> nodeAlgo,
			McsSizeDecisionAlgorithm<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> edgeAlgo,
			double thresh) {
		this.nodeInduced = nodeInduced;
		this.nodeAlgo = nodeAlgo;
		this.edgeAlgo = edgeAlgo;

		this.thresh = thresh;
	}

	@Override
	public double calc(GraphContainer<NL, EL, G> graph1,
			GraphContainer<NL, EL, G> graph2) {

		Date before = new Date();
		
		int count1 = nodeInduced ? graph1.getNodeCount() : graph1.getEdgeCount();
		int count2 = nodeInduced ? graph2.getNodeCount() : graph2.getEdgeCount();

		// The threshold is taken from the larger count and rounded half up, e.g. thresh 0.6 with 5
		// and 8 edges gives (int)(4.8 + 0.5) = 5.
		int absThresh = (int) (thresh * Math.max(count1, count2) + 0.5);

		boolean existMcsWithMinSize;

		// Node mode hands the original graphs to nodeAlgo; edge mode builds both line graphs
		// first.
		if (nodeInduced)
			existMcsWithMinSize = nodeAlgo.calc(graph1.getGraph(),
					graph2.getGraph(), absThresh);
		else {
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph1 = Graphs
					.lineGraph(graph1.getGraph());
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph2 = Graphs
					.lineGraph(graph2.getGraph());
			existMcsWithMinSize = edgeAlgo
					.calc(lineGraph1, lineGraph2, absThresh);
		}

		Date after = new Date();

		logger.debug(
				"AbsThresh: {} ({}), count1: {}, count2: {}, time to compute: {}",
				absThresh, nodeInduced ? "nodeInduced" : "edgeInduced", count1, count2,
				after.getTime() - before.getTime());

		// Existence yields 0 and absence 1, so every result lies within maxDist.
		return existMcsWithMinSize? 0 : 1;
	}

	@Override
	public double maxDist() {
		return 1.;
	}

	@Override
	public String getDescription() {
		return new StringBuilder()
				.append("McsMinSizeGGD (")
				.append(nodeInduced ? "node induced" : "edge induced")
				.append(", algo: ")
				.append(nodeInduced ? nodeAlgo.getDescription()
						: edgeAlgo.getDescription()).append(", thresh: ")
				.append(thresh).append(")").toString();
	}

}

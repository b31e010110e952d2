/*
 * Scores how much of a pattern graph can be found in a target graph. Maximum common connected
 * induced subgraphs are computed with MccisKriegeMEA, either on the graphs themselves or on their
 * line graphs when edges are counted. The first result is checked against the required share of
 * the pattern. A hit yields a negative value whose magnitude grows with pattern size, and a miss
 * yields 0, so lower means a better match.
 */
package pelsanix.comparison;

import com.google.common.base.Preconditions;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.Graph;
import graph.LabelEdge;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;
import pelsanix.mcs.MccisKriegeMEA;

public class FuzzySubIsoGGD<NL, EL, G extends Graph<NL, EL>> implements
		GraphGraphDistance<NL, EL, G> {
	
	private static final Logger logger = LoggerFactory
			.getLogger(FuzzySubIsoGGD.class);

	private boolean nodeInduced;
	private double patternPercentage;
	private SharedMemorySCC<NL, EL, G> conf;
	private double pow;

	public FuzzySubIsoGGD(boolean nodeInduced, double patternPercentage,
			double pow, SharedMemorySCC<NL, EL, G> conf) {
		// The share must lie in [0, 1]; any other value throws IllegalArgumentException.
		Preconditions.checkArgument(patternPercentage <= 1.0 && patternPercentage >= 0.0);
		this.nodeInduced = nodeInduced;
		this.patternPercentage = patternPercentage;
		this.conf = conf;
		this.pow = pow;
	}

	@Override
	public double calc(GraphContainer<NL, EL, G> pattern,
			GraphContainer<NL, EL, G> target) {

		Date before = new Date();

		// Node mode counts nodes; edge mode counts edges, because edges become the nodes of the
		// line graphs that are compared.
		int patternCount = nodeInduced ? pattern.getNodeCount() : pattern.getEdgeCount();
		int targetCount = nodeInduced ? target.getNodeCount() : target.getEdgeCount();

		List<? extends Graph<?, ?>> mcciss;

		if (nodeInduced) {
			MccisKriegeMEA<NL, EL, G> algo = new MccisKriegeMEA<>(
					conf.gFactory);
			// The size bound handed to the algorithm is the required share rounded half up, e.g. 7
			// nodes at 0.5 gives (int)(3.5 + 0.5) = 4.
			mcciss = algo.calc(pattern.getGraph(), target.getGraph(),
					(int) (patternCount * patternPercentage + 0.5));
		} else {
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraphP = Graphs.lineGraph(pattern
					.getGraph());
			DefaultGraph<LabelEdge<NL, EL>, NL> lineGraphT = Graphs.lineGraph(target
					.getGraph());
			MccisKriegeMEA<LabelEdge<NL, EL>, NL, DefaultGraph<LabelEdge<NL, EL>, NL>> algo = new MccisKriegeMEA<>(
					new DefaultGraphFactory<>());
			mcciss = algo
					.calc(lineGraphP, lineGraphT, (int)(patternCount
								* patternPercentage + 0.5));
		}

		// Only the first returned subgraph's node count is read, and an empty list counts as size
		// 0.
		int mcs = mcciss.isEmpty() ? 0 : mcciss.get(0).getNodeCount();
		// The comparison uses the unrounded product, so for 7 and 0.5 an MCS of 4 passes but 3
		// fails (3 < 3.5).
		boolean fixePercPartEmbedding = mcs >= patternCount * patternPercentage;

		// A hit returns minus the pattern size raised to pow, so every result is at most 0, the
		// value maxDist reports.
		double retVal = fixePercPartEmbedding ? -1.0 * Math.pow(pattern.size(conf.gSize), pow) : 0;

		Date after = new Date();

		logger.debug(
				"Value: {}, MCS Size: {} ({}), percentage: {}, pow: {}, count1: {}, count2: {}, time to compute: {}",
				retVal, mcs, nodeInduced ? "nodeInduced" : "edgeInduced",
				patternPercentage, pow, patternCount, targetCount, after.getTime()
						- before.getTime());

		return retVal;
	}

	@Override
	public double maxDist() {
		return 0;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("FuzzySubIsoGGD (")
				.append(nodeInduced ? "node induced" : "edge induced")
				.append(", patternPercentage: ").append(patternPercentage)
				.append(", pow: ").append(pow).append(")").toString();
	}

}

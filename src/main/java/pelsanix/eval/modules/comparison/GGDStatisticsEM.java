/*
 * Reports descriptive statistics over every entry of a graph-graph distance matrix, diagonal and
 * both halves included. The flattened matrix is loaded into an EmpiricalDistribution. Min, max,
 * mean and standard deviation come from its sample statistics. The median and the 0.1, 0.25, 0.75
 * and 0.9 quantiles come from its inverse cumulative probability.
 */
package pelsanix.eval.modules.comparison;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.random.EmpiricalDistribution;
import org.apache.commons.math3.stat.descriptive.StatisticalSummary;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

/**
 * Calculates statistics for a list of graph-graph distances in a given distance matrix.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class GGDStatisticsEM<NL, EL, G extends Graph<NL, EL>> extends PrecompGGDMatrixEM<NL, EL, G> {

	public GGDStatisticsEM(GraphGraphDistance<NL, EL, G> dist,
			List<GraphContainer<NL, EL, G>> graphs) {
		super(dist, graphs);
	}

	@Override
	protected Collection<EvalResult> runInternal(double[][] testData)
			throws EvalException {
		EvalResult result = new EvalResult("GGDStatistics");
		// The distance object itself is stored as metadata, not its description.
		result.addMetadata("statistics graph graph distance", dist);

		double[] values = values(testData);
		
		// With the default bin count, the quantiles are read from the binned distribution rather
		// than from sorted values, so they are estimates.
		EmpiricalDistribution distrib = new EmpiricalDistribution();
		distrib.load(values);
		StatisticalSummary sampleStats = distrib.getSampleStats();
		result.addResult("min", sampleStats.getMin());
		result.addResult("max", sampleStats.getMax());
		
		result.addResult("mean", sampleStats.getMean());
		result.addResult("stdev", sampleStats.getStandardDeviation());
		
		result.addResult("median", distrib.inverseCumulativeProbability(0.5));
		result.addResult("0.1quantile", distrib.inverseCumulativeProbability(0.1));
		result.addResult("0.25quantile", distrib.inverseCumulativeProbability(0.25));
		result.addResult("0.75quantile", distrib.inverseCumulativeProbability(0.75));
		result.addResult("0.9quantile", distrib.inverseCumulativeProbability(0.9));
		
		
		return Collections.singleton(result);
	}

}

/*
 * Builds a histogram over every entry of a graph-graph distance matrix, whether the matrix was
 * computed by the base class or passed in. The entries are flattened by values and loaded into an
 * EmpiricalDistribution with binCount bins. Each bin's count is then reported under its upper
 * bound written as text.
 */
package pelsanix.eval.modules.comparison;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.random.EmpiricalDistribution;
import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

/**
 * Calculates the histogram of graph-graph distances in a given distance matrix.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class GGDHistogramEM<NL, EL, G extends Graph<NL, EL>> extends PrecompGGDMatrixEM<NL, EL, G> {

	/**
	 * Passed to EmpiricalDistribution as its number of bins.
	 */
	private int binCount;
	
	public GGDHistogramEM(GraphGraphDistance<NL, EL, G> dist, List<GraphContainer<NL, EL, G>> graphs, int binCount) {
		super(dist, graphs);
		this.binCount = binCount;
	}

	@Override
	protected Collection<EvalResult> runInternal(double[][] testData)
			throws EvalException {
		EvalResult result = new EvalResult("GGDHistogram");
		result.addMetadata("histogram graph graph distance", dist);
		result.addMetadata("histogram bin count", binCount);
		
		// The diagonal and both halves of the matrix are included, so a symmetric distance counts
		// each pair twice.
		double[] values = values(testData);
		
		EmpiricalDistribution distrib = new EmpiricalDistribution(binCount);
		distrib.load(values);

		double[] upperBounds = distrib.getUpperBounds();
		List<SummaryStatistics> binStats = distrib.getBinStats();
		for (int i = 0; i < upperBounds.length; i++){
			// Labels are the decimal text of each upper bound. Bins whose bounds print identically
			// would share one label.
			result.addResult(Double.toString(upperBounds[i]), binStats.get(i).getN());
		}
		return Collections.singleton(result);
	}
}

/*
 * Scores a precomputed clustering against a fixed reference clustering given at construction,
 * using a pluggable comparison measure, and returns one result. The measure's class name names the
 * result, and its description labels both the metadata entry and the value key. The clustering is
 * passed first and the reference second to calc.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.comparison.ClusteringComparison;

/**
 * Wrapper evaluation module for a measurement of the difference between two
 * clusterings
 *
 * @param <NL>
 *            Type of node label
 * @param <EL>
 *            Type of edge label
 * @param <G>
 *            Type of graph used as input data
 */
public class ClusteringComparisonEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G> {

	private ClusteringComparison<NL, EL, G> measure;
	/**
	 * Reference clustering, held for the module's lifetime and compared against every clustering
	 * this module receives.
	 */
	private List<Cluster<NL, EL, G>> groundTruth;

	/**
	 * Constructor
	 *
	 * @param clust
	 *            clustering algorithm used for the first measurement
	 * @param measure
	 *            clustering comparison measure used to calculate the difference
	 *            between two clusterings
	 * @param groundTruth
	 *            the second clustering involved in the comparison.
	 */
	public ClusteringComparisonEM(final StructuralClustering<NL, EL, G> clust,
			final ClusteringComparison<NL, EL, G> measure, final List<Cluster<NL, EL, G>> groundTruth) {
		super(clust);
		this.measure = measure;
		this.groundTruth = groundTruth;
	}

	@Override
	protected Collection<EvalResult> runInternal(final List<Cluster<NL, EL, G>> clustering) throws EvalException {
		final EvalResult retVal = new EvalResult("ClusteringComparison_" + measure.getClass().getName());
		retVal.addMetadata(this.clust);
		retVal.addMetadata("ClusteringComparisonEM measure", measure.getDescription());
		// With a measure described as X, the value is stored under the key measurement_X.
		retVal.addResult("measurement_" + measure.getDescription(), measure.calc(clustering, groundTruth));
		return Collections.singleton(retVal);
	}

}

/*
 * Supplies a fixed clustering as test data instead of running a clustering algorithm. run converts
 * the given lists of graph containers into clusters through Clusters.toClusterListGC, using a
 * ClusterFactory built from the graph size, stores them as testData and reports nothing. The run
 * variant that takes precomputed data always throws, and canUsePrecomputedTestData returns false
 * to match.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;
import graph.GraphSize;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Clusters;

/**
 * First evaluation module that is used in an evaluation configuration. Is used to create a clustering from an externally
 * predefined list of {@link GraphContainer}s specified in the constructor. Cannot handle precomputed test data.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class UsePredefinedClusteringEM<NL, EL, G extends Graph<NL, EL>> extends AbstractEM<List<Cluster<NL, EL, G>>> {
	
	private GraphSize gSize;
	/**
	 * The lists are held by reference and converted only when run is called, so changes made to
	 * them before then are seen.
	 */
	List<? extends List<GraphContainer<NL, EL, G>>> clustering;

	/**
	 * 
	 * @param clustering the clustering to be strapped on
	 * @param gSize currently the clustering module must know the graph size. if it were null some modules may fail as they
	 * must resort to standard values.
	 */
	public UsePredefinedClusteringEM(List<? extends List<GraphContainer<NL, EL, G>>> clustering, GraphSize gSize) {
		this.clustering = clustering;
		this.gSize = gSize;
	}

	@Override
	public Collection<EvalResult> run() throws EvalException {
		// A new ClusterFactory is created on each call, and testData is replaced rather than
		// extended, so later modules see only this conversion.
		testData = Clusters.toClusterListGC(clustering, new ClusterFactory<NL, EL, G>(gSize));
		return Collections.emptyList();
	}

	/**
	 * Precomputed test data cannot be run
	 */
	@Override
	public Collection<EvalResult> run(List<Cluster<NL, EL, G>> testData)
			throws EvalException {
		// Callers must check canUsePrecomputedTestData first, since this overload never succeeds.
		throw new UnsupportedOperationException("UsePredefinedClusteringEM cannot run a test with precomputed test data");
	}

	/**
	 * As this Module cannot use precomputed data, it cannot use precomputed test data.
	 */
	@Override
	public boolean canUsePrecomputedTestData() {
		return false;
	}

}

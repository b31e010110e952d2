/*
 * Reports, for every graph in a clustering, one minus the coverage distance between the graph and
 * the cluster that holds it. The overridden run first fills a map from each graph container to its
 * cluster and then delegates to the base class, which asks getValue for each graph. The lock keeps
 * concurrent runs from interleaving their map updates with the calculation.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.comparison.CoverageCGD;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

/**
 * This module calculates the coverage of each graph by the cluster it is
 * assigned to.
 */
public class CoverageEM<NL, EL, G extends Graph<NL, EL>>
		extends StatisticsAndValuesEM<NL, EL, G, GraphContainer<NL, EL, G>> {

	private CoverageCGD<NL, EL, G> dist;
	/**
	 * Entries accumulate across runs, and a graph seen again is remapped to its latest cluster.
	 */
	private HashMap<GraphContainer<NL, EL, G>, Cluster<NL, EL, G>> gcToCluster = new HashMap<>();

	public CoverageEM(final SharedMemorySC<NL, EL, G> clust) {
		super(clust, "AverageGraphCoverage");
		dist = new CoverageCGD<>(clust.getConf());
	}

	@Override
	public Collection<EvalResult> run(final List<Cluster<NL, EL, G>> testData) throws EvalException {
		synchronized (this.gcToCluster) {
			// we need to map from GraphContainer to Clusters as dist measure is
			// cluster to graph
			testData.stream().forEach(c -> c.stream().forEach(gc -> gcToCluster.put(gc, c)));
			return super.run(testData);
		}
	}

	@Override
	protected Function<? super Cluster<NL, EL, G>, ? extends Stream<? extends GraphContainer<NL, EL, G>>> mapper() {
		return x -> x.stream();
	}

	@Override
	protected double getValue(GraphContainer<NL, EL, G> gc) {
		return 1 - dist.calc(gcToCluster.get(gc), gc);
	}
}

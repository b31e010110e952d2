/*
 * Measures graph size for every member of every cluster: mapper flattens each cluster into its
 * member containers, and getValue scores each one with the GraphSize taken from the clustering
 * configuration, for the StatisticsAndValuesEM base to consume.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;
import graph.GraphSize;

import java.util.function.Function;
import java.util.stream.Stream;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.graph.GraphContainer;

public class MemberSizeEM<NL, EL, G extends Graph<NL, EL>>
		extends
		StatisticsAndValuesEM<NL, EL, G, GraphContainer<NL, EL, G>> {
	private GraphSize s;

	public MemberSizeEM(SharedMemorySC<NL, EL, G> clust) {
		super(clust, "MembersSize",false);
		s = clust.getConf().gSize;
	}

	@Override
	protected Function<? super Cluster<NL, EL, G>, ? extends Stream<? extends GraphContainer<NL, EL, G>>> mapper() {
		return x -> x.stream();
	}

	@Override
	protected double getValue(GraphContainer<NL, EL, G> t) {
		return t.size(s);
	}
}

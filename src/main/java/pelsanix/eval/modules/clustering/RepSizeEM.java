/*
 * Measures graph size of cluster representatives: mapper flattens each cluster into its
 * representatives rather than its members, and getValue scores each with the GraphSize from the
 * clustering configuration, for the StatisticsAndValuesEM base to consume.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;
import graph.GraphSize;

import java.util.function.Function;
import java.util.stream.Stream;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.graph.GraphContainer;

public class RepSizeEM<NL,EL,G extends Graph<NL,EL>>  
extends StatisticsAndValuesEM<NL,EL,G,GraphContainer<NL,EL,G>>{

	private GraphSize s;

	public RepSizeEM(
			SharedMemorySC<NL, EL,G> clust) {
		super(clust, "RepresentativeSize");
		s = clust.getConf().gSize;
	}
	
	@Override
	protected Function<? super Cluster<NL, EL,G>, ? extends Stream<? extends GraphContainer<NL,EL,G>>> mapper(){
		return x -> x.getRepresentatives().stream();
	}
	
	@Override
	protected double getValue(GraphContainer<NL,EL,G> t){
		return t.size(this.s);
	}
}

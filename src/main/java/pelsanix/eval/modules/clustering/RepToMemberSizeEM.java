/*
 * Collects one getRepToMemberSize value per cluster: mapper wraps each cluster in a singleton
 * stream, so getValue sees whole clusters and the StatisticsAndValuesEM base gets exactly one
 * number per cluster.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collections;
import java.util.function.Function;
import java.util.stream.Stream;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;

public class RepToMemberSizeEM<NL,EL,G extends Graph<NL,EL>> extends StatisticsAndValuesEM<NL,EL,G,Cluster<NL,EL,G>>{


	public RepToMemberSizeEM(StructuralClustering<NL, EL,G> clust) {
		super(clust, "RepToMemberSize");
	}
	
	@Override
	protected double getValue(Cluster<NL, EL,G> c){
		return c.getRepToMemberSize();
	}
	
	
	@Override
	protected Function<? super Cluster<NL, EL,G>, ? extends Stream<? extends Cluster<NL, EL,G>>> mapper(){
		return x -> Collections.singleton(x).stream();
	}


}

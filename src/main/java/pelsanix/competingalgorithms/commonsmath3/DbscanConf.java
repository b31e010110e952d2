/*
 * Holds the settings for WrappedDbscan: the graph distance, the neighbourhood radius eps and the
 * density threshold minPts. addAsMetadata records all three with an evaluation result.
 */
package pelsanix.competingalgorithms.commonsmath3;

import graph.Graph;

import velveto.comparison.kernel.graph.WeisfeilerLehmanSubtreeKernel;

import pelsanix.StructuralClusteringConf;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.comparison.NormKernelGGD;
import pelsanix.eval.EvalResult;

/**
 * Config for {@link WrappedDbscan}.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class DbscanConf<NL,EL,G extends Graph<NL, EL>> implements StructuralClusteringConf<NL,EL,G> {

	/**
	 * WrappedDbscan reads dist, eps and minPts only in its constructor, so changes made after that
	 * point do not reach the clusterer.
	 */
	public GraphGraphDistance<NL, EL, G> dist = new NormKernelGGD<>(new WeisfeilerLehmanSubtreeKernel<>(5));
	public double eps =1;
	public int minPts = 10;
	
	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("distance", dist);
		result.addMetadata("eps", eps);
		result.addMetadata("minPts", minPts);
	}

}

/*
 * Computes a normalized kernel distance. Both containers are converted to LGraph and compared by a
 * NormalizedKernelDistance built once from the kernel in the constructor, and the bound reported
 * for it is 1.
 */
package pelsanix.comparison;

import graph.Graph;

import velveto.comparison.distance.NormalizedKernelDistance;
import velveto.comparison.kernel.Kernel;
import velveto.graph.GraphTools;
import velveto.graph.LGraph;

import pelsanix.graph.GraphContainer;

/**
 * 
 * The normalized kernel distance of two graphs.
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class NormKernelGGD<NL,EL,G extends Graph<NL,EL>> implements GraphGraphDistance<NL, EL, G>{

	private NormalizedKernelDistance<LGraph<NL,EL>> dist;
	private Kernel<LGraph<NL,EL>> kernel;
	
	/**
	 * The kernel is kept only for its ID in getDescription.
	 */
	public NormKernelGGD(Kernel<LGraph<NL,EL>> kernel){
		this.kernel = kernel;
		dist = new NormalizedKernelDistance<>(kernel);
	}
	
	@Override
	public double calc(GraphContainer<NL, EL, G> graph1, GraphContainer<NL, EL, G> graph2) {
		LGraph<NL, EL> lg1 = GraphTools.convert(graph1);
		LGraph<NL, EL> lg2 = GraphTools.convert(graph2);
		
		return dist.compute(lg1, lg2);
	}

	@Override
	public double maxDist() {
		return 1.;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("NormKernelGGD: ").append(kernel.getID()).toString();
	}

}

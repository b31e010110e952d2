/*
 * Measures graph distance in a kernel's feature space. Each container is converted to the
 * library's LGraph form, and the pair is passed to a KernelDistance built once from the given
 * kernel in the constructor, so calc does no set-up work of its own.
 */
package pelsanix.comparison;

import graph.Graph;

import velveto.comparison.distance.KernelDistance;
import velveto.comparison.kernel.Kernel;
import velveto.graph.GraphTools;
import velveto.graph.LGraph;

import pelsanix.graph.GraphContainer;

/**
 * 
 * The kernel distance of two graphs - often called distance in the feature space.
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class KernelGGD<NL,EL,G extends Graph<NL,EL>> implements GraphGraphDistance<NL, EL, G>{

	private KernelDistance<LGraph<NL,EL>> dist;
	private Kernel<LGraph<NL,EL>> kernel;
	
	/**
	 * The kernel is kept only to report its ID in getDescription.
	 */
	public KernelGGD(Kernel<LGraph<NL,EL>> kernel){
		this.kernel = kernel;
		dist = new KernelDistance<>(kernel);
	}
	
	@Override
	public double calc(GraphContainer<NL, EL, G> graph1, GraphContainer<NL, EL, G> graph2) {
		LGraph<NL, EL> lg1 = GraphTools.convert(graph1);
		LGraph<NL, EL> lg2 = GraphTools.convert(graph2);
		
		return dist.compute(lg1, lg2);
	}

	@Override
	public double maxDist() {
		// NaN signals that no fixed upper bound is given for this distance.
		return Double.NaN;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("KernelGGD: ").append(kernel.getID()).toString();
	}

}

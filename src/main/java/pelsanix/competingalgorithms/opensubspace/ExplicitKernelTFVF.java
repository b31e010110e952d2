/*
 * Turns a graph into a feature vector for the subspace clusterers. The graph is converted to an
 * LGraph, the explicit-mapping kernel runs on a one-element list, and the single mapping it
 * returns is the result. The description embeds the kernel's toString.
 */
package pelsanix.competingalgorithms.opensubspace;

import graph.Graph;

import velveto.comparison.kernel.ExplicitMappingKernel;
import velveto.datastructure.FeatureVector;
import velveto.graph.GraphTools;
import velveto.graph.LGraph;

import java.util.ArrayList;
import java.util.Collections;

/**
 * {@link ToFeatureVectorFunction}, which wraps an {@link ExplicitMappingKernel} with vector output.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class ExplicitKernelTFVF<NL,EL,G extends Graph<NL, EL>> implements ToFeatureVectorFunction<NL,EL,G> {

	private ExplicitMappingKernel<LGraph<NL,EL>, ? extends FeatureVector<? extends Object>> kernel;
	
	
	public ExplicitKernelTFVF(ExplicitMappingKernel<LGraph<NL, EL>, ? extends FeatureVector<? extends Object>> kernel) {
		this.kernel = kernel;
	}

	@Override
	public FeatureVector<? extends Object> apply(G t) {
		LGraph<NL, EL> lineGraph = GraphTools.convert(t);
		// The kernel maps whole collections, so the graph goes in as a singleton and the first
		// entry is taken; an empty result would throw at get(0).
		ArrayList<? extends FeatureVector<? extends Object>> explicitMappingCollection =
				kernel.computeExplicitMapping(Collections.singletonList(lineGraph));
		
		return explicitMappingCollection.get(0);
	}
	
	@Override
	public String getDescription() {
		return "ExplicitKernelTFVF (Kernel: "+kernel.toString()+")";
	}

}

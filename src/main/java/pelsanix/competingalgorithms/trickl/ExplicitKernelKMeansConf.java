/*
 * Holds the settings for kernel k-means over explicit feature vectors: a kernel that maps labelled
 * graphs to vectors of T, and the number of clusters requested. Only the kernel's string form is
 * written to the metadata.
 */
package pelsanix.competingalgorithms.trickl;

import graph.Graph;

import velveto.comparison.kernel.ExplicitMappingKernel;
import velveto.datastructure.FeatureVector;
import velveto.graph.LGraph;

import pelsanix.StructuralClusteringConf;
import pelsanix.eval.EvalResult;

public class ExplicitKernelKMeansConf<NL, EL, G extends Graph<NL, EL>, T> implements StructuralClusteringConf<NL, EL, G> {
	public ExplicitMappingKernel<LGraph<NL, EL>, ? extends FeatureVector<T>> kernel;
	public int numCluster;

	@Override
    public void addAsMetadata(EvalResult result) {
		result.addMetadata("kernel", kernel.toString());
    }
}

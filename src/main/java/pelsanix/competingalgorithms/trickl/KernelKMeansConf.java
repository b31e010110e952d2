/*
 * Holds the settings for kernel k-means with a pairwise graph kernel and a requested cluster
 * count; addAsMetadata writes only the kernel's string form, so numCluster does not appear in the
 * results.
 */
package pelsanix.competingalgorithms.trickl;

import graph.Graph;

import velveto.comparison.kernel.Kernel;
import velveto.graph.LGraph;

import pelsanix.StructuralClusteringConf;
import pelsanix.eval.EvalResult;

public class KernelKMeansConf<NL, EL, G extends Graph<NL,EL>> implements StructuralClusteringConf<NL, EL, G> {
	public Kernel<LGraph<NL,EL>> kernel;
	public int numCluster;

	@Override
    public void addAsMetadata(EvalResult result) {
		result.addMetadata("kernel",kernel.toString());
    }
}

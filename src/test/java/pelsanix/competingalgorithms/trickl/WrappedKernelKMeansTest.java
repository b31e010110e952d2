/*
 * Checks that kernel k-means splits the 18 graphs from GraphGroups.create() into the three groups.
 * WrappedKernelKMeans uses a Weisfeiler-Lehman kernel and WrappedExplicitKernelKMeans uses a
 * graphlet kernel. The graph list is a field, so each test gets a fresh one.
 */
package pelsanix.competingalgorithms.trickl;

import graph.DefaultGraph;

import java.util.List;

import org.junit.Test;

import pelsanix.competingalgorithms.GraphGroups;
import pelsanix.graph.GraphContainer;
import velveto.comparison.kernel.graph.GraphletKernel;
import velveto.comparison.kernel.graph.WeisfeilerLehmanSubtreeKernel;

public class WrappedKernelKMeansTest {

	private final List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = GraphGroups.create();

	@Test
	public void kernelKMeansFindsGroups() {
		KernelKMeansConf<String, Integer, DefaultGraph<String, Integer>> conf = new KernelKMeansConf<>();
		conf.kernel = new WeisfeilerLehmanSubtreeKernel<>(1);
		// numCluster 3 matches the group count, which assertGroups needs because it compares the
		// clusters to exactly three index sets.
		conf.numCluster = 3;
		GraphGroups.assertGroups(graphs, new WrappedKernelKMeans<>(conf, graphs).calc());
	}

	@Test
	public void explicitKernelKMeansFindsGroups() {
		ExplicitKernelKMeansConf<String, Integer, DefaultGraph<String, Integer>, String> conf = new ExplicitKernelKMeansConf<>();
		// The same group split is expected from graphlet features as from the Weisfeiler-Lehman
		// kernel.
		conf.kernel = new GraphletKernel<>();
		conf.numCluster = 3;
		GraphGroups.assertGroups(graphs, new WrappedExplicitKernelKMeans<>(conf, graphs).calc());
	}
}

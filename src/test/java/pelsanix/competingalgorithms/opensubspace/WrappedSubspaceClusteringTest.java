package pelsanix.competingalgorithms.opensubspace;

import graph.DefaultGraph;

import java.util.List;

import org.junit.Test;

import pelsanix.competingalgorithms.GraphGroups;
import pelsanix.graph.GraphContainer;
import velveto.comparison.kernel.graph.GraphletKernel;

public class WrappedSubspaceClusteringTest {

	// per graph: two graphlet counts of its group's path, which are equal within a group, and four
	// varying counts of the noise paths
	private final ExplicitKernelTFVF<String, Integer, DefaultGraph<String, Integer>> graphlets = new ExplicitKernelTFVF<>(
			new GraphletKernel<>());

	@Test
	public void proclusFindsGroups() {
		// PROCLUS picks a medoid's dimensions from its locality, which holds points of other groups too:
		// the noise must vary more than the groups' paths differ from the noise
		List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = GraphGroups.create(12, 50, 3, 9,
				15, 21, 27, 33, 39, 61, 67, 73, 79, 85, 91, 97);
		ProclusConf<String, Integer, DefaultGraph<String, Integer>> conf = new ProclusConf<>();
		conf.toFeatureVectorFunction = graphlets;
		conf.numClusters = 3;
		conf.avgDimension = 2;
		GraphGroups.assertGroups(graphs, new WrappedProclus<>(conf, graphs).calc());
	}

	@Test
	public void mineClusFindsGroups() {
		List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = GraphGroups.create();
		MineClusConf<String, Integer, DefaultGraph<String, Integer>> conf = new MineClusConf<>();
		conf.toFeatureVectorFunction = graphlets;
		// w stays 0: exact matches; minimum support 0.3*18 -> 6 graphs; no further cluster after the 3 groups
		conf.alpha = 0.3;
		conf.numClusters = 5;
		GraphGroups.assertGroups(graphs, new WrappedMineClus<>(conf, graphs).calc());
	}
}

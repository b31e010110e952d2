/*
 * Runs WrappedDbscan on the 18 graphs from GraphGroups.create() plus one lone graph labelled D. It
 * expects the three groups as clusters and the lone graph alone in a noise cluster placed after
 * them.
 */
package pelsanix.competingalgorithms.commonsmath3;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;

import java.util.List;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.comparison.NormKernelGGD;
import pelsanix.competingalgorithms.GraphGroups;
import pelsanix.graph.GraphContainer;
import velveto.comparison.kernel.graph.WeisfeilerLehmanSubtreeKernel;

public class WrappedDbscanTest {

	@Test
	public void groupsAndNoiseCluster() {
		List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = GraphGroups.create();
		// a graph unlike all others
		DefaultGraph<String, Integer> single = new DefaultGraph<>();
		single.addNode("D");
		graphs.add(new GraphContainer<>(single));
		// eps 0.3 lies between the within-group and between-group distances noted below, and
		// minPts 3 is below the 6 graphs per group.
		DbscanConf<String, Integer, DefaultGraph<String, Integer>> conf = new DbscanConf<>();
		// normalized WL distances: at most 0.18 within a group, at least 0.47 between groups
		conf.dist = new NormKernelGGD<>(new WeisfeilerLehmanSubtreeKernel<>(1));
		conf.eps = 0.3;
		conf.minPts = 3;

		List<Cluster<String, Integer, DefaultGraph<String, Integer>>> clusters = new WrappedDbscan<>(conf, graphs).calc();

		// the noise cluster comes last
		assertEquals(List.of(graphs.get(18)), clusters.remove(3));
		// After index 3 is removed, the remaining clusters must match the groups among the first
		// 18 graphs.
		GraphGroups.assertGroups(graphs.subList(0, 18), clusters);
	}
}

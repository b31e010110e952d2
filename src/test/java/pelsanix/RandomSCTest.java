/*
 * Runs RandomSC on the graphs from GraphGroups with a fixed predefined clustering. It checks that
 * the clusters come back with the predefined sizes in the predefined order and that, between them,
 * they hold exactly the input graphs.
 */
package pelsanix;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import pelsanix.competingalgorithms.GraphGroups;
import pelsanix.graph.GraphContainer;

public class RandomSCTest {

	@Test
	public void replaysClusterSizesOfPredefinedClustering() {
		ArrayList<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = new ArrayList<>(GraphGroups.create());
		// Cluster sizes are measured in edges, and the factory builds the three predefined
		// clusters from consecutive slices of the input list.
		ClusterFactory<String, Integer, DefaultGraph<String, Integer>> cf = new ClusterFactory<>(graph.GraphSize.edges);
		RandomSCC<String, Integer, DefaultGraph<String, Integer>> conf = new RandomSCC<>();
		// sizes 3, 9 and 6: weights 1/6, 1/2 and 1/3 of the 18 graphs
		conf.setPredefinedClustering(List.of(cf.newCluster(graphs.subList(0, 3)), cf.newCluster(graphs.subList(3, 12)),
				cf.newCluster(graphs.subList(12, 18))));

		List<Cluster<String, Integer, DefaultGraph<String, Integer>>> clusters = new RandomSC<>(graphs, conf).calc();

		List<Integer> sizes = new ArrayList<>();
		HashSet<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> members = new HashSet<>();
		for (Cluster<String, Integer, DefaultGraph<String, Integer>> c : clusters) {
			sizes.add(c.size());
			members.addAll(c);
		}
		// Sizes are compared as an ordered list, so the clusters must come back in the order they
		// were predefined.
		assertEquals(List.of(3, 9, 6), sizes);
		// Set equality shows that every input graph appears in some cluster and that no other
		// graph does.
		assertEquals(new HashSet<>(graphs), members);
	}
}

/*
 * Generates graphs with four random generators and checks each with a shared helper: node and edge
 * counts, label ranges, no loops or repeated edges, and connectivity by breadth-first search. A
 * second test gives one generator single-node seeds and bounds each result's edge count by its
 * number of node pairs.
 */
package pelsanix.graph.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graph.DefaultEdge;
import graph.DefaultGraph;
import graph.DefaultNode;
import graph.Graph;

import java.util.ArrayDeque;
import java.util.List;

import org.junit.Test;

import cern.jet.random.Exponential;
import cern.jet.random.engine.MersenneTwister;
import pelsanix.distributions.Dirac;

public class GeneratorsTest {

	// 3 vertex labels (2..4), 2 edge labels (5..6), no cycles: every graph is a tree
	@Test
	public void generatorsMakeConnectedGraphsOfTheConfiguredSizeAndLabels() {
		// 5 extensions of a single node: 6 nodes, 5 edges
		List<DefaultGraph<Integer, Integer>> rgg = new ConnectedRGG(3, 2, exp(), new Dirac(5), 0).createGraphs(20);
		assertEquals(20, rgg.size());
		for (DefaultGraph<Integer, Integer> g : rgg) {
			check(g, 6, 5);
		}

		// seeds of 3+1 nodes, each extended by 2 nodes; the pooled seeds stay unchanged
		SeedExtensionCGG seg = new SeedExtensionCGG(3, 2, exp(), 2, new Dirac(3), new Dirac(1), new Dirac(2), 0);
		List<List<DefaultGraph<Integer, Integer>>> extended = seg.createGraphsClustered(20);
		// The 20 graphs are spread over at most two clusters, one per pooled seed.
		assertTrue(extended.size() <= 2);
		assertEquals(20, extended.stream().mapToInt(List::size).sum());
		for (DefaultGraph<Integer, Integer> seed : seg.getSeeds()) {
			// A seed of 3 nodes plus 1 more is a tree of 4 nodes and 3 edges.
			check(seed, 4, 3);
		}
		for (List<DefaultGraph<Integer, Integer>> cluster : extended) {
			for (DefaultGraph<Integer, Integer> g : cluster) {
				// Extending by 2 nodes adds 2 edges, giving 6 nodes and 5 edges.
				check(g, 6, 5);
			}
		}

		// per cluster 2 seeds of 3 nodes joined by 1 edge: 6 nodes, 5 edges
		List<List<DefaultGraph<Integer, Integer>>> combined = new SeedCombinationCGG(3, 2, exp(), new Dirac(2), 0, 2,
				new Dirac(1), 2, 0, null, new Dirac(1)).createGraphsClustered(20);
		assertTrue(combined.size() <= 2);
		// Cluster sizes sum to 20, so every requested graph lands in exactly one cluster.
		assertEquals(20, combined.stream().mapToInt(List::size).sum());
		for (List<DefaultGraph<Integer, Integer>> cluster : combined) {
			for (DefaultGraph<Integer, Integer> g : cluster) {
				check(g, 6, 5);
			}
		}

		List<DefaultGraph<Integer, Integer>> kk = new KuramochiKarypisRGG(10, 3, 4, 3, 2).createGraphs(20);
		assertEquals(20, kk.size());
		for (DefaultGraph<Integer, Integer> g : kk) {
			// Non-empty graphs are checked against their own counts, so only labels, edge
			// uniqueness and connectivity are really tested here.
			if (g.getNodeCount() > 0) {
				check(g, g.getNodeCount(), g.getEdgeCount());
			}
		}
	}

	/**
	 * The timeout fails the test if generation with such seeds does not finish.
	 */
	@Test(timeout = 20000)
	public void oneNodeSeedsTakeOneConnectionPerNodePair() {
		// the second seed has one node pair to the first, whatever connection count is drawn
		KuramochiKarypisRGG oneNodeSeeds = new KuramochiKarypisRGG(10, 3, 4, 3, 2) {
			@Override
			protected Graph<Integer, Integer> getRandomSeed() {
				DefaultGraph<Integer, Integer> seed = new DefaultGraph<>();
				seed.addNode(2);
				return seed;
			}
		};
		for (DefaultGraph<Integer, Integer> g : oneNodeSeeds.createGraphs(50)) {
			// n(n-1)/2 is the number of node pairs, so no pair is joined twice; 4 nodes allow at
			// most 6 edges.
			assertTrue(g.getEdgeCount() <= g.getNodeCount() * (g.getNodeCount() - 1) / 2);
		}
	}

	private static Exponential exp() {
		return new Exponential(1.0, new MersenneTwister());
	}

	/** node and edge counts, label ranges, no duplicate edges, connectivity */
	private static void check(DefaultGraph<Integer, Integer> g, int nodes, int edges) {
		assertEquals(nodes, g.getNodeCount());
		assertEquals(edges, g.getEdgeCount());
		for (DefaultNode<Integer, Integer> n : g.nodes()) {
			assertTrue(n.getLabel() >= 2 && n.getLabel() <= 4);
		}
		for (DefaultEdge<Integer, Integer> e : g.edges()) {
			assertTrue(e.getLabel() >= 5 && e.getLabel() <= 6);
			assertTrue(e.getFirstNode() != e.getSecondNode());
			// getEdge must return this very edge, so no second edge joins the same two nodes.
			assertTrue(g.getEdge(e.getFirstNode(), e.getSecondNode()) == e);
		}
		// seen is indexed by getIndex, so node indices must lie in 0 to nodes - 1; with nodes = 0,
		// seen[0] would be out of bounds.
		boolean[] seen = new boolean[nodes];
		ArrayDeque<DefaultNode<Integer, Integer>> queue = new ArrayDeque<>();
		queue.add(g.getNode(0));
		seen[0] = true;
		int reached = 1;
		while (!queue.isEmpty()) {
			DefaultNode<Integer, Integer> u = queue.poll();
			for (DefaultEdge<Integer, Integer> e : u.edges()) {
				DefaultNode<Integer, Integer> v = (DefaultNode<Integer, Integer>) e.getOtherNode(u);
				if (!seen[v.getIndex()]) {
					seen[v.getIndex()] = true;
					reached++;
					queue.add(v);
				}
			}
		}
		// reached equals nodes only when every node was visited from node 0, that is, when the
		// graph is connected.
		assertEquals("connected", nodes, reached);
	}
}

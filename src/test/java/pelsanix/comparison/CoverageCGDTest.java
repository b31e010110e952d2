/*
 * Checks that CoverageCGD is one minus the share of a graph's size covered by the largest
 * representative contained in it, under both size measures. It also provides the path builder that
 * the other tests use.
 */
package pelsanix.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;

public class CoverageCGDTest {

	/** a path of the given number of edges, all labels the same */
	public static GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> path(int edges, int label) {
		// Each new node carries the same label and is linked to the previous one by an edge
		// labelled 0, so path(2, 1) has 3 nodes and 2 edges.
		DefaultGraph<Integer, Integer> g = new DefaultGraph<>();
		g.addNode(label);
		for (int i = 1; i <= edges; i++)
			g.addEdge(g.getNode(i - 1), g.addNode(label), 0);
		return new GraphContainer<>(g);
	}

	@Test
	public void largestContainedRepresentative() {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new SharedMemorySCC<>(
				new DefaultGraphFactory<>(), 1);
		conf.gSize = GraphSize.edges;
		CoverageCGD<Integer, Integer, DefaultGraph<Integer, Integer>> dist = new CoverageCGD<>(conf);
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> c = new Cluster<>(Collections.emptyList(),
				new ArrayList<>(), 0, GraphSize.edges);
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> g = path(4, 0);

		// With no representatives, the distance is the maximum of 1.
		assertEquals(1, dist.calc(c, g), 0);
		c.getRepresentatives().add(path(2, 0));
		assertEquals(0.5, dist.calc(c, g), 1e-12);
		// other node labels: not contained
		c.getRepresentatives().add(path(3, 1));
		assertEquals(0.5, dist.calc(c, g), 1e-12);
		c.getRepresentatives().add(path(3, 0));
		// path(3, 0) covers 3 of 4 edges and beats path(2, 0): 1 - 3/4 = 0.25.
		assertEquals(0.25, dist.calc(c, g), 1e-12);
		// sizes in nodes and edges: 7 of 9
		conf.gSize = GraphSize.nodesAndEdges;
		// Counting nodes and edges, the 3-edge path is 4 + 3 and the graph is 5 + 4, so 1 - 7/9 =
		// 2/9.
		assertEquals(2.0 / 9, dist.calc(c, g), 1e-12);
		assertEquals(1, dist.maxDist(), 0);
		assertNull(dist.getGGDist());
	}
}

/*
 * Checks MaximumCliqueFinder.computeMaxSize on a small graph built from a vertex count and flat
 * edge pairs, and on edgeless and empty graphs.
 */
package velveto.mcs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import velveto.graph.Graph;

public class MaximumCliqueFinderTest {

	/**
	 * Vertices are added before any edge, so getVertex can resolve every index in the pairs.
	 */
	private static Graph graph(int n, int... edges) {
		Graph g = new Graph();
		for (int i = 0; i < n; i++) {
			g.addVertex();
		}
		for (int i = 0; i < edges.length; i += 2) {
			g.addEdge(g.getVertex(edges[i]), g.getVertex(edges[i + 1]));
		}
		return g;
	}

	@Test
	public void findsMaximumClique() {
		// K5 on 0..4 without the edge 0-1, and a triangle 2,3,5 with a pendant 6
		Graph g = graph(7, 0, 2, 0, 3, 0, 4, 1, 2, 1, 3, 1, 4, 2, 3, 2, 4, 3, 4, 5, 2, 5, 3, 5, 6);
		// K5 minus edge 0-1 still holds the cliques {0,2,3,4} and {1,2,3,4} of size 4, and the
		// triangle 2,3,5 is smaller.
		assertEquals(4, new MaximumCliqueFinder(g).computeMaxSize());
		// Three isolated vertices give a largest clique of one, and no vertices give zero.
		assertEquals(1, new MaximumCliqueFinder(graph(3)).computeMaxSize());
		assertEquals(0, new MaximumCliqueFinder(graph(0)).computeMaxSize());
	}
}

/*
 * Checks the graph utilities in Graphs: building line graphs, testing and grouping by isomorphism,
 * removing isomorphic repeats and graphs contained in others, and testing connectivity.
 */
package pelsanix.graph;

import static match.MatcherTest.g;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;
import graph.LabelEdge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GraphsTest {

	@Test
	public void lineGraph() {
		DefaultGraph<LabelEdge<String, String>, String> lg = Graphs.lineGraph(g("C,C,O", "0-1:1", "1-2:2"));
		assertEquals(2, lg.getNodeCount());
		assertEquals(1, lg.getEdgeCount());
		// The node for the second edge carries a LabelEdge built from that edge's label and its
		// two end labels, and the edge joining the two line graph nodes carries the shared node's
		// label.
		assertEquals(new LabelEdge<>("O", "2", "C"), lg.getNode(1).getLabel());
		assertEquals("C", lg.getEdge(lg.getNode(0), lg.getNode(1)).getLabel());
		// a star of three edges becomes a triangle
		assertEquals(3, Graphs.lineGraph(g("C,C,C,C", "0-1:1", "0-2:1", "0-3:1")).getEdgeCount());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void isomorphismAndSubgraphFiltering() {
		GraphContainer<String, String, DefaultGraph<String, String>> ccO = new GraphContainer<>(
				g("C,C,O", "0-1:1", "1-2:2")), oCC = new GraphContainer<>(g("O,C,C", "2-1:1", "0-1:2")),
				cO = new GraphContainer<>(g("C,O", "0-1:2")), ccN = new GraphContainer<>(g("C,C,N", "0-1:1", "1-2:2")),
				ccOOtherBond = new GraphContainer<>(g("C,C,O", "0-1:1", "1-2:1"));
		List<GraphContainer<String, String, DefaultGraph<String, String>>> all = Arrays.asList(ccO, cO, oCC, ccN,
				ccOOtherBond);

		assertTrue(Graphs.areIsomorphic(ccO, oCC));
		assertFalse(Graphs.areIsomorphic(ccO, ccOOtherBond));
		// Groups appear in order of first occurrence, and members within a group keep their input
		// order.
		assertEquals(Arrays.asList(Arrays.asList(ccO, oCC), Arrays.asList(cO), Arrays.asList(ccN),
				Arrays.asList(ccOOtherBond)), Graphs.groupByIsomorphism(all));

		List<GraphContainer<String, String, DefaultGraph<String, String>>> l = new ArrayList<>(all);
		Graphs.distinctGraphs(l);
		// Of the isomorphic ccO and oCC, only the earlier ccO is kept.
		assertEquals(Arrays.asList(ccO, cO, ccN, ccOOtherBond), l);
		l = new ArrayList<>(all);
		Graphs.filterSubgraphs(l);
		// cO is dropped as well as oCC, so filterSubgraphs removes graphs contained in another
		// graph, and of isomorphic ones it keeps the first.
		assertEquals(Arrays.asList(ccO, ccN, ccOOtherBond), l);

		assertTrue(Graphs.isConnected(ccO));
		assertFalse(Graphs.isConnected(g("C,C,O", "0-1:1")));
	}
}

package pelsanix.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.DefaultNode;
import graph.GraphSize;
import graph.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;

public class RandomGMTest {

	private static final Set<String> TRIANGLE = new TreeSet<>(List.of("A", "B", "C"));
	private static final Set<String> WITH_TAIL = new TreeSet<>(List.of("A", "B", "C", "D"));

	/**
	 * 4 graphs sharing the triangle A-B-C; graphs 0 and 1 also have the tail C-D; every graph has
	 * its own noise edge.
	 */
	private static ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> cluster() {
		ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> l = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			DefaultGraph<String, String> g = new DefaultGraph<>();
			DefaultNode<String, String> x = g.addNode("X" + i);
			DefaultNode<String, String> a = g.addNode("A");
			DefaultNode<String, String> b = g.addNode("B");
			DefaultNode<String, String> c = g.addNode("C");
			g.addEdge(a, b, "1");
			g.addEdge(b, c, "1");
			g.addEdge(c, a, "2");
			g.addEdge(x, a, "1");
			if (i < 2)
				g.addEdge(c, g.addNode("D"), "1");
			l.add(new GraphContainer<>(g));
		}
		return l;
	}

	private static Set<String> labels(GraphContainer<String, String, DefaultGraph<String, String>> p) {
		Set<String> s = new TreeSet<>();
		for (Node<String, String> n : p.nodes())
			s.add(n.getLabel());
		return s;
	}

	@Test
	public void minesMaximalFrequentSubgraphs() {
		SharedMemorySCC<String, String, DefaultGraph<String, String>> conf = new SharedMemorySCC<>(new DefaultGraphFactory<>(), 1);
		conf.gSize = GraphSize.edges;
		conf.maxRepSize = Integer.MAX_VALUE;
		conf.supportCounting = new SimpleSC<>(conf.parallelism);
		RandomGM.RandomGMConf<String, String, DefaultGraph<String, String>> gmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		RandomGM<String, String, DefaultGraph<String, String>> gm = new RandomGM<>(gmConf);
		ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> graphs = cluster();

		// In all 4 graphs: only the triangle (3 nodes, 3 edges), whatever edge a walk starts at.
		List<GraphContainer<String, String, DefaultGraph<String, String>>> mined = gm.mineGraphs(graphs, 10, 1.0);
		assertEquals(10, mined.size());
		for (GraphContainer<String, String, DefaultGraph<String, String>> p : mined) {
			assertEquals(TRIANGLE, labels(p));
			assertEquals(3, p.getNodeCount());
			assertEquals(3, p.getEdgeCount());
			assertEquals(1.0, conf.supportCounting.support(graphs, p.getGraph(), false), 0);
		}

		// In 2 of 4: the triangle with its tail, found by parallel walks as well.
		gmConf.parallel = true;
		for (GraphContainer<String, String, DefaultGraph<String, String>> p : gm.mineGraphs(graphs, 10, 0.5)) {
			assertEquals(WITH_TAIL, labels(p));
			assertEquals(4, p.getEdgeCount());
			assertEquals(0.5, conf.supportCounting.support(graphs, p.getGraph(), false), 0);
		}
		gmConf.parallel = false;

		// conf.maxRepSize is read when mining: 3 edges at most.
		conf.maxRepSize = 3;
		for (GraphContainer<String, String, DefaultGraph<String, String>> p : gm.mineGraphs(graphs, 10, 0.5))
			assertEquals(3, p.getEdgeCount());
		conf.maxRepSize = Integer.MAX_VALUE;

		// Support x size may not drop: from the triangle (1.0 x 3) the tail (0.5 x 4) is refused,
		// so walks starting at a triangle edge stop there.
		gmConf.useSupSizeProduct = true;
		int triangles = 0;
		for (GraphContainer<String, String, DefaultGraph<String, String>> p : gm.mineGraphs(graphs, 40, 0.5)) {
			assertTrue(labels(p).equals(TRIANGLE) && p.getEdgeCount() == 3 || labels(p).equals(WITH_TAIL) && p.getEdgeCount() == 4);
			triangles += p.getEdgeCount() == 3 ? 1 : 0;
		}
		assertTrue(triangles > 0);

		// No edge is in more than all graphs.
		assertTrue(gm.mineGraphs(graphs, 10, 1.01).isEmpty());
	}
}

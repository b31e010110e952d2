package pelsanix.mining;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.HashMultimap;

import graph.DefaultGraph;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pelsanix.graph.GraphContainer;

public class ConservativeSCETest {

	@Test
	public void boundsCallsByLargestPossiblePattern() {
		List<GraphContainer<String, String, DefaultGraph<String, String>>> graphs = new ArrayList<>();
		for (int edges : new int[] { 1, 5, 2, 3 }) {
			DefaultGraph<String, String> g = new DefaultGraph<>();
			g.addNode("A");
			for (int i = 1; i <= edges; i++) {
				g.addNode("A");
				g.addEdge(g.getNode(i - 1), g.getNode(i), "y");
			}
			graphs.add(new GraphContainer<>(g));
		}
		HashMultimap<String, NodeEdgelabelPair<String, String>> nelVec = HashMultimap.create();
		nelVec.put("A", new NodeEdgelabelPair<>("B", "x"));
		nelVec.put("B", new NodeEdgelabelPair<>("A", "x"));
		nelVec.put("A", new NodeEdgelabelPair<>("A", "y"));
		nelVec.put("A", new NodeEdgelabelPair<>("A", "y"));

		// minSup 0.5: a frequent pattern is in 2 graphs, so it has at most 3 edges (2nd largest).
		// 2 node labels, at most 2 extensions per node, 2 edge labels:
		// 2 + (2*2 + 1*2) + (3*2 + 3*2) + (4*2 + 6*2) = 40
		assertEquals(40, new ConservativeSCE<String, String, DefaultGraph<String, String>>().estimate(graphs, 0.5, nelVec));
		// minSup 1: all 4 graphs, at most 1 edge: 2 + 6 = 8
		assertEquals(8, new ConservativeSCE<String, String, DefaultGraph<String, String>>().estimate(graphs, 1.0, nelVec));
	}
}

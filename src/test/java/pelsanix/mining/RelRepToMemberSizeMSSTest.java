package pelsanix.mining;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;

public class RelRepToMemberSizeMSSTest {

	/** a path with the given number of edges */
	private static GraphContainer<String, String, DefaultGraph<String, String>> path(int edges) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		g.addNode("a");
		for (int i = 1; i <= edges; i++) {
			g.addNode("a");
			g.addEdge(g.getNode(i - 1), g.getNode(i), "-");
		}
		return new GraphContainer<>(g);
	}

	private static Cluster<String, String, DefaultGraph<String, String>> cluster(int id, int repEdges, int... memberEdges) {
		List<GraphContainer<String, String, DefaultGraph<String, String>>> members = new ArrayList<>();
		for (int m : memberEdges)
			members.add(path(m));
		return new Cluster<>(members, repEdges < 0 ? Collections.emptyList() : Arrays.asList(path(repEdges)), id,
				GraphSize.edges);
	}

	@Test
	public void minSupFollowsRelativeRepToMemberSize() {
		// RTMS 2/4 = 0.5 and 2/2 = 1, ref = (0.5*2 + 1*2)/4 = 0.75.
		Cluster<String, String, DefaultGraph<String, String>> c1 = cluster(1, 2, 4, 4);
		Cluster<String, String, DefaultGraph<String, String>> c2 = cluster(2, 2, 2, 2);
		// Without reps a cluster has no RTMS: it is left out of ref and gets the lower minSup.
		Cluster<String, String, DefaultGraph<String, String>> c3 = cluster(3, -1, 9, 9, 9);
		List<Cluster<String, String, DefaultGraph<String, String>>> all = Arrays.asList(c1, c2, c3);

		RelRepToMemberSizeMSS<String, String, DefaultGraph<String, String>> mss = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);
		// x = 0.5/0.75 = 2/3: 0.4 + 0.59 * (2/3) / 0.9
		assertEquals(0.4 + 0.59 * 2 / 3 / 0.9, mss.calc(all, c1), 1e-9);
		// x = 4/3 lies beyond 0.9: capped at 0.99
		assertEquals(0.99, mss.calc(all, c2), 1e-9);
		assertEquals(0.4, mss.calc(all, c3), 1e-9);

		// Member sizes capped at 3: RTMS 2/3 and 1, ref = 5/6, x = 0.8.
		RelRepToMemberSizeMSS<String, String, DefaultGraph<String, String>> capped = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99, 3,
				GraphSize.edges);
		assertEquals(0.4 + 0.59 * 0.8 / 0.9, capped.calc(all, c1), 1e-9);
	}
}

package pelsanix.repselection;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.mining.SimpleSC;

public class SupportSizeRSSTest {

	private static GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> path(int edges) {
		DefaultGraph<Integer, Integer> g = new DefaultGraph<>();
		g.addNode(0);
		for (int i = 1; i <= edges; i++)
			g.addEdge(g.getNode(i - 1), g.addNode(0), 0);
		return new GraphContainer<>(g);
	}

	private static Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> cluster(int id, int... memberEdges) {
		List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> members = new ArrayList<>();
		for (int e : memberEdges)
			members.add(path(e));
		return new Cluster<>(members, new ArrayList<>(), id, GraphSize.edges);
	}

	private static List<Integer> sizes(List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> l) {
		List<Integer> retVal = new ArrayList<>();
		l.forEach(gc -> retVal.add(gc.getEdgeCount()));
		return retVal;
	}

	@Test
	public void selection() {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new SharedMemorySCC<>(
				new DefaultGraphFactory<>(), 1);
		conf.gSize = GraphSize.edges;
		conf.supportCounting = new SimpleSC<>(conf.parallelism);
		conf.repCount = 2;

		// members: paths of 2, 3 and 4 edges; the other cluster: paths of 1 and 2 edges
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> c = cluster(0, 2, 3, 4);
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> other = cluster(1, 1, 2);
		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> clustering = Arrays.asList(c, other);
		// the old representative duplicates a candidate
		c.getRepresentatives().add(path(2));
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> cands = new ArrayList<>(
				Arrays.asList(path(1), path(2), path(3), path(4)));

		// support * size: 1*1, 1*2, 2/3*3, 1/3*4; the tie of 2 goes to the larger path
		assertEquals(Arrays.asList(3, 2), sizes(new SupportSizeRSS<>(conf, false).select(c, cands, clustering)));

		// (support - support in the other cluster) * size: 0, (1-1/2)*2, 2/3*3, 1/3*4
		assertEquals(Arrays.asList(3, 4),
				sizes(new DiscriminativeSupSizeRSS<>(conf, false, false).select(c, cands, clustering)));
		conf.repCount = 5;
		// only the three positive scores
		assertEquals(Arrays.asList(3, 4, 2),
				sizes(new DiscriminativeSupSizeRSS<>(conf, false, true).select(c, cands, clustering)));
		// subgraph filtering leaves only the 4-edge path, whose score is positive
		assertEquals(Arrays.asList(4),
				sizes(new DiscriminativeSupSizeRSS<>(conf, true, false).select(c, cands, clustering)));
		// nothing is more frequent here than in the other cluster: the best candidate is kept anyway
		assertEquals(Arrays.asList(1), sizes(new DiscriminativeSupSizeRSS<>(conf, false, false).select(other,
				new ArrayList<>(Arrays.asList(path(1))), clustering)));
	}
}

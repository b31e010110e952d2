package pelsanix.granularity;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.graph.GraphContainer;

public class RelRepToMemberSizeSCTest {

	static GraphContainer<String, String, DefaultGraph<String, String>> graph(int nodes) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		for (int i = 0; i < nodes; i++)
			g.addNode("C");
		return new GraphContainer<>(g);
	}

	/** a cluster with members of the given node counts and one representative of repSize nodes (none if 0) */
	static Cluster<String, String, DefaultGraph<String, String>> cluster(
			ClusterFactory<String, String, DefaultGraph<String, String>> cf, int repSize, int... memberSizes) {
		Cluster<String, String, DefaultGraph<String, String>> c = cf.emptyCluster();
		for (int s : memberSizes)
			c.add(graph(s));
		if (repSize > 0)
			c.getRepresentatives().add(graph(repSize));
		return c;
	}

	@Test
	public void selectsClustersBelowThreshTimesWeightedAverage() {
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.nodes);
		// RTMS: a 2/4 = 0.5, b 3/4 = 0.75, c 2/2 = 1; single-member d and rep-less e do not count
		Cluster<String, String, DefaultGraph<String, String>> a = cluster(cf, 2, 4, 4);
		Cluster<String, String, DefaultGraph<String, String>> b = cluster(cf, 3, 4, 4);
		Cluster<String, String, DefaultGraph<String, String>> c = cluster(cf, 2, 2, 2, 2, 2);
		Cluster<String, String, DefaultGraph<String, String>> d = cluster(cf, 1, 8);
		Cluster<String, String, DefaultGraph<String, String>> e = cluster(cf, 0, 3, 3);
		List<Cluster<String, String, DefaultGraph<String, String>>> all = Arrays.asList(a, b, c, d, e);

		// weighted average (0.5*2 + 0.75*2 + 1*4) / 8 = 0.8125
		assertEquals(Arrays.asList(a), new RelRepToMemberSizeSC(0.9).toSplit(all)); // below 0.73125
		assertEquals(Arrays.asList(a, b), new RelRepToMemberSizeSC(1.0).toSplit(all)); // below 0.8125
		assertEquals(Arrays.asList(), new RelRepToMemberSizeSC(0.6).toSplit(all)); // below 0.4875
	}

	@Test
	public void threeArgumentFormCapsMemberSizesAtMaxRepSize() {
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.nodes);
		Cluster<String, String, DefaultGraph<String, String>> big = cluster(cf, 3, 6, 6);
		Cluster<String, String, DefaultGraph<String, String>> small = cluster(cf, 1, 3, 3);
		List<Cluster<String, String, DefaultGraph<String, String>>> all = Arrays.asList(big, small);

		// capped at 3: big 3/3 = 1, small 1/3; average 2/3, 0.6 of it is 0.4
		assertEquals(Arrays.asList(small), new RelRepToMemberSizeSC(0.6, 3, GraphSize.nodes).toSplit(all));
		// uncapped: big 0.5, small 1/3; average 5/12, 0.6 of it is 0.25
		assertEquals(Arrays.asList(), new RelRepToMemberSizeSC(0.6).toSplit(all));
		// edges: every graph has size 0, so no cluster lies below the average
		assertEquals(Arrays.asList(), new RelRepToMemberSizeSC(0.6, 3, GraphSize.edges).toSplit(all));
	}
}

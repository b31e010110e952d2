/*
 * Checks the convergence criteria, each fed one round per call of convergent(changes, a second
 * int, clusters) and cleared by reset. ChangesDecreasingCC uses change counts,
 * FixedIterationNumberCC counts rounds, GenericRangeAvgCC tracks moving averages of a rating
 * function, RepToMemberSizeCC uses representative-to-member size ratios, and CoverageIncreasingCC
 * tracks how representatives cover members. The helpers build paths of a given edge count and
 * clusters of such paths, with sizes counted in edges. The criteria keep state between calls, so
 * the call order in each test is part of what is checked.
 */
package pelsanix.convergence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import graph.DefaultGraphFactory;
import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Ratings;

public class ConvergenceCriteriaTest {

	/**
	 * An empty cluster list for the tests whose criteria work without clusters.
	 */
	private static final List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> NONE = Collections.emptyList();

	/** a path with the given number of edges */
	static GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> path(int edges) {
		DefaultGraph<Integer, Integer> g = new DefaultGraph<>();
		g.addNode(0);
		// Each new node is linked to node i - 1, the one added just before, so the path has
		// exactly the given number of edges and is a single node for 0.
		for (int i = 1; i <= edges; i++)
			g.addEdge(g.getNode(i - 1), g.addNode(0), 0);
		return new GraphContainer<>(g);
	}

	/** a cluster of paths with the given numbers of edges and one representative of repEdges edges */
	static Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> cluster(int id, int repEdges, int... memberEdges) {
		List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> members = new ArrayList<>();
		for (int e : memberEdges)
			members.add(path(e));
		// One representative path, with cluster sizes measured in edges.
		return new Cluster<>(members, Arrays.asList(path(repEdges)), id, GraphSize.edges);
	}

	@Test
	public void changesDecreasing() {
		// With parameter 2, the fourth call converges: 10 sets the best, 8 lowers it, then 9 and 8
		// are two rounds not below 8.
		ChangesDecreasingCC cc = new ChangesDecreasingCC(2);
		assertFalse(cc.convergent(10, 20, NONE));
		assertFalse(cc.convergent(8, 20, NONE));
		// 9 and 8 are not below the best 8
		assertFalse(cc.convergent(9, 20, NONE));
		assertTrue(cc.convergent(8, 20, NONE));
		cc.reset();
		assertFalse(cc.convergent(8, 20, NONE));
		// unknown changes say nothing
		assertFalse(cc.convergent(Integer.MAX_VALUE, 20, NONE));
		assertFalse(cc.convergent(Integer.MAX_VALUE, 20, NONE));
		// After reset and two ignored unknown rounds, 0 changes converge at once.
		assertTrue(cc.convergent(0, 20, NONE));
	}

	@Test
	public void fixedIterationNumber() {
		// The third call converges whatever the change count; reset starts the count again.
		FixedIterationNumberCC cc = new FixedIterationNumberCC(3);
		assertFalse(cc.convergent(0, 20, NONE));
		assertFalse(cc.convergent(0, 20, NONE));
		assertTrue(cc.convergent(5, 20, NONE));
		cc.reset();
		assertFalse(cc.convergent(0, 20, NONE));
	}

	@Test
	public void genericRangeAvg() {
		// window 4, the last 3 moving averages .01015, .0102, .010175 lie within 0.01 * .010175
		Iterator<Double> ratings = Arrays.asList(.0100, .0102, .0101, .0103, .0102, .0101, Double.NaN, 1.0).iterator();
		// The lambda ignores its argument and takes the next listed rating, so a ninth call would
		// run out of ratings. The sixth call is the first with 3 averages: .01015 over ratings one
		// to four, then .0102 and .010175.
		GenericRangeAvgCC cc = new GenericRangeAvgCC(l -> ratings.next(), 0.01, 4, 3);
		for (int i = 0; i < 5; i++)
			assertFalse(cc.convergent(0, 20, NONE));
		assertTrue(cc.convergent(0, 20, NONE));
		// NaN is not recorded, a jump leaves the band
		assertFalse(cc.convergent(0, 20, NONE));
		assertFalse(cc.convergent(0, 20, NONE));

		// a steady rise of 10% per round never settles
		double[] r = { 1 };
		// With window 1 each average is the latest rating, and six of them span a factor of 1.1^5,
		// about 1.61, far beyond 1%.
		GenericRangeAvgCC rising = new GenericRangeAvgCC(l -> r[0] *= 1.1, 0.01, 1, 6);
		for (int i = 0; i < 20; i++)
			assertFalse(rising.convergent(0, 20, NONE));
		rising.reset();
		r[0] = 0;
		// A constant 0 converges on the sixth call; the band 0.01 * 0 is 0, so equal values must
		// count as inside it.
		GenericRangeAvgCC flat = new GenericRangeAvgCC(l -> r[0], 0.01, 1, 6);
		for (int i = 0; i < 5; i++)
			assertFalse(flat.convergent(0, 20, NONE));
		assertTrue(flat.convergent(0, 20, NONE));
	}

	@Test
	public void repToMemberSizeAndRatings() {
		// RTMS 2/4 = 0.5 with 2 members, 2/2 = 1 with 1 member
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> a = cluster(0, 2, 4, 4);
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> b = cluster(1, 2, 2);
		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> both = Arrays.asList(a, b);
		// Weighted by member count: (2 * 0.5 + 1 * 1) / 3 = 2/3.
		assertEquals(2.0 / 3, Ratings.weightedAvgRTMS().applyAsDouble(both), 1e-12);
		// This value and the next both match (2/3)^p / 2, with 2 the number of clusters and p =
		// 1.0 and 0.5.
		assertEquals(1.0 / 3, Ratings.wAvgRTMS2NumClust(1.0).applyAsDouble(both), 1e-12);
		assertEquals(Math.sqrt(2.0 / 3) / 2, Ratings.wAvgRTMS2NumClust(0.5).applyAsDouble(both), 1e-12);
		// An empty cluster list gives NaN.
		assertTrue(Double.isNaN(Ratings.weightedAvgRTMS().applyAsDouble(NONE)));

		RepToMemberSizeCC cc = new RepToMemberSizeCC(2, 0.6);
		// a lies below 0.6
		assertFalse(cc.convergent(0, 3, both));
		assertFalse(cc.convergent(0, 3, both));
		assertTrue(cc.convergent(0, 3, both));
		cc.reset();
		// With 0.6 the first two calls stay false and the third converges; with 0.5, which a
		// reaches, the first call already converges.
		assertTrue(new RepToMemberSizeCC(2, 0.5).convergent(0, 3, both));
	}

	@Test
	public void coverageIncreasing() {
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new SharedMemorySCC<>(
				new DefaultGraphFactory<>(), 1);
		conf.gSize = GraphSize.edges;
		// Sizes are counted in edges to match the path helpers.
		CoverageIncreasingCC cc = new CoverageIncreasingCC(conf, 1);
		// one member of 4 edges covered by a 2-edge path, then by a 3-edge path
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> c = cluster(0, 2, 4);
		List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> l = Arrays.asList(c);
		assertFalse(cc.convergent(1, 1, l));
		// Adding a 3-edge path to the cluster's own representative list changes the coverage of
		// the 4-edge member between the first and second calls; the third call, with nothing new,
		// converges.
		c.getRepresentatives().add(path(3));
		assertFalse(cc.convergent(1, 1, l));
		assertTrue(cc.convergent(1, 1, l));
		cc.reset();
		assertFalse(cc.convergent(1, 1, l));
	}
}

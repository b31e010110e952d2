/*
 * Checks that RandRepPC places each graph with its nearest seed under Tanimoto distance, using
 * fingerprinted graphs from TanimotoAccCGDTest.withFp. a1 and a2 are built alike and b
 * differently. The test runs calc with its default seed count and with explicit counts, including
 * an empty input.
 */
package pelsanix.preclustering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static pelsanix.comparison.TanimotoAccCGDTest.withFp;

import graph.DefaultGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pelsanix.comparison.TanimotoGGD;
import pelsanix.graph.GraphContainer;

public class RandRepPCTest {

	@Test
	public void everyGraphJoinsTheNearestSeed() {
		// a1 and a2 get the same arguments, so they are at distance zero from each other.
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> a1 = withFp(0, 1), a2 = withFp(0, 1),
				b = withFp(4, 5);
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphs = new ArrayList<>(
				Arrays.asList(a1, b, a2));
		// The 40 requested seeds exceed the three graphs.
		RandRepPC<Integer, Integer, DefaultGraph<Integer, Integer>> pc = new RandRepPC<>(40, new TanimotoGGD<>());
		// all three graphs are seeds; a1 and a2 tie and both go to the earlier of the two, so one seed stays empty
		for (int run = 0; run < 5; run++) {
			// The check is repeated over several runs, so the grouping must not change from run to
			// run.
			List<? extends List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>>> clusters = pc
					.calc(graphs);
			assertEquals(2, clusters.size());
			List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> withB = clusters.get(0).contains(b)
					? clusters.get(0) : clusters.get(1);
			assertEquals(Arrays.asList(b), withB);
			List<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> other = clusters.get(0) == withB
					? clusters.get(1) : clusters.get(0);
			// assertSame checks object identity, and members keep input order: a1 comes before a2.
			assertSame(a1, other.get(0));
			assertSame(a2, other.get(1));
		}
		// one seed takes everything
		assertEquals(1, pc.calc(graphs, 1).size());
		// An empty input yields no clusters, even though three seeds are requested.
		assertTrue(pc.calc(new ArrayList<>(), 3).isEmpty());
	}
}

/*
 * Checks TanimotoGGD, whose results match one minus common bits over bits set in either
 * fingerprint. It also checks AccCGD, which folds the distances from a graph to each
 * representative of a cluster with an AccFunction. Every graph is empty and carries only the 8-bit
 * fingerprint set by withFp.
 */
package pelsanix.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;
import graph.GraphSize;
import index.features.Fingerprint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;

public class TanimotoAccCGDTest {

	/** an empty graph with an 8-bit fingerprint of the given bits */
	public static GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> withFp(int... bits) {
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> gc = new GraphContainer<>(new DefaultGraph<>());
		Fingerprint fp = new Fingerprint(8);
		for (int b : bits)
			fp.set(b);
		// Without setFp, calc throws IllegalStateException, as the tanimoto test requires.
		gc.setFp(fp);
		return gc;
	}

	@Test
	public void tanimoto() {
		TanimotoGGD<Integer, Integer, DefaultGraph<Integer, Integer>> t = new TanimotoGGD<>();
		// 2 common of 4 bits
		assertEquals(0.5, t.calc(withFp(0, 1, 2), withFp(1, 2, 3)), 1e-12);
		// Two empty fingerprints, 0 common of 0 bits, are defined as distance 0 rather than a
		// division by zero.
		assertEquals(0, t.calc(withFp(), withFp()), 0);
		// Disjoint bits {0} and {1}: 0 common of 2 set, so the distance is 1.
		assertEquals(1, t.calc(withFp(0), withFp(1)), 0);
		// The AssertionError is not caught by the IllegalStateException handler, so the test fails
		// unless calc rejects the container that has no fingerprint.
		try {
			t.calc(withFp(0), new GraphContainer<>(new DefaultGraph<>()));
			throw new AssertionError("no fingerprint accepted");
		} catch (IllegalStateException e) {
			// expected
		}
	}

	@Test
	public void accumulated() {
		TanimotoGGD<Integer, Integer, DefaultGraph<Integer, Integer>> t = new TanimotoGGD<>();
		// The member list is empty; only the representatives {0,1} and {2,3} enter the distances.
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> c = new Cluster<>(Collections.emptyList(),
				Arrays.asList(withFp(0, 1), withFp(2, 3)), 0, GraphSize.edges);
		// g = {0,1,2} shares 2 of 3 bits with {0,1} and 1 of 4 bits with {2,3}.
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> g = withFp(0, 1, 2);
		// distances 1 - 2/3 and 1 - 1/4
		assertEquals(1.0 / 3, new AccCGD<>(t, AccFunction.MIN).calc(c, g), 1e-12);
		assertEquals(0.75, new AccCGD<>(t, AccFunction.MAX).calc(c, g), 1e-12);
		assertEquals((1.0 / 3 + 0.75) / 2, new AccCGD<>(t, AccFunction.AVG).calc(c, g), 1e-12);
		assertEquals(1.0 / 3 + 0.75, new AccCGD<>(t, AccFunction.SUM).calc(c, g), 1e-12);
		// without representatives at the maximal distance
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> empty = new Cluster<>(Collections.emptyList(),
				new ArrayList<>(), 1, GraphSize.edges);
		// With no representatives, AVG yields 1, the largest Tanimoto distance.
		assertEquals(1, new AccCGD<>(t, AccFunction.AVG).calc(empty, g), 0);
		// SUM reports maxDist as NaN.
		assertTrue(Double.isNaN(new AccCGD<>(t, AccFunction.SUM).maxDist()));
	}
}

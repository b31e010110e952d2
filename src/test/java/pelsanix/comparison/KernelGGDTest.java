/*
 * Checks the kernel-based graph distances on two three-node graphs labelled A, B, A that differ
 * only in one closing edge. KernelGGD and NormKernelGGD use a Weisfeiler-Lehman subtree kernel of
 * one iteration. NormKernelGGD is also run with a graphlet kernel, including graphs too small to
 * hold any graphlet. The helper gc builds every graph, and the path and triangle fields are
 * created anew for each test.
 */
package pelsanix.comparison;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import graph.DefaultGraph;
import graph.DefaultNode;
import pelsanix.graph.GraphContainer;
import velveto.comparison.kernel.graph.GraphletKernel;
import velveto.comparison.kernel.graph.WeisfeilerLehmanSubtreeKernel;

public class KernelGGDTest {

	/**
	 * Adds one node per character of labels, so node i carries the i-th character. It then reads
	 * edges as consecutive index pairs and gives each edge weight 1. An odd number of indices
	 * makes edges[i + 1] run past the array.
	 */
	private static GraphContainer<String, Integer, DefaultGraph<String, Integer>> gc(String labels, int... edges) {
		DefaultGraph<String, Integer> g = new DefaultGraph<>();
		for (char c : labels.toCharArray()) {
			g.addNode(String.valueOf(c));
		}
		for (int i = 0; i < edges.length; i += 2) {
			DefaultNode<String, Integer> u = g.getNode(edges[i]);
			g.addEdge(u, g.getNode(edges[i + 1]), 1);
		}
		return new GraphContainer<>(g);
	}

	private final GraphContainer<String, Integer, DefaultGraph<String, Integer>> path = gc("ABA", 0, 1, 1, 2);
	private final GraphContainer<String, Integer, DefaultGraph<String, Integer>> triangle = gc("ABA", 0, 1, 1, 2, 0, 2);

	@Test
	public void kernelDistance() {
		// WL subtree h=1: k(p,t)=6, k(p,p)=k(t,t)=10
		KernelGGD<String, Integer, DefaultGraph<String, Integer>> d = new KernelGGD<>(
				new WeisfeilerLehmanSubtreeKernel<>(1));
		// The expected value equals sqrt(k(p,p) + k(t,t) - 2 k(p,t)) = sqrt(10 + 10 - 12) with the
		// kernel values noted above.
		assertEquals(Math.sqrt(8), d.calc(path, triangle), 1e-12);
		// A graph against itself must come out exactly 0, hence the zero tolerance.
		assertEquals(0, d.calc(path, path), 0);
	}

	@Test
	public void normalizedKernelDistance() {
		// Normalizing by sqrt(10 * 10) turns k(p,t) into 0.6, and the expected distance sqrt(0.4)
		// equals sqrt(1 - 0.6).
		NormKernelGGD<String, Integer, DefaultGraph<String, Integer>> d = new NormKernelGGD<>(
				new WeisfeilerLehmanSubtreeKernel<>(1));
		// normalized kernel 6/10
		assertEquals(Math.sqrt(0.4), d.calc(path, triangle), 1e-12);
		// graphs without graphlets have a zero feature vector: 0 among themselves, 1 to all others
		NormKernelGGD<String, Integer, DefaultGraph<String, Integer>> g = new NormKernelGGD<>(new GraphletKernel<>());
		GraphContainer<String, Integer, DefaultGraph<String, Integer>> edge = gc("AB", 0, 1);
		// The lone edge has a zero vector but the path does not, so the distance is 1; the edge
		// against a single node compares two zero vectors, so it is 0.
		assertEquals(1, g.calc(edge, path), 0);
		assertEquals(0, g.calc(edge, gc("A")), 0);
		// Path and triangle are expected at sqrt(1 - 0) = 1, so their normalized graphlet kernel
		// is 0.
		assertEquals(1, g.calc(path, triangle), 0);
	}
}

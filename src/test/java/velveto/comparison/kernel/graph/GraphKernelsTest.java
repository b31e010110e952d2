package velveto.comparison.kernel.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import velveto.comparison.kernel.basic.DiracKernel;
import velveto.graph.LGraph;

public class GraphKernelsTest {

	/** Vertices with the given labels, then edges given as (u, v, label) triples. */
	static LGraph<String, Integer> graph(String labels, int... edges) {
		LGraph<String, Integer> g = new LGraph<>();
		for (char c : labels.toCharArray()) {
			g.addVertex(String.valueOf(c));
		}
		for (int i = 0; i < edges.length; i += 3) {
			g.addEdge(edges[i], edges[i + 1], edges[i + 2]);
		}
		return g;
	}

	// path A-B-A and triangle A,B,A, all edge labels 1
	private final LGraph<String, Integer> path = graph("ABA", 0, 1, 1, 1, 2, 1);
	private final LGraph<String, Integer> triangle = graph("ABA", 0, 1, 1, 1, 2, 1, 0, 2, 1);

	@Test
	public void weisfeilerLehmanSubtree() {
		WeisfeilerLehmanSubtreeKernel<String, Integer> k = new WeisfeilerLehmanSubtreeKernel<>(1);
		// iteration 0: A:2,B:1 in both -> 5; iteration 1: only B(A,A) is shared -> 1
		assertEquals(6, k.compute(path, triangle), 0);
		assertEquals(10, k.compute(path, path), 0);
		// edge labels take part in the relabelling: A-B-A with edge labels 1,2 shares only A(1:B) twice
		assertEquals(7, k.compute(path, graph("ABA", 0, 1, 1, 1, 2, 2)), 0);
	}

	@Test
	public void weisfeilerLehmanShortestPath() {
		WeisfeilerLehmanShortestPathKernel<String, Integer> k =
				new WeisfeilerLehmanShortestPathKernel<>(1, new DiracKernel<Integer>());
		// iteration 0: path {AB,1}x2 {AA,2}, triangle {AB,1}x2 {AA,1} -> 4; iteration 1: no shared end labels
		assertEquals(4, k.compute(path, triangle), 0);
		assertEquals(10, k.compute(path, path), 0);
		// unreachable pairs do not count: A B + A (no edge) has only the pair {AB,1}
		assertEquals(2, k.compute(path, graph("ABA", 0, 1, 1)), 0);
	}

	@Test
	public void fixedLengthRandomWalk() {
		// length 1: A->B and B->A twice each in both graphs
		assertEquals(8, new FixedLengthRandomWalkKernel2<String, Integer>(1, new DiracKernel<>(), new DiracKernel<>())
				.compute(path, triangle), 0);
		// length 2: ABA 4x4 + BAB 2x2; the triangle's AAA, AAB, BAA walks have no partner
		assertEquals(20, new FixedLengthRandomWalkKernel2<String, Integer>(2, new DiracKernel<>(), new DiracKernel<>())
				.compute(path, triangle), 0);
	}

	@Test
	public void graphlets() {
		GraphletKernel<String, Integer> k = new GraphletKernel<>();
		LGraph<String, Integer> star = graph("BAAA", 0, 1, 1, 0, 2, 1, 0, 3, 1);
		LGraph<String, Integer> star2 = graph("AAAB", 3, 0, 1, 1, 3, 1, 3, 2, 1);
		// the star has three A-B-A paths and one star graphlet
		assertEquals(3, k.compute(path, star), 0);
		assertEquals(10, k.compute(star, star2), 0);
		assertEquals(0, k.compute(path, triangle), 0);
		// path A-B-A-A: A-B-A, B-A-A and itself
		assertEquals(3, k.compute(graph("ABAA", 0, 1, 1, 1, 2, 1, 2, 3, 1), graph("AABA", 0, 1, 1, 1, 2, 1, 2, 3, 1)), 0);
	}
}

package pelsanix.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;
import graph.Edge;
import graph.Graph;
import graph.Node;

import index.features.FingerprintBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;

public class SupportCountingTest {

	/** A graph that records whether anything asked it for its structure. */
	private static class TouchedGraph implements Graph<String, String> {
		private final DefaultGraph<String, String> g;
		boolean touched;

		TouchedGraph(DefaultGraph<String, String> g) {
			this.g = g;
		}

		@Override
		public int getNodeCount() {
			touched = true;
			return g.getNodeCount();
		}

		@Override
		public int getEdgeCount() {
			touched = true;
			return g.getEdgeCount();
		}

		@Override
		public Node<String, String> getNode(int index) {
			touched = true;
			return g.getNode(index);
		}

		@Override
		public Edge<String, String> getEdge(Node<String, String> u, Node<String, String> v) {
			touched = true;
			return g.getEdge(u, v);
		}

		@Override
		public Iterable<? extends Node<String, String>> nodes() {
			touched = true;
			return g.nodes();
		}

		@Override
		public Iterable<? extends Edge<String, String>> edges() {
			touched = true;
			return g.edges();
		}
	}

	private static DefaultGraph<String, String> edge(String a, String b) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		g.addEdge(g.addNode(a), g.addNode(b), "-");
		return g;
	}

	/** numWith graphs A-B, the rest C-D */
	private static List<GraphContainer<String, String, Graph<String, String>>> graphs(int numWith, int numWithout) {
		List<GraphContainer<String, String, Graph<String, String>>> l = new ArrayList<>();
		for (int i = 0; i < numWith + numWithout; i++)
			l.add(new GraphContainer<>(new TouchedGraph(edge(i < numWith ? "A" : "C", i < numWith ? "B" : "D"))));
		return l;
	}

	private static int touched(List<GraphContainer<String, String, Graph<String, String>>> l) {
		int n = 0;
		for (GraphContainer<String, String, Graph<String, String>> gc : l) {
			TouchedGraph t = (TouchedGraph) gc.getGraph();
			n += t.touched ? 1 : 0;
			t.touched = false;
		}
		return n;
	}

	@Test
	public void exactCounting() {
		MutableInt par = new MutableInt(2);
		List<GraphContainer<String, String, Graph<String, String>>> l = graphs(3, 1);
		Graph<String, String> ab = edge("A", "B");
		SimpleSC<String, String, Graph<String, String>> simple = new SimpleSC<>(par);
		assertEquals(0.75, simple.support(l, ab, false), 1e-12);
		assertEquals(0.75, simple.support(l, ab, true), 1e-12);
		assertTrue(simple.supported(l, ab, 0.75, 1, false));
		assertFalse(simple.supported(l, ab, 0.8, 1, false));

		PrefilteredSC<String, String, Graph<String, String>> pre = new PrefilteredSC<>(new FingerprintBuilder(2048), par);
		assertEquals(0.75, pre.support(l, ab, false), 1e-12);
		assertTrue(pre.supported(l, ab, 0.75, 1, false));
		assertFalse(pre.supported(l, ab, 0.8, 1, true));
		// matched only the 3 graphs whose fingerprints passed (fingerprints are now cached)
		touched(l);
		assertTrue(pre.supported(l, ab, 0.5, 1, false));
		assertTrue(touched(l) <= 3);
	}

	@Test
	public void binomialSCDecidesOnASample() {
		MutableInt par = new MutableInt(1);
		Graph<String, String> ab = edge("A", "B");
		BinomialSC<String, String, Graph<String, String>> bin = new BinomialSC<>(0.01, par);

		// All 100 contain the pattern; at p 0.5, 7 hits in 7 graphs have P = 0.5^7 < 0.01 < 0.5^6.
		List<GraphContainer<String, String, Graph<String, String>>> all = graphs(100, 0);
		assertTrue(bin.supported(all, ab, 0.5, 1, false));
		assertEquals(7, touched(all));
		// None contains it: 7 misses decide false the same way.
		List<GraphContainer<String, String, Graph<String, String>>> none = graphs(0, 100);
		assertFalse(bin.supported(none, ab, 0.5, 1, false));
		assertEquals(7, touched(none));

		// 6 of 10 at minSup 0.6: no order makes the test reject (at most 4 misses), so true;
		// at 0.7 no order makes it accept (0.7^6 > 0.01), and 7 are out of reach, so false.
		List<GraphContainer<String, String, Graph<String, String>>> six = graphs(6, 4);
		for (int i = 0; i < 20; i++) {
			assertTrue(bin.supported(six, ab, 0.6, 1, i % 2 == 0));
			assertFalse(bin.supported(six, ab, 0.7, 1, i % 2 == 0));
		}
		assertEquals(0.6, bin.support(six, ab, false), 1e-12);
		assertTrue(bin.supported(none, ab, 0.0, 1, false));
		assertFalse(bin.supported(all, ab, 1.01, 1, false));
	}

	@Test
	public void correctedBinomialSCSpendsAlphaOnAllHypotheses() {
		MutableInt par = new MutableInt(1);
		Graph<String, String> ab = edge("A", "B");
		List<GraphContainer<String, String, Graph<String, String>>> all = graphs(100, 0);
		CorrectedBinomialSC<String, String, Graph<String, String>> cbin = new CorrectedBinomialSC<>(0.1, 0.5, par);
		// 1 hypothesis: level 0.05 for "frequent", 0.5^5 < 0.05 < 0.5^4
		assertTrue(cbin.supported(all, ab, 0.5, 1, false));
		assertEquals(5, touched(all));
		// 10 hypotheses: level 0.005, 0.5^8 < 0.005 < 0.5^7
		assertTrue(cbin.supported(all, ab, 0.5, 10, false));
		assertEquals(8, touched(all));

		// Prefiltering: 50 of 100 pass the fingerprint test. minSup 0.25 needs 25 of those 50,
		// so each candidate is tested at p 0.5 and 5 hits decide. The others are never matched.
		FingerprintBuilder fpb = new FingerprintBuilder(2048);
		List<GraphContainer<String, String, Graph<String, String>>> half = graphs(50, 50);
		for (GraphContainer<String, String, Graph<String, String>> gc : half)
			gc.setFp(fpb.getFingerprint(gc));
		touched(half);
		CorrectedBinomialSC<String, String, Graph<String, String>> pre = new CorrectedBinomialSC<>(0.1, 0.5, true, fpb, par);
		assertTrue(pre.supported(half, ab, 0.25, 1, false));
		assertEquals(5, touched(half));
		// more than the 50 candidates needed
		assertFalse(pre.supported(half, ab, 0.51, 1, false));
		assertEquals(0, touched(half));
		assertEquals(0.5, pre.support(half, ab, false), 1e-12);
	}
}

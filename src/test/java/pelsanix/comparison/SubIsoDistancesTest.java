package pelsanix.comparison;

import static match.MatcherTest.g;
import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import index.features.FingerprintBuilder;

import org.junit.Test;

import pelsanix.graph.GraphContainer;

public class SubIsoDistancesTest {

	private static final FingerprintBuilder FPB = new FingerprintBuilder(2048);

	static GraphContainer<String, String, DefaultGraph<String, String>> gc(String nodes, String... edges) {
		GraphContainer<String, String, DefaultGraph<String, String>> gc = new GraphContainer<>(g(nodes, edges));
		gc.setFp(FPB.getFingerprint(gc));
		return gc;
	}

	// acetic acid C-C(=O)-O; ethanol C-C-O occurs in it, a C=O bond does not occur in ethanol, and two oxygens
	// pass the fingerprint test against ethanol (they only add the O feature) but do not occur in it
	final GraphContainer<String, String, DefaultGraph<String, String>> acid = gc("C,C,O,O", "0-1:1", "1-2:2", "1-3:1");
	final GraphContainer<String, String, DefaultGraph<String, String>> ethanol = gc("C,C,O", "0-1:1", "1-2:1");
	final GraphContainer<String, String, DefaultGraph<String, String>> carbonyl = gc("C,O", "0-1:2");
	final GraphContainer<String, String, DefaultGraph<String, String>> twoO = gc("O,O");

	@Test
	public void subIsoFp() {
		SubIsoFpGGD<String, String, DefaultGraph<String, String>> d = new SubIsoFpGGD<>();
		assertEquals(0, d.calc(ethanol, acid), 0);
		assertEquals(0, d.calc(carbonyl, acid), 0);
		assertEquals(1, d.calc(acid, ethanol), 0);
		assertEquals(1, d.calc(carbonyl, ethanol), 0);
		assertEquals(1, d.calc(twoO, ethanol), 0);
		assertEquals(0, d.calc(twoO, acid), 0);
	}
}

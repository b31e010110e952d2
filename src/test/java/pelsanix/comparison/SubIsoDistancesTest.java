package pelsanix.comparison;

import static match.MatcherTest.g;
import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;
import index.features.FingerprintBuilder;

import org.junit.Test;

import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;

public class SubIsoDistancesTest {

	private static final FingerprintBuilder FPB = new FingerprintBuilder(2048);

	private final SharedMemorySCC<String, String, DefaultGraph<String, String>> conf = new SharedMemorySCC<>(
			new DefaultGraphFactory<>(), 1);

	private static GraphContainer<String, String, DefaultGraph<String, String>> gc(String nodes, String... edges) {
		GraphContainer<String, String, DefaultGraph<String, String>> gc = new GraphContainer<>(g(nodes, edges));
		gc.setFp(FPB.getFingerprint(gc));
		return gc;
	}

	// acetic acid C-C(=O)-O; ethanol C-C-O occurs in it, a C=O bond does not occur in ethanol, and two oxygens
	// pass the fingerprint test against ethanol (they only add the O feature) but do not occur in it
	private final GraphContainer<String, String, DefaultGraph<String, String>> acid = gc("C,C,O,O", "0-1:1", "1-2:2",
			"1-3:1");
	private final GraphContainer<String, String, DefaultGraph<String, String>> ethanol = gc("C,C,O", "0-1:1", "1-2:1");
	private final GraphContainer<String, String, DefaultGraph<String, String>> carbonyl = gc("C,O", "0-1:2");
	private final GraphContainer<String, String, DefaultGraph<String, String>> twoO = gc("O,O");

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

	@Test
	public void weightedSubIso() {
		// -(edges of the pattern)^2 if it occurs, 0 otherwise
		assertEquals(-4, new WeightedSubIsoGGD<>(2, conf).calc(ethanol, acid), 0);
		assertEquals(0, new WeightedSubIsoGGD<>(2, conf).calc(acid, ethanol), 0);
		WeightedSubIsoFpGGD<String, String, DefaultGraph<String, String>> fp = new WeightedSubIsoFpGGD<>(2, conf);
		assertEquals(-4, fp.calc(ethanol, acid), 0);
		assertEquals(0, fp.calc(carbonyl, ethanol), 0);
		assertEquals(0, fp.calc(twoO, ethanol), 0);
		conf.gSize = GraphSize.nodes;
		assertEquals(-4, fp.calc(twoO, acid), 0);
	}

	@Test
	public void fuzzySubIso() {
		// O=C-C=O and O=C-N-C=O share the connected O=C: 2 of 4 nodes, 1 of 3 edges; a hit scores -(3 edges)^1
		GraphContainer<String, String, DefaultGraph<String, String>> glyoxal = new GraphContainer<>(
				g("O,C,C,O", "0-1:2", "1-2:1", "2-3:2"));
		GraphContainer<String, String, DefaultGraph<String, String>> imide = new GraphContainer<>(
				g("O,C,N,C,O", "0-1:2", "1-2:1", "2-3:1", "3-4:2"));
		assertEquals(-3, new FuzzySubIsoGGD<>(true, .5, 1, conf).calc(glyoxal, imide), 0);
		assertEquals(0, new FuzzySubIsoGGD<>(true, .75, 1, conf).calc(glyoxal, imide), 0);
		assertEquals(-3, new FuzzySubIsoGGD<>(false, .3, 1, conf).calc(glyoxal, imide), 0);
		assertEquals(0, new FuzzySubIsoGGD<>(false, .5, 1, conf).calc(glyoxal, imide), 0);
	}
}

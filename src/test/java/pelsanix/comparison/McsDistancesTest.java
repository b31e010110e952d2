/*
 * Checks distances built on maximum-common-subgraph sizes for the two molecules described below:
 * McsWskrGGD with several size algorithms, McsEnumWskrGGD with an enumerating algorithm, and
 * McsMinSizeGGD, whose results are 0 or 1 depending on a rounded size threshold. The boolean first
 * argument picks node mode, which uses the algorithm over node graphs, or edge mode, which uses
 * the algorithm over LabelEdge graphs; the slot that is not used stays null, as the helpers nodes
 * and edges show. The last assertions cover graphs with nothing to count.
 */
package pelsanix.comparison;

import static match.MatcherTest.g;
import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.LabelEdge;

import org.junit.Test;

import pelsanix.graph.GraphContainer;
import pelsanix.mcs.MccisKriegeColor2MSA;
import pelsanix.mcs.MccisKriegeColor2MSDA;
import pelsanix.mcs.MccisKriegeColorMSA;
import pelsanix.mcs.MccisKriegeMEA;
import pelsanix.mcs.MccisKriegeMSA;
import pelsanix.mcs.McisProsserMcsaMSA;
import pelsanix.mcs.McisVelvetoMSA;
import pelsanix.mcs.McsSizeAlgorithm;

public class McsDistancesTest {

	/**
	 * Tolerance for fractions such as 5/7 that floating point cannot hold exactly.
	 */
	private static final double EPS = 1e-9;

	// glyoxal O=C-C=O and O=C-N-C=O: the largest common connected induced subgraph is O=C (2 nodes), the largest
	// common induced one O=C plus the other O (3 nodes). Their line graphs share one node connected, two unconnected.
	private final GraphContainer<String, String, DefaultGraph<String, String>> glyoxal = new GraphContainer<>(
			g("O,C,C,O", "0-1:2", "1-2:1", "2-3:2"));
	private final GraphContainer<String, String, DefaultGraph<String, String>> imide = new GraphContainer<>(
			g("O,C,N,C,O", "0-1:2", "1-2:1", "2-3:1", "3-4:2"));

	/**
	 * Node mode: true selects node counting, and the edge-algorithm slot stays null.
	 */
	private double nodes(McsSizeAlgorithm<String, String, DefaultGraph<String, String>> algo,
			GraphContainer<String, String, DefaultGraph<String, String>> a,
			GraphContainer<String, String, DefaultGraph<String, String>> b) {
		return new McsWskrGGD<>(true, algo, null).calc(a, b);
	}

	/**
	 * Edge mode: the algorithm runs on graphs whose nodes are LabelEdge values, matching the line
	 * graphs described above, and the node slot stays null.
	 */
	private double edges(
			McsSizeAlgorithm<LabelEdge<String, String>, String, DefaultGraph<LabelEdge<String, String>, String>> algo,
			GraphContainer<String, String, DefaultGraph<String, String>> a,
			GraphContainer<String, String, DefaultGraph<String, String>> b) {
		return new McsWskrGGD<String, String, DefaultGraph<String, String>>(false, null, algo).calc(a, b);
	}

	@Test
	public void sizeBasedDistances() {
		// 1 - mcs / (4 + 5 - mcs)
		assertEquals(5. / 7, nodes(new MccisKriegeColor2MSA<>(), glyoxal, imide), EPS);
		// The Mccis algorithms count the connected common part of 2 nodes: 1 - 2 / (9 - 2) = 5/7,
		// with either argument order.
		assertEquals(5. / 7, nodes(new MccisKriegeColorMSA<>(), glyoxal, imide), EPS);
		assertEquals(5. / 7, nodes(new MccisKriegeMSA<>(), imide, glyoxal), EPS);
		// The Mcis algorithms also count the unconnected O, which makes 3 nodes: 1 - 3 / (9 - 3) =
		// 0.5.
		assertEquals(.5, nodes(new McisVelvetoMSA<>(), glyoxal, imide), EPS);
		assertEquals(.5, nodes(new McisProsserMcsaMSA<>(), imide, glyoxal), EPS);
		// edges: 1 - mcs / (3 + 4 - mcs)
		assertEquals(5. / 6, edges(new MccisKriegeColor2MSA<>(), glyoxal, imide), EPS);
		// On the line graphs, one connected common node gives 1 - 1 / (7 - 1) = 5/6 for Mccis. The
		// two unconnected nodes counted by Mcis give 1 - 2 / (7 - 2) = 0.6.
		assertEquals(.6, edges(new McisVelvetoMSA<>(), glyoxal, imide), EPS);
		// A three-node cycle against itself shares all nodes: 1 - 3 / (3 + 3 - 3) = 0.
		GraphContainer<String, String, DefaultGraph<String, String>> ring = new GraphContainer<>(
				g("C,N,O", "0-1:1", "1-2:1", "2-0:1"));
		assertEquals(0, nodes(new MccisKriegeColor2MSA<>(), ring, ring), EPS);

		// The enumerating variant with MccisKriegeMEA must give the same 5/7, and 5/6 in edge mode
		// with the graphs swapped.
		assertEquals(5. / 7, new McsEnumWskrGGD<String, String, DefaultGraph<String, String>>(true,
				new MccisKriegeMEA<>(new DefaultGraphFactory<>()), null).calc(glyoxal, imide), EPS);
		assertEquals(5. / 6, new McsEnumWskrGGD<String, String, DefaultGraph<String, String>>(false, null,
				new MccisKriegeMEA<>(new DefaultGraphFactory<>())).calc(imide, glyoxal), EPS);
		// nothing to count: two edgeless graphs in edge mode, two empty graphs in node mode
		GraphContainer<String, String, DefaultGraph<String, String>> atom = new GraphContainer<>(g("C"));
		// A single carbon has no edges, so the size formula would divide 0 by 0; the expected
		// exact 0 fixes the result for this case.
		assertEquals(0, edges(new MccisKriegeColor2MSA<>(), atom, atom), 0);
		assertEquals(0, new McsEnumWskrGGD<String, String, DefaultGraph<String, String>>(false, null,
				new MccisKriegeMEA<>(new DefaultGraphFactory<>())).calc(atom, atom), 0);
		// The empty graph has zero nodes, which gives the same zero-denominator case in node mode.
		GraphContainer<String, String, DefaultGraph<String, String>> empty = new GraphContainer<>(
				new DefaultGraph<>());
		assertEquals(0, new McsEnumWskrGGD<String, String, DefaultGraph<String, String>>(true,
				new MccisKriegeMEA<>(new DefaultGraphFactory<>()), null).calc(empty, empty), 0);
	}

	@Test
	public void minSizeDistance() {
		// thresholds round(0.4 * 5) = 2 and round(0.5 * 5) = 3 nodes against a common size of 2
		assertEquals(0, new McsMinSizeGGD<String, String, DefaultGraph<String, String>>(true,
				new MccisKriegeColor2MSDA<>(), null, .4).calc(glyoxal, imide), 0);
		// The common size 2 reaches round(0.4 * 5) = 2, so the result is 0, but falls short of
		// round(0.5 * 5) = 3, so the result is 1; 5 is imide's node count.
		assertEquals(1, new McsMinSizeGGD<String, String, DefaultGraph<String, String>>(true,
				new MccisKriegeColor2MSDA<>(), null, .5).calc(glyoxal, imide), 0);
		// Imide against itself shares all 5 nodes, which meets even the full threshold of 1 * 5.
		assertEquals(0, new McsMinSizeGGD<String, String, DefaultGraph<String, String>>(true,
				new MccisKriegeColor2MSDA<>(), null, 1).calc(imide, imide), 0);
		// edges: round(0.2 * 4) = 1 and round(0.4 * 4) = 2 against 1
		assertEquals(0, new McsMinSizeGGD<String, String, DefaultGraph<String, String>>(false, null,
				new MccisKriegeColor2MSDA<>(), .2).calc(glyoxal, imide), 0);
		// In edge mode the common part is 1 edge, which reaches round(0.2 * 4) = 1 but not
		// round(0.4 * 4) = 2.
		assertEquals(1, new McsMinSizeGGD<String, String, DefaultGraph<String, String>>(false, null,
				new MccisKriegeColor2MSDA<>(), .4).calc(glyoxal, imide), 0);
	}
}

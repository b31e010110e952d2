package match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;

import match.pattern.SearchPattern;

import org.junit.Test;

public class MatcherTest {

	/** labels: nodes separated by ',', then edges "u-v:label" */
	public static DefaultGraph<String, String> g(String nodes, String... edges) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		for (String l : nodes.split(",")) {
			g.addNode(l);
		}
		for (String e : edges) {
			String[] s = e.split("[-:]");
			g.addEdge(g.getNode(Integer.parseInt(s[0])), g.getNode(Integer.parseInt(s[1])), s[2]);
		}
		return g;
	}

	static int count(Matcher<String, String> m) {
		MatchDelegate.CountAll<String, String> c = new MatchDelegate.CountAll<>();
		m.setMatchDelegate(c);
		assertFalse(m.match());
		return c.getCount();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void countsEmbeddings() {
		// triangle of carbons with an oxygen on carbon 0
		DefaultGraph<String, String> host = g("C,C,C,O", "0-1:1", "1-2:1", "2-0:1", "0-3:1");
		DefaultGraph<String, String> cc = g("C,C", "0-1:1");
		DefaultGraph<String, String> path = g("C,C,C", "0-1:1", "1-2:1");
		DefaultGraph<String, String> triangle = g("C,C,C", "0-1:1", "1-2:1", "2-0:1");

		// every embedding, symmetric ones included: 3 edges in 2 directions, 3 middles x 2, 3!
		assertEquals(6, count(new MatcherVF2(cc, host)));
		assertEquals(6, count(new MatcherVF2(path, host)));
		assertEquals(6, count(new MatcherVF2(triangle, host)));
		assertEquals(1, count(new MatcherVF2(g("C,O", "0-1:1"), host)));
		// induced: a path of three carbons does not occur without its closing edge
		assertEquals(0, count(new MatcherVF2(new SearchPattern<>(path, true), host)));
		assertEquals(6, count(new MatcherVF2(new SearchPattern<>(triangle, true), host)));
		// automorphisms pruned: one embedding per image
		assertEquals(3, count(new MatcherVF2Auto<>(cc, host)));
		assertEquals(3, count(new MatcherVF2Auto<>(path, host)));
		assertEquals(1, count(new MatcherVF2Auto<>(triangle, host)));
		assertEquals(6, count(new MatcherFast<>(triangle, host)));
		// a path of four swaps two pairs at once: 4 paths in a square, each in 2 directions
		DefaultGraph<String, String> square = g("C,C,C,C", "0-1:1", "1-2:1", "2-3:1", "3-0:1");
		DefaultGraph<String, String> path4 = g("C,C,C,C", "0-1:1", "1-2:1", "2-3:1");
		assertEquals(8, count(new MatcherVF2(path4, square)));
		assertEquals(4, count(new MatcherVF2Auto<>(path4, square)));

		MatcherVF2 m = new MatcherVF2(g("O,C", "0-1:1"), host);
		assertNull(m.getMatch());
		assertTrue(m.match());
		assertEquals("[0->3, 1->0]", m.getMatch().toString());
	}

	@Test
	public void fastDecidesSubgraphs() {
		DefaultGraph<String, String> host = g("C,C,C,O", "0-1:1", "1-2:1", "2-0:1", "0-3:2");
		assertTrue(new MatcherFast<>(g("O,C,C", "0-1:2", "1-2:1"), host).match());
		// wrong edge label, wrong node label, too many nodes of a label, disconnected pattern
		assertFalse(new MatcherFast<>(g("O,C", "0-1:1"), host).match());
		assertFalse(new MatcherFast<>(g("N,C", "0-1:1"), host).match());
		assertFalse(new MatcherFast<>(g("O,O"), host).match());
		assertTrue(new MatcherFast<>(g("O,C,C,C", "1-2:1"), host).match());
		// a pattern shared by several matchers; a star with three carbon branches is not in the host
		SearchPattern<String, String> star = new SearchPattern<>(g("C,C,C,C", "0-1:1", "0-2:1", "0-3:1"), false);
		assertFalse(new MatcherFast<>(star, host).match());
		assertTrue(new MatcherFast<>(star, g("C,C,C,C,C", "4-1:1", "4-2:1", "4-3:1", "0-1:1")).match());
	}
}

/*
 * Checks that fingerprints follow subgraph containment for the default builder and a second
 * configuration. A subgraph's fingerprint is contained in its host's, and the chain's in the
 * ring's. The reverse does not hold, and a C-N edge absent from the host is not contained. The
 * last assertions show that only the default builder tells the ring from the chain.
 */
package index.features;

import static match.MatcherTest.g;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import graph.DefaultGraph;

import org.junit.Test;

public class FingerprintBuilderTest {

	@Test
	public void subgraphFingerprintsAreContained() {
		// a ring with a branch and a disconnected subgraph of it; a ring and its open chain
		DefaultGraph<String, String> host = g("C,C,C,C,C,C,O,C", "0-1:a", "1-2:b", "2-3:a", "3-4:b", "4-5:a", "5-0:b",
				"0-6:s", "6-7:s");
		// sub maps onto host vertices 6,0,5,4,3,2 with matching node and edge labels, leaving out
		// host vertices 1 and 7.
		DefaultGraph<String, String> sub = g("O,C,C,C,C,C", "1-0:s", "1-2:b", "2-3:a", "3-4:b", "5-4:a");
		DefaultGraph<String, String> ring = g("C,C,C,C,C,C", "0-1:a", "1-2:a", "2-3:a", "3-4:a", "4-5:a", "5-0:a");
		DefaultGraph<String, String> chain = g("C,C,C,C,C,C", "0-1:a", "1-2:a", "2-3:a", "3-4:a", "4-5:a");

		for (FingerprintBuilder fb : new FingerprintBuilder[] { new FingerprintBuilder(2048),
				new FingerprintBuilder(2048, true, false, false, 8, 0, 0) }) {
			Fingerprint fpHost = fb.getFingerprint(host);
			assertTrue(fpHost.contains(fb.getFingerprint(sub)));
			assertTrue(fb.getFingerprint(ring).contains(fb.getFingerprint(chain)));
			assertFalse(fb.getFingerprint(sub).contains(fpHost));
			assertFalse(fpHost.contains(fb.getFingerprint(g("C,N", "0-1:s"))));
		}
		// only the cycle tells the ring from the chain
		assertFalse(new FingerprintBuilder(2048).getFingerprint(chain)
				.contains(new FingerprintBuilder(2048).getFingerprint(ring)));
		// Under this configuration the chain's fingerprint also contains the ring's, so the two
		// contain each other.
		FingerprintBuilder paths = new FingerprintBuilder(2048, true, false, false, 8, 0, 0);
		assertTrue(paths.getFingerprint(chain).contains(paths.getFingerprint(ring)));
	}
}

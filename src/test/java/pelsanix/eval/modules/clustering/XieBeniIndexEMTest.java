/*
 * Checks the Xie-Beni score of XieBeniIndexEM on small hand-built clusterings whose members come
 * from withFp. The score helper builds the module on an empty SharedMemorySC with a fingerprint
 * configuration. It measures with a Tanimoto distance averaged over members (AccCGD) and over
 * representatives (AccRepCCD), runs on the given clusters and parses the "score" result.
 */
package pelsanix.eval.modules.clustering;

import static org.junit.Assert.assertEquals;
import static pelsanix.comparison.TanimotoAccCGDTest.withFp;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.comparison.AccCGD;
import pelsanix.comparison.AccFunction;
import pelsanix.comparison.AccRepCCD;
import pelsanix.comparison.TanimotoGGD;
import pelsanix.configurations.PelsaNixConfs;
import pelsanix.graph.GraphContainer;

public class XieBeniIndexEMTest {

	private static double score(List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> clustering)
			throws Exception {
		TanimotoGGD<Integer, Integer, DefaultGraph<Integer, Integer>> t = new TanimotoGGD<>();
		XieBeniIndexEM<Integer, Integer, DefaultGraph<Integer, Integer>> xb = new XieBeniIndexEM<>(
				new SharedMemorySC<>(new ArrayList<>(), PelsaNixConfs.fingerprint(new DefaultGraphFactory<>(), 0)),
				new AccCGD<>(t, AccFunction.AVG), new AccRepCCD<>(t, AccFunction.AVG));
		// Only the first result of run is read; the score is stored as text, so parseDouble turns
		// a "NaN" entry into Double.NaN.
		return Double.parseDouble(xb.run(clustering).iterator().next().getResults().get("score"));
	}

	@Test
	public void score() throws Exception {
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> a = withFp(0, 1);
		GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>> b = withFp(2, 3);
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> ca = new Cluster<>(List.of(a, withFp(0, 1)),
				List.of(a), 0, GraphSize.edges);
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> cb = new Cluster<>(List.of(b), List.of(b), 1,
				GraphSize.edges);
		// noReps lists three members but no representatives, so only ca and cb can enter the
		// separation term; 3 / 6 gives the expected 0.5.
		Cluster<Integer, Integer, DefaultGraph<Integer, Integer>> noReps = new Cluster<>(
				List.of(withFp(0), withFp(1), withFp(2)), Collections.emptyList(), 2, GraphSize.edges);
		// compactness 3 (members of noReps at distance 1), separation 6 * 1^2
		assertEquals(0.5, score(List.of(ca, cb, noReps)), 0);
		// one cluster with representatives: no separation
		assertEquals(Double.NaN, score(List.of(ca, noReps)), 0);
	}
}

/*
 * Checks ReMineMS merging. Each pair of clusters is replaced by a new cluster holding the members
 * of both, placed after the untouched clusters, and only the new clusters are passed to the
 * clustering to get representatives. A stub clustering records those calls and fails on any other
 * use.
 */
package pelsanix.granularity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static pelsanix.granularity.RelRepToMemberSizeSCTest.cluster;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.StructuralClusteringConf;
import pelsanix.eval.EvalResult;

public class ReMineMSTest {

	/** records the clusters whose representatives are to be mined */
	static class RecordingClustering implements StructuralClustering<String, String, DefaultGraph<String, String>> {
		/**
		 * One entry per updateReps call, each a copy of the list passed in, so later changes to
		 * that list do not alter the record.
		 */
		final List<List<Cluster<String, String, DefaultGraph<String, String>>>> updated = new ArrayList<>();

		public void updateReps(List<Cluster<String, String, DefaultGraph<String, String>>> clusters) {
			updated.add(new ArrayList<>(clusters));
		}
		public List<Cluster<String, String, DefaultGraph<String, String>>> calc() {
			// Every method except updateReps throws, so any other call made during a merge fails
			// the test.
			throw new UnsupportedOperationException();
		}
		public StructuralClusteringConf<String, String, DefaultGraph<String, String>> getConf() {
			throw new UnsupportedOperationException();
		}
		public void calcFingerprints() {
			throw new UnsupportedOperationException();
		}
		public void addAsMetadata(EvalResult input) {
			throw new UnsupportedOperationException();
		}
	}

	@Test
	public void mergesMembersOfEachPairAndReminesOnlyTheMerged() {
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.nodes);
		Cluster<String, String, DefaultGraph<String, String>> a = cluster(cf, 1, 2, 3);
		Cluster<String, String, DefaultGraph<String, String>> b = cluster(cf, 1, 4);
		Cluster<String, String, DefaultGraph<String, String>> c = cluster(cf, 1, 5);
		Cluster<String, String, DefaultGraph<String, String>> d = cluster(cf, 1, 6);
		RecordingClustering clustering = new RecordingClustering();

		List<Cluster<String, String, DefaultGraph<String, String>>> result = new ReMineMS<String, String, DefaultGraph<String, String>>()
				.merge(Arrays.asList(a, b, c, d), Arrays.asList(Pair.of(c, a)), cf, clustering);

		// Four clusters with one merged pair leave three: b and d in their original order, then
		// the merged cluster.
		assertEquals(3, result.size());
		assertSame(b, result.get(0));
		assertSame(d, result.get(1));
		Cluster<String, String, DefaultGraph<String, String>> m = result.get(2);
		// Members of the pair's first cluster c come before those of a, in the order given by
		// Pair.of(c, a).
		List<Object> expectedMembers = new ArrayList<>(c);
		expectedMembers.addAll(a);
		assertEquals(expectedMembers, new ArrayList<Object>(m));
		// The merged cluster has an id different from both source clusters.
		assertNotEquals(a.getId(), m.getId());
		assertNotEquals(c.getId(), m.getId());
		// the old representatives are not pooled: the new cluster gets mined ones
		assertEquals(0, m.getRepresentatives().size());
		// Exactly one updateReps call, holding only the merged cluster.
		assertEquals(Arrays.asList(Arrays.asList(m)), clustering.updated);

		// b appears in both pairs, and pairs sharing a cluster are rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new ReMineMS<String, String, DefaultGraph<String, String>>()
				.merge(Arrays.asList(a, b, c), Arrays.asList(Pair.of(a, b), Pair.of(c, b)), cf, clustering));
	}
}

/*
 * Checks which cluster pairs MinSepMC proposes for merging. The distance is the difference of
 * member counts, so each pair's distance can be read straight off the cluster sizes.
 */
package pelsanix.granularity;

import static org.junit.Assert.assertEquals;
import static pelsanix.granularity.RelRepToMemberSizeSCTest.cluster;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.comparison.ClusterClusterDistance;

public class MinSepMCTest {

	/** distance = difference of the member counts; empty clusters not supported */
	private static final ClusterClusterDistance<String, String, DefaultGraph<String, String>> SIZE_DIFF =
			new ClusterClusterDistance<String, String, DefaultGraph<String, String>>() {
				public double calc(Cluster<String, String, DefaultGraph<String, String>> c1,
						Cluster<String, String, DefaultGraph<String, String>> c2) {
					// Member counts, not node counts: a cluster of 3 members and one of 6 are 3
					// apart.
					return Math.abs(c1.size() - c2.size());
				}
				public boolean supportsEmptyRepresentatives() {
					return true;
				}
				public boolean supportsEmptyClusters() {
					// The expectations below rely on MinSepMC skipping the empty cluster because
					// of this, which keeps the pair (empty, c0) at distance 1 out of every result.
					return false;
				}
				public String getDescription() {
					return "sizeDiff";
				}
			};

	@Test
	public void takesDisjointPairsBelowMinSepClosestFirst() {
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.nodes);
		// A first argument of 0 gives no representative, and the remaining arguments are member
		// node counts, so c0 to c3 have 1, 3, 4 and 6 members.
		Cluster<String, String, DefaultGraph<String, String>> c0 = cluster(cf, 0, 1);
		Cluster<String, String, DefaultGraph<String, String>> c1 = cluster(cf, 0, 1, 1, 1);
		Cluster<String, String, DefaultGraph<String, String>> c2 = cluster(cf, 0, 1, 1, 1, 1);
		Cluster<String, String, DefaultGraph<String, String>> c3 = cluster(cf, 0, 1, 1, 1, 1, 1, 1);
		// No members and no representative.
		Cluster<String, String, DefaultGraph<String, String>> empty = cluster(cf, 0);
		List<Cluster<String, String, DefaultGraph<String, String>>> all = Arrays.asList(c0, c1, c2, c3, empty);

		// below 2.5: (c1,c0)=2, (c2,c1)=1, (c3,c2)=2; (empty,c0)=1 is skipped. (c2,c1) comes first and
		// blocks the other two.
		assertEquals(Arrays.asList(Pair.of(c2, c1)), new MinSepMC<>(SIZE_DIFF, 2.5).toMerge(all));
		// strictly below
		assertEquals(Arrays.asList(), new MinSepMC<>(SIZE_DIFF, 1).toMerge(all));
		// below 5.5 the disjoint (c3,c0)=5 joins after (c2,c1)
		assertEquals(Arrays.asList(Pair.of(c2, c1), Pair.of(c3, c0)), new MinSepMC<>(SIZE_DIFF, 5.5).toMerge(all));
	}
}

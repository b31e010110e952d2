/*
 * Checks which cluster pairs RepThresholdCountFineParallelMC proposes for merging. A pair
 * qualifies when enough of its representative pairs are close under a distance threshold, and
 * pairs are taken by descending count as long as they share no cluster. A node-count distance
 * makes each count easy to work out by hand.
 */
package pelsanix.granularity;

import static org.junit.Assert.assertEquals;
import static pelsanix.granularity.RelRepToMemberSizeSCTest.cluster;
import static pelsanix.granularity.RelRepToMemberSizeSCTest.graph;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;

public class RepThresholdCountFineParallelMCTest {

	/** distance = difference of the node counts */
	private static final GraphGraphDistance<String, String, DefaultGraph<String, String>> NODE_DIFF =
			new GraphGraphDistance<String, String, DefaultGraph<String, String>>() {
				public double calc(GraphContainer<String, String, DefaultGraph<String, String>> g1,
						GraphContainer<String, String, DefaultGraph<String, String>> g2) {
					// With node counts 1, 2 and 5 the distances are 0, 1, 3 or 4, so under the
					// threshold 0.5 only graphs with equal node counts are close.
					return Math.abs(g1.getNodeCount() - g2.getNodeCount());
				}
				public double maxDist() {
					return Double.POSITIVE_INFINITY;
				}
				public String getDescription() {
					return "nodeDiff";
				}
			};

	@Test
	public void takesDisjointPairsWithAtLeastNCloseRepPairsHighestCountFirst() {
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.nodes);
		Cluster<String, String, DefaultGraph<String, String>> c0 = cluster(cf, 2, 1);
		Cluster<String, String, DefaultGraph<String, String>> c1 = cluster(cf, 2, 1);
		Cluster<String, String, DefaultGraph<String, String>> c2 = cluster(cf, 2, 1);
		Cluster<String, String, DefaultGraph<String, String>> c3 = cluster(cf, 2, 1);
		// The first argument is the representative's node count and the second a single member of
		// 1 node; c2 and c3 get a second 1-node representative below.
		Cluster<String, String, DefaultGraph<String, String>> c4 = cluster(cf, 5, 1);
		c2.getRepresentatives().add(graph(1));
		c3.getRepresentatives().add(graph(1));
		List<Cluster<String, String, DefaultGraph<String, String>>> all = Arrays.asList(c0, c1, c2, c3, c4);

		// reps (node counts): c0 {2}, c1 {2}, c2 {2,1}, c3 {2,1}, c4 {5}; equal counts are close.
		// (c3,c2) has 2 close rep pairs, every other pair without c4 has 1.
		MutableInt parallelism = new MutableInt(2);
		// With at least 1 close pair required, (c3,c2) with count 2 comes first; of the pairs
		// avoiding c2 and c3, (c1,c0) is the only one with a close pair, since c4 matches nobody.
		assertEquals(Arrays.asList(Pair.of(c3, c2), Pair.of(c1, c0)),
				new RepThresholdCountFineParallelMC<>(parallelism, NODE_DIFF, 0.5, 1).toMerge(all));
		// parallelism 0: all cores
		parallelism.set(0);
		// Requiring 2 close pairs leaves only (c3,c2).
		assertEquals(Arrays.asList(Pair.of(c3, c2)),
				new RepThresholdCountFineParallelMC<>(parallelism, NODE_DIFF, 0.5, 2).toMerge(all));
	}
}

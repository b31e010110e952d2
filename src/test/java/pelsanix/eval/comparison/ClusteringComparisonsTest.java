/*
 * Checks four clustering comparison measures against hand-computed values for six empty graphs a
 * to f. Clusters.toClusterListGC builds one clustering and one ground truth from index ranges of
 * the same list. PurityCC, FowlkesMallowsCC and NormVariationOfInformationCC compare the two
 * partitions. OverlappingPurityCC instead reads labels from the Name and ReactionName properties,
 * split at line breaks.
 */
package pelsanix.eval.comparison;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.google.common.collect.ImmutableSet;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Clusters;

public class ClusteringComparisonsTest {

	/**
	 * Graphs a..f, ground truth {a,b,c},{d,e,f}, clustering {a,b},{c,d,e},{f}: contingency rows
	 * (2,0),(1,2),(0,1).
	 */
	@Test
	public void knownValuesAgainstGroundTruth() {
		List<GraphContainer<String, String, DefaultGraph<String, String>>> gcs = new ArrayList<>();
		for (int i = 0; i < 6; ++i) {
			gcs.add(new GraphContainer<>(new DefaultGraph<>()));
		}
		// Name gives each graph its labels; b carries both X and Y once the regex \r?\n below
		// splits it.
		String[] names = { "X", "X\nY", "Y", "Y", "Z", "Z" };
		for (int i = 0; i < 6; ++i) {
			gcs.get(i).putProperty("Name", names[i]);
		}
		// e gets a second label, Y, from ReactionName, the other key passed to
		// OverlappingPurityCC.
		gcs.get(4).putProperty("ReactionName", "Y");
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.edges);
		List<Cluster<String, String, DefaultGraph<String, String>>> gt = Clusters
				.toClusterListGC(Arrays.asList(gcs.subList(0, 3), gcs.subList(3, 6)), cf);
		// Squared cell counts 4 + 1 + 4 + 1 = 10, cluster sizes 2, 3, 1 give 14 and truth sizes 3,
		// 3 give 18; minus n = 6 these become the 4, 8 and 12 used below.
		List<Cluster<String, String, DefaultGraph<String, String>>> cl = Clusters
				.toClusterListGC(Arrays.asList(gcs.subList(0, 2), gcs.subList(2, 5), gcs.subList(5, 6)), cf);

		// majority counts 2 + 2 + 1 of 6
		assertEquals(5.0 / 6, new PurityCC<String, String, DefaultGraph<String, String>>().calc(cl, gt), 1e-9);
		// labels per cluster: {X:2,Y:1}, {Y:3,Z:1} (e has Z and Y), {Z:1}: 2 + 3 + 1 of 6
		assertEquals(1.0, new OverlappingPurityCC<String, String, DefaultGraph<String, String>>(
				ImmutableSet.of("Name", "ReactionName"), "\\r?\\n").calc(cl, gt), 1e-9);
		// (sum n_ij^2 - n) / sqrt((sum a_i^2 - n)(sum b_j^2 - n)) = 4 / sqrt(8 * 12)
		assertEquals(0.40825, new FowlkesMallowsCC<String, String, DefaultGraph<String, String>>().calc(cl, gt), 1e-9);
		// Identical partitions give (18 - 6) / sqrt(12 * 12) = 1.
		assertEquals(1.0, new FowlkesMallowsCC<String, String, DefaultGraph<String, String>>().calc(gt, gt), 1e-9);
		// I = 1/2 ln2 + 1/6 ln(2/3) + 1/3 ln(4/3), H = 2/3 ln3 + 1/3 ln6
		double mi = 0.5 * Math.log(2) + Math.log(2.0 / 3) / 6 + Math.log(4.0 / 3) / 3;
		double h = 2 * Math.log(3) / 3 + Math.log(6) / 3;
		// H is the joint entropy of the nonzero cells 2, 1, 2, 1 of 6: two cells at 1/3 and two at
		// 1/6.
		assertEquals(mi / h, new NormVariationOfInformationCC<String, String, DefaultGraph<String, String>>().calc(cl, gt), 1e-9);
		// Pins the hand-computed ratio itself, so an error in the formulas above would show.
		assertEquals(0.28194, mi / h, 1e-5);
	}
}

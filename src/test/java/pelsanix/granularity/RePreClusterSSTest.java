/*
 * Checks RePreClusterSS splitting. Each selected cluster goes to a pre-clustering with the
 * configured k; a cluster that is divided is replaced by its parts, which get representatives
 * through one updateReps call, while undivided and unselected clusters stay as they are. A parity
 * pre-clustering makes the parts easy to predict.
 */
package pelsanix.granularity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static pelsanix.granularity.RelRepToMemberSizeSCTest.cluster;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.granularity.ReMineMSTest.RecordingClustering;
import pelsanix.preclustering.PreClustering;

public class RePreClusterSSTest {

	/** groups by odd and even node count, records the requested k */
	static class ParityPC implements PreClustering<String, String, DefaultGraph<String, String>> {
		/**
		 * One entry per call of the calc taking k, in call order.
		 */
		final List<Integer> ks = new ArrayList<>();

		public List<List<GraphContainer<String, String, DefaultGraph<String, String>>>> calc(
				ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> graphs) {
			// Only the form taking k is expected to be used, so calling this one fails the test.
			throw new UnsupportedOperationException();
		}

		public List<List<GraphContainer<String, String, DefaultGraph<String, String>>>> calc(
				ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> graphs, int k) {
			ks.add(k);
			List<List<GraphContainer<String, String, DefaultGraph<String, String>>>> parts = Arrays
					.asList(new ArrayList<>(), new ArrayList<>());
			for (GraphContainer<String, String, DefaultGraph<String, String>> g : graphs)
				parts.get(g.getNodeCount() % 2).add(g);
			return parts;
		}

		public String getDescription() {
			return "parity";
		}
	}

	@Test
	public void replacesEachDividedSelectedClusterByItsPartsWithNewReps() {
		ClusterFactory<String, String, DefaultGraph<String, String>> cf = new ClusterFactory<>(GraphSize.nodes);
		// Members of a have 1, 2, 3 and 4 nodes, so a.get(1) and a.get(3) are even and a.get(0)
		// and a.get(2) odd; b's members, with 1 and 3 nodes, are both odd.
		Cluster<String, String, DefaultGraph<String, String>> a = cluster(cf, 1, 1, 2, 3, 4);
		Cluster<String, String, DefaultGraph<String, String>> b = cluster(cf, 1, 1, 3);
		Cluster<String, String, DefaultGraph<String, String>> c = cluster(cf, 1, 2, 5);
		ParityPC pc = new ParityPC();
		RecordingClustering clustering = new RecordingClustering();

		List<Cluster<String, String, DefaultGraph<String, String>>> result = new RePreClusterSS<>(pc, 4)
				.split(Arrays.asList(a, b, c), Arrays.asList(a, b), cf, clustering);

		// a is divided into even and odd members; b has only odd members and stays; c is not selected
		assertEquals(4, result.size());
		assertEquals(Arrays.asList(a.get(1), a.get(3)), new ArrayList<>(result.get(0)));
		assertEquals(Arrays.asList(a.get(0), a.get(2)), new ArrayList<>(result.get(1)));
		assertSame(b, result.get(2));
		assertSame(c, result.get(3));
		// The pre-clustering runs once per selected cluster, a and b, with k = 4 both times.
		assertEquals(Arrays.asList(4, 4), pc.ks);
		// Both parts of a arrive in one updateReps call, and b is not re-mined.
		assertEquals(Arrays.asList(result.subList(0, 2)), clustering.updated);

		// the configuration form uses the pre-clusterer the configuration holds when splitting
		SharedMemorySCC<String, String, DefaultGraph<String, String>> conf = new SharedMemorySCC<>(
				new DefaultGraphFactory<>(), 1);
		RePreClusterSS<String, String, DefaultGraph<String, String>> fromConf = new RePreClusterSS<>(conf, 4);
		// Assigned after the splitter is built, so the splitter must read the configuration's
		// preClusterer when split runs.
		conf.preClusterer = pc;
		// c, the only selected cluster, has members of 2 and 5 nodes and splits in two; together
		// with b that makes 3.
		assertEquals(3, fromConf.split(Arrays.asList(b, c), Arrays.asList(c), cf, clustering).size());
	}
}

/*
 * Checks how SCAP clustering output is read back and mapped to a ground truth. Graphs written to a
 * GML file are picked by the indices in a cluster file and turned into clusters, and each member
 * is then replaced by every isomorphic ground truth graph.
 */
package pelsanix.eval.testsetups;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.GraphSize;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Clusters;
import pelsanix.util.GraphIO;

public class TSHelpersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a star with a centre of the given label and leaves labelled X, joined by edges
	 * labelled 1; star("A", 2) has 3 nodes and 2 edges.
	 */
	private static DefaultGraph<String, String> star(String center, int leaves) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		DefaultNode<String, String> c = g.addNode(center);
		for (int i = 0; i < leaves; ++i) {
			g.addEdge(c, g.addNode("X"), "1");
		}
		return g;
	}

	/**
	 * SCAP clusters as ClusteringTS evaluates them: indices into all.gml, then expanded to every
	 * isomorphic ground truth graph.
	 */
	@Test
	public void scapClustersExpandToIsomorphicGroundTruthGraphs() throws Exception {
		File all = tmp.newFile("all.gml");
		try (Writer w = new FileWriter(all)) {
			for (DefaultGraph<String, String> g : Arrays.asList(star("A", 1), star("B", 2), star("A", 2), star("C", 1))) {
				GraphIO.writeGMLGraph(w, g);
			}
		}
		File scap = tmp.newFile("clusters_final.txt");
		// The file mixes a comment line, an empty line and both blank and comma separators; only
		// "0 2" and "1,3" are expected to yield clusters, so there are two clusters of two graphs
		// each.
		Files.write(scap.toPath(), Arrays.asList("# cluster per line", "0 2", "", "1,3"));

		ArrayList<ArrayList<DefaultGraph<String, String>>> scapResults = TSHelpers.matchScapResults(all.getPath(),
				scap.getPath());
		assertEquals(Arrays.asList(2, 2), scapResults.stream().map(List::size).collect(Collectors.toList()));
		// Graph 1 of all.gml is star("B", 2), so the first member of the second cluster has centre
		// label B.
		assertEquals("B", scapResults.get(1).get(0).getNode(0).getLabel());

		// the ground truth holds star("A", 1) twice
		List<GraphContainer<String, String, DefaultGraph<String, String>>> gt = new ArrayList<>();
		for (DefaultGraph<String, String> g : Arrays.asList(star("A", 1), star("A", 2), star("A", 1), star("B", 2),
				star("C", 1))) {
			gt.add(new GraphContainer<>(g));
		}
		ArrayList<Cluster<String, String, DefaultGraph<String, String>>> scapClusters = Clusters
				.toClusterList(scapResults, new ClusterFactory<>(GraphSize.edges));
		List<Cluster<String, String, DefaultGraph<String, String>>> replaced = Clusters
				.replaceMembersWithMultiIsomorphicGcs(scapClusters, gt);
		// The first member, star A with one leaf, matches gt 0 and gt 2 and expands to both in
		// ground truth order; the second, star A with two leaves, matches only gt 1.
		assertEquals(Arrays.asList(gt.get(0), gt.get(2), gt.get(1)), replaced.get(0));
		assertEquals(Arrays.asList(gt.get(3), gt.get(4)), replaced.get(1));
		// Replacing the members keeps the cluster's id.
		assertEquals(scapClusters.get(1).getId(), replaced.get(1).getId());
	}
}

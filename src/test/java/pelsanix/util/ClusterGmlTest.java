/*
 * Writes two clusters with GraphIO.writeClustersGML, reads them back, then passes the file through
 * SplitClusters, StripMembers and SampleMembers and reads each result back. read turns each
 * cluster into one string of its id, representatives and members, and describe renders each graph
 * as its properties, nodes and edges. Comparing these strings therefore checks ids, order, labels
 * and property values together. gc builds the small path graphs used as representatives and
 * members.
 */
package pelsanix.util;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.GraphSize;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;
import pelsanix.tools.samplemembers.SampleMembers;
import pelsanix.tools.splitclusters.SplitClusters;
import pelsanix.tools.stripmembers.StripMembers;

/**
 * A clustering written by GraphIO is processed by the line based cluster tools and read back by GraphIO.
 */
public class ClusterGmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void clusterGmlSurvivesSplitStripAndSampleTools() throws Exception {
		// rep is the path C-O, and m1 is the path C-O-N.
		GraphContainer<String, String, DefaultGraph<String, String>> rep = gc("C", "O");
		GraphContainer<String, String, DefaultGraph<String, String>> m1 = gc("C", "O", "N");
		// property values with the tools' keywords, brackets and line breaks, and keys that are no plain GML keys
		m1.putProperty("ReactionName", "members of cluster [7]\ngraph two");
		// A double quote inside a value must survive writing and reading.
		m1.putProperty("my key", "x\"y");
		// The key is the GML keyword node, which the line-based tools must not treat as structure.
		m1.putProperty("node", "1");
		GraphContainer<String, String, DefaultGraph<String, String>> m2 = gc("S");
		GraphContainer<String, String, DefaultGraph<String, String>> m3 = gc("C", "C");
		// Cluster 3 has two members and one representative; cluster 10 has no representatives, so
		// empty representative lists are also checked.
		List<Cluster<String, String, DefaultGraph<String, String>>> clusters = Arrays.asList(
				new Cluster<>(Arrays.asList(m1, m2), Arrays.asList(rep), 3, GraphSize.edges),
				new Cluster<>(Arrays.asList(m3), Collections.emptyList(), 10, GraphSize.edges));
		File in = new File(tmp.getRoot(), "001001.gml");
		try (Writer w = new FileWriter(in)) {
			GraphIO.writeClustersGML(w, clusters, null, null);
		}
		String c3 = "3 reps[" + describe(rep) + "] members[" + describe(m1) + ", " + describe(m2) + "]";
		String c10 = "10 reps[] members[" + describe(m3) + "]";
		// Both clusters come back in the order they were written, with all properties intact.
		assertEquals(Arrays.asList(c3, c10), read(in));

		String prefix = new File(tmp.getRoot(), "split").getPath();
		// Output files are named prefix plus id, here split3.gml and split10.gml, and each holds
		// exactly one cluster.
		SplitClusters.main(new String[] { "-in", in.getPath(), "-out", prefix });
		assertEquals(Arrays.asList(c3), read(new File(prefix + "3.gml")));
		assertEquals(Arrays.asList(c10), read(new File(prefix + "10.gml")));

		File stripped = new File(tmp.getRoot(), "stripped.gml");
		StripMembers.main(new String[] { "-in", in.getPath(), "-out", stripped.getPath() });
		// Member lists are emptied while cluster 3 keeps its representative. The property text
		// "members of cluster [7]" inside m1 must not be mistaken for a block.
		assertEquals(Arrays.asList("3 reps[" + describe(rep) + "] members[]", "10 reps[] members[]"), read(stripped));

		File all = new File(tmp.getRoot(), "all.gml");
		SampleMembers.main(new String[] { "-in", in.getPath(), "-out", all.getPath(), "-prob", "1" });
		assertEquals(Arrays.asList(c3, c10), read(all));
		File none = new File(tmp.getRoot(), "none.gml");
		SampleMembers.main(new String[] { "-in", in.getPath(), "-out", none.getPath(), "-prob", "0" });
		// Sampling with probability 0 must give the same clusters as stripping.
		assertEquals(read(stripped), read(none));
	}

	/** a path graph with the given node labels, edge labels "1", "2", ... */
	private static GraphContainer<String, String, DefaultGraph<String, String>> gc(String... labels) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		DefaultNode<String, String> prev = null;
		for (String l : labels) {
			DefaultNode<String, String> n = g.addNode(l);
			if (prev != null) {
				// The edge label is taken from the index of the node just added.
				g.addEdge(prev, n, Integer.toString(n.getIndex()));
			}
			prev = n;
		}
		return new GraphContainer<>(g);
	}

	private static String describe(GraphContainer<String, String, DefaultGraph<String, String>> gc) {
		// The properties map's string form comes first, so property changes show up in every
		// comparison.
		return gc.getProperties() + gc.getGraph().nodes().toString() + gc.getGraph().edges();
	}

	private static List<String> read(File f) throws Exception {
		// Clusters are read back with GraphSize.edges, the same size measure they were built with.
		return GraphIO.clustersGmlToDefaultGraphs(f.getPath(), GraphSize.edges).stream()
				.map(c -> c.getId() + " reps"
						+ c.getRepresentatives().stream().map(ClusterGmlTest::describe).collect(Collectors.toList())
						+ " members" + c.stream().map(ClusterGmlTest::describe).collect(Collectors.toList()))
				.collect(Collectors.toList());
	}
}

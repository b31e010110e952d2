/*
 * Reads a shared SDF fixture into SuccintGraph containers. Atom and bond labels become integer ids
 * through maps that the caller owns and that grow as new labels appear. Only the requested
 * property is kept, and a predicate on the molecule picks which records are returned. A second
 * read with the maps frozen must reject a bond label the maps lack.
 */
package pelsanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import graph.SuccintGraph;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.graph.GraphContainer;
import pelsanix.tools.sdf2gml.Sdf2GmlTest;

public class SdfReadersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void succinctGraphsShareLabelIdsAndCarryFilteredProperties() throws Exception {
		File sdf = tmp.newFile("in.sdf");
		Files.write(sdf.toPath(), Sdf2GmlTest.SDF.getBytes(StandardCharsets.US_ASCII));
		HashMap<String, Integer> nodeMap = new HashMap<>();
		HashMap<String, Integer> edgeMap = new HashMap<>();
		// The flag after the maps lets new labels be added, and the predicate passes only
		// molecules that carry a ReactionName.
		ArrayList<GraphContainer<Integer, Integer, SuccintGraph>> gcs = GraphIO.sdfToSuccintGraphContainersWithProperties(
				sdf.getPath(), true, Integer.MAX_VALUE, Collections.singleton("ReactionName"), nodeMap, edgeMap, true,
				m -> m.getProperty("ReactionName") != null);

		assertEquals(2, gcs.size());
		assertEquals("R1", gcs.get(0).getProperty("ReactionName"));
		// A multi-line property value keeps its inner newline.
		assertEquals("R2\nline two", gcs.get(1).getProperty("ReactionName"));
		// Oxygen gets id 0 because water is read first, and bond orders 1 and 2 get ids 0 and 1.
		assertEquals("{C=1, O=0}", new java.util.TreeMap<>(nodeMap).toString());
		assertEquals("{1=0, 2=1}", new java.util.TreeMap<>(edgeMap).toString());
		// water without hydrogens
		assertEquals(1, gcs.get(0).getNodeCount());
		// acetaldehyde C-C=O
		SuccintGraph g = gcs.get(1).getGraph();
		// The atoms C, C, O of acetaldehyde map to label ids 1, 1, 0.
		assertEquals("[0:1, 1:1, 2:0]", g.nodes().toString());
		// getEdge works with the nodes given in reverse order, and the single bond carries id 0
		// while the double bond carries id 1.
		assertEquals(0, (int) g.getEdge(g.getNode(1), g.getNode(0)).getLabel());
		assertEquals(1, (int) g.getEdge(g.getNode(2), g.getNode(1)).getLabel());
		assertNull(g.getEdge(g.getNode(0), g.getNode(2)));
		assertEquals(2, g.getNode(1).getDegree());
		// The second edge of the middle carbon leads to the oxygen.
		assertEquals(g.getNode(2), g.getNode(1).edges().get(1).getOtherNode(g.getNode(1)));

		// with the maps fixed, an unknown label is an error
		try {
			// With false, edgeMap is not extended, so the fixture's aromatic bond has no id and an
			// IllegalArgumentException is expected.
			GraphIO.sdfToSuccintGraphContainersWithProperties(sdf.getPath(), true, Integer.MAX_VALUE,
					Collections.emptySet(), nodeMap, edgeMap, false, null);
			throw new AssertionError("aromatic edge label is unknown");
		} catch (IllegalArgumentException expected) {
		}
	}
}

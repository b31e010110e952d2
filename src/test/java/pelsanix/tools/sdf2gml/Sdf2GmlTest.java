/*
 * Converts a four-record SDF text with Sdf2Gml, to both plain and gzip output, reads the graphs
 * back through GraphIO and compares atoms and bonds. A second test reads the same SDF with
 * GraphIO.sdfToMoleculeGraphs with both flags off. describe renders a graph as the string forms of
 * its node list and edge list, such as "[0:C, 1:C, 2:O] [0-1:1, 1-2:2]".
 */
package pelsanix.tools.sdf2gml;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.MoleculeGraph;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.util.GraphIO;

public class Sdf2GmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// water with explicit hydrogens, a record CDK cannot read (coordinates are no numbers), acetaldehyde, and
	// ethene written with an aromatic bond (MDL type 4); water and acetaldehyde have a (multi-line) ReactionName
	public static final String SDF = "water\n  test\n\n"
			+ "  3  2  0  0  0  0  0  0  0  0999 V2000\n"
			+ "    0.0000    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "    0.9000    0.0000    0.0000 H   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "   -0.9000    0.0000    0.0000 H   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "  1  2  1  0  0  0  0\n  1  3  1  0  0  0  0\nM  END\n> <ReactionName>\nR1\n\n$$$$\n"
			+ "broken\n  test\n\n"
			+ "  2  1  0  0  0  0  0  0  0  0999 V2000\n"
			+ "    abc       def       ghi     C   0  0  0  0  0  0  0  0  0  0  0  0\nM  END\n$$$$\n"
			+ "acetaldehyde\n  test\n\n"
			+ "  3  2  0  0  0  0  0  0  0  0999 V2000\n"
			+ "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "    1.5000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "    2.2000    1.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "  1  2  1  0  0  0  0\n  2  3  2  0  0  0  0\nM  END\n> <ReactionName>\nR2\nline two\n\n$$$$\n"
			+ "ring bond\n  test\n\n"
			+ "  2  1  0  0  0  0  0  0  0  0999 V2000\n"
			+ "    0.0000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "    1.4000    0.0000    0.0000 C   0  0  0  0  0  0  0  0  0  0  0  0\n"
			+ "  1  2  4  0  0  0  0\nM  END\n$$$$\n";

	@Test
	public void convertsSdfToGmlPlainAndGzipSkippingUnreadableRecords() throws Exception {
		File sdf = tmp.newFile("in.sdf");
		// The SDF text contains only ASCII characters.
		Files.write(sdf.toPath(), SDF.getBytes(StandardCharsets.US_ASCII));
		// Both outputs must pass the same checks; only the file suffix differs.
		for (String out : new String[] { "out.gml", "out.gml.gz" }) {
			String outPath = new File(tmp.getRoot(), out).getPath();
			// The unreadable second record is skipped, so four records give three graphs.
			Sdf2Gml.main(new String[] { "--in", sdf.getPath(), "--out", outPath });

			ArrayList<DefaultGraph<String, String>> graphs = GraphIO.gmlToDefaultGraphs(outPath);
			assertEquals(out, 3, graphs.size());
			// Water comes back as one O node with no edges: its hydrogens are absent here, unlike
			// in the test below where they are kept.
			assertEquals("[0:O] []", describe(graphs.get(0)));
			assertEquals("[0:C, 1:C, 2:O] [0-1:1, 1-2:2]", describe(graphs.get(1)));
			// The bond of type 4 must come out with the MoleculeGraph.AROMATIC label rather than a
			// plain number.
			assertEquals("[0:C, 1:C] [0-1:" + MoleculeGraph.AROMATIC + "]", describe(graphs.get(2)));
		}
		// ISO_8859_1 maps every byte to one character. Plain GML starts with "graph", while gzip
		// data starts with the gzip magic bytes, so this prefix shows whether the output was
		// compressed.
		if (new String(Files.readAllBytes(new File(tmp.getRoot(), "out.gml.gz").toPath()), StandardCharsets.ISO_8859_1)
				.startsWith("graph")) {
			throw new AssertionError(".gz output is not compressed");
		}
	}

	@Test
	public void readerWithoutSkippingStopsAtUnreadableRecord() throws Exception {
		File sdf = tmp.newFile("in.sdf");
		Files.write(sdf.toPath(), SDF.getBytes(StandardCharsets.US_ASCII));
		// With both flags false, reading ends at the broken second record, so only water is
		// returned.
		List<MoleculeGraph> graphs = GraphIO.sdfToMoleculeGraphs(sdf.getPath(), false, false);
		assertEquals(1, graphs.size());
		// hydrogens kept
		assertEquals("[0:O, 1:H, 2:H] [0-1:1, 0-2:1]", describe(graphs.get(0)));
	}

	/**
	 * Relies on the toString of the node and edge collections; the index:label format appears in
	 * the assertions above.
	 */
	static String describe(DefaultGraph<String, String> g) {
		return g.nodes() + " " + g.edges();
	}
}

/*
 * Round-trips GraphIO readers and writers through temporary files. The inputs are a foreign GML
 * with comments and nested blocks, a FASTA-like protein file that is written per cluster and read
 * back, and a gzipped bio-isoster CSV. Each test writes its own input bytes and then checks the
 * parsed containers.
 */
package pelsanix.util;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.GraphSize;
import graph.MoleculeGraph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.Cluster;
import pelsanix.comparison.mss.BioIsoster;
import pelsanix.graph.GraphContainer;

public class GraphIOFormatsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsForeignGmlWithGraphAttributesAsProperties() throws Exception {
		File gml = tmp.newFile("chembl.gml");
		// The input mixes a comment line, a top-level Creator key and node ids 7 and 3 out of
		// order, and the second graph has a node with no label.
		Files.write(gml.toPath(), ("# a comment\nCreator \"x\"\ngraph [ directed 0 label \"CHEMBL1\" weight 1.5\n"
				+ "  node [ id 7 label \"C\" graphics [ x 1.0 y 2.0 ] ]\n  node [ id 3 label \"N\" ]\n"
				+ "  edge [ source 3 target 7 label \"1\" ]\n]\ngraph [ label \"CHEMBL2\" node [ id 0 ] ]\n")
						.getBytes(StandardCharsets.UTF_8));
		ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> gcs = GraphIO
				.gmlToPropertyGraphContainer(gml.getPath());
		assertEquals(2, gcs.size());
		// Scalar graph-level keys become string properties, while the node and edge blocks do not.
		assertEquals("{directed=0, label=CHEMBL1, weight=1.5}", gcs.get(0).getProperties().toString());
		// Nodes are renumbered in file order, so id 7 becomes 0 and id 3 becomes 1, and the edge
		// from 3 to 7 prints as 1-0.
		assertEquals("[0:C, 1:N] [1-0:1]", gcs.get(0).getGraph().nodes() + " " + gcs.get(0).getGraph().edges());
		assertEquals("CHEMBL2", gcs.get(1).getProperty("label"));
		// A node without a label reads back with an empty label.
		assertEquals("[0:]", gcs.get(1).getGraph().nodes().toString());
	}

	@Test
	public void proteinSequencesWrittenPerClusterAreReadBack() throws Exception {
		File in = tmp.newFile("seq.txt");
		// The second line of the first record is lowercase and ends in '*', and a blank line
		// separates the records.
		Files.write(in.toPath(), ">c1|P1\nMKV\nla*\n\n>c2|P2\nGG\n".getBytes(StandardCharsets.UTF_8));
		List<GraphContainer<String, String, DefaultGraph<String, String>>> gcs = GraphIO
				.proteinSeqToDefaultGraphs(in.getPath(), true);
		assertEquals(2, gcs.size());
		assertEquals("c1|P1", gcs.get(0).getProperty("name"));
		// The lines of a record are joined and uppercased with '*' dropped, giving MKVLA. Each
		// residue becomes a node, and neighbouring residues are linked by an edge labelled "-".
		assertEquals("[0:M, 1:K, 2:V, 3:L, 4:A] [0-1:-, 1-2:-, 2-3:-, 3-4:-]",
				gcs.get(0).getGraph().nodes() + " " + gcs.get(0).getGraph().edges());

		File out = new File(tmp.getRoot(), "clustered.txt");
		try (Writer w = new FileWriter(out)) {
			// The members are listed as c2 then c1, and the cluster is built with the value 4.
			GraphIO.writeClustersProteinSeq(w, Arrays.asList(
					new Cluster<>(Arrays.asList(gcs.get(1), gcs.get(0)), Collections.emptyList(), 4, GraphSize.edges)));
		}
		// Each header gets 4 and a '|' in front of the original name, members keep list order, and
		// each sequence is written on one line.
		assertEquals(Arrays.asList(">4|c2|P2", "GG", ">4|c1|P1", "MKVLA"), Files.readAllLines(out.toPath()));
		List<GraphContainer<String, String, DefaultGraph<String, String>>> back = GraphIO
				.proteinSeqToDefaultGraphs(out.getPath(), true);
		// Reading back keeps the prefixed name, and c1 is now the second record.
		assertEquals("4|c1|P1", back.get(1).getProperty("name"));
		assertEquals(5, back.get(1).getNodeCount());
	}

	@Test
	public void readsGzippedBioIsosterCsv() throws Exception {
		File csv = new File(tmp.getRoot(), "iso.csv.gz");
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(csv)))) {
			// The second data row holds the SMILES "C(C", which has an unclosed branch.
			w.write("substitution_id,iso1,iso2,fraction\n42,c1ccccc1O,c1ccncc1O,0.456\n43,C(C,CC,0.5\n");
		}
		ArrayList<BioIsoster<String, String, MoleculeGraph>> isosters = GraphIO.csvToBioIsosters(csv.getPath(), true);
		// the row with an invalid SMILES is skipped
		assertEquals(1, isosters.size());
		BioIsoster<String, String, MoleculeGraph> bi = isosters.get(0);
		assertEquals(42, bi.getSubstitutionId());
		// The fraction is parsed as a double and must match exactly.
		assertEquals(0.456, bi.getActivityPreservingFraction(), 0);
		assertEquals(7, bi.getIso1().getNodeCount());
		// Phenol gives six aromatic ring bonds labelled "a", including the ring closure 0-5, and
		// then a single bond labelled "1" to the oxygen, with atoms numbered in SMILES order.
		assertEquals("[0-1:a, 1-2:a, 2-3:a, 3-4:a, 4-5:a, 0-5:a, 5-6:1]", bi.getIso1().edges().toString());
		// In c1ccncc1O the nitrogen is the fourth atom, index 3.
		assertEquals("N", bi.getIso2().getNode(3).getLabel());
	}
}

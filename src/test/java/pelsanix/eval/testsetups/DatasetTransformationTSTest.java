/*
 * Checks DatasetTransformationTS jobs that turn stored clusterings, gzipped bioisostere CSV rows
 * and SDF files into cluster id lists, GML files and duplicate-free SDF files. Inputs are path
 * graphs, which differ by length alone, and small SDF molecules written with RunEvalFixture
 * helpers. The duplicate test chains two jobs. The duplicate check's result folders are copied to
 * the folder where the removal job reads its candidate lists, and one extra candidate row is added
 * there.
 */
package pelsanix.eval.testsetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelsanix.eval.testsetups.RunEvalFixture.mol;
import static pelsanix.eval.testsetups.RunEvalFixture.read;
import static pelsanix.eval.testsetups.RunEvalFixture.write;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.GraphSize;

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

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;
import pelsanix.util.GraphIO;

public class DatasetTransformationTSTest {

	@Rule
	public RunEvalFixture f = new RunEvalFixture();

	private static final String DS = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/";

	/** a path of n nodes; paths of different lengths are not isomorphic */
	private static DefaultGraph<String, String> path(int n) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		DefaultNode<String, String> last = g.addNode("A");
		for (int j = 1; j < n; ++j) {
			DefaultNode<String, String> next = g.addNode("A");
			g.addEdge(last, next, "e");
			last = next;
		}
		return g;
	}

	/** the members (as copies) by path length */
	private static List<GraphContainer<String, String, DefaultGraph<String, String>>> gcs(int... lengths) {
		// Each container gets a freshly built path, so the clustering written below shares no
		// graph objects with all.gml. The jobs therefore have to match members to source graphs by
		// structure.
		List<GraphContainer<String, String, DefaultGraph<String, String>>> l = new ArrayList<>();
		for (int n : lengths) {
			l.add(new GraphContainer<>(path(n)));
		}
		return l;
	}

	private static List<String> clusterIds(File resultFolder) throws Exception {
		// Each job writes one id per line into clusterIds.txt of its first run folder, in the
		// order of the source graphs.
		return Files.readAllLines(new File(resultFolder, "001/clusterIds.txt").toPath());
	}

	@Test
	public void clusterIdLists() throws Exception {
		f.linkHome("researcher");
		// ground truth {g4, g1}, {g2, g5, g3} (gi: path of i nodes), stored as written by TSHelpers,
		// then all.gml replaced by the source order g1..g5
		TSHelpers.clusteredGraphsToGml(Arrays.asList(gcs(4, 1), gcs(2, 5, 3)), DS + "tmp");
		// The ground truth is written to tmp/dataset first, then the folder is moved to 004, next
		// to the clustering file 004001.gml.
		new File(DS + "tmp/dataset").renameTo(new File(DS + "004"));
		// all.gml is rewritten in source order g1..g5. The id lists below therefore follow path
		// length 1 to 5, not the cluster order TSHelpers wrote.
		try (Writer w = new FileWriter(DS + "004/all.gml")) {
			for (int n = 1; n <= 5; ++n) {
				GraphIO.writeGMLGraph(w, path(n));
			}
		}
		// a clustering with ids 7 and 3
		try (Writer w = new FileWriter(DS + "004001.gml")) {
			// Each Cluster gets its members, a one-path representative list, its id and the size
			// measure.
			GraphIO.writeClustersGML(w, Arrays.asList(
					new Cluster<>(gcs(4, 1), gcs(1), 7, GraphSize.edges),
					new Cluster<>(gcs(2, 5, 3), gcs(2), 3, GraphSize.edges)), null, null);
		}

		f.run("DatasetTransformationTS", "clusterGml2ClusterIdList");
		// Trace: g1 and g4 sit in the cluster with id 7, and g2, g3 and g5 in the one with id 3,
		// giving 7,3,3,7,3.
		assertEquals(Arrays.asList("7", "3", "3", "7", "3"),
				clusterIds(f.resultFolder("DatasetTransformationTS.clusterGml2ClusterIdList")));

		f.run("DatasetTransformationTS", "storedGt2ClusterIdList");
		// Clusters are numbered by their position in the stored ground truth: {g4, g1} is 0 and
		// {g2, g5, g3} is 1.
		assertEquals(Arrays.asList("0", "1", "1", "0", "1"),
				clusterIds(f.resultFolder("DatasetTransformationTS.storedGt2ClusterIdList")));
	}

	@Test
	public void bioIsosterCsv2GmlFiles() throws Exception {
		String csv = "/home/analyst/data/promotion/projekte/spp-big_data/svn_mss/datasets/2017-05-02-unique_bioisosters_final_weighted_filtered_chembl.csv.gz";
		// linkHome returns the linked home folder, under which the parent folders of the gzip file
		// are created before it is opened.
		new File(f.linkHome("analyst"), "data/promotion/projekte/spp-big_data/svn_mss/datasets").mkdirs();
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(csv)), StandardCharsets.UTF_8)) {
			// After the header, each row holds an id, two SMILES and a fraction; each row becomes
			// one GML file holding the pair of graphs.
			w.write("id,iso1,iso2,fraction\n42,CCO,CCN,0.456\n7,c1ccccc1,C1CC1,0.5\n");
		}

		f.run("DatasetTransformationTS", "bioIsosterCsv2GmlFiles");

		File run = new File(f.resultFolder("DatasetTransformationTS.bioIsosterCsv2GmlFiles"), "001");
		List<DefaultGraph<String, String>> pair = GraphIO
				.gmlToDefaultGraphs(new File(run, "gml/" + String.format("%d-%.2f.gml", 42, 0.456)).getPath());
		assertEquals(3, pair.get(0).getNodeCount());
		// Node 2 of the second graph is the N of CCN, so node order follows the SMILES atom order.
		assertEquals("N", pair.get(1).getNode(2).getLabel());
		assertEquals(2, pair.size());
		// The aromatic SMILES c1ccccc1 yields six nodes, so hydrogens are not made explicit.
		assertEquals(6, GraphIO.gmlToDefaultGraphs(new File(run, "gml/" + String.format("%d-%.2f.gml", 7, 0.5))
				.getPath()).get(0).getNodeCount());
		assertTrue(read(new File(run, TSHelpers.METADATA_FILE)).contains("dataset: " + csv));
	}

	@Test
	public void sdfDuplicates() throws Exception {
		String a = mol("C C O", "1-2-1 2-3-1");
		String b = mol("C C N", "1-2-1 2-3-1");
		String c = mol("O", "");
		String sdfFolder = "/home/researcher/data/promotion/projekte/struclus/datasets/2017-10-24-chipmunk_le_500-curator/";
		String[] sdfs = { "heterocycle/CHIPMUNK_heterocycle_emol_filtered_le_M_500.sdf",
				"heterocycle/CHIPMUNK_heterocycle_zinc_filtered_le_M_500.sdf",
				"typmedchemreact/CHIPMUNK_tmc_emol_filtered_le_M_500.sdf",
				"typmedchemreact/CHIPMUNK_tmc_zinc_filtered_le_M_500.sdf", "MCR/CHIPMUNK_MCR_emol_filtered_le_M_500.sdf",
				"MCR/CHIPMUNK_MCR_zinc_filtered_le_M_500.sdf" };
		f.linkHome("researcher");
		// first file a, b, a, a, c; the others a, a
		write(sdfFolder + sdfs[0], a + b + a + a + c);
		for (int i = 1; i < 6; ++i) {
			write(sdfFolder + sdfs[i], a + a);
		}

		// The job checks all six files in turn, one run folder per file, which is why 006 exists
		// below.
		f.run("DatasetTransformationTS", "sdfDuplicateCandidateCheckSmiles");

		File checks = f.resultFolder("DatasetTransformationTS.sdfDuplicateCandidateCheckSmiles");
		File csv = new File(checks, "001/duplicate list001.csv");
		// Each row after the header holds a row number, then two molecule indexes. Row 0,0,2 pairs
		// a at 0 with its copy at 2, and row 1,0,3 pairs it with the copy at 3.
		assertEquals(Arrays.asList("key,value", "0,0,2", "1,0,3"), Files.readAllLines(csv.toPath()));
		String txt = read(new File(checks, "001/eval.txt"));
		assertTrue(txt.contains("dataset size: 5"));
		assertTrue(txt.contains("number of duplicates: 2"));
		assertTrue(new File(checks, "006/duplicate list001.csv").exists());

		// the candidate lists where the removal expects them; c as a (non-isomorphic) candidate of b
		String candidates = "/home/researcher/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/node01.example/DatasetAnalyticTS.sdfDuplicateCandidateCheckSmiles/";
		// The whole run tree, 001 to 006, is copied, because the removal job handles all six
		// files.
		FileUtils.copyDirectory(checks, new File(candidates));
		Files.write(new File(candidates, "001/duplicate list001.csv").toPath(),
				Collections.singletonList("2,1,4"), java.nio.file.StandardOpenOption.APPEND);

		f.run("DatasetTransformationTS", "sdfDuplicateRemovalWithPrecomputedCandidates");

		File removals = f.resultFolder("DatasetTransformationTS.sdfDuplicateRemovalWithPrecomputedCandidates");
		// Of a, b, a, a, c the copies at 2 and 3 are dropped, leaving 3. The sixth file keeps one
		// of its two copies of a.
		assertTrue(read(new File(removals, "001/eval.txt")).contains("molecules written: 3"));
		assertTrue(read(new File(removals, "006/eval.txt")).contains("molecules written: 1"));
		// The output is written next to the input, with -noduplicates inserted before .sdf.
		String out = read(new File(sdfFolder + sdfs[0].replace(".sdf", "-noduplicates.sdf")));
		// One $$$$ record terminator is counted per written molecule.
		assertEquals(3, StringUtils.countMatches(out, "$$$$"));
		assertTrue(out.contains(" N ") && out.contains(" O "));
	}
}

/*
 * Runs DatasetAnalyticTS jobs through the RunEvalFixture rule, then checks the eval.txt and CSV
 * files they write. The rule links home folders, starts a named job and locates its numbered
 * result folders. Input is first written to the absolute paths the jobs read: either a
 * five-molecule SDF built with the fixture's mol helper, or GML path graphs written with GraphIO.
 * Each call to run creates the next numbered run folder under the job's result folder, so a second
 * run of the same job is read from 002.
 */
package pelsanix.eval.testsetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pelsanix.eval.testsetups.RunEvalFixture.mol;
import static pelsanix.eval.testsetups.RunEvalFixture.read;
import static pelsanix.eval.testsetups.RunEvalFixture.write;

import graph.DefaultGraph;
import graph.DefaultNode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Rule;
import org.junit.Test;

import pelsanix.graph.GraphContainer;
import pelsanix.util.GraphIO;

public class DatasetAnalyticTSTest {

	@Rule
	public RunEvalFixture f = new RunEvalFixture();

	private static final String MCR = "/home/user1/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/MCR_alle.sdf";

	/** ethanol, benzene (kekulé), acetic acid, ammonia, and a chain of 90 carbons */
	private static String sdf() {
		// The chain gets 89 single bonds written as "i-1-i-1", one per neighbouring pair, so atom
		// 1 adds no bond.
		StringBuilder chainAtoms = new StringBuilder();
		StringBuilder chainBonds = new StringBuilder();
		for (int i = 1; i <= 90; ++i) {
			chainAtoms.append("C ");
			if (i > 1) {
				chainBonds.append(i - 1).append('-').append(i).append("-1 ");
			}
		}
		return mol("C C O", "1-2-1 2-3-1") + mol("C C C C C C", "1-2-2 2-3-1 3-4-2 4-5-1 5-6-2 6-1-1")
				+ mol("C C O O", "1-2-1 2-3-2 2-4-1") + mol("N", "") + mol(chainAtoms.toString(), chainBonds.toString());
	}

	@Test
	public void lightweightSdfJobs() throws Exception {
		f.linkHome("user1");
		f.linkHome("user2");
		write(MCR, sdf());
		write("/home/user2/Cheminformatics/data/ChemDB/isomer3d.all.sdf", sdf());

		// The counter is expected to report all five records, the 90-atom chain included. The
		// count appears in eval.txt and as the second CSV line after the "key,value"-style header.
		f.run("DatasetAnalyticTS", "LightweightSDFCounterWithFilter");
		File run = new File(f.resultFolder("DatasetAnalyticTS.LightweightSDFCounterWithFilter"), "001/eval");
		assertTrue(read(new File(run, "eval.txt")).contains("count: 5"));
		assertEquals("count,5", Files.readAllLines(new File(run, "dataset size001.csv").toPath()).get(1));

		// the 90 atom chain is filtered: node counts 3, 6, 4, 1 and edge counts 2, 6, 3, 0
		f.run("pelsanix.eval.testsetups.DatasetAnalyticTS", "LightweightSDFStatisticsWithFilter");
		String txt = read(new File(f.resultFolder("DatasetAnalyticTS.LightweightSDFStatisticsWithFilter"),
				"001/eval/eval.txt"));
		for (String s : new String[] { "datasetSize: 4", "minNodeCount: 1.0", "avgNodeCount: 3.5",
				"maxNodeCount: 6.0", "minEdgeCount: 0.0", "avgEdgeCount: 2.75", "maxEdgeCount: 6.0",
				"filtered: true" }) {
			assertTrue(s, txt.contains(s));
		}

		// node labels C, O, N; bond labels 1, 2
		f.run("DatasetAnalyticTS", "LightweightSDFLabelCounterWithFilter");
		txt = read(new File(f.resultFolder("DatasetAnalyticTS.LightweightSDFLabelCounterWithFilter"),
				"001/eval/eval.txt"));
		assertTrue(txt.contains("vertex labels: 3"));
		assertTrue(txt.contains("edge labels: 2"));
	}

	@Test
	public void graphSizeHistogram() throws Exception {
		f.linkHome("user1");
		String folder = "/home/user1/data/promotion/projekte/spp-big_data/00_pelsanix/datasets/2017-02-17-protein_interaction_example/processed/randomized_constraints_0/";
		new File(folder).mkdirs();
		// paths with 2, 3 and 5 nodes, two graphs in the first file, one in the second
		int[][] files = { { 2, 5 }, { 3 } };
		for (int i = 0; i < files.length; ++i) {
			try (Writer w = new BufferedWriter(new FileWriter(folder + "g" + i + ".gml"))) {
				for (int n : files[i]) {
					DefaultGraph<String, String> g = new DefaultGraph<>();
					DefaultNode<String, String> last = g.addNode("A");
					for (int j = 1; j < n; ++j) {
						DefaultNode<String, String> next = g.addNode("A");
						g.addEdge(last, next, "e");
						last = next;
					}
					GraphIO.writeGMLGraph(w, new GraphContainer<>(g));
				}
			}
		}

		f.run("DatasetAnalyticTS", "GraphSizeHistogram");

		File run = new File(f.resultFolder("DatasetAnalyticTS.GraphSizeHistogram"), "001/eval");
		String txt = read(new File(run, "eval.txt"));
		// Three GraphSizeHistogramEM measurements are expected in eval.txt. The source folder is
		// recorded as given, trailing slash included.
		assertEquals(3, StringUtils.countMatches(txt, "measurement: GraphSizeHistogramEM-"));
		assertTrue(txt.contains("sourcePath: " + folder));
		// node counts 2, 3, 5: 3 bins of width 1 with upper bounds 3, 4, 5
		List<String> nodes = Files.readAllLines(new File(run, "GraphSizeHistogramEM-nodes001.csv").toPath());
		// Counting per bin: 2 and 3 fall into the bin ending at 3, none into the one ending at 4,
		// and 5 into the one ending at 5.
		assertEquals("[key,value, 3.0,2, 4.0,0, 5.0,1]", nodes.toString());

		// three 2-node paths: no node count range, one bin
		assertTrue(new File(folder + "g0.gml").delete());
		try (Writer w = new BufferedWriter(new FileWriter(folder + "g1.gml"))) {
			for (int k = 0; k < 3; ++k) {
				DefaultGraph<String, String> g = new DefaultGraph<>();
				g.addEdge(g.addNode("A"), g.addNode("A"), "e");
				GraphIO.writeGMLGraph(w, new GraphContainer<>(g));
			}
		}
		f.run("DatasetAnalyticTS", "GraphSizeHistogram");
		// The second run of the same job lands in run folder 002.
		nodes = Files.readAllLines(new File(f.resultFolder("DatasetAnalyticTS.GraphSizeHistogram"),
				"002/eval/GraphSizeHistogramEM-nodes001.csv").toPath());
		assertEquals("[key,value, 2.0,3]", nodes.toString());
	}

	@Test
	public void missingSdfFails() throws Exception {
		f.linkHome("user1");
		// No SDF is written, so reading the job's input fails, surfacing as UncheckedIOException
		// from run.
		assertThrows(UncheckedIOException.class, () -> f.run("DatasetAnalyticTS", "LightweightSDFCounterWithFilter"));
	}
}

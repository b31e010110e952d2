/*
 * Runs jobs of ClusteringTS on small inputs with user.home pointed at a JUnit temporary folder, so
 * result folders derived from it land there and vanish after each test. Some tests start a setup
 * by name through RunEval.main and read its run folders. Others build graphs, ground truth,
 * configuration and module list themselves and pass them to evaluate, which writes metadata.txt
 * and eval/eval.txt. Assertions then read the text of eval.txt, counting measurement lines and
 * checking comparison values in [0,1], and read cluster GML files back to count members.
 */
package pelsanix.eval.testsetups;

import static pelsanix.eval.testsetups.RunEvalFixture.std;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.engine.MersenneTwister;

import com.google.common.collect.Sets;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GenericDefaultGraphFactory;
import graph.Graph;
import graph.GraphSize;
import graph.MoleculeGraph;
import graph.MoleculeGraphFactory;
import graph.SuccintGraph;

import velveto.comparison.kernel.basic.DiracKernel;
import velveto.comparison.kernel.graph.GraphletKernel;
import velveto.comparison.kernel.graph.WeisfeilerLehmanShortestPathKernel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.FakeSC;
import pelsanix.RunEval;
import pelsanix.SharedMemorySC;
import pelsanix.SharedMemorySCC;
import pelsanix.StructuralClustering;
import pelsanix.comparison.KernelGGD;
import pelsanix.competingalgorithms.commonsmath3.DbscanConf;
import pelsanix.competingalgorithms.commonsmath3.WrappedDbscan;
import pelsanix.competingalgorithms.opensubspace.ExplicitKernelTFVF;
import pelsanix.competingalgorithms.opensubspace.MineClusConf;
import pelsanix.competingalgorithms.opensubspace.ProclusConf;
import pelsanix.competingalgorithms.opensubspace.WrappedMineClus;
import pelsanix.competingalgorithms.opensubspace.WrappedProclus;
import pelsanix.configurations.PelsaNixConfs;
import pelsanix.distributions.Dirac;
import pelsanix.eval.MetaDataAddable;
import pelsanix.eval.comparison.FowlkesMallowsCC;
import pelsanix.eval.comparison.NormVariationOfInformationCC;
import pelsanix.eval.comparison.OverlappingPurityCC;
import pelsanix.eval.comparison.PurityCC;
import pelsanix.eval.metamodules.EvalMetaModule;
import pelsanix.eval.metamodules.FileSaverEMM;
import pelsanix.eval.metamodules.MetaDataAdderEMM;
import pelsanix.eval.metamodules.RepeaterEMM;
import pelsanix.eval.metamodules.StatisticsEMM;
import pelsanix.eval.modules.EvalModule;
import pelsanix.eval.modules.SeriesEM;
import pelsanix.eval.modules.clustering.ClustSizeEM;
import pelsanix.eval.modules.clustering.ClusteringComparisonEM;
import pelsanix.eval.modules.clustering.CsvClustSaverEM;
import pelsanix.eval.modules.clustering.GmlClustSaverEM;
import pelsanix.eval.modules.clustering.NumClustersEM;
import pelsanix.eval.modules.clustering.PerfEM;
import pelsanix.eval.modules.clustering.ReadClusteringGmlEM;
import pelsanix.eval.modules.clustering.UsePredefinedClusteringEM;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.generators.ConnectedRGG;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.graph.generators.SeedExtensionCGG;
import pelsanix.util.Clusters;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * The jobs of ClusteringTS on small input. Setups reading files below user.home run through RunEval; setups reading
 * absolute paths or generating thousands of graphs are rebuilt here from their own configuration and modules, on the
 * inputs in clusteringts/ or on small generated data.
 */
public class ClusteringTSTest {

	/**
	 * Result path below home; base hands it, with a setup's canonical description, to
	 * TSHelpers.effectiveEvalResultFolder, whose folder holds that setup's numbered runs 001, 002
	 * and so on.
	 */
	private static final String REL = "data/promotion/projekte/struclus/eval_results";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Saved by setHome and put back by resetHome so the changed home never outlasts one test.
	 */
	private String oldHome;

	@Before
	public void setHome() {
		oldHome = System.getProperty("user.home");
		// JUnit runs the TemporaryFolder rule around @Before, so the root already exists here and
		// each test gets its own empty home.
		System.setProperty("user.home", tmp.getRoot().getPath());
	}

	@After
	public void resetHome() {
		System.setProperty("user.home", oldHome);
	}

	private static String res(String name) throws Exception {
		// Going through the URI turns escaped characters such as %20 back into a plain file path;
		// a missing resource makes getResource return null and this line throw.
		return new File(ClusteringTSTest.class.getResource("clusteringts/" + name).toURI()).getPath();
	}

	private static String base(ClusteringTS setup) {
		return TSHelpers.effectiveEvalResultFolder(REL, TSHelpers.canonicalTestDescription(setup));
	}

	private static String read(String path) throws Exception {
		// Chooses gzip decoding by the .gz suffix alone; both branches decode UTF-8.
		return path.endsWith(".gz") ? IOUtils.toString(new GZIPInputStream(new FileInputStream(path)), StandardCharsets.UTF_8)
				: FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8);
	}

	private static int count(String text, String part) {
		// Quote makes part literal, which matters for "$$$$", and limit -1 keeps trailing empty
		// pieces so a match at the very end still counts: "a$$$$b$$$$" splits into a, b and the
		// empty string, giving 3 - 1 = 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/** the number of members in a clustering GML file written by GmlClustSaverEM */
	private static int members(String gmlGz) throws Exception {
		// Sums the sizes of all clusters read back, so a graph placed in two clusters counts
		// twice.
		return GraphIO.clustersGmlToDefaultGraphs(gmlGz, GraphSize.edges).stream().mapToInt(List::size).sum();
	}

	/**
	 * The end of every setup: metadata.txt, then the series under a host and the given metadata, repeated (with
	 * statistics) if reps &gt; 0, saved to eval/eval.txt.
	 * 
	 * @return the content of eval/eval.txt
	 */
	private static <T> String evaluate(ClusteringTS setup, String folder, MetaDataAddable conf,
			List<EvalModule<T>> modules, int reps, String... meta) throws Exception {
		// saver writes eval/eval.txt of the run folder; it also runs the series below and, with
		// repetitions, sits in the meta module list itself.
		FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folder, "eval/eval.txt"), true, false);
		LinkedList<EvalMetaModule> mm = new LinkedList<>();
		// meta holds name/value pairs; an odd last entry is dropped by the integer division, e.g.
		// four strings give two adders.
		MetaDataAdderEMM[] adders = new MetaDataAdderEMM[meta.length / 2];
		for (int i = 0; i < adders.length; i++) {
			adders[i] = new MetaDataAdderEMM(meta[2 * i], meta[2 * i + 1]);
		}
		// mm is used as a stack, push putting each module at the head: with reps > 0 it reads from
		// the head StatisticsEMM, saver, the adders in reverse, host metadata, RepeaterEMM; with
		// reps 0 only the adders in reverse and the host metadata.
		if (reps > 0) {
			mm.push(new RepeaterEMM(reps, false));
		}
		mm.push(TSHelpers.hostNameMetaData());
		for (MetaDataAdderEMM a : adders) {
			mm.push(a);
		}
		if (reps > 0) {
			mm.push(saver);
			mm.push(new StatisticsEMM());
		}
		// metadata.txt is written before the series runs; the assertion below checks that it names
		// the setup.
		TSHelpers.logAndSaveMetadataInfo(TSHelpers.canonicalTestDescription(setup), conf, folder, adders);
		// The whole series runs inside mm; its output is read back from eval/eval.txt.
		saver.run(mm, new SeriesEM<>(modules));
		assertTrue(read(FilenameUtils.concat(folder, "metadata.txt"))
				.contains("test setup: " + TSHelpers.canonicalTestDescription(setup)));
		return read(FilenameUtils.concat(folder, "eval/eval.txt"));
	}

	/** ground truth clusters from the property ReactionName */
	private static <NL, EL, G extends Graph<NL, EL>> ArrayList<List<GraphContainer<NL, EL, G>>> byReaction(
			List<GraphContainer<NL, EL, G>> gcs) {
		// The order of the resulting ground-truth clusters is not fixed, and a graph without
		// ReactionName makes groupingBy throw a NullPointerException for the null key.
		Map<String, List<GraphContainer<NL, EL, G>>> groups = gcs.stream()
				.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
		return new ArrayList<>(groups.values());
	}

	/** eval.txt holds the measurements of the series and the comparisons with the ground truth, each in [0,1] */
	private static void assertComparisons(String eval, int times, String... ccs) {
		// Each name must occur exactly times as a full line; the trailing newline keeps longer
		// names that start with the same text from matching.
		for (String m : new String[] { "time", "AverageGraphCoverage_statistics", "ClusterSize_statistics",
				"RepresentativeSize_statistics", "RepToMemberSize_statistics", "NumClusters", "RTMSToNumClusters" }) {
			assertEquals(m, times, count(eval, "measurement: " + m + "\n"));
		}
		for (String cc : ccs) {
			String key = "measurement_" + cc + ": ";
			assertEquals(cc, times, count(eval, key));
			// Only the value after the first occurrence of key is range-checked, read up to the
			// next whitespace.
			double v = Double.parseDouble(eval.split(key)[1].split("\\s")[0]);
			assertTrue(cc + " " + v, v >= 0 && v <= 1);
		}
	}

	// J12
	@Test
	public void proteinSequencesAreDeduplicatedClusteredAndWrittenAsSequences() throws Exception {
		// The input is placed below the temporary home at the path the setup uses as its dataset,
		// as the dataset line asserted below confirms.
		File in = new File(tmp.getRoot(),
				"data/promotion/projekte/spp-big_data/00_pelsanix/datasets/proteinsequences_clustered/protein_sequences.annotated.txt");
		FileUtils.copyFile(new File(res("protein_sequences.annotated.txt")), in);
		// Runs the setup by group and name as from the command line.
		RunEval.main(new String[] { "-tsg", "ClusteringTS", "-tsn", "ProteinSeqLina" });

		// Results are read from the setup's first run folder, 001.
		String run = FilenameUtils.concat(base(ClusteringTS.ProteinSeqLina), "001");
		String eval = read(FilenameUtils.concat(run, "eval/eval.txt"));
		assertTrue(eval.contains("\tdataset: " + in.getPath() + "\n"));
		assertTrue(eval.contains("\tdataset size: 44\n"));
		assertTrue(eval.contains("measurement: NumClusters\n"));
		// Members of the written clustering, compared below with the number of written sequences.
		int members = members(FilenameUtils.concat(run, "gml/001.gml.gz"));
		// the written sequences are the clustered input sequences, named cluster id|original name
		List<GraphContainer<String, String, DefaultGraph<String, String>>> written = GraphIO
				.proteinSeqToDefaultGraphs(FilenameUtils.concat(run, "clustered_seq/001.txt"), true);
		assertEquals(members, written.size());
		String input = read(in.getPath());
		for (GraphContainer<String, String, DefaultGraph<String, String>> gc : written) {
			String name = gc.getProperty("name");
			StringBuilder seq = new StringBuilder();
			gc.getGraph().nodes().forEach(n -> seq.append(n.getLabel()));
			// Strips the cluster id up to the first '|': for a name 3|P1 the input must hold
			// ">P1", a newline, the node labels joined in node order, and a newline.
			assertTrue(name + " " + seq, input.contains(">" + name.substring(name.indexOf('|') + 1) + "\n" + seq + "\n"));
		}
	}

	// J5
	@Test
	public void storedSyntheticDatasetIsClusteredThreeTimes() throws Exception {
		// The stored dataset is placed in run folder 012 of the setup before the run starts; the
		// run's own results are read from 001.
		String base = base(ClusteringTS.ReproduceMultipleSeedsCoreScaling);
		FileUtils.copyDirectory(new File(res("dataset")), new File(base, "012/dataset"));
		RunEval.main(new String[] { "-tsg", "ClusteringTS", "-tsn", "ReproduceMultipleSeedsCoreScaling" });

		String run = FilenameUtils.concat(base, "001");
		String eval = read(FilenameUtils.concat(run, "eval/eval.txt"));
		assertComparisons(eval, 3, "NormVariationOfInformationCC", "FowlkesMallowsCC");
		assertTrue(eval.contains("\trepetitions: 3\n"));
		for (int i = 1; i <= 3; i++) {
			// Each of the three repetitions writes its own file, 001001 to 001003, and each must
			// hold the ten graphs of the stored dataset.
			assertEquals(10, members(FilenameUtils.concat(run, "gml/00100" + i + ".gml.gz")));
		}
	}

	// J3
	@Test
	public void singleSeedClusteringInjectsModulesAfterEachIteration() throws Exception {
		ClusteringTS setup = ClusteringTS.ReproduceSingleSeeds;
		SeedExtensionCGG graphGen = new SeedExtensionCGG(10, 3, new Exponential(1, new MersenneTwister()), 2,
				new Dirac(5), new cern.jet.random.Uniform(0, 2, new MersenneTwister()), new Dirac(3), 0.1);
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen.createGraphsClustered(12);
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
				.groundTruth2filteredGCs(groundTruth);
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
				.reproduceSingleSeeds(new DefaultGraphFactory<>(), 0);
		SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(gcs, conf);
		ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gt = Clusters.toClusterList(groundTruth,
				new ClusterFactory<>(conf));
		// Creates the next free three-digit run folder below the setup's base; J4 shows that two
		// calls give 001 and 002.
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		// Injection has to be switched on and its modules added before evaluate starts the
		// clustering; each iteration then gets a GML file, a cluster count and a Fowlkes-Mallows
		// comparison with gt.
		conf.evalModuleInjection = true;
		conf.injectionModules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folder, "gml_injection"),
				FilenameUtils.getBaseName(folder) + "_", true, false, true));
		conf.injectionModules.add(new NumClustersEM<>(clust));
		conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gt));

		// One repetition, so every series measurement and both comparisons appear once.
		String eval = evaluate(setup, folder, conf, std(clust, folder, gt, new NormVariationOfInformationCC<>(),
				new FowlkesMallowsCC<>()), 1, "graph generator", graphGen.getDescription(), "dataset size", "12");
		assertComparisons(eval, 1, "NormVariationOfInformationCC", "FowlkesMallowsCC");
		// Always true here since it was set above; the injection results collected by clust go to
		// injection/eval.txt.
		if (conf.evalModuleInjection) {
			new FileSaverEMM(FilenameUtils.concat(folder, "injection/eval.txt"), true, false)
					.process(clust.getInjectionResults());
		}
		String injection = read(FilenameUtils.concat(folder, "injection/eval.txt"));
		// Iterations are counted by NumClusters lines; the comparison lines and the files in
		// gml_injection must match that count, and the first file holds at most the 12 input
		// graphs.
		int iterations = count(injection, "measurement: NumClusters\n");
		assertTrue(iterations > 0);
		assertEquals(iterations, count(injection, "measurement_FowlkesMallowsCC: "));
		assertEquals(iterations, new File(folder, "gml_injection").list().length);
		assertTrue(members(FilenameUtils.concat(folder, "gml_injection/001_001.gml.gz")) <= 12);
	}

	/** SeedCombinationCGG as in the setups, with small seeds and clusters */
	private static SeedCombinationCGG scg(int numClusters) {
		return new SeedCombinationCGG(10, 3, new Exponential(1, new MersenneTwister()),
				new Poisson(3, new MersenneTwister()), 0.1, numClusters, new Dirac(1), 3, 10,
				new Exponential(3, new MersenneTwister()), new Poisson(1, new MersenneTwister()));
	}

	/** clusters and noise from scg and ConnectedRGG, as the setups build them */
	private static ArrayList<List<DefaultGraph<Integer, Integer>>> generate(SeedCombinationCGG graphGen, int numGraphs) {
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen
				.createGraphsClustered((int) (numGraphs * 0.95 + 0.5));
		// The ConnectedRGG graphs are appended as one more ground-truth list.
		groundTruth.add(new ConnectedRGG(10, 3, new Exponential(1, new MersenneTwister()),
				new Poisson(5, new MersenneTwister()), 0.1).createGraphs((int) (numGraphs * 0.05 + 0.5)));
		return groundTruth;
	}

	// J4
	@Test
	public void fingerprintPreFilteringAndPlainSupportCountingEachGetARun() throws Exception {
		ClusteringTS setup = ClusteringTS.ReproduceMultipleSeedsPerfFpPreFiltering;
		SeedCombinationCGG graphGen = scg(2);
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = generate(graphGen, 12);
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
				.groundTruth2filteredGCs(groundTruth);
		// Both configurations cluster the same graphs against the same ground truth, each in its
		// own run folder.
		for (boolean useFpPreFiltering : new boolean[] { true, false }) {
			SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = useFpPreFiltering
					? PelsaNixConfs.reproduceMultipleSeedsCoreScalingPreFiltering(new DefaultGraphFactory<>(), 16)
					: PelsaNixConfs.reproduceMultipleSeedsCoreScaling(new DefaultGraphFactory<>(), 16);
			SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(gcs, conf);
			ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gt = Clusters
					.toClusterList(groundTruth, new ClusterFactory<>(conf));
			String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
			// Writes the ground truth to dataset/all.sdf of the run; 12 record separators "$$$$"
			// in the second run's file show every graph was written.
			TSHelpers.clusteredGraphsToSdf(groundTruth, folder);
			String eval = evaluate(setup, folder, conf, std(clust, folder, gt, new NormVariationOfInformationCC<>(),
					new FowlkesMallowsCC<>()), 1, "graph generator", graphGen.getDescription(), "dataset size", "12");
			assertComparisons(eval, 1, "NormVariationOfInformationCC", "FowlkesMallowsCC");
		}
		// Two loop passes, two run folders.
		assertEquals(Arrays.asList("001", "002"), Arrays.asList(new File(base(setup)).list()).stream().sorted()
				.collect(Collectors.toList()));
		assertEquals(12, count(read(FilenameUtils.concat(base(setup), "002/dataset/all.sdf")), "$$$$"));
	}

	/**
	 * Only property read from the SDF records; byReaction groups on it.
	 */
	private static final java.util.Set<String> REACTION = Collections.singleton("ReactionName");

	/** the runs of the ReactionName setups: ground truth to disk, series with all four comparisons */
	private static <NL, EL, G extends Graph<NL, EL>> String reactionRun(ClusteringTS setup,
			ArrayList<GraphContainer<NL, EL, G>> gcs, SharedMemorySCC<NL, EL, G> conf) throws Exception {
		SharedMemorySC<NL, EL, G> clust = new SharedMemorySC<>(gcs, conf);
		// Ground truth comes from the graphs' own ReactionName values.
		ArrayList<List<GraphContainer<NL, EL, G>>> groundTruth = byReaction(gcs);
		ArrayList<Cluster<NL, EL, G>> gt = Clusters.toClusterListGC(groundTruth, new ClusterFactory<>(conf));
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		// Ground truth goes to folder/dataset as GML and SDF; the resource holds 15 molecules in 3
		// reactions, as checked below.
		TSHelpers.clusteredGraphsToGml(groundTruth, folder);
		TSHelpers.clusteredGraphsToSdf(groundTruth, folder);
		String eval = evaluate(setup, folder, conf, std(clust, folder, gt, new PurityCC<>(),
				new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"),
				new NormVariationOfInformationCC<>(), new FowlkesMallowsCC<>()), 1, "dataset", res("reactions.sdf"),
				"ground truth label property", "ReactionName", "dataset size", String.valueOf(gcs.size()));
		// Called after evaluate, once the clustering has run.
		TSHelpers.saveInjectionResults(conf, clust, folder);
		assertComparisons(eval, 1, "PurityCC", "OverlappingPurityCC", "NormVariationOfInformationCC",
				"FowlkesMallowsCC");
		assertEquals(3, TSHelpers.loadStringLabeledGmlClusters(FilenameUtils.concat(folder, "dataset")).size());
		assertEquals(15, count(read(FilenameUtils.concat(folder, "dataset/all.sdf")), "$$$$"));
		// The test allows fewer members than the 15 graphs, not more.
		assertTrue(members(FilenameUtils.concat(folder, "gml/001001.gml.gz")) <= 15);
		return eval;
	}

	// J10 (J9 runs the same series on MoleculeGraphs, tested in PublicationICDM2016TSTest)
	@Test
	public void succinctGraphsAreClusteredAgainstTheirReactions() throws Exception {
		// Only molecules below 90 atoms and 100 bonds are read.
		ArrayList<GraphContainer<Integer, Integer, SuccintGraph>> suc = GraphIO.sdfToSuccintGraphContainersWithProperties(
				res("reactions.sdf"), true, Integer.MAX_VALUE, REACTION, new HashMap<>(), new HashMap<>(), true,
				m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100));
		ArrayList<GraphContainer<Integer, Integer, Graph<Integer, Integer>>> gcs = new ArrayList<>();
		for (GraphContainer<Integer, Integer, SuccintGraph> gc : suc) {
			// Java generics are invariant, so the SuccintGraph containers are rewrapped as
			// containers of Graph<Integer, Integer> with their properties copied, matching the
			// generic factory's configuration.
			GraphContainer<Integer, Integer, Graph<Integer, Integer>> genericGc = new GraphContainer<>(gc.getGraph());
			gc.getProperties().forEach(genericGc::putProperty);
			gcs.add(genericGc);
		}
		reactionRun(ClusteringTS.TestSuccintGraphClustering, gcs,
				PelsaNixConfs.testSuccintGraphClustering(new GenericDefaultGraphFactory<>(), 16));
	}

	// J11
	@Test
	public void moleculeDatabaseIsClusteredWithStatisticsOnly() throws Exception {
		ClusteringTS setup = ClusteringTS.Default;
		List<MoleculeGraph> graphs = GraphIO.sdfToMoleculeGraphs(res("reactions.sdf"), true, true, 5000000);
		ArrayList<GraphContainer<String, String, MoleculeGraph>> gcs = TSHelpers.graphs2filteredGCs(graphs);
		SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfs.experimental(new MoleculeGraphFactory(), 0);
		SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(gcs, conf);
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		// std gets null as ground truth and no comparison functions; its last module is replaced
		// by a GML saver prefixed with the run folder's name, read back below as gml/001.gml.gz.
		List<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = std(clust, folder, null);
		modules.set(modules.size() - 1, new GmlClustSaverEM<>(clust, FilenameUtils.concat(folder, "gml"),
				FilenameUtils.getBaseName(folder), true, false, false));
		// reps 0: no RepeaterEMM, StatisticsEMM or saver among the meta modules.
		String eval = evaluate(setup, folder, conf, modules, 0, "dataset", res("reactions.sdf"), "dataset size", "15");
		// Only the series measurements are checked, once each.
		assertComparisons(eval, 1);
		assertTrue(eval.contains("\tdataset size: 15\n"));
		assertTrue(members(FilenameUtils.concat(folder, "gml/001.gml.gz")) <= 15);
	}

	// J13
	@Test
	public void propertyGraphsAreClusteredAndExportedWithTheirLabels() throws Exception {
		ClusteringTS setup = ClusteringTS.Chembl21SelectedWoDup;
		ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> gcs = GraphIO
				.gmlToPropertyGraphContainer(res("dataset/all.gml"));
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		SharedMemorySCC<String, String, DefaultGraph<String, String>> conf = PelsaNixConfs
				.Chembl21SelectedWoDupFine(new DefaultGraphFactory<>(), 16);
		SharedMemorySC<String, String, DefaultGraph<String, String>> clust = new SharedMemorySC<>(gcs, conf);
		List<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = std(clust, folder,
				null);
		// Relies on std placing the coverage module at index 1.
		modules.remove(1); // no coverage
		String results = FilenameUtils.concat(folder, "clustering_results");
		// The last module of std is replaced by a GML saver into clustering_results, and a CSV
		// saver of the "label" property is added with the same prefix.
		modules.set(modules.size() - 1, new GmlClustSaverEM<>(clust, results, "001", true, false, true));
		modules.add(new CsvClustSaverEM<>(clust, "label", results, "001", true));
		evaluate(setup, folder, conf, modules, 0, "dataset", res("dataset/all.gml"), "dataset size", "10");

		List<Cluster<String, String, DefaultGraph<String, String>>> clusters = GraphIO
				.clustersGmlToDefaultGraphs(FilenameUtils.concat(results, "001001.gml.gz"), GraphSize.edges);
		// Rebuilds the expected CSV from the written GML: header, then one line per member with
		// its cluster id and label, in cluster and member order.
		StringBuilder csv = new StringBuilder("cluster_id,label\n");
		for (Cluster<String, String, DefaultGraph<String, String>> c : clusters) {
			c.forEach(gc -> csv.append(c.getId()).append(',').append(gc.getProperty("label")).append('\n'));
		}
		// Carriage returns are removed so the comparison does not depend on the line separator the
		// CSV writer uses.
		assertEquals(csv.toString(), read(FilenameUtils.concat(results, "001001.csv.gz")).replace("\r", ""));
	}

	// J14
	@Test
	public void proclusClustersMoleculesOnGraphletFeatures() throws Exception {
		ClusteringTS setup = ClusteringTS.ReproduceHeterocyclenProclus;
		// Besides the size bounds, molecules without ReactionName are dropped, so byReaction never
		// meets a null key.
		ArrayList<GraphContainer<String, String, MoleculeGraph>> gcs = GraphIO.sdfToMoleculeGraphContainersWithProperties(
				res("reactions.sdf"), true, true, Integer.MAX_VALUE, REACTION, m -> (m.getAtomCount() < 90)
						&& (m.getBondCount() < 100) && m.getProperty("ReactionName") != null);
		ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = byReaction(gcs);
		ProclusConf<String, String, MoleculeGraph> conf = new ProclusConf<>();
		conf.toFeatureVectorFunction = new ExplicitKernelTFVF<String, String, MoleculeGraph>(new GraphletKernel<>());
		// One Proclus cluster per reaction group.
		conf.numClusters = groundTruth.size();
		conf.avgDimension = 20;
		// With purity on, competitor runs one repetition and checks PurityCC too; all 15 molecules
		// must end up in the GML file.
		competitor(setup, new WrappedProclus<>(conf, gcs), conf,
				Clusters.toClusterListGC(groundTruth, new ClusterFactory<>(GraphSize.edges)), true, 15);
	}

	/** the series of the competitor setups */
	private static <NL, EL, G extends Graph<NL, EL>> void competitor(ClusteringTS setup,
			StructuralClustering<NL, EL, G> clust, MetaDataAddable conf, List<Cluster<NL, EL, G>> gt, boolean purity,
			int n) throws Exception {
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		// Performance, sizes and cluster count first, then the comparisons with gt, then the GML
		// writer last.
		List<EvalModule<List<Cluster<NL, EL, G>>>> modules = new ArrayList<>();
		modules.add(new PerfEM<>(clust));
		modules.add(new ClustSizeEM<>(clust));
		modules.add(new NumClustersEM<>(clust));
		if (purity) {
			modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gt));
		}
		modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gt));
		modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gt));
		modules.add(new GmlClustSaverEM<NL, EL, G>(clust, FilenameUtils.concat(folder, "gml"),
				FilenameUtils.getBaseName(folder), true, false, true));
		// Purity setups get one repetition, the others none; in both cases gml/001001.gml.gz is
		// read below.
		String eval = evaluate(setup, folder, conf, modules, purity ? 1 : 0, "dataset size", String.valueOf(n));
		for (String cc : purity ? new String[] { "PurityCC", "NormVariationOfInformationCC", "FowlkesMallowsCC" }
				: new String[] { "NormVariationOfInformationCC", "FowlkesMallowsCC" }) {
			// Only the first value of each comparison is range-checked.
			double v = Double.parseDouble(eval.split("measurement_" + cc + ": ")[1].split("\\s")[0]);
			assertTrue(cc + " " + v, v >= 0 && v <= 1);
		}
		// every graph is in exactly one cluster
		assertEquals(n, members(FilenameUtils.concat(folder, "gml/001001.gml.gz")));
	}

	// J16
	@Test
	public void dbscanClustersGeneratedGraphsOnKernelDistances() throws Exception {
		// scg(5) and 20 graphs: 19 go to createGraphsClustered and 1 to the noise list.
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = generate(scg(5), 20);
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
				.groundTruth2filteredGCs(groundTruth);
		DbscanConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new DbscanConf<>();
		// Distances come from KernelGGD over a WeisfeilerLehmanShortestPathKernel with a
		// DiracKernel.
		conf.dist = new KernelGGD<Integer, Integer, DefaultGraph<Integer, Integer>>(
				new WeisfeilerLehmanShortestPathKernel<>(5, new DiracKernel()));
		conf.eps = 110;
		conf.minPts = 15;
		// No purity check, so no repetition; all 20 graphs must appear in the GML file.
		competitor(ClusteringTS.ReproduceMultipleSeedsDbscan, new WrappedDbscan<>(conf, gcs), conf,
				Clusters.toClusterList(groundTruth, new ClusterFactory<>(GraphSize.edges)), false, 20);
	}

	// J17
	@Test
	public void mineClusClustersGeneratedGraphsOnGraphletFeatures() throws Exception {
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = generate(scg(5), 20);
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
				.groundTruth2filteredGCs(groundTruth);
		MineClusConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new MineClusConf<>();
		conf.toFeatureVectorFunction = new ExplicitKernelTFVF<Integer, Integer, DefaultGraph<Integer, Integer>>(
				new GraphletKernel<>());
		// Matches the five clusters requested from scg.
		conf.numClusters = 5;
		conf.alpha = 0.1;
		conf.beta = 0.1;
		conf.iterations = 30;
		competitor(ClusteringTS.ReproduceMultipleSeedsMineClus, new WrappedMineClus<>(conf, gcs), conf,
				Clusters.toClusterList(groundTruth, new ClusterFactory<>(GraphSize.edges)), false, 20);
	}

	/** ground truth of the resource dataset folder: {a0..a4}, {b0..b4} */
	private static ArrayList<Cluster<String, String, DefaultGraph<String, String>>> storedGroundTruth() throws Exception {
		// Loaded on each call, so J18 and J19 each build their own containers.
		return Clusters.toClusterList(TSHelpers.loadStringLabeledGmlClusters(res("dataset")),
				new ClusterFactory<>(GraphSize.edges));
	}

	// J18
	@Test
	public void storedClusteringsAreComparedWithStoredGroundTruth() throws Exception {
		ClusteringTS setup = ClusteringTS.GroundTruthComparisonOnStoredResults;
		ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = storedGroundTruth();
		// Flattened in cluster order, a0..a4 then b0..b4; the sublists below depend on that order.
		List<GraphContainer<String, String, DefaultGraph<String, String>>> all = groundTruth.stream()
				.flatMap(c -> c.stream()).collect(Collectors.toList());
		// stored clusterings (copies of the graphs): the ground truth; a4 moved to the b's; all in one cluster
		List<List<List<GraphContainer<String, String, DefaultGraph<String, String>>>>> stored = Arrays.asList(
				Arrays.asList(all.subList(0, 5), all.subList(5, 10)),
				Arrays.asList(all.subList(0, 4), all.subList(4, 10)), Arrays.asList(all));
		String resultFolder = tmp.newFolder("gmlResults").getPath();
		for (int run = 1; run <= 3; run++) {
			List<List<GraphContainer<String, String, DefaultGraph<String, String>>>> copies = new ArrayList<>();
			for (List<GraphContainer<String, String, DefaultGraph<String, String>>> c : stored.get(run - 1)) {
				// Each stored clustering gets fresh containers around cloned graphs, so the files
				// hold copies rather than the containers in all.
				copies.add(c.stream().map(gc -> new GraphContainer<>(gc.getGraph().clone())).collect(Collectors.toList()));
			}
			// Files 001001.gml to 001003.gml, matching the pattern "001%03d.gml" that
			// ReadClusteringGmlEM starts at 1.
			try (Writer w = new FileWriter(new File(resultFolder, String.format("001%03d.gml", run)))) {
				GraphIO.writeClustersGML(w, Clusters.toClusterListGC(copies, new ClusterFactory<>(GraphSize.edges)), null,
						null);
			}
		}
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
		List<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
		modules.add(new ReadClusteringGmlEM(resultFolder, "001%03d.gml", 1, all, GraphSize.edges));
		modules.add(new ClusteringComparisonEM<String, String, DefaultGraph<String, String>>(fakeSC, new PurityCC<>(),
				groundTruth));
		// Three repetitions, each reading the next stored file and comparing it with the ground
		// truth by purity.
		String eval = evaluate(setup, folder, fakeSC.getConf(), modules, 3, "dataset size", "10");
		// Purity per run: the ground truth gives 10/10 = 1.0; {a0..a3} and {a4, b0..b4} give (4 +
		// 5)/10 = 0.9; one cluster of all ten gives 5/10 = 0.5; the mean is 2.4 / 3 = 0.8.
		assertEquals(Arrays.asList("1.0", "0.9", "0.5"), Arrays.asList(eval.split("measurement_PurityCC: ")).subList(1, 4)
				.stream().map(s -> s.split("\\s")[0]).collect(Collectors.toList()));
		assertTrue(eval.contains("measurement_PurityCC_mean: 0.8"));
	}

	// J19
	@Test
	public void scapResultsAreComparedWithStoredGroundTruth() throws Exception {
		ClusteringTS setup = ClusteringTS.CompareScapResults;
		ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = storedGroundTruth();
		List<GraphContainer<String, String, DefaultGraph<String, String>>> all = groundTruth.stream()
				.flatMap(c -> c.stream()).collect(Collectors.toList());
		// SCAP put b0 to the a's
		File scap = tmp.newFile("clusters_final.txt");
		// Each line is one SCAP cluster of graph indices into all.gml: 0 to 4 are the a's and 5 is
		// b0.
		Files.write(scap.toPath(), "0 1 2 3 4 5\n6 7 8 9\n".getBytes(StandardCharsets.US_ASCII));
		ArrayList<ArrayList<DefaultGraph<String, String>>> scapResults = TSHelpers.matchScapResults(res("dataset/all.gml"),
				scap.getPath());
		// The matched graphs are replaced with containers from all.
		List<Cluster<String, String, DefaultGraph<String, String>>> scapClusters = Clusters.replaceMembersWithMultiIsomorphicGcs(
				Clusters.toClusterList(scapResults, new ClusterFactory<>(GraphSize.edges)), all);
		String folder = FsOperations.createUniqueFolder(base(setup), "", 3);
		FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
		List<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
		modules.add(new UsePredefinedClusteringEM(scapClusters, GraphSize.edges));
		modules.add(new ClusteringComparisonEM<String, String, DefaultGraph<String, String>>(fakeSC, new PurityCC<>(),
				groundTruth));
		modules.add(new ClustSizeEM<>(fakeSC));
		// Purity: {a0..a4, b0} holds 5 a's and {b1..b4} 4 b's, so (5 + 4)/10 = 0.9; cluster sizes
		// 6 and 4 give the max and min asserted.
		String eval = evaluate(setup, folder, fakeSC.getConf(), modules, 0, "dataset size", "10");
		assertTrue(eval.contains("\tmeasurement_PurityCC: 0.9\n"));
		assertTrue(eval, eval.contains("\tmax: 6.0\n"));
		assertTrue(eval.contains("\tmin: 4.0\n"));
	}
}

/*
 * Reproduces each PublicationICDM2016TS job on small input inside a JUnit temporary folder,
 * without starting the setup itself. Each test builds the job's configuration from
 * PelsaNixConfsPublicationICDM2016 or a competitor conf, creates graph containers, ground truth
 * clusters and a unique numbered run folder, then passes the evaluation modules to the local run
 * helper. That helper stacks the meta modules the setups use and has FileSaverEMM drive the series
 * into eval/eval.txt; TSHelpers writes the metadata file and any dataset or injection output.
 * Generated data comes from generate() and molecules from sdf(); the fixture's std supplies the
 * standard module list, which single tests then adjust.
 */
package pelsanix.eval.testsetups;

import static pelsanix.eval.testsetups.RunEvalFixture.std;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelsanix.eval.testsetups.RunEvalFixture.mol;
import static pelsanix.eval.testsetups.RunEvalFixture.read;
import static pelsanix.eval.testsetups.RunEvalFixture.write;

import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.engine.MersenneTwister;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;
import graph.MoleculeGraph;
import graph.MoleculeGraphFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.common.collect.Sets;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.SharedMemorySC;
import pelsanix.SharedMemorySCC;
import pelsanix.StructuralClustering;
import pelsanix.competingalgorithms.opensubspace.ExplicitKernelTFVF;
import pelsanix.competingalgorithms.opensubspace.ProclusConf;
import pelsanix.competingalgorithms.opensubspace.WrappedProclus;
import pelsanix.competingalgorithms.trickl.ExplicitKernelKMeansConf;
import pelsanix.competingalgorithms.trickl.WrappedExplicitKernelKMeans;
import pelsanix.configurations.PelsaNixConfsPublicationICDM2016;
import pelsanix.convergence.ConvergenceCriteria;
import pelsanix.convergence.FixedIterationNumberCC;
import pelsanix.distributions.Dirac;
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
import pelsanix.eval.modules.clustering.ConvergenceEM;
import pelsanix.eval.modules.clustering.CoverageEM;
import pelsanix.eval.modules.clustering.GmlClustSaverEM;
import pelsanix.eval.modules.clustering.InjectionSaverEM;
import pelsanix.eval.modules.clustering.NumClustersEM;
import pelsanix.eval.modules.clustering.PerfEM;
import pelsanix.granularity.RelRepToMemberSizeSC;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.generators.ConnectedRGG;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.util.Clusters;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;
import velveto.comparison.kernel.graph.GraphletKernel;

/**
 * The jobs of PublicationICDM2016TS, each through the setup's own configuration factory and
 * modules on small input (the constants read absolute paths or generate thousands of graphs).
 */
public class PublicationICDM2016TSTest {

	/**
	 * Each test gets a fresh root, so createUniqueFolder starts at 001 in every test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();


	/** the setups' seed combination data (with a noise cluster last), scaled down: 2 clusters of 6 */
	private static ArrayList<List<DefaultGraph<Integer, Integer>>> generate() {
		SeedCombinationCGG graphGen = new SeedCombinationCGG(10, 3, new Exponential(1, new MersenneTwister()),
				new Poisson(1, new MersenneTwister()), 0.1, 2, new Dirac(1), 3, 10,
				new Exponential(3, new MersenneTwister()), new Poisson(0.5, new MersenneTwister()));
		ConnectedRGG noiseGen = new ConnectedRGG(10, 3, new Exponential(1, new MersenneTwister()),
				new Poisson(4, new MersenneTwister()), 0.1);
		// The twelve clustered graphs come back as one list per cluster. The noise graph is
		// appended as a last list, giving 13 graphs, the number the multiple-seeds checks rely on.
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen.createGraphsClustered(12);
		groundTruth.add(noiseGen.createGraphs(1));
		return groundTruth;
	}

	/** two ReactionName classes of six small molecules each (a ring class and a chain class) */
	private File sdf() throws Exception {
		// Each substituent yields one ring molecule and one chain molecule, twelve in all, with
		// the class stored in the ReactionName property.
		StringBuilder sb = new StringBuilder();
		String[] subst = { "C", "O", "N", "S", "Cl", "F" };
		for (String s : subst) {
			// Ring: atoms 1 to 3 are single-bonded in a triangle, with the substituent as atom 4
			// on atom 1.
			sb.append(mol("C C C " + s, "1-2-1 2-3-1 3-1-1 1-4-1", "ReactionName", "ring"));
			// Chain: the central C is bonded to N, double-bonded to O and single-bonded to the
			// substituent.
			sb.append(mol("N C O " + s, "1-2-1 2-3-2 2-4-1", "ReactionName", "chain"));
		}
		return write(new File(tmp.getRoot(), "in.sdf").getPath(), sb.toString());
	}

	/**
	 * Groups the containers by their ReactionName value into one ground truth list per class. The
	 * list order follows the map's iteration order, not the input order. A container without the
	 * property gives a null key, which groupingBy rejects with NullPointerException.
	 */
	private static <NL, EL, G extends graph.Graph<NL, EL>> ArrayList<List<GraphContainer<NL, EL, G>>> byReactionName(
			List<GraphContainer<NL, EL, G>> gcs) {
		return new ArrayList<>(gcs.stream().collect(Collectors.groupingBy(g -> g.getProperty("ReactionName"))).values());
	}

	/** saver.run as the setups do it (repeater, host, adders, saver, statistics), one repetition */
	private static <T> void run(String folderPath, SeriesEM<T> series, StructuralClustering<?, ?, ?> clust,
			MetaDataAdderEMM... adders) throws Exception {
		// The saver writes to eval/eval.txt under the run folder. Its run method is also what
		// starts the series.
		FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
		LinkedList<EvalMetaModule> mm = new LinkedList<>();
		// push adds at the head, so the finished list reads StatisticsEMM, saver, the adders in
		// reverse, the host name adder, then RepeaterEMM. RepeaterEMM's count of 1 gives the
		// single repetition.
		mm.push(new RepeaterEMM(1, false));
		mm.push(TSHelpers.hostNameMetaData());
		for (MetaDataAdderEMM a : adders) {
			mm.push(a);
		}
		mm.push(saver);
		mm.push(new StatisticsEMM());
		// The metadata file is written before the series runs, from the clustering's conf and the
		// adders. Tests later look in it for configuration text such as a class name or a field
		// value.
		TSHelpers.logAndSaveMetadataInfo("PublicationICDM2016TS.test", clust.getConf(), folderPath, adders);
		saver.run(mm, series);
	}

	private static String eval(String folderPath) throws Exception {
		return read(new File(folderPath, "eval/eval.txt"));
	}

	private static String metadata(String folderPath) throws Exception {
		return read(new File(folderPath, TSHelpers.METADATA_FILE));
	}

	/**
	 * J1/J2 (ReproduceMultipleSeeds, ReproduceMultipleSeedsExactSupportCounting): generated data,
	 * ground truth written to dataset/, STD with Pur, NVI, FM, no injection output.
	 */
	@Test
	public void multipleSeedsGenerated() throws Exception {
		// Both variants share one temporary root, so the first pass gets folder 001 and the second
		// gets 002, as asserted below.
		for (boolean exact : new boolean[] { false, true }) {
			ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = generate();
			ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
					.groundTruth2filteredGCs(groundTruth);
			// exact selects the configuration with exact support counting, which the metadata then
			// names as SimpleSC instead of CorrectedBinomialSC.
			SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = exact
					? PelsaNixConfsPublicationICDM2016.reproduceMultipleSeedsExactSupportCounting(new DefaultGraphFactory<>(), 2)
					: PelsaNixConfsPublicationICDM2016.reproduceMultipleSeeds(new DefaultGraphFactory<>(), 2);
			SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(gcs, conf);
			ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gt = Clusters.toClusterList(groundTruth,
					new ClusterFactory<>(conf));
			String folderPath = FsOperations.createUniqueFolder(tmp.getRoot().getPath(), "", 3);
			// Injection stays off, so saveInjectionResults below is expected to create no
			// injection folder.
			conf.evalModuleInjection = false;
			run(folderPath, new SeriesEM<>(std(clust, folderPath, gt, new PurityCC<>(), new NormVariationOfInformationCC<>(),
					new FowlkesMallowsCC<>())), clust, new MetaDataAdderEMM("dataset size", "13"));
			// The ground truth is written after the series, into dataset/ as GML (all.gml and
			// per-cluster files) and as SDF.
			TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
			TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);
			TSHelpers.saveInjectionResults(conf, clust, folderPath);

			String b = FilenameUtils.getBaseName(folderPath);
			assertEquals(exact ? "002" : "001", b);
			String eval = eval(folderPath);
			for (String m : new String[] { "PurityCC", "NormVariationOfInformationCC", "FowlkesMallowsCC" }) {
				assertTrue(m, eval.contains("measurement_" + m + ": "));
			}
			assertTrue(eval.contains("measurement: NumClusters"));
			assertTrue(metadata(folderPath).contains(exact ? "SimpleSC" : "CorrectedBinomialSC"));
			// Result files are named by the run folder's base name plus the repetition number, for
			// example 001001.gml.gz in run 001.
			assertTrue(new File(folderPath, "gml/" + b + "001.gml.gz").isFile());
			// All 13 graphs, noise included, end up in all.gml.
			assertEquals(13, GraphIO.gmlToDefaultGraphs(folderPath + "/dataset/all.gml").size());
			assertTrue(new File(folderPath, "dataset/cluster2.sdf").isFile());
			assertFalse(new File(folderPath, "injection").exists());
		}
	}

	/** loads the stored dataset <base>/001/dataset as ReproduceMultipleSeeds{RepCandidates,SplittingThresh}Influence do */
	private SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> storedDatasetRun(String base,
			java.util.function.Consumer<SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>>> change)
			throws Exception {
		// Writing the generated ground truth into base/001 fills the first run folder, so the
		// job's own folder becomes 002. The graphs are then read back from GML with integer
		// labels, as the stored-dataset jobs do.
		TSHelpers.clusteredGraphsToGml(generate(), FilenameUtils.concat(base, "001"));
		ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = TSHelpers
				.loadIntLabeledGmlClusters(FilenameUtils.concat(FilenameUtils.concat(base, "001"), "dataset"));
		ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
				.groundTruth2filteredGCs(groundTruth);
		SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
				.reproduceMultipleSeeds(new DefaultGraphFactory<>(), 2);
		// The change is applied before the clustering and the cluster factory are built from conf,
		// so both see it.
		change.accept(conf);
		SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(gcs, conf);
		ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gt = Clusters.toClusterList(groundTruth,
				new ClusterFactory<>(conf));
		String folderPath = FsOperations.createUniqueFolder(base, "", 3);
		assertEquals("002", FilenameUtils.getBaseName(folderPath));
		conf.evalModuleInjection = false;
		run(folderPath, new SeriesEM<>(std(clust, folderPath, gt, new PurityCC<>(), new NormVariationOfInformationCC<>(),
				new FowlkesMallowsCC<>())), clust);
		assertTrue(eval(folderPath).contains("measurement_FowlkesMallowsCC: "));
		// No dataset/ is expected here, since the stored dataset is only read and never written
		// again.
		assertFalse(new File(folderPath, "dataset").exists());
		return clust;
	}

	/** J6 (ReproduceMultipleSeedsRepCandidatesInfluence): stored dataset, newRepCount changed */
	@Test
	public void repCandidatesInfluenceOnStoredDataset() throws Exception {
		String base = tmp.getRoot().getPath();
		// The changed field shows up in the metadata as "newRepCount: 10".
		storedDatasetRun(base, conf -> conf.newRepCount = 10);
		assertTrue(metadata(base + "/002").contains("newRepCount: 10"));
	}

	/** J7 (ReproduceMultipleSeedsSplittingThreshInfluence): stored dataset, split threshold changed */
	@Test
	public void splittingThreshInfluenceOnStoredDataset() throws Exception {
		String base = tmp.getRoot().getPath();
		// The new threshold shows up in the metadata through the criterion's text,
		// "RelRepToMemberSizeSC (thresh: 0.3)".
		storedDatasetRun(base, conf -> conf.splitCriteria = new RelRepToMemberSizeSC(0.3));
		assertTrue(metadata(base + "/002").contains("RelRepToMemberSizeSC (thresh: 0.3)"));
	}

	/**
	 * J8 (ReproduceMcrReactions2Convergence): SDF with ReactionName, fixed iteration count, injection
	 * modules per iteration saved by InjectionSaverEM to injectionEM/injection.txt.
	 */
	@Test
	public void mcrReactionsConvergence() throws Exception {
		// The size filter keeps molecules under 90 atoms and under 100 bonds. All twelve test
		// molecules pass, as checked next.
		ArrayList<GraphContainer<String, String, MoleculeGraph>> gcs = GraphIO.sdfToMoleculeGraphContainersWithProperties(
				sdf().getPath(), true, true, Integer.MAX_VALUE, Sets.newTreeSet(Arrays.asList("ReactionName")),
				m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100));
		assertEquals(12, gcs.size());
		SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
				.reproduceMcrReactions2(new MoleculeGraphFactory(), 2);
		// The configured criterion is kept before being swapped for a fixed 30 iterations.
		// ConvergenceEM can then still evaluate it in each iteration, while the run itself always
		// goes the full 30.
		ConvergenceCriteria origConvCrit = conf.convergence;
		conf.convergence = new FixedIterationNumberCC(30);
		SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(gcs, conf);
		ArrayList<Cluster<String, String, MoleculeGraph>> gt = Clusters.toClusterListGC(byReactionName(gcs),
				new ClusterFactory<String, String, MoleculeGraph>(conf));
		String folderPath = FsOperations.createUniqueFolder(tmp.getRoot().getPath(), "", 3);
		conf.evalModuleInjection = true;
		// These modules take clust, so they are added only after it exists. With
		// evalModuleInjection set, they report once per iteration.
		conf.injectionModules.add(new ClustSizeEM<>(clust));
		conf.injectionModules.add(new NumClustersEM<>(clust));
		conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gt));
		conf.injectionModules.add(new ConvergenceEM<>(clust, origConvCrit, true));
		ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = std(clust, folderPath, gt,
				new PurityCC<>());
		// Position 1 of std's list holds the CoverageEM that this job leaves out.
		modules.remove(1); // no CoverageEM in this setup
		// InjectionSaverEM writes the collected per-iteration results to
		// injectionEM/injection001.txt in the run folder.
		modules.add(new InjectionSaverEM<>(clust, folderPath));
		run(folderPath, new SeriesEM<>(modules), clust);

		String injection = read(new File(folderPath, "injectionEM/injection001.txt"));
		// Splitting with limit -1 keeps trailing empty strings, so the piece count minus one
		// equals the number of matches even when the text ends in one. For example, "aXbX" split
		// on X gives a, b and "", and 3 - 1 = 2.
		assertEquals(30, injection.split("measurement: NumClusters\n", -1).length - 1);
		assertTrue(injection.contains("measurement_PurityCC: "));
		assertTrue(metadata(folderPath).contains("FixedIterationNumberCC"));
		assertTrue(eval(folderPath).contains("measurement_PurityCC: "));
	}

	/** J9 (ReproduceHeterocyclen): SDF with ReactionName, Pur, OPur, NVI and FM */
	@Test
	public void heterocyclenReactionNameGroundTruth() throws Exception {
		ArrayList<GraphContainer<String, String, MoleculeGraph>> gcs = GraphIO.sdfToMoleculeGraphContainersWithProperties(
				sdf().getPath(), true, true, Integer.MAX_VALUE, Sets.newTreeSet(Arrays.asList("ReactionName")),
				m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100));
		SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
				.reproduceHeterocyclen(new MoleculeGraphFactory(), 2);
		SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(gcs, conf);
		ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = byReactionName(gcs);
		ArrayList<Cluster<String, String, MoleculeGraph>> gt = Clusters.toClusterListGC(groundTruth,
				new ClusterFactory<String, String, MoleculeGraph>(conf));
		String folderPath = FsOperations.createUniqueFolder(tmp.getRoot().getPath(), "", 3);
		conf.evalModuleInjection = false;
		// OverlappingPurityCC reads the Name and ReactionName properties and splits their values
		// at line breaks, with or without a carriage return.
		run(folderPath, new SeriesEM<>(std(clust, folderPath, gt, new PurityCC<>(),
				new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"),
				new NormVariationOfInformationCC<>(), new FowlkesMallowsCC<>())), clust,
				new MetaDataAdderEMM("ground truth label property", "ReactionName"));
		// The grouped ground truth is written as GML after the run, into dataset/ of the run
		// folder.
		TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);

		String eval = eval(folderPath);
		assertTrue(eval.contains("measurement_OverlappingPurityCC: "));
		assertTrue(eval.contains("measurement_FowlkesMallowsCC: "));
		// Both ReactionName groups hold six molecules, so cluster1.gml has six graphs whichever
		// order groupingBy produced.
		assertEquals(6, GraphIO.gmlToDefaultGraphs(folderPath + "/dataset/cluster1.gml").size());
		// The file is named for repetition 001 of run folder 001.
		assertTrue(new File(folderPath, "gml/001001.gml.gz").isFile());
	}

	/** J11 (ChemDB): unlabeled SDF, statistics only, one GML file overwritten per repetition */
	@Test
	public void chemDbStatisticsOnly() throws Exception {
		// No properties are read, since this job has no ground truth; TSHelpers then filters the
		// graphs into containers.
		List<MoleculeGraph> graphs = GraphIO.sdfToMoleculeGraphs(sdf().getPath(), true, true, 5000000);
		ArrayList<GraphContainer<String, String, MoleculeGraph>> gcs = TSHelpers.graphs2filteredGCs(graphs);
		SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
				.ChemDB(new MoleculeGraphFactory(), 2);
		SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(gcs, conf);
		String folderPath = FsOperations.createUniqueFolder(tmp.getRoot().getPath(), "", 3);
		// std is called without ground truth or comparison criteria.
		ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = std(clust, folderPath, null);
		// The last module of std's list is replaced by a GmlClustSaverEM with other flags, which
		// writes a single file named after the run folder.
		modules.set(modules.size() - 1, new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
				FilenameUtils.getBaseName(folderPath), true, false, false));
		run(folderPath, new SeriesEM<>(modules), clust, new MetaDataAdderEMM("dataset size", "12"));

		assertTrue(eval(folderPath).contains("measurement: RTMSToNumClusters"));
		assertTrue(metadata(folderPath).contains("BinomialSC"));
		// Only 001.gml.gz exists, with no repetition suffix, so every repetition writes to the
		// same file.
		assertEquals(Arrays.asList("001.gml.gz"), Arrays.asList(new File(folderPath, "gml").list()));
	}

	/** J14 (ReproduceMultipleSeedsProclus) and J15 (ReproduceMultipleSeedsKernelKMeans) on generated data */
	@Test
	public void competitorsOnGeneratedData() throws Exception {
		for (boolean proclus : new boolean[] { true, false }) {
			ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = generate();
			ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> gcs = TSHelpers
					.groundTruth2filteredGCs(groundTruth);
			StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> clust;
			if (proclus) {
				ProclusConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new ProclusConf<>();
				conf.toFeatureVectorFunction = new ExplicitKernelTFVF<>(new GraphletKernel<>());
				// groundTruth.size() counts the noise list too, so both competitors are asked for
				// three clusters.
				conf.numClusters = groundTruth.size();
				conf.avgDimension = 20;
				clust = new WrappedProclus<>(conf, gcs);
			} else {
				@SuppressWarnings("unchecked")
				ExplicitKernelKMeansConf<Integer, Integer, DefaultGraph<Integer, Integer>, String> conf = new ExplicitKernelKMeansConf<>();
				conf.kernel = new GraphletKernel<>();
				conf.numCluster = groundTruth.size();
				clust = new WrappedExplicitKernelKMeans<>(conf, gcs);
			}
			ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gt = Clusters.toClusterList(groundTruth,
					new ClusterFactory<>(GraphSize.edges));
			String folderPath = FsOperations.createUniqueFolder(tmp.getRoot().getPath(), "", 3);
			// The module list is built by hand instead of taken from std.
			ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
			modules.add(new PerfEM<>(clust));
			modules.add(new ClustSizeEM<>(clust));
			modules.add(new NumClustersEM<>(clust));
			modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gt));
			modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gt));
			modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gt));
			modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
					FilenameUtils.getBaseName(folderPath), true, false, true));
			run(folderPath, new SeriesEM<>(modules), clust);

			String eval = eval(folderPath);
			assertTrue(eval.contains("measurement_FowlkesMallowsCC: "));
			// The metadata reflects the competitor's conf: avgDimension for Proclus, the kernel
			// for kernel k-means.
			assertTrue(metadata(folderPath).contains(proclus ? "avgDimension: 20" : "kernel: "));
			assertTrue(new File(folderPath, "gml/" + FilenameUtils.getBaseName(folderPath) + "001.gml.gz").isFile());
		}
	}
}

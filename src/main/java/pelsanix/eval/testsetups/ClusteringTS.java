/*
 * Defines a set of runnable clustering experiments, one per enum constant, each of which builds or
 * loads a graph dataset, clusters it and evaluates the result. Most runs take the same path:
 * obtain graph containers, often derive ground-truth clusters from a generator or a molecule
 * property, create a fresh unique output folder, and attach evaluation modules built around one
 * clustering object. The modules are chained in a SeriesEM and handed, with a LinkedList of meta
 * modules, to FileSaverEMM.run, whose results are collected and returned. Several SharedMemorySC
 * setups also register injection modules on their configuration and write their results when the
 * configuration's injection flag is set. Setups for competing algorithms wrap them as
 * StructuralClustering and build ground-truth clusters from an edge-count size measure instead of
 * a configuration.
 */
package pelsanix.eval.testsetups;

import cern.jet.random.AbstractDistribution;
import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.Uniform;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.FakeSC;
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
import pelsanix.competingalgorithms.trickl.ExplicitKernelKMeansConf;
import pelsanix.competingalgorithms.trickl.WrappedExplicitKernelKMeans;
import pelsanix.configurations.PelsaNixConfs;
import pelsanix.configurations.PelsaNixConfsPublicationICDM2016;
import pelsanix.distributions.Dirac;
import pelsanix.eval.EvalResult;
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
import pelsanix.eval.modules.clustering.CoverageEM;
import pelsanix.eval.modules.clustering.CsvClustSaverEM;
import pelsanix.eval.modules.clustering.GmlClustSaverEM;
import pelsanix.eval.modules.clustering.NumClustersEM;
import pelsanix.eval.modules.clustering.PerfEM;
import pelsanix.eval.modules.clustering.ProteinSeqSaverEM;
import pelsanix.eval.modules.clustering.RTMSToNumClustersEM;
import pelsanix.eval.modules.clustering.ReadClusteringGmlEM;
import pelsanix.eval.modules.clustering.RepSizeEM;
import pelsanix.eval.modules.clustering.RepToMemberSizeEM;
import pelsanix.eval.modules.clustering.UsePredefinedClusteringEM;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;
import pelsanix.graph.generators.ConnectedRGG;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.graph.generators.SeedExtensionCGG;
import pelsanix.util.Clusters;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * Each constant overrides run with a complete experiment, so choosing an experiment means choosing
 * a constant. run returns the EvalResult objects collected from the saver and passes on any
 * exception raised while reading data, clustering or writing files. Constants share only the
 * static logger; each call creates its own configuration, clusterer and output folder.
 */
public enum ClusteringTS implements TestSetup {
	/**
	 * Clusters molecule graphs from a single SDF file with the experimental configuration and
	 * records performance, size and coverage statistics; there is no ground truth, so no
	 * clustering comparison module is attached.
	 */
	Default {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 0;

			// read data and tweak setting

			String sdfPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/datasets/chemdb/isomer3d.all.sdf";
			// The two flags and the count argument are interpreted by GraphIO. The returned list
			// feeds both the container conversion and the dataset size recorded as metadata, so
			// that size counts what was read, not what graphs2filteredGCs passes on to the
			// clusterer.
			List<MoleculeGraph> graphs = GraphIO.sdfToMoleculeGraphs(sdfPath, true, true, 5000000);

			logger.info("Read " + graphs.size() + " from file");

			// The clusterer receives these containers, not the raw molecule list, and the summary
			// logged next describes them rather than the raw list.
			ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = TSHelpers
					.graphs2filteredGCs(graphs);
			TSHelpers.logDatasetSummary(false, graphContainers);
			// create clustering object
			SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfs.experimental(new MoleculeGraphFactory(),
					parallelism);
			// The configuration is still edited after this call (injection flag and injection
			// modules); those edits are made on the same conf object this constructor received.
			SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);

			// create new folder for this run
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

			// injection modules
			conf.evalModuleInjection = false;

			// Registered although the injection flag was just set to false; with the flag off, the
			// closing block that writes getInjectionResults is skipped, so setting the flag to
			// true is what turns these six modules into a written file.
			conf.injectionModules.add(new CoverageEM<>(clust));
			conf.injectionModules.add(new ClustSizeEM<>(clust));
			conf.injectionModules.add(new RepSizeEM<>(clust));
			conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
			conf.injectionModules.add(new NumClustersEM<>(clust));
			// RTMSToNumClustersEM gets the ten values 1 to 10; a separate identical array is built
			// for the final evaluation module, so editing one leaves the other unchanged.
			conf.injectionModules
					.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));

			// create modules
			ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
			// PerfEM is first in the list; the other modules repeat the injection statistics on
			// the final clustering and end with a GML export, all bound to the same clust
			// instance.
			modules.add(new PerfEM<>(clust));
			modules.add(new ClustSizeEM<>(clust));
			modules.add(new RepSizeEM<>(clust));
			modules.add(new RepToMemberSizeEM<>(clust));
			modules.add(new NumClustersEM<>(clust));
			modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
			modules.add(new CoverageEM<>(clust));
			// Exports go to a gml subfolder of this run's folder and are given the run folder's
			// base name, so exports from separate runs land in separate folders.
			modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"),
					FilenameUtils.getBaseName(folderPath), true, false, false));

			// run modules and metamodules
			SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);

			// The evaluation file path is resolved inside the run folder; in this setup the saver
			// is not pushed onto mm and only drives the run.
			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

			// push inserts at the head of the LinkedList, so after the three pushes below mm holds
			// the dataset size entry first, then the host name, then the dataset path.
			LinkedList<EvalMetaModule> mm = new LinkedList<>();
			MetaDataAdderEMM metaAdderDataset = new MetaDataAdderEMM("dataset", sdfPath);
			// The size is graphs.size(), the number of molecules GraphIO returned, not the number
			// of containers that are clustered.
			MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", Integer.toString(graphs.size()));
			mm.push(metaAdderDataset);
			mm.push(TSHelpers.hostNameMetaData());
			mm.push(datasetSize);

			// Runs before saver.run, so whatever it logs or saves about the description,
			// configuration and the two metadata entries is in place before clustering starts.
			TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, metaAdderDataset, datasetSize);

			// addAll keeps the results in the order the saver returns them; results is the list
			// this method returns.
			results.addAll(saver.run(mm, series));

			// With the flag assigned false above, this branch is skipped as configured; when
			// enabled, injection results go to injection/eval.txt, apart from the main evaluation
			// file.
			if (conf.evalModuleInjection) {
				FileSaverEMM injectionsaver = new FileSaverEMM(FilenameUtils.concat(folderPath, "injection/eval.txt"),
						true, false);
				injectionsaver.process(clust.getInjectionResults());
			}

			return results;
		}
	},

	/**
	 * Clusters protein sequences read as graphs after collapsing isomorphic duplicates, records
	 * the cluster id embedded in each sequence name, and writes GML and sequence exports. The
	 * isomorphism groups are kept and passed to the sequence saver.
	 */
	ProteinSeqLina {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 0;

			// read data and tweak setting

			String filePath = FilenameUtils.concat(System.getProperty("user.home"),
					"data/promotion/projekte/spp-big_data/00_pelsanix/datasets/proteinsequences_clustered/protein_sequences.annotated.txt");
			// Each sequence becomes a DefaultGraph container; its name property is read in the
			// loop below. The file is located under the directory given by the user.home system
			// property.
			List<GraphContainer<String, String, DefaultGraph<String, String>>> graphs = GraphIO
					.proteinSeqToDefaultGraphs(filePath, true);

			logger.info("Read " + graphs.size() + " from file");
			
			// the original cluster id is the part of the name before the first '|'
			for (GraphContainer<String, String, DefaultGraph<String, String>> gc : graphs) {
				// Every name must contain '|': otherwise indexOf returns -1 and substring(0, -1)
				// throws StringIndexOutOfBoundsException, ending run. Only the text before the
				// first bar is kept, so a name A7|x|y yields orgClusterID A7.
				String name = gc.getProperty("name");
				name = name.substring(0, name.indexOf("|"));
				gc.putProperty("orgClusterID", name);
			}
			
			// Groups the containers by graph isomorphism. Later code takes group.get(0) from every
			// group, so each group must hold at least one container.
			List<List<GraphContainer<String,String,DefaultGraph<String,String>>>> groupedByIsomorphism = Graphs.groupByIsomorphism(graphs);
			
			// Checks consistency only: the first container's orgClusterID is the reference, and
			// the first differing member triggers one warning and ends the scan of that group with
			// break, so a group with several mismatches still logs once. Nothing is removed or
			// relabelled on a mismatch.
			for (List<GraphContainer<String,String,DefaultGraph<String,String>>> group : groupedByIsomorphism) {
				String orgClusterID = null;
				for (GraphContainer<String,String,DefaultGraph<String,String>> gc : group) {
					if (orgClusterID == null) {
						orgClusterID = gc.getProperty("orgClusterID");
					}else if (!orgClusterID.equals(gc.getProperty("orgClusterID"))) {
						logger.warn("mixed orgClusterID for identical sequences");
						break;
					}
					
				}
			}
			
			// Keeps one representative per group, its first member, so distinctGraphs.size()
			// equals the number of groups, which is also the initial capacity. Dropped duplicates
			// remain reachable through groupedByIsomorphism.
			List<GraphContainer<String,String,DefaultGraph<String,String>>> distinctGraphs = new ArrayList<>(groupedByIsomorphism.size());
			for (List<GraphContainer<String,String,DefaultGraph<String,String>>> group : groupedByIsomorphism) {
				distinctGraphs.add(group.get(0));
			}
			logger.info("distinct graphs: {}",distinctGraphs.size());
			
			
			
			ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> graphContainers = new ArrayList<>(distinctGraphs.size());
			for (GraphContainer<String, String, DefaultGraph<String, String>> graphContainer : distinctGraphs) {
				// Graphs whose combined node and edge count is below 3 are skipped before the
				// connectivity check: a lone node with no edges counts 1 and is dropped, while two
				// nodes joined by one edge count 3 and are kept if connected.
				if(graphContainer.size(GraphSize.nodesAndEdges) < 3) {
					continue;
				}
				// Only connected graphs are clustered; disconnected ones are skipped without a
				// message here and counted together with the small ones in the warning below.
				if(Graphs.isConnected(graphContainer)) {
					graphContainers.add(graphContainer);
				}
			}
			
			// Reports distinct graphs minus kept graphs, for example 1000 distinct and 990 kept
			// logs 10. Duplicates removed by grouping are not part of this count; they show only
			// as the gap between the read count and the distinct count logged earlier.
			if(graphContainers.size() != distinctGraphs.size()) {
				logger.warn("Removed {} not connected or small graphs",distinctGraphs.size() - graphContainers.size());
			}

			TSHelpers.logDatasetSummary(false, graphContainers);
			// create clustering object
			SharedMemorySCC<String, String, DefaultGraph<String, String>> conf = PelsaNixConfs
					.proteinSeqLina(new DefaultGraphFactory<>(), parallelism);
			// The clusterer sees only the deduplicated, connected graphs with a node-plus-edge
			// count of at least 3.
			SharedMemorySC<String, String, DefaultGraph<String, String>> clust = new SharedMemorySC<>(graphContainers, conf);

			// create new folder for this run
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

			// injection modules
			conf.evalModuleInjection = false;

			conf.injectionModules.add(new CoverageEM<>(clust));
			conf.injectionModules.add(new ClustSizeEM<>(clust));
			conf.injectionModules.add(new RepSizeEM<>(clust));
			conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
			conf.injectionModules.add(new NumClustersEM<>(clust));
			conf.injectionModules
					.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));

			// create modules
			ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
			modules.add(new PerfEM<>(clust));
			modules.add(new ClustSizeEM<>(clust));
			modules.add(new RepSizeEM<>(clust));
			modules.add(new RepToMemberSizeEM<>(clust));
			modules.add(new NumClustersEM<>(clust));
			modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
			modules.add(new CoverageEM<>(clust));
			modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
					FilenameUtils.getBaseName(folderPath), true, false, false));
			// ProteinSeqSaverEM receives the full isomorphism groups besides the clusterer, so
			// duplicates excluded from clustering are available to it; it writes under
			// clustered_seq with the run folder's base name.
			modules.add(new ProteinSeqSaverEM<>(clust, FilenameUtils.concat(folderPath, "clustered_seq"),
					FilenameUtils.getBaseName(folderPath), false, false,groupedByIsomorphism));

			// run modules and metamodules
			SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);

			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

			LinkedList<EvalMetaModule> mm = new LinkedList<>();
			MetaDataAdderEMM metaAdderDataset = new MetaDataAdderEMM("dataset", filePath);
			// The recorded dataset size is graphs.size(), all sequences read, before deduplication
			// and before the size and connectivity filter.
			MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", Integer.toString(graphs.size()));
			mm.push(metaAdderDataset);
			mm.push(TSHelpers.hostNameMetaData());
			mm.push(datasetSize);

			TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, metaAdderDataset, datasetSize);

			results.addAll(saver.run(mm, series));

			// Injection stays off in this setup, so the six registered injection modules produce
			// no injection file.
			if (conf.evalModuleInjection) {
				FileSaverEMM injectionsaver = new FileSaverEMM(FilenameUtils.concat(folderPath, "injection/eval.txt"),
						true, false);
				injectionsaver.process(clust.getInjectionResults());
			}

			return results;
		}
	},
	/**
	 * Generates a synthetic clustered dataset by seed extension, clusters it with the single-seed
	 * configuration, and compares the result with the generator's clusters by normalized variation
	 * of information and Fowlkes-Mallows. Evaluation runs under RepeaterEMM(3, false) and
	 * StatisticsEMM, with injection output enabled.
	 */
	ReproduceSingleSeeds {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 0;

			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			// The generator receives 10 vertex labels, 3 edge labels and an Exponential(1) label
			// distribution. Colt's no-argument MersenneTwister starts from a fixed default seed,
			// so each distribution built this way produces the same sequence on every run.
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			int numSeeds = 100;
			AbstractDistribution seedSizeDistribution = new Dirac(30);
			// Uniform(0, numSeeds) is Colt's continuous uniform distribution over 0 to 100;
			// SeedExtensionCGG decides how a draw selects one of the 100 seeds.
			AbstractDistribution seedSelectionDistribution = new Uniform(0, numSeeds, new MersenneTwister());
			AbstractDistribution extensionSizeDistribution = new Dirac(30);
			double cycleProbability = 0.1;

			SeedExtensionCGG graphGen = new SeedExtensionCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					numSeeds, seedSizeDistribution, seedSelectionDistribution, extensionSizeDistribution,
					cycleProbability);

			int numGraphs = 10000;
			// createGraphsClustered returns a nested list of graphs, grouped as generated. That
			// list is the ground truth and is converted twice: into filtered containers for
			// clustering and into Cluster objects for comparison.
			ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen.createGraphsClustered(numGraphs);
			ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
					.groundTruth2filteredGCs(groundTruth);
			TSHelpers.logDatasetSummary(true, graphContainers);
			// create clustering object
			SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
					.reproduceSingleSeeds(new DefaultGraphFactory<>(), parallelism);
			SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(graphContainers,
					conf);

			// The ClusterFactory is built from conf, so ground-truth clusters are created with the
			// same configuration as the clusterer itself.
			ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
					.toClusterList(groundTruth, new ClusterFactory<>(conf));

			// create new folder for this run
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

			// injection modules
			conf.evalModuleInjection = true;

			// Injection is enabled in this setup, so these modules take part in
			// getInjectionResults, which is written at the end. The GML injection saver writes to
			// gml_injection, and its name has a trailing underscore that sets its files apart from
			// the final gml export.
			conf.injectionModules
					.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml_injection"),
							FilenameUtils.getBaseName(folderPath) + "_",true, false,true));
			
			conf.injectionModules.add(new CoverageEM<>(clust));
			conf.injectionModules.add(new ClustSizeEM<>(clust));
			conf.injectionModules.add(new RepSizeEM<>(clust));
			conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
			conf.injectionModules.add(new NumClustersEM<>(clust));
			// Both comparison measures are registered as injection modules as well, each against
			// the same gtClusters list used by the final evaluation.
			conf.injectionModules
					.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
			conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
			conf.injectionModules
					.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));

			// create modules
			ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
			modules.add(new PerfEM<>(clust));
			modules.add(new CoverageEM<>(clust));
			modules.add(new ClustSizeEM<>(clust));
			modules.add(new RepSizeEM<>(clust));
			modules.add(new RepToMemberSizeEM<>(clust));
			modules.add(new NumClustersEM<>(clust));
			modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
			modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
			modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
			modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
					FilenameUtils.getBaseName(folderPath), true, false, false));

			// run modules and metamodules
			SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(modules);

			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

			LinkedList<EvalMetaModule> mm = new LinkedList<>();

			// RepeaterEMM(3, false) is pushed first and so ends up last, because push adds at the
			// head; after all pushes mm reads StatisticsEMM, saver, dataset size, generator
			// description, host name, RepeaterEMM.
			mm.push(new RepeaterEMM(3, false));

			MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
			// The description is read from the generator after the graphs were created, and the
			// same entry is both pushed into mm and passed to logAndSaveMetadataInfo.
			MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
			mm.push(TSHelpers.hostNameMetaData());
			mm.push(generatorDescription);
			mm.push(datasetSize);

			// Here the saver is both an element of mm and the receiver of run, unlike Default,
			// where it only receives run.
			mm.push(saver);

			mm.push(new StatisticsEMM());

			TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
					datasetSize);

			results.addAll(saver.run(mm, series));

			// The flag was set to true above, so this branch runs and writes the injection results
			// to injection/eval.txt after the main evaluation.
			if (conf.evalModuleInjection) {
				FileSaverEMM injectionsaver = new FileSaverEMM(FilenameUtils.concat(folderPath, "injection/eval.txt"),
						true, false);
				injectionsaver.process(clust.getInjectionResults());
			}

			return results;
		}
	},

	/**
	 * Builds a synthetic dataset from combined seeds plus separately generated connected random
	 * graphs as noise, clusters it with the reproduceMultipleSeedsMHTCorrection configuration, and
	 * compares against the generator's clusters. The outer loop lets one call cover several
	 * dataset sizes, each with its own configuration, clusterer and folder.
	 */
	ReproduceMultipleSeeds {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 0;

			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			// Seed sizes use Poisson(10); seedCycleProbability is also reused by the noise
			// generator below.
			AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
			double seedCycleProbability = 0.1;

			// These values go to SeedCombinationCGG in constructor order: 100 clusters, Dirac(1)
			// cluster weights, pool sizes 3 and 10, Exponential(3) for the common-seed
			// distribution and Poisson(5) for the connection count.
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());

			// Noise graph sizes use Poisson(50), and noiseRatio 0.05 sets the share of each
			// dataset generated as noise in the loop below.
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
			double noiseRatio = 0.05;

			SeedCombinationCGG graphGen = new SeedCombinationCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					seedSizeDistribution, seedCycleProbability, numClusters, clusterWeightDistribution,
					clusterSeedPoolSize, commonSeedPoolSize, usedCommonSeedsDistribution, connectionCountDistribution);
			ConnectedRGG noiseGen = new ConnectedRGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					noiseSizeDistribution, seedCycleProbability);

			// Only the size 10000 is listed; each additional value repeats the whole block with a
			// new unique folder.
			int[] datasetSizes = new int[] { 10000 };

			for (int numGraphs : datasetSizes) {

				// Adding 0.5 before the int cast rounds to the nearest integer for these
				// non-negative values: for 10000 graphs the clustered part is (int)(9500.0 + 0.5)
				// = 9500, and a product slightly below 9500 caused by binary fractions still
				// becomes 9500 instead of being truncated to 9499.
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen
						.createGraphsClustered((int) (numGraphs * (1 - noiseRatio) + 0.5));
				// The noise part is (int)(500.0 + 0.5) = 500 for 10000 graphs, so the two parts
				// add up to 10000. All noise graphs are appended as one extra list, so the
				// comparisons treat the noise as a single ground-truth cluster.
				groundTruth.add(noiseGen.createGraphs((int) (numGraphs * noiseRatio + 0.5)));
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
						.groundTruth2filteredGCs(groundTruth);
				TSHelpers.logDatasetSummary(true, graphContainers);
				// create clustering object
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
						.reproduceMultipleSeedsMHTCorrection(new DefaultGraphFactory<>(), parallelism);
				// A new configuration and clusterer are built for each dataset size, so nothing
				// carries over between iterations of the loop.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(graphContainers,
						conf);

				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// injection modules
				conf.evalModuleInjection = false;

				// Injection is switched off here, so the GML injection saver and statistics below
				// are registered but the closing branch never writes their results.
				conf.injectionModules
						.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml_injection"),
								FilenameUtils.getBaseName(folderPath) + "_",true, false,true));
				
				conf.injectionModules.add(new CoverageEM<>(clust));
				conf.injectionModules.add(new ClustSizeEM<>(clust));
				conf.injectionModules.add(new RepSizeEM<>(clust));
				conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
				conf.injectionModules.add(new NumClustersEM<>(clust));
				conf.injectionModules
						.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				conf.injectionModules
						.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));

				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust,
						new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));

				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				// Same meta stack as the single-seed setup: after all pushes the list reads
				// StatisticsEMM, saver, dataset size, generator description, host name,
				// RepeaterEMM.
				mm.push(new RepeaterEMM(3, false));

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator",
						graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				mm.push(new StatisticsEMM());

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);

				// save ground truth to disk
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				// The ground truth, noise list included, has already been written as SDF to this
				// run folder before evaluation starts.
				results.addAll(saver.run(mm, series));

				if (conf.evalModuleInjection) {
					FileSaverEMM injectionsaver = new FileSaverEMM(
							FilenameUtils.concat(folderPath, "injection/eval.txt"), true, false);
					injectionsaver.process(clust.getInjectionResults());
				}
			}

			return results;
		}
	},
	/**
	 * Generates one 50000-graph dataset with 20 clusters and clusters it twice, once with
	 * reproduceMultipleSeedsCoreScalingPreFiltering and once with
	 * reproduceMultipleSeedsCoreScaling, so the two runs differ in configuration only.
	 */
	ReproduceMultipleSeedsPerfFpPreFiltering {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			// Both configurations receive this same value.
			int parallelism = 16;

			
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
			double seedCycleProbability = 0.1;

			int numClusters = 20;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());

			AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
			double noiseRatio = 0.05;

			SeedCombinationCGG graphGen = new SeedCombinationCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					seedSizeDistribution, seedCycleProbability, numClusters, clusterWeightDistribution,
					clusterSeedPoolSize, commonSeedPoolSize, usedCommonSeedsDistribution, connectionCountDistribution);
			ConnectedRGG noiseGen = new ConnectedRGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					noiseSizeDistribution, seedCycleProbability);

			// Split as in the other synthetic setups: (int)(47500.0 + 0.5) = 47500 clustered
			// graphs and (int)(2500.0 + 0.5) = 2500 noise graphs.
			int numGraphs = 50000;

			// The dataset is generated once, before the loop, so both configurations are evaluated
			// on exactly the same graphs.
			ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen
					.createGraphsClustered((int) (numGraphs * (1 - noiseRatio) + 0.5));
			groundTruth.add(noiseGen.createGraphs((int) (numGraphs * noiseRatio + 0.5)));
			ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
					.groundTruth2filteredGCs(groundTruth);
			TSHelpers.logDatasetSummary(true, graphContainers);
			
			// true comes first, so the pre-filtering run gets the first unique folder created in
			// this call and the plain run the next one.
			boolean fpPreFilteringOptions[] = {true, false};
			
			// Each iteration picks a configuration with the conditional expression, then builds
			// its own clusterer, ground-truth clusters, folder, modules and meta stack.
			for(boolean useFpPreFiltering:fpPreFilteringOptions) {
				// create clustering object
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = useFpPreFiltering?PelsaNixConfs
						.reproduceMultipleSeedsCoreScalingPreFiltering(new DefaultGraphFactory<>(), parallelism):PelsaNixConfs
						.reproduceMultipleSeedsCoreScaling(new DefaultGraphFactory<>(), parallelism);
				
				
				// graphContainers was built once before the loop, so both clusterers receive the
				// same container list object.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(graphContainers, conf);
	
				// Rebuilt per iteration because the ClusterFactory takes that iteration's conf.
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters.toClusterList(groundTruth,
						new ClusterFactory<>(conf));
	
				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
	
				// injection modules
				conf.evalModuleInjection = false;
	
				conf.injectionModules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml_injection"),
								FilenameUtils.getBaseName(folderPath) + "_",true, false,true));
				
				conf.injectionModules.add(new CoverageEM<>(clust));
				conf.injectionModules.add(new ClustSizeEM<>(clust));
				conf.injectionModules.add(new RepSizeEM<>(clust));
				conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
				conf.injectionModules.add(new NumClustersEM<>(clust));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				conf.injectionModules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
	
				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust,new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));
	
				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(modules);
	
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
	
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
	
				mm.push(new RepeaterEMM(3, false));
	
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator",graphGen.getDescription());
				MetaDataAdderEMM	datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
	
				mm.push(saver);
	
				mm.push(new StatisticsEMM());
	
				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,datasetSize);
	
				// save ground truth to disk
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);
	
				// By now the same ground truth has been written as SDF into this iteration's
				// folder, so each of the two folders holds a full copy of the dataset next to its
				// results.
				results.addAll(saver.run(mm, series));
	
				if (conf.evalModuleInjection) {
					FileSaverEMM injectionsaver = new FileSaverEMM(
							FilenameUtils.concat(folderPath, "injection/eval.txt"), true, false);
					injectionsaver.process(clust.getInjectionResults());
				}
			}

			
			return results;
		}
	},
	/**
	 * Runs DBSCAN with a kernel-derived graph distance on a small synthetic dataset of 100 graphs
	 * from 5 clusters, freshly generated or reloaded from an earlier run, and compares with ground
	 * truth. There are no injection modules and no repeater or statistics meta module, so each
	 * dataset is evaluated once.
	 */
	ReproduceMultipleSeedsDbscan {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			// With generate true, loadRun is ignored; with false, the dataset is read from the
			// dataset subfolder of the run folder named by loadRun under this setup's base folder,
			// and the generator only supplies the recorded description.
			boolean generate = true;
			String loadRun = "012"; // Only applies when generate is FALSE!
			
			// values that are different for multiple experiments in this test
			// setup

			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
			double seedCycleProbability = 0.1;

			int numClusters = 5;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());

			AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
			double noiseRatio = 0.05;

			SeedCombinationCGG graphGen = new SeedCombinationCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					seedSizeDistribution, seedCycleProbability, numClusters, clusterWeightDistribution,
					clusterSeedPoolSize, commonSeedPoolSize, usedCommonSeedsDistribution, connectionCountDistribution);
			ConnectedRGG noiseGen = new ConnectedRGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					noiseSizeDistribution, seedCycleProbability);

			// read data and tweak setting

			

			int[] datasetSizes = new int[] { 100 };

			// One iteration for the single size 100; the size is used for generation and for the
			// recorded dataset size, also when the data is reloaded.
			for (int numGraphs : datasetSizes) {
				// Generate dataset or load existing one.
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				if (generate) {
					// For 100 graphs the split gives (int)(95.0 + 0.5) = 95 clustered graphs and
					// (int)(5.0 + 0.5) = 5 noise graphs.
					groundTruth = graphGen.createGraphsClustered((int) (numGraphs * (1 - noiseRatio) + 0.5));
					groundTruth.add(noiseGen.createGraphs((int) (numGraphs * noiseRatio + 0.5)));
				} else {
					// Reloaded clusters come from GML files with Integer labels; the path joins
					// baseFolderPath, loadRun and dataset with FilenameUtils.concat.
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(
							FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}
				
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
						.groundTruth2filteredGCs(groundTruth);
				TSHelpers.logDatasetSummary(generate, graphContainers);


				// create clustering object
				DbscanConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new DbscanConf<>();
				// The distance is a KernelGGD over a Weisfeiler-Lehman shortest-path kernel built
				// with 5 and a DiracKernel.
				conf.dist = new KernelGGD<Integer, Integer, DefaultGraph<Integer, Integer>>(
						new WeisfeilerLehmanShortestPathKernel<>(5, new DiracKernel()));
				// eps is compared against values of that kernel distance, so it has to fit that
				// distance's scale; minPts is 15 on a dataset of 100 graphs.
				conf.eps = 110;
				conf.minPts = 15;
				// WrappedDbscan presents DBSCAN as a StructuralClustering, so the same evaluation
				// modules attach to it as to SharedMemorySC.
				StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new WrappedDbscan<>(conf,
						graphContainers);

				// With no SharedMemorySCC here, the ClusterFactory is built from GraphSize.edges
				// instead of a configuration.
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth,
								new pelsanix.ClusterFactory<Integer, Integer, DefaultGraph<Integer, Integer>>(
										GraphSize.edges));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<Integer, Integer, DefaultGraph<Integer, Integer>>(clust,
						FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath), true, false,
						true));

				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(
						modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator",
						graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);
				// Ground truth is exported only for generated data, so a reloaded dataset is not
				// written again into the new folder.
				if (generate) {
					TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				}
				results.addAll(saver.run(mm, series));
			}

			return results;
		}
	},
	/**
	 * Same synthetic pipeline as the DBSCAN setup, but with 20 clusters and PROCLUS applied to
	 * explicit graphlet-kernel feature vectors.
	 */
	ReproduceMultipleSeedsProclus {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			boolean generate = true;
			String loadRun = "012"; // Only applies when generate is FALSE!
			
			// values that are different for multiple experiments in this test
			// setup

			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
			double seedCycleProbability = 0.1;

			int numClusters = 20;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());

			AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
			double noiseRatio = 0.05;

			SeedCombinationCGG graphGen = new SeedCombinationCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					seedSizeDistribution, seedCycleProbability, numClusters, clusterWeightDistribution,
					clusterSeedPoolSize, commonSeedPoolSize, usedCommonSeedsDistribution, connectionCountDistribution);
			ConnectedRGG noiseGen = new ConnectedRGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					noiseSizeDistribution, seedCycleProbability);


			// read data and tweak setting
			
			

			int[] datasetSizes = new int[] { 100 };

			for (int numGraphs : datasetSizes) {
				// Generate dataset or load existing one.
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				if (generate) {
					groundTruth = graphGen.createGraphsClustered((int) (numGraphs * (1 - noiseRatio) + 0.5));
					groundTruth.add(noiseGen.createGraphs((int) (numGraphs * noiseRatio + 0.5)));
				} else {
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(
							FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
						.groundTruth2filteredGCs(groundTruth);
				TSHelpers.logDatasetSummary(generate, graphContainers);


				// create clustering object
				ProclusConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new ProclusConf<>();
				// Graphs become feature vectors through ExplicitKernelTFVF over GraphletKernel,
				// which is how PROCLUS receives vector input from graphs.
				conf.toFeatureVectorFunction = new ExplicitKernelTFVF<Integer, Integer, DefaultGraph<Integer, Integer>>(
						new GraphletKernel<>());
				// numClusters is the generator's 20; the noise list appended to groundTruth is not
				// counted in it. avgDimension is set to 20.
				conf.numClusters = numClusters;
				conf.avgDimension = 20;
				StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new WrappedProclus<>(conf,
						graphContainers);

				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth,
								new pelsanix.ClusterFactory<Integer, Integer, DefaultGraph<Integer, Integer>>(
										GraphSize.edges));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<Integer, Integer, DefaultGraph<Integer, Integer>>(clust,
						FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath), true, false,
						true));

				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(
						modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator",
						graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);
				if (generate) {
					TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				}
				results.addAll(saver.run(mm, series));
			}

			return results;
		}
	},
	/**
	 * Same synthetic pipeline with 5 clusters, running MineClus on explicit graphlet-kernel
	 * feature vectors.
	 */
	ReproduceMultipleSeedsMineClus {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			boolean generate = true;
			String loadRun = "012"; // Only applies when generate is FALSE!
			
			// values that are different for multiple experiments in this test
			// setup

			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
			double seedCycleProbability = 0.1;

			int numClusters = 5;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());

			AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
			double noiseRatio = 0.05;

			SeedCombinationCGG graphGen = new SeedCombinationCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					seedSizeDistribution, seedCycleProbability, numClusters, clusterWeightDistribution,
					clusterSeedPoolSize, commonSeedPoolSize, usedCommonSeedsDistribution, connectionCountDistribution);
			ConnectedRGG noiseGen = new ConnectedRGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					noiseSizeDistribution, seedCycleProbability);

			// read data and tweak setting
			
			

			int[] datasetSizes = new int[] { 100 };

			for (int numGraphs : datasetSizes) {
				// Generate dataset or load existing one.
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				if (generate) {
					groundTruth = graphGen.createGraphsClustered((int) (numGraphs * (1 - noiseRatio) + 0.5));
					groundTruth.add(noiseGen.createGraphs((int) (numGraphs * noiseRatio + 0.5)));
				} else {
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(
							FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
						.groundTruth2filteredGCs(groundTruth);
				TSHelpers.logDatasetSummary(generate, graphContainers);


				// create clustering object
				MineClusConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new MineClusConf<>();
				// Features again come from ExplicitKernelTFVF over GraphletKernel; numClusters is
				// the generator's 5.
				conf.toFeatureVectorFunction = new ExplicitKernelTFVF<Integer, Integer, DefaultGraph<Integer, Integer>>(
						new GraphletKernel<>());
				conf.numClusters = numClusters;
				// alpha and beta are both 0.1, and iterations is 30.
				conf.alpha = 0.1;
				conf.beta = 0.1;
				conf.iterations = 30;
				StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new WrappedMineClus<>(conf,
						graphContainers);

				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth,
								new pelsanix.ClusterFactory<Integer, Integer, DefaultGraph<Integer, Integer>>(
										GraphSize.edges));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<Integer, Integer, DefaultGraph<Integer, Integer>>(clust,
						FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath), true, false,
						true));

				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(
						modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator",
						graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);
				if (generate) {
					TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				}
				results.addAll(saver.run(mm, series));
			}

			return results;
		}
	},
	/**
	 * Clusters a synthetic dataset of the listed size with the core-scaling configuration at
	 * parallelism 10, with injection off and a repeated, statistics-aggregated evaluation.
	 */
	ReproduceMultipleSeedsCoreScaling {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 10;
			// generate is false, so the dataset is reloaded from the run folder named by loadRun
			// and no new graphs are generated.
			boolean generate = false;
			String loadRun = "012"; // Only applies when generate is FALSE
			
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new Exponential(1, new MersenneTwister());

			AbstractDistribution seedSizeDistribution = new Poisson(10, new MersenneTwister());
			double seedCycleProbability = 0.1;

			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new MersenneTwister());

			AbstractDistribution noiseSizeDistribution = new Poisson(50, new MersenneTwister());
			double noiseRatio = 0.05;

			SeedCombinationCGG graphGen = new SeedCombinationCGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					seedSizeDistribution, seedCycleProbability, numClusters, clusterWeightDistribution,
					clusterSeedPoolSize, commonSeedPoolSize, usedCommonSeedsDistribution, connectionCountDistribution);
			ConnectedRGG noiseGen = new ConnectedRGG(vertexLabelCount, edgeLabelCount, labelDistribution,
					noiseSizeDistribution, seedCycleProbability);

			// numGraphs still becomes the dataset size metadata when the data is reloaded, so the
			// recorded 100000 comes from this array, not from the loaded files.
			int[] datasetSizes = new int[] { 100000 };
			for(int numGraphs:datasetSizes){
				// Generate dataset or load existing one.
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				if (generate) {
					groundTruth = graphGen.createGraphsClustered((int) (numGraphs * (1 - noiseRatio) + 0.5));
					groundTruth.add(noiseGen.createGraphs((int) (numGraphs * noiseRatio + 0.5)));
				} else {
					// Reads Integer-labelled GML clusters from the dataset subfolder of the run
					// named by loadRun under this setup's base folder.
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(
							FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}

				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = TSHelpers
						.groundTruth2filteredGCs(groundTruth);
				TSHelpers.logDatasetSummary(generate, graphContainers);

				// create clustering object
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfs
						.reproduceMultipleSeedsCoreScaling(new DefaultGraphFactory<>(), parallelism);
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<>(graphContainers,
						conf);

				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// injection modules
				conf.evalModuleInjection = false;

				conf.injectionModules
						.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml_injection"),
								FilenameUtils.getBaseName(folderPath) + "_",true, false,true));
				
				conf.injectionModules.add(new CoverageEM<>(clust));
				conf.injectionModules.add(new ClustSizeEM<>(clust));
				conf.injectionModules.add(new RepSizeEM<>(clust));
				conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
				conf.injectionModules.add(new NumClustersEM<>(clust));
				conf.injectionModules
						.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				conf.injectionModules
						.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));

				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust,
						new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));

				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				mm.push(new RepeaterEMM(3, false));

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator",
						graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				mm.push(new StatisticsEMM());

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);

				// save ground truth to disk
				if (generate) {
					// Skipped while generate is false, so the reloaded dataset is not copied into
					// the new folder.
					TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				}

				results.addAll(saver.run(mm, series));

				if (conf.evalModuleInjection) {
					FileSaverEMM injectionsaver = new FileSaverEMM(
							FilenameUtils.concat(folderPath, "injection/eval.txt"), true, false);
					injectionsaver.process(clust.getInjectionResults());
				}
			}

			return results;
		}
	},
	/**
	 * Will load a gml dataset as already clustered ground truth and also load
	 * stored gml clustering results. Will then perform comparison.
	 */
	GroundTruthComparisonOnStoredResults {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			// Absolute locations of the stored ground-truth dataset and of the folder holding
			// stored GML clustering results.
			String groundTruthFolder = "/home/msmith/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/node01.example/PublicationICDM2016TS.ReproduceMultipleSeedsCoreScaling/001/dataset";
			String resultFolder = "/home/msmith/data/temp/gmlResults";
			// Edge count is the size measure for the ground-truth clusters and is passed to the
			// GML reader as well.
			GraphSize gSize = GraphSize.edges;

			ArrayList<List<DefaultGraph<String, String>>> gtClusterList = TSHelpers
					.loadStringLabeledGmlClusters(groundTruthFolder);
			ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = Clusters
					.toClusterList(gtClusterList, new ClusterFactory<>(gSize));

			// Flattens all ground-truth clusters into one container list; it is passed to the GML
			// reader and its size is the recorded dataset size.
			List<GraphContainer<String, String, DefaultGraph<String, String>>> gtGraphContainers = groundTruth.stream()
					.flatMap(c -> c.stream()).collect(Collectors.toList());

			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
			// create modules
			ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
			// FakeSC supplies the StructuralClustering object the comparison module needs and the
			// conf passed to logAndSaveMetadataInfo; no clustering algorithm is configured in this
			// setup.
			FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
			// ReadClusteringGmlEM is created as a raw type and placed first in the series, ahead
			// of the PurityCC comparison; it receives the file name template 001%03d.gml, the int
			// 1, the flattened containers and the size measure.
			modules.add(new ReadClusteringGmlEM(resultFolder, "001%03d.gml", 1, gtGraphContainers, gSize));
			modules.add(new ClusteringComparisonEM<String, String, DefaultGraph<String, String>>(fakeSC,
					new PurityCC<>(), groundTruth));

			// run modules and metamodules
			SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);

			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

			MetaDataAdderEMM datasetSizeAdder = new MetaDataAdderEMM("dataset size",
					String.valueOf(gtGraphContainers.size()));
			MetaDataAdderEMM groundTruthFolderAdder = new MetaDataAdderEMM("groundTruthFolder", groundTruthFolder);
			MetaDataAdderEMM resultFolderAdder = new MetaDataAdderEMM("resultFolder", resultFolder);

			LinkedList<EvalMetaModule> mm = new LinkedList<>();

			mm.push(new RepeaterEMM(3, false));

			mm.push(TSHelpers.hostNameMetaData());
			mm.push(datasetSizeAdder);
			mm.push(groundTruthFolderAdder);
			mm.push(resultFolderAdder);
			mm.push(saver);

			mm.push(new StatisticsEMM());

			// The meta stack includes RepeaterEMM(3, false) and StatisticsEMM, so this
			// read-and-compare pipeline runs under the same repetition wrapper as the synthetic
			// setups.
			TSHelpers.logAndSaveMetadataInfo(canonicalDescription, fakeSC.getConf(), folderPath, datasetSizeAdder,
					groundTruthFolderAdder, resultFolderAdder);

			results.addAll(saver.run(mm, series));

			return results;
		}
	},
	/**
	 * Reads previously computed SCAP clustering results for a gml data set and
	 * compares them to the ground truth given as a folder via purity.
	 */
	CompareScapResults {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			// run selects the same subfolder name in all three paths: the GML source, the
			// ground-truth folder and the SCAP result file.
			String run = "004";
			String gmlSourceFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/"
					+ run + "/all.gml";
			String groundTruthFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/PublicationICDM2016TS.ReproduceMultipleSeeds/"
					+ run;
			String scapResultFile = "/home/msmith/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/node01.example/scap_comparison/PublicationICDM2016TS.ReproduceMultipleSeeds/"
					+ run + "/clusters_final.txt";

			GraphSize gSize = GraphSize.edges;

			ArrayList<List<DefaultGraph<String, String>>> gtClusterList = TSHelpers
					.loadStringLabeledGmlClusters(groundTruthFolder);
			ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = Clusters
					.toClusterList(gtClusterList, new ClusterFactory<>(gSize));

			List<GraphContainer<String, String, DefaultGraph<String, String>>> gtGraphContainers = groundTruth.stream()
					.flatMap(c -> c.stream()).collect(Collectors.toList());

			// Combines the GML source file and the SCAP result file into nested graph lists, which
			// are then turned into clusters sized by edge count.
			ArrayList<ArrayList<DefaultGraph<String, String>>> scapResults = TSHelpers.matchScapResults(gmlSourceFile,
					scapResultFile);

			ArrayList<Cluster<String, String, DefaultGraph<String, String>>> scapClusters = Clusters
					.toClusterList(scapResults, new ClusterFactory<>(GraphSize.edges));

			// Only these replaced clusters, computed against the flattened ground-truth
			// containers, reach the evaluation; scapClusters itself is not passed on.
			List<Cluster<String, String, DefaultGraph<String, String>>> scapReplacedClusters = Clusters
					.replaceMembersWithMultiIsomorphicGcs(scapClusters, gtGraphContainers);

			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
			// create modules
			ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
			FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
			// UsePredefinedClusteringEM is a raw type and comes first in the series; purity and
			// cluster sizes are computed with fakeSC as the clustering object.
			modules.add(new UsePredefinedClusteringEM(scapReplacedClusters, gSize));
			modules.add(new ClusteringComparisonEM<String, String, DefaultGraph<String, String>>(fakeSC,
					new PurityCC<>(), groundTruth));
			modules.add(new ClustSizeEM<>(fakeSC));
			// run modules and metamodules
			SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);

			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

			MetaDataAdderEMM datasetSizeAdder = new MetaDataAdderEMM("dataset size",
					String.valueOf(gtGraphContainers.size()));
			MetaDataAdderEMM gmlSourceFileAdder = new MetaDataAdderEMM("gmlSourceFile", gmlSourceFile);
			MetaDataAdderEMM groundTruthFolderAdder = new MetaDataAdderEMM("groundTruthFolder", groundTruthFolder);
			MetaDataAdderEMM scapResultFileAdder = new MetaDataAdderEMM("scapResultFile", scapResultFile);

			// No RepeaterEMM or StatisticsEMM is pushed here, so the stack holds the saver, four
			// metadata entries and the host name, in reverse push order.
			LinkedList<EvalMetaModule> mm = new LinkedList<>();

			mm.push(TSHelpers.hostNameMetaData());
			mm.push(datasetSizeAdder);
			mm.push(gmlSourceFileAdder);
			mm.push(groundTruthFolderAdder);
			mm.push(scapResultFileAdder);
			mm.push(saver);

			TSHelpers.logAndSaveMetadataInfo(canonicalDescription, fakeSC.getConf(), folderPath, datasetSizeAdder,
					gmlSourceFileAdder, groundTruthFolderAdder, scapResultFileAdder);

			results.addAll(saver.run(mm, series));

			return results;
		}
	},
	/**
	 * Clusters sampled heterocycle molecule SDF files with PROCLUS on graphlet feature vectors,
	 * using each molecule's ReactionName as ground-truth label and the number of distinct names as
	 * the cluster count.
	 */
	ReproduceHeterocyclenProclus {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			// Both file names are resolved against datasetFolder inside the loop; each file is
			// read, clustered and evaluated into its own run folder.
			String sdfPaths[] = new String[] {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_1k.sdf",
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_2.5k.sdf"
			};
			String propName = "ReactionName";

			for (String sdfPath : sdfPaths) {

				// The loop variable is overwritten with the joined path, so the dataset path
				// metadata below records the full path.
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
				// convert sdf file to graphObjects
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
				// Keeps molecules with fewer than 90 atoms and fewer than 100 bonds that carry
				// ReactionName, so a molecule with exactly 90 atoms is dropped. Excluding
				// molecules without ReactionName matters because Collectors.groupingBy below
				// throws NullPointerException on a null key.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO
						.sdfToMoleculeGraphContainersWithProperties(sdfPath, true, true, Integer.MAX_VALUE, propNames,
								m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100)
										&& m.getProperty("ReactionName") != null);
				// Counted after the filter, so the recorded dataset size is the number of
				// molecules actually clustered.
				int numGraphs = graphContainers.size();
				TSHelpers.logDatasetSummary(false, graphContainers);

				// create ground truth cluster by using one of the properties as
				// cluster id

				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
				// Group order follows the iteration order of the map built by groupingBy, not file
				// order; each group is copied into a new list.
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for (Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()) {
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}

				// create clustering object
				ProclusConf<String, String, MoleculeGraph> conf = new ProclusConf<>();
				conf.toFeatureVectorFunction = new ExplicitKernelTFVF<String, String, MoleculeGraph>(
						new GraphletKernel<>());
				// PROCLUS is told the true number of groups: for example 12 distinct ReactionName
				// values give numClusters 12.
				conf.numClusters = groundTruth.size();
				conf.avgDimension = 20;
				StructuralClustering<String, String, MoleculeGraph> clust = new WrappedProclus<>(conf, graphContainers);

				// toClusterListGC takes the container groups directly, whereas the synthetic
				// setups pass bare graph lists to toClusterList.
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth,
						new ClusterFactory<String, String, MoleculeGraph>(GraphSize.edges));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// create modules
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust,
						FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath), true, false,
						true));

				// run modules and metamodules
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				// The repeat count here is 1 rather than 3.
				mm.push(new RepeaterEMM(1, false));

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("dataset path", sdfPath);
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				mm.push(new StatisticsEMM());

				// save ground truth to disk
				TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				// GML and SDF ground-truth exports are both written before the metadata call and
				// before clustering starts.
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);
				results.addAll(saver.run(mm, series));
			}

			return results;
		}
	},
	/**
	 * Same reaction-labelled datasets and filter as the PROCLUS setup, clustered by
	 * explicit-kernel k-means with the graphlet kernel.
	 */
	ReproduceHeterocyclenKernelKMeans {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			String sdfPaths[] = new String[] {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_1k.sdf",
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_2.5k.sdf"
			};
			String propName = "ReactionName";

			for (String sdfPath : sdfPaths) {

				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
				// convert sdf file to graphObjects
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO
						.sdfToMoleculeGraphContainersWithProperties(sdfPath, true, true, Integer.MAX_VALUE, propNames,
								m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100)
										&& m.getProperty("ReactionName") != null);
				int numGraphs = graphContainers.size();
				TSHelpers.logDatasetSummary(false, graphContainers);

				// create ground truth cluster by using one of the properties as
				// cluster id

				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for (Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()) {
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}

				// create clustering object
				ExplicitKernelKMeansConf<String, String, MoleculeGraph, String> conf = new ExplicitKernelKMeansConf<>();
				conf.kernel = new GraphletKernel<>();
				// numCluster is the number of distinct ReactionName groups, as in the PROCLUS
				// setup.
				conf.numCluster = groundTruth.size();
				StructuralClustering<String, String, MoleculeGraph> clust = new WrappedExplicitKernelKMeans<>(conf,
						graphContainers);

				// Ground-truth clusters use an edge-count ClusterFactory, since this configuration
				// type provides none.
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth,
						new ClusterFactory<String, String, MoleculeGraph>(GraphSize.edges));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// create modules
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust,
						FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath), true, false,
						true));

				// run modules and metamodules
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				mm.push(new RepeaterEMM(1, false));

				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("dataset path", sdfPath);
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);

				mm.push(saver);

				mm.push(new StatisticsEMM());

				// save ground truth to disk
				TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription,
						datasetSize);
				results.addAll(saver.run(mm, series));
			}

			return results;
		}
	},
	/**
	 * Clusters the largest sampled heterocycle SDF with the reproduceMcrReactions2 configuration
	 * at parallelism 16 and compares with ReactionName groups using four comparison measures.
	 */
	ReproduceHeterocyclen {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 16;
			
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			String sdfPaths[] = new String[] {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_100k.sdf"
			};
			String propName = "ReactionName";

			for (String sdfPath : sdfPaths) {

				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
				// convert sdf file to graphObjects
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
				// This filter checks size only, with no ReactionName test, so every molecule kept
				// must carry that property: groupingBy below throws NullPointerException if
				// getProperty yields null.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO
						.sdfToMoleculeGraphContainersWithProperties(sdfPath, true, true, Integer.MAX_VALUE, propNames,
								m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100));

				int numGraphs = graphContainers.size();
				TSHelpers.logDatasetSummary(false, graphContainers);

				// create clustering object
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMcrReactions2(new MoleculeGraphFactory(), parallelism);
				// clust is created before the ground truth here; gtClusters then uses
				// ClusterFactory(conf) so both sides are built from the same configuration.
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);

				// create ground truth cluster by using one of the properties as
				// cluster id

				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for (Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()) {
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}

				// Keeps the container groups, so the ground-truth clusters are built from the same
				// containers the clusterer receives.
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth,
						new ClusterFactory<String, String, MoleculeGraph>(conf));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// injection modules
				conf.evalModuleInjection = false;

				// create modules
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				// OverlappingPurityCC receives the property names Name and ReactionName and the
				// pattern \r?\n, which matches a line feed with or without a preceding carriage
				// return.
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust,
						new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));

				// run modules and metamodules
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				// After the six pushes, mm reads StatisticsEMM, saver, dataset size, label
				// property, dataset name, host name, RepeaterEMM.
				mm.push(new RepeaterEMM(1, false));

				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty,
						datasetSize);

				// write ground truth to disk
				TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				results.addAll(saver.run(mm, series));

				// Injection output is handled by TSHelpers, which receives conf and clust after
				// the main run; the flag was set false above and no injection modules were
				// registered.
				TSHelpers.saveInjectionResults(conf, clust, folderPath);
			}

			return results;
		}
	},
	/**
	 * Clusters the reaction SDF file with the reproduceMcrReactions2 configuration at parallelism
	 * 24, using ReactionName groups as ground truth and the same measures as the heterocycle
	 * setup.
	 */
	ReproducePP2Reactions {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 24;

			// Given as an absolute path, so unlike the heterocycle setups no datasetFolder is
			// joined in the loop.
			String sdfPaths[] = new String[] {
					"/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/2016-05-09-reaction-all_pp_2.sdf" };
			String propName = "ReactionName";

			for (String sdfPath : sdfPaths) {
				// convert sdf file to graphObjects
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
				// The limits are tighter here: fewer than 80 atoms and fewer than 90 bonds. There
				// is no ReactionName check, so groupingBy requires every kept molecule to carry
				// that property.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO
						.sdfToMoleculeGraphContainersWithProperties(sdfPath, true, true, Integer.MAX_VALUE, propNames,
								m -> (m.getAtomCount() < 80) && (m.getBondCount() < 90));

				int numGraphs = graphContainers.size();
				TSHelpers.logDatasetSummary(false, graphContainers);

				// create clustering object
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMcrReactions2(new MoleculeGraphFactory(), parallelism);
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);

				// create ground truth cluster by using one of the properties as
				// cluster id

				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
				// Groups are reduced to bare MoleculeGraphs with getGraph, so ground truth goes
				// through toClusterList instead of toClusterListGC, and the GML and SDF exports
				// receive these bare graph lists.
				ArrayList<List<MoleculeGraph>> groundTruth = new ArrayList<>();
				for (Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()) {
					groundTruth.add(entry.getValue().stream().map(gc -> gc.getGraph()).collect(Collectors.toList()));
				}

				// The ClusterFactory is built from conf, matching the clusterer's configuration.
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterList(groundTruth,
						new ClusterFactory<String, String, MoleculeGraph>(conf));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// injection modules
				conf.evalModuleInjection = false;

				// create modules
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust,
						new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));

				// run modules and metamodules
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				mm.push(new RepeaterEMM(1, false));

				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty,
						datasetSize);

				// write ground truth to disk
				TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				results.addAll(saver.run(mm, series));

				// Called after the main run, as in the heterocycle setup.
				TSHelpers.saveInjectionResults(conf, clust, folderPath);
			}

			return results;
		}
	},
	/**
	 * Clusters a GML dataset with the Chembl21SelectedWoDupFine configuration at parallelism 16
	 * and exports the clustering as GML and CSV; there is no ground truth and no comparison.
	 */
	Chembl21SelectedWoDup {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 16;

			String gmlPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/2016-09-28-chembl21_selected_wo_dup_fconv.gml";

			ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> graphContainers = GraphIO
					.gmlToPropertyGraphContainer(gmlPath);

			TSHelpers.logDatasetSummary(false, graphContainers);
			// The run folder is created before the configuration, because the clustering output
			// paths are derived from it below.
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

		// create clustering object
		SharedMemorySCC<String, String, DefaultGraph<String,String>> conf = PelsaNixConfs
		.Chembl21SelectedWoDupFine(new DefaultGraphFactory<>(), parallelism);
		// Set before SharedMemorySC is constructed, unlike most other setups; no injection modules
		// are registered.
		conf.evalModuleInjection = false;
		
		SharedMemorySC<String, String, DefaultGraph<String,String>> clust = new SharedMemorySC<>(
				graphContainers, conf);
		
		// create modules
		ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String,String>>>>> modules = new ArrayList<>();
		modules.add(new PerfEM<>(clust));
		modules.add(new ClustSizeEM<>(clust));
		modules.add(new RepSizeEM<>(clust));
		modules.add(new RepToMemberSizeEM<>(clust));
		modules.add(new NumClustersEM<>(clust));
		modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
		String clusteringResultsFolder = FilenameUtils.concat(folderPath, "clustering_results");
		modules.add(new GmlClustSaverEM<>(clust, clusteringResultsFolder,
				FilenameUtils.getBaseName(folderPath), true, false, true));
		// The CSV saver writes into the same clustering_results folder as the GML saver and is
		// given the property name label.
		modules.add(new CsvClustSaverEM<>(clust,"label", clusteringResultsFolder, FilenameUtils.getBaseName(folderPath),true));
		
		
		// run modules and metamodules
		SeriesEM<List<Cluster<String, String, DefaultGraph<String,String>>>> series = new SeriesEM<>(
				modules);

		FileSaverEMM saver = new FileSaverEMM(
				FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

		LinkedList<EvalMetaModule> mm = new LinkedList<>();

		
		MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", gmlPath);
		MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(graphContainers.size()));
		mm.push(TSHelpers.hostNameMetaData());
		mm.push(datasetName);
		mm.push(datasetSize);
		
		TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, datasetSize);
		
		// mm holds only the host name, dataset name and dataset size entries, with no repeater,
		// statistics module or saver, so the series runs once.
		results.addAll(saver.run(mm, series));
		
		return results;
	}},
	/**
	 * Same pipeline as the previous GML setup, applied to a protein interaction GML dataset at
	 * parallelism 0, without the CSV export.
	 */
	ProteinInteractionStoecker {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 0;

			// The dataset is read with gmlToPropertyGraphContainer, so its containers carry their
			// properties and have String labels.
			String gmlPath = "/home/msmith/data/promotion/projekte/spp-big_data/00_pelsanix/datasets/protein_interaction_partner/2016-11-22-graphs0.01_13_2.gml";

			ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> graphContainers = GraphIO
					.gmlToPropertyGraphContainer(gmlPath);

			TSHelpers.logDatasetSummary(false, graphContainers);
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
		
		// create clustering object
		SharedMemorySCC<String, String, DefaultGraph<String,String>> conf = PelsaNixConfs
		.ProteinInteractionStoecker(new DefaultGraphFactory<>(), parallelism);
		// Injection is disabled before the clusterer is built, and no injection modules are added.
		conf.evalModuleInjection = false;
		
		SharedMemorySC<String, String, DefaultGraph<String,String>> clust = new SharedMemorySC<>(
				graphContainers, conf);
		
		// create modules
		ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String,String>>>>> modules = new ArrayList<>();
		modules.add(new PerfEM<>(clust));
		modules.add(new ClustSizeEM<>(clust));
		modules.add(new RepSizeEM<>(clust));
		modules.add(new RepToMemberSizeEM<>(clust));
		modules.add(new NumClustersEM<>(clust));
		modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
		String clusteringResultsFolder = FilenameUtils.concat(folderPath, "clustering_results");
		modules.add(new GmlClustSaverEM<>(clust, clusteringResultsFolder,
				FilenameUtils.getBaseName(folderPath), true, false, true));
		
		
		// run modules and metamodules
		SeriesEM<List<Cluster<String, String, DefaultGraph<String,String>>>> series = new SeriesEM<>(
				modules);

		FileSaverEMM saver = new FileSaverEMM(
				FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

		LinkedList<EvalMetaModule> mm = new LinkedList<>();

		
		MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", gmlPath);
		MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(graphContainers.size()));
		mm.push(TSHelpers.hostNameMetaData());
		mm.push(datasetName);
		mm.push(datasetSize);
		
		TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, datasetSize);
		
		// Results come only from performance, size and count statistics and the GML export, since
		// no ground truth exists for this dataset.
		results.addAll(saver.run(mm, series));
		
		
		return results;
	}},
	/**
	 * Reads the 10k heterocycle SDF as SuccintGraphs with Integer labels, rewraps them for
	 * clustering through the Graph interface, and evaluates against ReactionName groups with the
	 * measures used by the reaction setups.
	 */
	TestSuccintGraphClustering {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 16;
			
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			String sdfPaths[] = new String[] {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_10k.sdf"
			};
			String propName = "ReactionName";

			// Created outside the file loop, so the reader receives the same two maps for every
			// file and any entries added for one file carry over to the next.
			HashMap<String, Integer> nodeLabelMapping = new HashMap<>();
			HashMap<String, Integer> edgeLabelMapping = new HashMap<>();
			
			for (String sdfPath : sdfPaths) {

				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
				// convert sdf file to graphObjects
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
				// Uses the same size filter as the MoleculeGraph reaction setups, with no
				// ReactionName check, so groupingBy below requires every kept graph to carry that
				// property.
				ArrayList<GraphContainer<Integer, Integer, SuccintGraph>> graphContainersSuc = GraphIO
						.sdfToSuccintGraphContainersWithProperties(sdfPath, true, Integer.MAX_VALUE, propNames,nodeLabelMapping,edgeLabelMapping,true,
								m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100));
				
				// create gcs with generic Graph
				ArrayList<GraphContainer<Integer, Integer, Graph<Integer,Integer>>> graphContainers = new ArrayList<>();
				{
					// A container typed on SuccintGraph is not a container typed on
					// Graph<Integer,Integer>, since Java generics are invariant, so each one is
					// rewrapped around the same graph object with its properties copied entry by
					// entry.
					for(GraphContainer<Integer, Integer, SuccintGraph> gc:graphContainersSuc) {
						GraphContainer<Integer, Integer, Graph<Integer,Integer>> genericGc = new GraphContainer<Integer, Integer, Graph<Integer,Integer>>(gc.getGraph());
						for(Map.Entry<String, String> e:gc.getProperties().entrySet()) {
							genericGc.putProperty(e.getKey(), e.getValue());
						}
						graphContainers.add(genericGc);
					}
					// Clearing the reference lets the SuccintGraph containers become unreachable
					// once copied, while the graphs themselves stay referenced by the new
					// containers; the enclosing block keeps the loop variables local.
					graphContainersSuc = null;
				}

				int numGraphs = graphContainers.size();
				TSHelpers.logDatasetSummary(false, graphContainers);

				// create clustering object
				SharedMemorySCC<Integer, Integer, Graph<Integer,Integer>> conf = PelsaNixConfs
						.testSuccintGraphClustering(new GenericDefaultGraphFactory<>(), parallelism);
				// Uses a GenericDefaultGraphFactory because the containers are typed on the Graph
				// interface rather than a concrete graph class.
				SharedMemorySC<Integer, Integer, Graph<Integer,Integer>> clust = new SharedMemorySC<>(graphContainers, conf);

				// create ground truth cluster by using one of the properties as
				// cluster id

				Map<String, List<GraphContainer<Integer, Integer, Graph<Integer,Integer>>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<Integer, Integer, Graph<Integer,Integer>>>> groundTruth = new ArrayList<>();
				for (Map.Entry<String, List<GraphContainer<Integer, Integer, Graph<Integer,Integer>>>> entry : groups.entrySet()) {
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}

				// Ground-truth clusters are built from the rewrapped containers, the same objects
				// passed to the clusterer.
				ArrayList<Cluster<Integer, Integer, Graph<Integer,Integer>>> gtClusters = Clusters.toClusterListGC(groundTruth,
						new ClusterFactory<Integer, Integer, Graph<Integer,Integer>>(conf));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// injection modules
				conf.evalModuleInjection = false;

				// create modules
				ArrayList<EvalModule<List<Cluster<Integer, Integer, Graph<Integer,Integer>>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<Integer, Integer, Graph<Integer,Integer>>(clust,
						new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));

				// run modules and metamodules
				SeriesEM<List<Cluster<Integer, Integer, Graph<Integer,Integer>>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				mm.push(new RepeaterEMM(1, false));

				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty,
						datasetSize);

				// write ground truth to disk
				TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				results.addAll(saver.run(mm, series));

				// Called after the main run with the configuration whose injection flag was set
				// false.
				TSHelpers.saveInjectionResults(conf, clust, folderPath);
			}

			return results;
		}
	},
	/**
	 * Runs the same SDF file, filter, configuration factory and evaluation as the succinct setup,
	 * but reads MoleculeGraphs with String labels, so the two setups differ in graph
	 * representation only.
	 */
	TestSuccintGraphClusteringCompare {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			LinkedList<EvalResult> results = new LinkedList<>();

			/*
			 * values that are different for multiple experiments in this test
			 * setup
			 */
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = TSHelpers.effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			int parallelism = 16;
			
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			String sdfPaths[] = new String[] {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_90-max_edge_100-sampled_10k.sdf"
			};
			String propName = "ReactionName";

			
			for (String sdfPath : sdfPaths) {

				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
				// convert sdf file to graphObjects
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
				// Read as MoleculeGraph containers instead of SuccintGraphs; the filter has no
				// ReactionName check, so every kept molecule must carry that property for
				// groupingBy.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO
						.sdfToMoleculeGraphContainersWithProperties(sdfPath, true, true, Integer.MAX_VALUE, propNames,
								m -> (m.getAtomCount() < 90) && (m.getBondCount() < 100));

				int numGraphs = graphContainers.size();
				TSHelpers.logDatasetSummary(false, graphContainers);

				// create clustering object
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfs
						.testSuccintGraphClustering(new MoleculeGraphFactory(), parallelism);
				// Same configuration factory as the succinct setup, here given a
				// MoleculeGraphFactory.
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);

				// create ground truth cluster by using one of the properties as
				// cluster id

				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(gc -> gc.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for (Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()) {
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}

				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth,
						new ClusterFactory<String, String, MoleculeGraph>(conf));

				// create new folder for this run
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);

				// injection modules
				conf.evalModuleInjection = false;

				// create modules
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust,
						new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"),
						FilenameUtils.getBaseName(folderPath), true, false, true));

				// run modules and metamodules
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);

				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);

				LinkedList<EvalMetaModule> mm = new LinkedList<>();

				mm.push(new RepeaterEMM(1, false));

				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(TSHelpers.hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());

				TSHelpers.logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty,
						datasetSize);

				// write ground truth to disk
				TSHelpers.clusteredGraphsToGml(groundTruth, folderPath);
				TSHelpers.clusteredGraphsToSdf(groundTruth, folderPath);

				results.addAll(saver.run(mm, series));

				// Called after the main run, as in the other reaction-labelled setups.
				TSHelpers.saveInjectionResults(conf, clust, folderPath);
			}

			return results;
		}
	};

	/**
	 * Shared by all constants and used only inside run; enum static fields are initialized after
	 * the constants, which causes no problem here because run executes only after class
	 * initialization has finished.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ClusteringTS.class);

}

/*
 * Runs a set of evaluation experiments, one enum constant each. Each run method builds or loads a
 * graph dataset, sets up a clustering, lists evaluation modules in a SeriesEM and stacks meta
 * modules in a list. It then hands both to FileSaverEMM.run and returns the EvalResult objects
 * collected. Datasets come from SeedCombinationCGG plus ConnectedRGG noise, from stored GML runs,
 * or from SDF molecule files grouped by their ReactionName property. The clusterer is a
 * SharedMemorySC, a wrapped PROCLUS or kernel k-means, or a FakeSC paired with a SCAP result file.
 * The order matters: configuration before clustering, clustering before the modules that take it,
 * and run folder before the savers that write into it.
 */
package pelsanix.eval.testsetups;

import static pelsanix.eval.testsetups.TSHelpers.clusteredGraphsToGml;
import static pelsanix.eval.testsetups.TSHelpers.clusteredGraphsToSdf;
import static pelsanix.eval.testsetups.TSHelpers.effectiveEvalResultFolder;
import static pelsanix.eval.testsetups.TSHelpers.graphs2filteredGCs;
import static pelsanix.eval.testsetups.TSHelpers.groundTruth2filteredGCs;
import static pelsanix.eval.testsetups.TSHelpers.hostNameMetaData;
import static pelsanix.eval.testsetups.TSHelpers.logAndSaveMetadataInfo;
import static pelsanix.eval.testsetups.TSHelpers.logDatasetSummary;
import static pelsanix.eval.testsetups.TSHelpers.saveInjectionResults;

import cern.jet.random.AbstractDistribution;
import cern.jet.random.Exponential;
import cern.jet.random.Poisson;

import com.google.common.collect.Sets;

import graph.DefaultGraph;
import graph.DefaultGraphFactory;
import graph.GraphSize;
import graph.MoleculeGraph;
import graph.MoleculeGraphFactory;

import velveto.comparison.kernel.graph.GraphletKernel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.FakeSC;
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
import pelsanix.eval.modules.clustering.ConvergenceEM;
import pelsanix.eval.modules.clustering.CoverageEM;
import pelsanix.eval.modules.clustering.GmlClustSaverEM;
import pelsanix.eval.modules.clustering.InjectionSaverEM;
import pelsanix.eval.modules.clustering.NumClustersEM;
import pelsanix.eval.modules.clustering.PerfEM;
import pelsanix.eval.modules.clustering.RTMSToNumClustersEM;
import pelsanix.eval.modules.clustering.RepSizeEM;
import pelsanix.eval.modules.clustering.RepToMemberSizeEM;
import pelsanix.eval.modules.clustering.UsePredefinedClusteringEM;
import pelsanix.granularity.RelRepToMemberSizeSC;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.generators.ConnectedRGG;
import pelsanix.graph.generators.SeedCombinationCGG;
import pelsanix.util.Clusters;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

/**
 * Each constant overrides run with its own experiment and shares nothing with the other constants
 * except the static TSHelpers methods, so changing one setup's numbers leaves the rest untouched.
 * run declares throws Exception. A failure while loading files, generating graphs or writing
 * output therefore reaches the caller, and the partly filled local results list is lost with it.
 */
public enum PublicationICDM2016TS implements TestSetup {
	
	/**
	 * Clustering of a generated seed combination dataset with added noise graphs.
	 */
	ReproduceMultipleSeeds() {
		// Generates one synthetic dataset of 5000 graphs, clusters it with the
		// reproduceMultipleSeeds configuration and compares the result with the generator's own
		// grouping. The loop runs over a one-element size array. Adding sizes to that array gives
		// each size its own dataset, clustering and run folder, and all their EvalResults are
		// appended to the same returned list in loop order.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			// The base folder comes from a fixed relative root plus the setup's canonical
			// description. Every pass of the loop below creates a fresh subfolder inside it
			// through createUniqueFolder, so earlier runs are not overwritten.
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// parallelism is used only by the configuration factory call. repeats is used only by
			// the RepeaterEMM pushed onto the meta module list, so changing either value touches
			// nothing else in this method.
			int repeats = 30;
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			// This single Exponential instance is passed to both generators, so clustered graphs
			// and noise graphs draw their labels from the same object and its engine. Because the
			// clustered graphs are created first, swapping the two generation calls would change
			// the draws each generator sees.
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			// Each distribution other than the shared label one gets its own MersenneTwister
			// engine. Drawing seed sizes therefore does not advance the engines behind the
			// common-seed, connection-count or noise-size draws.
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			// seedCycleProbability is handed to both SeedCombinationCGG and ConnectedRGG, so the
			// clustered graphs and the noise graphs share this setting.
			double seedCycleProbability = 0.1;
			
			// numClusters and the cluster weight distribution go only into the clustered
			// generator. The noise graphs appended later form one more ground-truth group on top
			// of whatever groups that generator returns.
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			// The two pool sizes and the two distributions that follow are passed only to
			// SeedCombinationCGG; ConnectedRGG takes none of them.
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			// noiseSizeDistribution feeds only ConnectedRGG. noiseRatio later splits numGraphs
			// into a clustered part and a noise part.
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			// For numGraphs 5000 the split below gives (int)(5000*0.95+0.5) = 4750 clustered
			// graphs and (int)(5000*0.05+0.5) = 250 noise graphs, which add back up to 5000.
			double noiseRatio = 0.05;
			
			// The generator is built once, outside the size loop. If the size array held more than
			// one value, its distributions would keep their state between sizes and each dataset
			// would be a new draw rather than a repeat of the first.
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			// ConnectedRGG reuses the label counts, the shared label distribution and the cycle
			// probability of the clustered generator, but takes its own size distribution for the
			// noise graphs.
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// main loop over graph sizes
			for( int numGraphs : new int[]{5000}){
				
				// generate dataset
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
				// Adding 0.5 before the int cast rounds half up. For numGraphs 101 this gives 96
				// clustered graphs (95.95 rounds to 96) and 5 noise graphs (5.05 rounds to 5), 101
				// in total. The noise list is appended after the generated groups, so it is the
				// last ground-truth group and is turned into a ground-truth cluster like the
				// others.
				groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
				
				// adapt to graph container
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
				
				// log dataset summary
				logDatasetSummary(true, graphContainers);
				
				// setup pelsanix
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMultipleSeeds(new DefaultGraphFactory<Integer, Integer>(), parallelism);
				// conf is passed to this clustering, to the ClusterFactory that builds the
				// ground-truth clusters, and to saveInjectionResults after the evaluation. One
				// configuration instance is therefore shared by all three.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>>(graphContainers, conf);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// The flag is set on the same conf instance the clustering received, after
				// construction but before saver.run starts. The Convergence variants set it to
				// true and fill conf.injectionModules instead.
				conf.evalModuleInjection = false;
				
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// Every module in this list receives the same clust instance. GmlClustSaverEM
				// additionally gets the run folder, and the comparison modules additionally get
				// gtClusters.
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				// The three comparison modules share gtClusters, which is built from groundTruth
				// including the noise group. They differ only in the comparison criterion they are
				// given.
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				// RTMSToNumClustersEM receives ten threshold values, the whole numbers 1 through
				// 10.
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				// The GML output goes to a gml subfolder of the run folder.
				// FilenameUtils.getBaseName of the run folder is passed as the second argument; it
				// drops any extension, so a folder ending in 007 yields 007.
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				// The list is filled with push, which on a LinkedList inserts at the head, so its
				// final order is the reverse of the push order. Here that order is StatisticsEMM,
				// saver, datasetSize, generatorDescription, the host name adder, and RepeaterEMM
				// last. Reordering the pushes changes that order.
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				// RepeaterEMM is pushed first and therefore ends up at the tail of mm.
				mm.push(new RepeaterEMM(repeats, false));
				// The generator description and dataset size adders are kept in locals because,
				// besides being pushed onto mm, they are also passed to logAndSaveMetadataInfo
				// below.
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				// saver is both an element of mm and the object whose run method later receives mm
				// and the series.
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// Metadata and ground-truth files are written before saver.run, so they are
				// already in the run folder if the evaluation throws.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				// Both writers take the raw groundTruth lists with the noise group included, not
				// the filtered graphContainers that the clustering works on.
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
				// store injections
				saveInjectionResults(conf, clust, folderPath);
			}
			
			// results holds the EvalResults of every dataset size, appended in loop order.
			return results;
		}
	},
	
	/**
	 * Uses the same dataset recipe as ReproduceMultipleSeeds, but with 10000 graphs and a replaced
	 * convergence criterion. Metrics are collected by injection modules registered in conf as well
	 * as by the series, and the injection output is saved through an InjectionSaverEM at the end
	 * of the series.
	 */
	ReproduceMultipleSeedsConvergence() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			int repeats = 30;
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// main loop over graph sizes
			for( int numGraphs : new int[]{10000}){
				
				// generate dataset
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
				// For numGraphs 10000 the split gives 9500 clustered graphs and 500 noise graphs.
				groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
				
				// adapt to graph container
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
				
				// log dataset summary
				logDatasetSummary(true, graphContainers);
				
				// setup pelsanix
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMultipleSeeds(new DefaultGraphFactory<Integer, Integer>(), parallelism);
				// convergence criteria override
				ConvergenceCriteria origConvCrit = conf.convergence;
				// The factory's criterion is saved in origConvCrit before being replaced, because
				// ConvergenceEM below receives it. The replacement, built with 50, is assigned
				// before SharedMemorySC is constructed, so conf already holds it when the
				// constructor receives it.
				conf.convergence = new FixedIterationNumberCC(50);
				// The clustering has to exist before the injection modules are created, since
				// every one of them takes clust.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>>(graphContainers, conf);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// conf injection modules
				conf.evalModuleInjection = true;
				// Injection modules go into conf.injectionModules, not into the series list. They
				// repeat the series metrics except PerfEM, GmlClustSaverEM and InjectionSaverEM,
				// and add ConvergenceEM.
				conf.injectionModules.add(new CoverageEM<>(clust));
				conf.injectionModules.add(new ClustSizeEM<>(clust));
				conf.injectionModules.add(new RepSizeEM<>(clust));
				conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
				conf.injectionModules.add(new NumClustersEM<>(clust));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				conf.injectionModules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				// ConvergenceEM gets origConvCrit, the criterion that came from the configuration
				// factory, not the fixed-iteration one now stored in conf.convergence.
				conf.injectionModules.add(new ConvergenceEM<>(clust, origConvCrit, true));
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				// InjectionSaverEM is the last series module and receives the run folder. This
				// setup does not call saveInjectionResults after saver.run.
				modules.add(new InjectionSaverEM<>(clust, folderPath));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				// The pushes follow the same order as in ReproduceMultipleSeeds, so mm again reads
				// from StatisticsEMM at the head to RepeaterEMM at the tail.
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// Metadata is saved after conf.convergence was replaced, so whatever
				// logAndSaveMetadataInfo records from conf reflects the fixed-iteration criterion.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds the output of the single 10000-graph pass.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMultipleSeeds} except for running with exact support counting.
	 */
	ReproduceMultipleSeedsExactSupportCounting() {
		// Matches ReproduceMultipleSeeds step for step. Only the configuration factory method
		// called further down differs, so any change to the dataset recipe or module list here has
		// to be mirrored there to keep the two comparable.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			int repeats = 30;
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// main loop over graph sizes
			for( int numGraphs : new int[]{5000}){
				
				// generate dataset
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
				groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
				
				// adapt to graph container
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
				
				// log dataset summary
				logDatasetSummary(true, graphContainers);
				
				// setup pelsanix
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMultipleSeedsExactSupportCounting(new DefaultGraphFactory<Integer, Integer>(), parallelism);
				// conf comes from reproduceMultipleSeedsExactSupportCounting. The clustering, the
				// ground-truth clusters and saveInjectionResults all share that instance.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>>(graphContainers, conf);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// Injection stays off, as in ReproduceMultipleSeeds, so no modules are added to
				// conf.injectionModules here.
				conf.evalModuleInjection = false;
				
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				@SuppressWarnings("unchecked")
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// Ground-truth GML and SDF files are written on every pass, because this setup
				// always generates its dataset.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
				// store injections
				saveInjectionResults(conf, clust, folderPath);
			}
			
			// results holds the evaluation of the single 5000-graph dataset.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMultipleSeeds} except for using the core scaling configuration.
	 */
	ReproduceMultipleSeedsCoreScaling() {
		// Clusters 10000 graphs with the reproduceMultipleSeedsCoreScaling configuration and
		// parallelism 0. The graphs are loaded from a stored run by default rather than generated,
		// so repeated runs of this setup cluster the same dataset.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 0;
			// parallelism is 0 here and is passed unchanged to the configuration factory, the only
			// place that reads it.
			int repeats = 30;
			
			// use previously stored dataset?
			boolean generate = false;
			// With generate false, the stored dataset under baseFolderPath/001/dataset is loaded.
			// The generators below are still built, and graphGen still supplies the generator
			// description metadata even though it produces no graphs.
			String loadRun = "001";
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// main loop over graph sizes
			for( int numGraphs : new int[]{10000}){
				
				// generate dataset
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				// Only one branch fills groundTruth, and both produce a list of graph groups, so
				// everything after this point runs the same for generated and loaded data.
				if(generate){
					groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
					groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
				}else{
					// The load path joins baseFolderPath, loadRun and dataset. It does not depend
					// on numGraphs, so when loading, the loop size only shows up in the dataset
					// size metadata.
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}
				
				// adapt to graph container
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
				
				// log dataset summary
				logDatasetSummary(generate, graphContainers);
				
				// setup pelsanix
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMultipleSeedsCoreScaling(new DefaultGraphFactory<Integer, Integer>(), parallelism);
				// The configuration comes from reproduceMultipleSeedsCoreScaling, and the
				// clustering receives the containers built from the loaded or generated groups.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>>(graphContainers, conf);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// Injection stays off, so saveInjectionResults at the end of the pass is the only
				// injection-related step here.
				conf.evalModuleInjection = false;

				// datastructure independent
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, FilenameUtils.concat("eval", "eval.txt")), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				
				// Ground-truth GML and SDF files are written only for freshly generated data. A
				// loaded dataset is not copied again into the new run folder.
				if(generate){
					clusteredGraphsToGml(groundTruth, folderPath);
					clusteredGraphsToSdf(groundTruth, folderPath);
				}
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
				// store injections
				saveInjectionResults(conf, clust, folderPath);
				
			}
			
			// results holds the evaluation of the one 10000-graph pass.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMultipleSeeds} except for using PROCLUS as clustering algorithm.
	 */
	ReproduceMultipleSeedsProclus() {
		// Runs PROCLUS on freshly generated synthetic datasets of five sizes, one run folder per
		// size. There is no SharedMemorySCC, so no injection or representative metrics are
		// collected.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// use previously stored dataset?
			boolean generate = true;
			// generate is true, so loadRun is not read. With generate false, every size would load
			// the same stored run, because the load path ignores numGraphs.
			String loadRun = "012";
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// Five sizes give five datasets, clusterings and run folders. For example, 100 splits
			// into 95 clustered and 5 noise graphs, and 2000 into 1900 and 100. The generators
			// keep their state across sizes, so each dataset is a new draw.
			int[] datasetSizes = {100, 1000, 2000, 5000, 10000};
			
			// main loop over graph sizes
			for( int numGraphs : datasetSizes){
				
				// generate dataset
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				// Generation and loading give the same list-of-groups shape, so the rest of the
				// pass does not depend on which branch ran.
				if(generate){
					groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
					groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
				}else{
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}
				
				// adapt to graph container
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
				
				// log dataset summary
				logDatasetSummary(generate, graphContainers);
				
				// setup algorithm
				ProclusConf<Integer, Integer, DefaultGraph<Integer, Integer>> conf = new ProclusConf<>();
				// PROCLUS does not receive the graphs directly; its conf is given an
				// ExplicitKernelTFVF wrapping a GraphletKernel as the function that turns graphs
				// into feature vectors.
				conf.toFeatureVectorFunction =  new ExplicitKernelTFVF<>(new GraphletKernel<>());
				// numClusters is the generator's 100, not groundTruth.size(), so the appended
				// noise group is not counted. The kernel k-means setup below uses
				// groundTruth.size() instead.
				conf.numClusters = numClusters;
				// avgDimension is set to 20; no other field of ProclusConf is changed in this
				// method.
				conf.avgDimension = 20;
				// The wrapped algorithm is held as a StructuralClustering, the type passed to
				// every module below. Without a SharedMemorySCC, the ground-truth clusters that
				// follow are built from GraphSize.edges instead of from a configuration.
				StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new WrappedProclus<>(conf, graphContainers);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(GraphSize.edges));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// Compared with the PelsaNix setups, the list leaves out coverage, representative
				// size, representative-to-member size and RTMS modules. It keeps performance,
				// cluster size, cluster count, the three comparisons and GML output.
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				// repeats is declared inside the loop here, at 15, which is half the 30 used by
				// ReproduceMultipleSeeds.
				int repeats = 15;
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// The ProclusConf object goes to logAndSaveMetadataInfo in place of a
				// SharedMemorySCC, so that helper accepts both kinds of configuration.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				// Ground-truth files are written only when the dataset was generated in this pass.
				if(generate){
					clusteredGraphsToGml(groundTruth, folderPath);
					clusteredGraphsToSdf(groundTruth, folderPath);
				}
				
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds the EvalResults of all five sizes in ascending order.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMultipleSeeds} except for using kernel k-means as clustering algorithm.
	 */
	ReproduceMultipleSeedsKernelKMeans() {
		// Runs kernel k-means on freshly generated datasets of 1000, 5000 and 10000 graphs, with
		// 30 repeats and one run folder per size.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// use previously stored dataset?
			boolean generate = true;
			String loadRun = "012";
			
			// repeats is declared outside the loop here, so all three sizes use 30.
			int repeats = 30;
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// 1000 splits into 950 clustered and 50 noise graphs, 5000 into 4750 and 250, and
			// 10000 into 9500 and 500.
			int[] datasetSizes = {1000, 5000, 10000};
			
			// main loop over graph sizes
			for( int numGraphs : datasetSizes){
				
				// generate dataset
				ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
				// Generation and loading both yield a list of graph groups. As in the PROCLUS
				// setup, the load path does not depend on numGraphs.
				if(generate){
					groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
					groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
				}else{
					groundTruth = TSHelpers.loadIntLabeledGmlClusters(FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset"));
				}
				
				// adapt to graph container
				ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
				
				// log dataset summary
				logDatasetSummary(generate, graphContainers);
				
				// setup algorithm
				@SuppressWarnings("unchecked")
				ExplicitKernelKMeansConf<Integer, Integer, DefaultGraph<Integer, Integer>, String> conf = new ExplicitKernelKMeansConf<>();
				// Only the kernel and the cluster count are set on the configuration; the
				// remaining fields keep the values the constructor gave them.
				conf.kernel = new GraphletKernel<>();
				// numCluster counts all ground-truth groups. For generated data that is the groups
				// the generator returned plus the appended noise group, so the noise graphs count
				// as a cluster of their own here.
				conf.numCluster = groundTruth.size();
				// The wrapped k-means is used through the StructuralClustering type, like the
				// PROCLUS wrapper, so the module list below can stay the same as in the PROCLUS
				// setup.
				StructuralClustering<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new WrappedExplicitKernelKMeans<>(conf, graphContainers);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(GraphSize.edges));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// The metric list matches the PROCLUS setup's: there are no representative or
				// coverage modules for this algorithm.
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				// Ground-truth files are written only for data generated in this pass.
				if(generate){
					clusteredGraphsToGml(groundTruth, folderPath);
					clusteredGraphsToSdf(groundTruth, folderPath);
				}
				
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
			}
			
			// results holds the EvalResults of the three sizes in ascending order.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMultipleSeeds} except for changing number of representative candidates.
	 */
	ReproduceMultipleSeedsRepCandidatesInfluence() {
		// Clusters one 10000-graph dataset five times, once for each representative candidate
		// count in 10, 25, 50, 100 and 250. Each count gets 30 repeats and its own run folder.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			int repeats = 30;
			
			// use previously stored dataset?
			boolean generate = false;
			// generate is false, so the dataset is read from run 001 of this setup's own result
			// folder.
			String loadRun = "001";
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// generate dataset
			int numGraphs = 10000;
			// The dataset is built once, before the loop. Every candidate count therefore sees
			// exactly the same graphs and ground truth; moving this inside the loop would compare
			// counts on different data whenever generate is true.
			ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
			if(generate){
				groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
				groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
			}else{
				// The path joins the base folder, loadRun and dataset, in the same layout that
				// clusteredGraphsToGml output would be read from.
				String path = FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset");
				groundTruth = TSHelpers.loadIntLabeledGmlClusters(path);
			}
			
			// adapt to graph container
			ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
			
			// log dataset summary
			logDatasetSummary(generate, graphContainers);
			
			// vary number of representative candidates
			for( int numRepCandidates : new int[]{10, 25, 50, 100, 250}){ 
				
				// setup pelsanix
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMultipleSeeds(new DefaultGraphFactory<Integer, Integer>(), parallelism);
				
				// change number of representative candidates
				conf.newRepCount = numRepCandidates;
				
				// conf is fetched fresh from the factory in every iteration, so the newRepCount
				// set on it affects only this iteration's clustering and never carries over to the
				// next count.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>>(graphContainers, conf);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// gtClusters is rebuilt in every iteration because ClusterFactory takes this
				// iteration's conf. The run folder is also created per iteration, so the five
				// counts never share one.
				conf.evalModuleInjection = false;

				// datastructure independent
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, FilenameUtils.concat("eval", "eval.txt")), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// The metadata saved per iteration comes from this iteration's conf, so each run
				// folder records its own newRepCount.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				
				if(generate){
					clusteredGraphsToGml(groundTruth, folderPath);
					clusteredGraphsToSdf(groundTruth, folderPath);
				}
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
				// store injections
				saveInjectionResults(conf, clust, folderPath);
			}
			
			// results holds one block of EvalResults per candidate count, in the order 10, 25, 50,
			// 100, 250.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMultipleSeeds} except for changing splitting criteria.
	 */
	ReproduceMultipleSeedsSplittingThreshInfluence() {
		// Clusters one 10000-graph dataset seven times, once per splitting threshold from 0.3 to
		// 0.9 in steps of 0.1, with a run folder for each threshold.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// repeats is 3 here, not the 30 of ReproduceMultipleSeeds, and each of the seven
			// thresholds hands it to its own RepeaterEMM.
			int repeats = 3;
			
			// use previously stored dataset?
			boolean generate = false;
			String loadRun = "001";
			
			// graph generator settings
			int vertexLabelCount = 10;
			int edgeLabelCount = 3;
			AbstractDistribution labelDistribution = new cern.jet.random.Exponential(1, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution seedSizeDistribution = new Poisson(10, new cern.jet.random.engine.MersenneTwister());
			double seedCycleProbability = 0.1;
			
			int numClusters = 100;
			AbstractDistribution clusterWeightDistribution = new Dirac(1);
			
			int clusterSeedPoolSize = 3;
			int commonSeedPoolSize = 10;
			AbstractDistribution usedCommonSeedsDistribution = new Exponential(3, new cern.jet.random.engine.MersenneTwister());
			AbstractDistribution connectionCountDistribution = new Poisson(5, new cern.jet.random.engine.MersenneTwister());
			
			AbstractDistribution noiseSizeDistribution = new Poisson(50, new cern.jet.random.engine.MersenneTwister());
			double noiseRatio = 0.05;
			
			SeedCombinationCGG graphGen = new SeedCombinationCGG(
					vertexLabelCount, 
					edgeLabelCount,
					labelDistribution,
					seedSizeDistribution,
					seedCycleProbability,
					numClusters,
					clusterWeightDistribution,
					clusterSeedPoolSize,
					commonSeedPoolSize,
					usedCommonSeedsDistribution,
					connectionCountDistribution);
			
			ConnectedRGG noiseGen = new ConnectedRGG(
					vertexLabelCount, 
					edgeLabelCount, 
					labelDistribution,
					noiseSizeDistribution,
					seedCycleProbability);
			
			// generate dataset
			int numGraphs = 10000;
			ArrayList<List<DefaultGraph<Integer, Integer>>> groundTruth = null;
			// As in the candidate-count setup, the dataset is read or generated once, before the
			// threshold loop, so all seven thresholds cluster the same graphs.
			if(generate){
				groundTruth = graphGen.createGraphsClustered((int)(numGraphs*(1.0-noiseRatio)+0.5));
				groundTruth .add( noiseGen .createGraphs((int)(numGraphs*noiseRatio+0.5)) );
			}else{
				String path = FilenameUtils.concat(FilenameUtils.concat(baseFolderPath, loadRun), "dataset");
				groundTruth = TSHelpers.loadIntLabeledGmlClusters(path);
			}
			
			// adapt to graph container
			ArrayList<GraphContainer<Integer, Integer, DefaultGraph<Integer, Integer>>> graphContainers = groundTruth2filteredGCs(groundTruth);
			
			// log dataset summary
			logDatasetSummary(generate, graphContainers);

			// vary splitting threshold
			for(double splitThresh : new double[]{0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9}){
			
				// setup pelsanix
				SharedMemorySCC<Integer, Integer, DefaultGraph<Integer, Integer>> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMultipleSeeds(new DefaultGraphFactory<Integer, Integer>(), parallelism);
				
				// change splitting criteria
				conf.splitCriteria = new RelRepToMemberSizeSC(splitThresh);
				
				// conf.splitCriteria was replaced with a RelRepToMemberSizeSC holding this
				// iteration's threshold just before this line, so the clustering is constructed
				// with it in place.
				SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>> clust = new SharedMemorySC<Integer, Integer, DefaultGraph<Integer, Integer>>(graphContainers, conf);
				
				// create ground truth clusters
				ArrayList<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>> gtClusters = Clusters
						.toClusterList(groundTruth, new ClusterFactory<>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>> modules = new ArrayList<>();
				
				// Injection stays off for every threshold; saveInjectionResults is still called
				// after each evaluation.
				conf.evalModuleInjection = false;

				// datastructure independent
				modules.add(new PerfEM<>(clust));
				modules.add(new CoverageEM<>(clust));
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new RepSizeEM<>(clust));
				modules.add(new RepToMemberSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>> series = 
						new SeriesEM<List<Cluster<Integer, Integer, DefaultGraph<Integer, Integer>>>>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, FilenameUtils.concat("eval", "eval.txt")), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("graph generator", graphGen.getDescription());
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// Each threshold's run folder gets its own metadata from the conf that carries
				// that threshold's split criterion.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
				
				if(generate){
					clusteredGraphsToGml(groundTruth, folderPath);
					clusteredGraphsToSdf(groundTruth, folderPath);
				}
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
				// store injections
				saveInjectionResults(conf, clust, folderPath);
			}
			
			// results holds one block per threshold, in ascending threshold order.
			return results;
		}
	},
	
	/**
	 * Clustering of the MCR dataset, using the reaction name property of the dataset as ground truth.
	 */
	ReproduceMcrReactions2() {
		// Molecules are read from the SDF file and clustered with the reproduceMcrReactions2
		// configuration, with 15 repeats. The result is compared with ground-truth groups formed
		// from each container's ReactionName property.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// repeats is 15 for this molecule dataset, half the 30 used by the synthetic runs.
			int repeats = 15;
			
			// generate dataset
			String sdfPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/MCR_alle.sdf";
			String propName = "ReactionName";
			
			// propNames holds the single property name the ground-truth grouping reads later. It
			// is handed to the SDF reader together with the size filter.
			Set<String> propNames = new TreeSet<>();
			propNames.add("ReactionName");
			
			// The lambda keeps only molecules with fewer than 90 atoms and fewer than 100 bonds. A
			// molecule with 89 atoms and 99 bonds passes; one with 90 atoms or with 100 bonds is
			// dropped.
			ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100));
			// numGraphs counts containers after that filter, and it is this filtered count that
			// the dataset size metadata reports.
			int numGraphs = graphContainers.size();
			
			// log dataset summary
			logDatasetSummary(false, graphContainers);
				
			// setup pelsanix
			SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
					.reproduceMcrReactions2(new MoleculeGraphFactory(), parallelism);
			// The configuration for this dataset comes from reproduceMcrReactions2 and is shared
			// with the ClusterFactory and saveInjectionResults below.
			SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);
			
			// create ground truth clusters: convert label to cluster
			Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
					.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
			// groupingBy collects into a HashMap, so the order of the ground-truth groups follows
			// hash iteration, not file order; members inside a group keep their encounter order. A
			// container whose ReactionName is null makes groupingBy throw a NullPointerException.
			ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
			for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
				// Each group is copied into a new list through a stream before being added to
				// groundTruth.
				groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
			}
			// toClusterListGC takes lists of containers, whereas toClusterList in the synthetic
			// setups takes lists of raw graphs. That is why the grouped containers can be passed
			// directly.
			ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth, 
					new ClusterFactory<String, String, MoleculeGraph>(conf));
			
			// generate run specific result folder
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
			
			// Injection is off for this setup; the injection output still goes through
			// saveInjectionResults after the evaluation.
			conf.evalModuleInjection = false;
			
			// evaluation criteria
			ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
			// datastructure independent
			modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
			modules.add(new CoverageEM<String, String, MoleculeGraph>(clust));
			modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
			// Plain purity comes first, followed by the overlapping variant, which only the
			// molecule setups add.
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
			// OverlappingPurityCC receives the property names Name and ReactionName and the
			// pattern \r?\n, which matches a line feed with an optional carriage return before it.
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
			// The RTMS thresholds are the same ten values, 1 through 10, used in the synthetic
			// setups.
			modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
			modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,true));
				
			// series envelope
			SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
			// meta module and wrapper
			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
			LinkedList<EvalMetaModule> mm = new LinkedList<>();
			// After all pushes, mm reads StatisticsEMM, saver, datasetSize, labelProperty,
			// datasetName, the host name adder and finally RepeaterEMM.
			mm.push(new RepeaterEMM(repeats, false));
			MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
			MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
			MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
			mm.push(hostNameMetaData());
			mm.push(datasetName);
			mm.push(labelProperty);
			mm.push(datasetSize);
			mm.push(saver);
			mm.push(new StatisticsEMM());
			
			// All three adders are passed to logAndSaveMetadataInfo, so the saved metadata names
			// the SDF path, the label property and the filtered count.
			logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty, datasetSize);
			// The ground truth written here is the container groups from groupingBy, listed in the
			// HashMap's iteration order.
			clusteredGraphsToGml(groundTruth, folderPath);
			clusteredGraphsToSdf(groundTruth, folderPath);
			
			// run evaluation
			results.addAll(saver.run(mm, series));
			
			// store injections
			saveInjectionResults(conf, clust, folderPath);
			
			// results holds the EvalResults of this single dataset.
			return results;
		}
	},
	
	/**
	 * Works like ReproduceMcrReactions2, with three differences: conf.convergence is replaced by a
	 * fixed-iteration criterion built with 30, injection modules are enabled, and InjectionSaverEM
	 * closes the series. No saveInjectionResults call follows the evaluation.
	 */
	ReproduceMcrReactions2Convergence() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// repeats is 15, the same as in ReproduceMcrReactions2.
			int repeats = 15;
			
			// generate dataset
			String sdfPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/MCR_alle.sdf";
			String propName = "ReactionName";
			
			Set<String> propNames = new TreeSet<>();
			propNames.add("ReactionName");
			
			ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100));
			int numGraphs = graphContainers.size();
			
			// log dataset summary
			logDatasetSummary(false, graphContainers);
				
			// setup pelsanix
			SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
					.reproduceMcrReactions2(new MoleculeGraphFactory(), parallelism);
			// convergence criteria override
			ConvergenceCriteria origConvCrit = conf.convergence;
			// The factory's criterion, kept in origConvCrit, is later handed to ConvergenceEM. It
			// is replaced here before SharedMemorySC is constructed from conf.
			conf.convergence = new FixedIterationNumberCC(30);
			
			// Every injection module below takes this clust, so the clustering has to be created
			// first.
			SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);
			
			// create ground truth clusters: convert label to cluster
			Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
					.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
			ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
			for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
				groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
			}
			ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth, 
					new ClusterFactory<String, String, MoleculeGraph>(conf));
			
			// generate run specific result folder
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
			
			// evaluation criteria
			ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
			
			// The flag is turned on for the shared conf. The modules that follow are registered in
			// conf.injectionModules rather than in the series.
			conf.evalModuleInjection = true;
			
			// datastructure independent
			conf.injectionModules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
			conf.injectionModules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
			conf.injectionModules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
			conf.injectionModules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
			conf.injectionModules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
			conf.injectionModules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
			conf.injectionModules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
			conf.injectionModules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
			// ConvergenceEM appears only in the injection list and is given the criterion that
			// came from the configuration factory.
			conf.injectionModules.add(new ConvergenceEM<>(clust, origConvCrit, true));
			
			// The series list differs from the injection list: it adds PerfEM,
			// OverlappingPurityCC, GmlClustSaverEM and InjectionSaverEM, and has no ConvergenceEM.
			modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
			modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
			modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
			modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
			modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,true));
			// InjectionSaverEM is the last series module and receives the run folder.
			modules.add(new InjectionSaverEM<>(clust, folderPath));
				
			// series envelope
			SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
			// meta module and wrapper
			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
			LinkedList<EvalMetaModule> mm = new LinkedList<>();
			mm.push(new RepeaterEMM(repeats, false));
			MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
			MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
			MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
			mm.push(hostNameMetaData());
			mm.push(datasetName);
			mm.push(labelProperty);
			mm.push(datasetSize);
			mm.push(saver);
			mm.push(new StatisticsEMM());
			
			// Metadata is saved after the convergence override, so the logged configuration
			// carries the replacement criterion.
			logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty, datasetSize);
			clusteredGraphsToGml(groundTruth, folderPath);
			clusteredGraphsToSdf(groundTruth, folderPath);
			
			// run evaluation
			results.addAll(saver.run(mm, series));
			
			// results holds the EvalResults of this one dataset.
			return results;
		}
	},
	
	/**
	 * Same as {@link #ReproduceMcrReactions2} except for changed number of representative candidates.
	 * 
	 */
	ReproduceMcrReactions2RepCandidatesInfluence() {
		// Runs the ReproduceMcrReactions2 dataset and metrics once for each representative
		// candidate count in 10, 25, 50, 100 and 250. Each count gets its own configuration and
		// run folder.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			int repeats = 15;
			
			// generate dataset
			String sdfPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/MCR_alle.sdf";
			String propName = "ReactionName";
			
			Set<String> propNames = new TreeSet<>();
			propNames.add("ReactionName");
			
			ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100));
			// The SDF file is read and filtered once, before the loop, so every candidate count
			// clusters the same containers.
			int numGraphs = graphContainers.size();
			
			// log dataset summary
			logDatasetSummary(false, graphContainers);

			// vary number of representative candidates
			for(int numRepCandidates : new int[]{10, 25, 50, 100, 250}){
			
				// setup pelsanix
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
						.reproduceMcrReactions2(new MoleculeGraphFactory(), parallelism);
						
				// change number of representative candidates
				conf.newRepCount = numRepCandidates;
						
				// The clustering is built from a fresh conf whose newRepCount was just set, so no
				// earlier iteration's value reaches it.
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);
				
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				// Ground truth is regrouped inside the loop, and ClusterFactory then takes this
				// iteration's conf. The grouping itself comes out the same in every iteration.
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth, 
						new ClusterFactory<String, String, MoleculeGraph>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// Injection stays off for each count; saveInjectionResults runs after each
				// evaluation regardless.
				conf.evalModuleInjection = false;
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				
				// datastructure independent
				modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
				modules.add(new CoverageEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
			
				// Each iteration saves its own metadata, so every run folder records the conf with
				// its candidate count.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty, datasetSize);
				// Ground-truth files are written into every iteration's run folder, since each
				// iteration creates a new one.
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
			
				// run evaluation
				results.addAll(saver.run(mm, series));

				// store injections
				saveInjectionResults(conf, clust, folderPath);
			
			}
			
			// results holds one block per candidate count, in the order the array lists them.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMcrReactions2} except for using PROCLUS as clustering algorithm.
	 */
	ReproduceMcrReactions2Proclus() {
		// Runs PROCLUS on the molecule dataset with 15 repeats. The number of clusters is taken
		// from the count of ReactionName groups, and the metric set matches the synthetic PROCLUS
		// setup.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int repeats = 15;
			
			// generate dataset
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			
			// The loop runs once for each file name in this array; with one entry there is one run
			// folder.
			String[] sdfPaths = {
					"MCR_alle.sdf",
			};
			String propName = "ReactionName";

			for(String sdfPath : sdfPaths){
				// Reassigning the loop variable to the full path affects only this pass and leaves
				// the array unchanged.
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
			
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
			
				// Besides the atom and bond limits, this filter drops molecules whose ReactionName
				// property is null. The lambda reads propName, which therefore has to stay
				// effectively final.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100) && m.getProperty(propName)!=null);
				// numGraphs is taken after filtering and goes into the dataset size metadata.
				int numGraphs = graphContainers.size();
			
				// log dataset summary
				logDatasetSummary(false, graphContainers);
			
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
			
				// setup algorithm
				ProclusConf<String, String, MoleculeGraph> conf = new ProclusConf<>();
				conf.toFeatureVectorFunction =  new ExplicitKernelTFVF<>(new GraphletKernel<>());
				// numClusters is the number of ReactionName groups found, so PROCLUS is asked for
				// as many clusters as the ground truth has.
				conf.numClusters = groundTruth.size();
				conf.avgDimension = 20;
				// As in the synthetic PROCLUS setup, the clusterer is used through
				// StructuralClustering. The ground-truth clusters below are built from
				// GraphSize.edges because no PelsaNix configuration exists here.
				StructuralClustering<String, String, MoleculeGraph> clust = new WrappedProclus<>(conf, graphContainers);
			
				// create ground truth clusters
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters
						.toClusterListGC(groundTruth, new ClusterFactory<>(GraphSize.edges));
			
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
		
				//	evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
		
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// The list holds no representative, coverage or RTMS modules, matching the other
				// competing-algorithm setups.
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,true));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
			
				mm.push(new RepeaterEMM(repeats, false));
				// The adder stored in generatorDescription records the SDF path under the key
				// dataset path.
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("dataset path", sdfPath);
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
			
				// Here the ground-truth files are written before the metadata, the reverse of the
				// PelsaNix setups; both still happen before saver.run.
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
			
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per listed SDF file.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceMcrReactions2} except for using kernel k-means as clustering algorithm.
	 */
	ReproduceMcrReactions2KernelKMeans() {
		// Runs kernel k-means on the molecule dataset with 15 repeats. k is set to the number of
		// ReactionName groups, and the ReactionName property is required by the input filter.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int repeats = 15;
			
			// generate dataset
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			
			String[] sdfPaths = {
					"MCR_alle.sdf",
			};
			String propName = "ReactionName";

			for(String sdfPath : sdfPaths){
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
			
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
			
				// The filter matches the PROCLUS variant: under 90 atoms, under 100 bonds and a
				// non-null ReactionName property.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100) && m.getProperty(propName)!=null);
				int numGraphs = graphContainers.size();
			
				// log dataset summary
				logDatasetSummary(false, graphContainers);
			
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
			
				// setup algorithm
				ExplicitKernelKMeansConf<String, String, MoleculeGraph, String> conf = new ExplicitKernelKMeansConf<>();
				conf.kernel = new GraphletKernel<>();
				// k equals the number of ReactionName groups left after filtering.
				conf.numCluster = groundTruth.size();
				// The wrapped k-means is built from the filtered containers and used through
				// StructuralClustering.
				StructuralClustering<String, String, MoleculeGraph> clust = new WrappedExplicitKernelKMeans<>(conf, graphContainers);
			
				// create ground truth clusters
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters
						.toClusterListGC(groundTruth, new ClusterFactory<>(GraphSize.edges));
			
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
		
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
		
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// The metric set is identical to the PROCLUS molecule setup's, so the two
				// algorithms are scored on the same measures.
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,true));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
			
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("dataset path", sdfPath);
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
			
				// Ground-truth files and metadata are written before the evaluation starts.
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
			
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per listed SDF file.
			return results;
		}
	},
	
	/**
	 * Scores a clustering read from a SCAP result file against the ground truth of a stored
	 * ReproduceMultipleSeeds dataset. No clustering algorithm runs here, and there is no repeater
	 * or statistics meta module.
	 */
	EvaluateScapRmsResults() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// test series
			
			String[] runs = {"008"};
			
			// Each pass builds three inputs from the run identifier: the combined GML source, the
			// ground-truth folder and the SCAP cluster file.
			for(String run : runs){
			
				// input
				String gmlSourceFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/"
						+ "PublicationICDM2016TS.ReproduceMultipleSeeds/"+run+"/all.gml";
				String groundTruthFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/"
						+ "PublicationICDM2016TS.ReproduceMultipleSeeds/"+run;
				// The SCAP cluster file lies in a separate result tree from the GML inputs.
				// matchScapResults reads it together with the GML source.
				String scapResultFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/host01.example/"
						+ "scap_comparison/PublicationICDM2016TS.ReproduceMultipleSeeds/"+run+"/clusters_final.txt";

				// create cluster
				GraphSize gSize = GraphSize.edges;
				
				// generate real cluster objects from given members
				ArrayList<List<DefaultGraph<String, String>>> gtClusterList = TSHelpers.loadStringLabeledGmlClusters(groundTruthFolder);
				// Ground truth is loaded from the GML cluster folder and turned into clusters
				// sized by edges. The same gSize is passed later to the predefined clustering
				// module.
				ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = Clusters
						.toClusterList(gtClusterList, new ClusterFactory<>(gSize));
				
				// flatMap over the ground-truth clusters collects every member container into one
				// list. Its size becomes the dataset size metadata.
				List<GraphContainer<String, String, DefaultGraph<String, String>>> gtGraphContainers = groundTruth.stream()
						.flatMap(c -> c.stream())
						.collect(Collectors.toList());
				
				// read cluster from file and match with gml file
				ArrayList<ArrayList<DefaultGraph<String, String>>>scapResults = TSHelpers.matchScapResults(gmlSourceFile, scapResultFile);
				// The SCAP clusters are sized by GraphSize.edges, the same measure as gSize.
				ArrayList<Cluster<String, String, DefaultGraph<String, String>>> scapClusters = Clusters
						.toClusterList(scapResults, new ClusterFactory<>(GraphSize.edges));
				// The flattened ground-truth containers are passed along with the SCAP clusters.
				// The returned list, not scapClusters, is what the evaluation receives.
				List<Cluster<String, String, DefaultGraph<String, String>>> scapReplacedClusters = Clusters
						.replaceMembersWithMultiIsomorphicGcs(scapClusters, gtGraphContainers);
								
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
				
				// fakeSC is the clustering object given to the comparison and size modules, and
				// its getConf result is passed to the metadata log.
				FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
				
				// datastructure independent
				modules.add(new UsePredefinedClusteringEM<String, String, DefaultGraph<String, String>>(scapReplacedClusters, gSize));
				// The module carrying the predefined SCAP clustering is listed before the two
				// modules that receive fakeSC. Purity is the only comparison computed here.
				modules.add(new ClusteringComparisonEM<>(fakeSC, new PurityCC<>(), groundTruth));
				modules.add(new ClustSizeEM<>(fakeSC));
				
				// series envelope
				SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);
				
				// saver
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				
				// meta data and project description
				MetaDataAdderEMM datasetSizeAdder = new MetaDataAdderEMM("dataset size", String.valueOf(gtGraphContainers.size()));
				// Each input path is recorded under its own key, so the saved results show which
				// files were matched.
				MetaDataAdderEMM gmlSourceFileAdder = new MetaDataAdderEMM("gmlSourceFile", gmlSourceFile);
				MetaDataAdderEMM groundTruthFolderAdder = new MetaDataAdderEMM("groundTruthFolder", groundTruthFolder);
				MetaDataAdderEMM scapResultFileAdder = new MetaDataAdderEMM("scapResultFile", scapResultFile);
				
				// meta module
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				// saver is not pushed here, and neither are RepeaterEMM or StatisticsEMM. mm holds
				// only the host name adder and the four adders, in reverse push order.
				mm.push(hostNameMetaData());
				mm.push(datasetSizeAdder);
				mm.push(gmlSourceFileAdder);
				mm.push(groundTruthFolderAdder);
				mm.push(scapResultFileAdder);

				// The metadata log receives fakeSC's configuration and all four adders.
				logAndSaveMetadataInfo(canonicalDescription, fakeSC.getConf(), folderPath, datasetSizeAdder, gmlSourceFileAdder,
						groundTruthFolderAdder, scapResultFileAdder);
								
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per listed run identifier.
			return results;
		}
	},
	
	/**
	 * Follows EvaluateScapRmsResults step for step. It reads run 001 of the stored
	 * ReproduceHeterocyclen dataset together with the SCAP clusters computed for it.
	 */
	EvaluateScapHeterocyclenResults() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// test series
			
			String[] runs = {"001"};
			
			// One pass for each run identifier in runs; with one entry there is one run folder.
			for(String run : runs){
			
				// input
				String gmlSourceFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/"
						+ "PublicationICDM2016TS.ReproduceHeterocyclen/"+run+"/all.gml";
				String groundTruthFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/"
						+ "PublicationICDM2016TS.ReproduceHeterocyclen/"+run;
				// The SCAP result file path is built from the same run identifier as the GML
				// inputs, so all three files belong to one run.
				String scapResultFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/host02.example/"
						+ "PublicationICDM2016TS.ReproduceHeterocyclenScap/"+run+"/clusters_final.txt";

				// create cluster
				GraphSize gSize = GraphSize.edges;
				
				// generate real cluster objects from given members
				ArrayList<List<DefaultGraph<String, String>>> gtClusterList = TSHelpers.loadStringLabeledGmlClusters(groundTruthFolder);
				ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = Clusters
						.toClusterList(gtClusterList, new ClusterFactory<>(gSize));
				
				List<GraphContainer<String, String, DefaultGraph<String, String>>> gtGraphContainers = groundTruth.stream()
						.flatMap(c -> c.stream())
						.collect(Collectors.toList());
				
				// read cluster from file and match with gml file
				ArrayList<ArrayList<DefaultGraph<String, String>>>scapResults = TSHelpers.matchScapResults(gmlSourceFile, scapResultFile);
				ArrayList<Cluster<String, String, DefaultGraph<String, String>>> scapClusters = Clusters
						.toClusterList(scapResults, new ClusterFactory<>(GraphSize.edges));
				// The SCAP clusters are again re-expressed through the flattened ground-truth
				// containers before evaluation.
				List<Cluster<String, String, DefaultGraph<String, String>>> scapReplacedClusters = Clusters
						.replaceMembersWithMultiIsomorphicGcs(scapClusters, gtGraphContainers);
								
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
				
				FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
				
				// datastructure independent
				modules.add(new UsePredefinedClusteringEM<String, String, DefaultGraph<String, String>>(scapReplacedClusters, gSize));
				// Purity and cluster size are the only measures taken for the predefined
				// clustering.
				modules.add(new ClusteringComparisonEM<>(fakeSC, new PurityCC<>(), groundTruth));
				modules.add(new ClustSizeEM<>(fakeSC));
				
				// series envelope
				SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);
				
				// saver
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				
				// meta data and project description
				MetaDataAdderEMM datasetSizeAdder = new MetaDataAdderEMM("dataset size", String.valueOf(gtGraphContainers.size()));
				MetaDataAdderEMM gmlSourceFileAdder = new MetaDataAdderEMM("gmlSourceFile", gmlSourceFile);
				MetaDataAdderEMM groundTruthFolderAdder = new MetaDataAdderEMM("groundTruthFolder", groundTruthFolder);
				MetaDataAdderEMM scapResultFileAdder = new MetaDataAdderEMM("scapResultFile", scapResultFile);
				
				// meta module
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				// As in the other SCAP evaluation, mm holds only metadata adders; saver is not an
				// element of it.
				mm.push(hostNameMetaData());
				mm.push(datasetSizeAdder);
				mm.push(gmlSourceFileAdder);
				mm.push(groundTruthFolderAdder);
				mm.push(scapResultFileAdder);

				logAndSaveMetadataInfo(canonicalDescription, fakeSC.getConf(), folderPath, datasetSizeAdder, gmlSourceFileAdder,
						groundTruthFolderAdder, scapResultFileAdder);
								
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per run identifier.
			return results;
		}
	},
	
	/**
	 * Follows EvaluateScapRmsResults for run 001 of the stored ReproduceMcrReactions dataset and
	 * its SCAP cluster file.
	 */
	EvaluateScapMcrResults() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// test series
			
			String[] runs = {"001"};
			
			// One pass for each entry of runs, here a single run.
			for(String run : runs){
			
				// input
				String gmlSourceFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/"
						+ "PublicationICDM2016TS.ReproduceMcrReactions/"+run+"/all.gml";
				String groundTruthFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/"
						+ "PublicationICDM2016TS.ReproduceMcrReactions/"+run;
				// All three paths share the run identifier, which ties the SCAP clusters to their
				// GML source and ground truth.
				String scapResultFile = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_results/host01.example/"
						+ "scap_comparison/PublicationICDM2016TS.ReproduceMcrReactions/"+run+"/clusters_final.txt";

				// create cluster
				GraphSize gSize = GraphSize.edges;
				
				// generate real cluster objects from given members
				ArrayList<List<DefaultGraph<String, String>>> gtClusterList = TSHelpers.loadStringLabeledGmlClusters(groundTruthFolder);
				ArrayList<Cluster<String, String, DefaultGraph<String, String>>> groundTruth = Clusters
						.toClusterList(gtClusterList, new ClusterFactory<>(gSize));
				
				List<GraphContainer<String, String, DefaultGraph<String, String>>> gtGraphContainers = groundTruth.stream()
						.flatMap(c -> c.stream())
						.collect(Collectors.toList());
				
				// read cluster from file and match with gml file
				ArrayList<ArrayList<DefaultGraph<String, String>>>scapResults = TSHelpers.matchScapResults(gmlSourceFile, scapResultFile);
				ArrayList<Cluster<String, String, DefaultGraph<String, String>>> scapClusters = Clusters
						.toClusterList(scapResults, new ClusterFactory<>(GraphSize.edges));
				// The evaluation receives the re-expressed clusters, not the raw SCAP clusters.
				List<Cluster<String, String, DefaultGraph<String, String>>> scapReplacedClusters = Clusters
						.replaceMembersWithMultiIsomorphicGcs(scapClusters, gtGraphContainers);
								
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, DefaultGraph<String, String>>>>> modules = new ArrayList<>();
				
				FakeSC<String, String, DefaultGraph<String, String>> fakeSC = new FakeSC<>();
				
				// datastructure independent
				modules.add(new UsePredefinedClusteringEM<String, String, DefaultGraph<String, String>>(scapReplacedClusters, gSize));
				// Purity against the ground truth and cluster size are the only measures.
				modules.add(new ClusteringComparisonEM<>(fakeSC, new PurityCC<>(), groundTruth));
				modules.add(new ClustSizeEM<>(fakeSC));
				
				// series envelope
				SeriesEM<List<Cluster<String, String, DefaultGraph<String, String>>>> series = new SeriesEM<>(modules);
				
				// saver
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				
				// meta data and project description
				MetaDataAdderEMM datasetSizeAdder = new MetaDataAdderEMM("dataset size", String.valueOf(gtGraphContainers.size()));
				MetaDataAdderEMM gmlSourceFileAdder = new MetaDataAdderEMM("gmlSourceFile", gmlSourceFile);
				MetaDataAdderEMM groundTruthFolderAdder = new MetaDataAdderEMM("groundTruthFolder", groundTruthFolder);
				MetaDataAdderEMM scapResultFileAdder = new MetaDataAdderEMM("scapResultFile", scapResultFile);
				
				// meta module
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				// mm contains only metadata adders, so no repetition or statistics step is
				// applied.
				mm.push(hostNameMetaData());
				mm.push(datasetSizeAdder);
				mm.push(gmlSourceFileAdder);
				mm.push(groundTruthFolderAdder);
				mm.push(scapResultFileAdder);

				logAndSaveMetadataInfo(canonicalDescription, fakeSC.getConf(), folderPath, datasetSizeAdder, gmlSourceFileAdder,
						groundTruthFolderAdder, scapResultFileAdder);
								
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per run identifier.
			return results;
		}
	},
	
	/**
	 * Clusters the sampled heterocyclen SDF dataset with the reproduceHeterocyclen configuration
	 * and 30 repeats, and compares the result with ReactionName groups. The input filter does not
	 * require the property to be present.
	 */
	ReproduceHeterocyclen() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// repeats is 30 here, double the 15 used by the molecule-based competing-algorithm
			// runs.
			int repeats = 30;
			
			// generate dataset
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			
			// The loop runs once per file name in this array; each name is joined to datasetFolder
			// inside the loop.
			String[] sdfPaths = {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_70-max_edge_80-sampled_10k.sdf",
			};
			String propName = "ReactionName";

			for(String sdfPath : sdfPaths){
				// Only the loop variable is reassigned, not the array element.
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
			
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
			
				// The filter keeps molecules under 90 atoms and under 100 bonds, without checking
				// for a ReactionName property.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100));
				int numGraphs = graphContainers.size();
			
				// log dataset summary
				logDatasetSummary(false, graphContainers);

				// setup pelsanix
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
						.reproduceHeterocyclen(new MoleculeGraphFactory(), parallelism);
				// The configuration comes from reproduceHeterocyclen and is shared with
				// ClusterFactory and saveInjectionResults.
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);
			
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				// groupingBy needs a non-null ReactionName for every container, because a null
				// classifier result throws NullPointerException. Group order follows HashMap
				// iteration.
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth, 
						new ClusterFactory<String, String, MoleculeGraph>(conf));

				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
					
				// Injection is off. The injection output is still passed to saveInjectionResults
				// after the evaluation.
				conf.evalModuleInjection = false;
		
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
		
				// datastructure independent
				modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
				modules.add(new CoverageEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
				// OverlappingPurityCC uses the same property names and line-break pattern as in
				// the MCR setups.
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
		
				// After all pushes, mm reads StatisticsEMM, saver, datasetSize, labelProperty,
				// datasetName, the host name adder and RepeaterEMM.
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
		
				// Metadata and ground-truth files are written before saver.run, so they are
				// already in the run folder if the evaluation fails.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty, datasetSize);
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
		
				// run evaluation
				results.addAll(saver.run(mm, series));
		
				// store injections
				saveInjectionResults(conf, clust, folderPath);
			}
				
			// results holds one block per listed SDF file.
			return results;
		}
	},
	
	/**
	 * Like ReproduceHeterocyclen, but conf comes from the
	 * ReproduceHeterocyclenRepCandidatesInfluence factory method. Its convergence criterion is
	 * replaced by a fixed-iteration one built with 50, injection modules are enabled, and the
	 * repeat count is 15.
	 */
	ReproduceHeterocyclenConvergence() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// repeats is 15, half of ReproduceHeterocyclen's 30.
			int repeats = 15;
			
			// generate dataset
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			
			String[] sdfPaths = {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_70-max_edge_80-sampled_10k.sdf",
			};
			String propName = "ReactionName";

			for(String sdfPath : sdfPaths){
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
			
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
			
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100));
				int numGraphs = graphContainers.size();
			
				// log dataset summary
				logDatasetSummary(false, graphContainers);

				// setup pelsanix
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
						.ReproduceHeterocyclenRepCandidatesInfluence(new MoleculeGraphFactory(), parallelism);
				
				// The factory's criterion is kept so that ConvergenceEM can receive it after
				// conf.convergence is overwritten.
				ConvergenceCriteria origConvCrit = conf.convergence;
				// The replacement is assigned before SharedMemorySC is built from conf.
				conf.convergence = new FixedIterationNumberCC(50);
				
				// The injection modules below need both this clustering and gtClusters, so they
				// can only be added after both exist.
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);
			
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth, 
						new ClusterFactory<String, String, MoleculeGraph>(conf));

				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
					
				// The injection list holds coverage, the size metrics, the cluster count, three
				// comparisons, RTMS and ConvergenceEM, all built around this clust.
				conf.evalModuleInjection = true;
				conf.injectionModules.add(new CoverageEM<>(clust));
				conf.injectionModules.add(new ClustSizeEM<>(clust));
				conf.injectionModules.add(new RepSizeEM<>(clust));
				conf.injectionModules.add(new RepToMemberSizeEM<>(clust));
				conf.injectionModules.add(new NumClustersEM<>(clust));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				conf.injectionModules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				conf.injectionModules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				// ConvergenceEM gets origConvCrit, not the fixed-iteration criterion now in conf.
				conf.injectionModules.add(new ConvergenceEM<>(clust, origConvCrit, true));
		
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
		
				// datastructure independent
				modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
				modules.add(new CoverageEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new OverlappingPurityCC<>(Sets.newHashSet("Name", "ReactionName"), "\\r?\\n"), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				// InjectionSaverEM is the last series module. No saveInjectionResults call follows
				// the evaluation in this setup.
				modules.add(new InjectionSaverEM<String, String, MoleculeGraph>(clust, folderPath));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
		
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
		
				// The metadata saved from conf reflects the replaced convergence criterion.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty, datasetSize);
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
		
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
		
			// results holds one block per listed SDF file.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceHeterocyclen} except for changing number of representative candidates.
	 */
	ReproduceHeterocyclenRepCandidatesInfluence() {
		// Runs the ReproduceHeterocyclen dataset once for each representative candidate count, 100
		// and 250, with a fresh configuration from the ReproduceHeterocyclenRepCandidatesInfluence
		// factory each time.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// Each of the two candidate counts hands this 30 to its own RepeaterEMM.
			int repeats = 30;
			
			// generate dataset
			String sdfPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_70-max_edge_80-sampled_10k.sdf";
			String propName = "ReactionName";
			
			Set<String> propNames = new TreeSet<>();
			propNames.add("ReactionName");
			
			// The SDF file is read once, before the loop, so both candidate counts cluster the
			// same filtered containers.
			ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100));
			int numGraphs = graphContainers.size();
			
			// log dataset summary
			logDatasetSummary(false, graphContainers);
			
			// vary number of representative candidates
			for( int numRepCandidates : new int[]{100, 250}){
				
				// setup pelsanix
				SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
						.ReproduceHeterocyclenRepCandidatesInfluence(new MoleculeGraphFactory(), parallelism);
				
				// change number of representative candidates
				conf.newRepCount = numRepCandidates;
				
				// The clustering is built from this iteration's fresh conf, which carries the
				// newRepCount just set.
				SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<>(graphContainers, conf);
				
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				// The grouping is rebuilt per iteration because ClusterFactory below takes this
				// iteration's conf.
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters.toClusterListGC(groundTruth, 
						new ClusterFactory<String, String, MoleculeGraph>(conf));
				
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
				
				// Injection is off; saveInjectionResults still runs after each count's evaluation.
				conf.evalModuleInjection = false;
				
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
				
				// datastructure independent
				modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
				modules.add(new CoverageEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
				modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<String, String, MoleculeGraph>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
				modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
						true,false,true));
				
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
				
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, FilenameUtils.concat("eval", "eval.txt")), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
				
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM datasetName = new MetaDataAdderEMM("dataset", sdfPath);
				MetaDataAdderEMM labelProperty = new MetaDataAdderEMM("ground truth label property", "ReactionName");
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(datasetName);
				mm.push(labelProperty);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
				
				// Each iteration writes its own metadata and ground-truth files into its own run
				// folder.
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, datasetName, labelProperty, datasetSize);
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				
				// run evaluation
				results.addAll(saver.run(mm, series));
				
				// store injections
				saveInjectionResults(conf, clust, folderPath);
			}
			// results holds the blocks for 100 and then 250 candidates.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceHeterocyclen} except for using PROCLUS as clustering algorithm.
	 */
	ReproduceHeterocyclenProclus() {
		// Runs PROCLUS on the heterocyclen dataset with 15 repeats, asking for as many clusters as
		// there are ReactionName groups.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int repeats = 15;
			
			// generate dataset
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			
			// One pass for each file name in the array, each joined to datasetFolder.
			String[] sdfPaths = {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_70-max_edge_80-sampled_10k.sdf",
			};
			String propName = "ReactionName";

			for(String sdfPath : sdfPaths){
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
			
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
			
				// This filter adds the non-null ReactionName check to the size limits, so the
				// grouping below never meets a missing label from this path.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100) && m.getProperty(propName)!=null);
				int numGraphs = graphContainers.size();
			
				// log dataset summary
				logDatasetSummary(false, graphContainers);
			
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
			
				// setup algorithm
				ProclusConf<String, String, MoleculeGraph> conf = new ProclusConf<>();
				conf.toFeatureVectorFunction =  new ExplicitKernelTFVF<>(new GraphletKernel<>());
				// numClusters is the number of groups found after filtering.
				conf.numClusters = groundTruth.size();
				conf.avgDimension = 20;
				// The wrapped PROCLUS is built from the filtered containers. The ground-truth
				// clusters that follow use GraphSize.edges.
				StructuralClustering<String, String, MoleculeGraph> clust = new WrappedProclus<>(conf, graphContainers);
			
				// create ground truth clusters
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters
						.toClusterListGC(groundTruth, new ClusterFactory<>(GraphSize.edges));
			
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
		
				//	evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
		
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// The same reduced metric set as the other competing-algorithm setups.
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,true));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
			
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("dataset path", sdfPath);
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
			
				// Ground-truth files and then metadata are written before the evaluation.
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
			
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per listed SDF file.
			return results;
		}
	},
	
	/**
	 * The same as {@link #ReproduceHeterocyclen} except for using kernel k-means as clustering algorithm.
	 */
	ReproduceHeterocyclenKernelKMeans() {
		// Runs kernel k-means on the heterocyclen data with 15 repeats. It reads a different SDF
		// file from the other heterocyclen setups, and k is set to the number of ReactionName
		// groups.
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int repeats = 15;
			
			// generate dataset
			String datasetFolder = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/eval_uncompressed/datasets/";
			
			// This is the only heterocyclen setup reading this file; the others read a different
			// one.
			String[] sdfPaths = {
					"2016-05-09-heterocyclen_all_pp-reaction_defined-max_vert_70-max_edge_80-sampled_5k.sdf"
			};
			String propName = "ReactionName";

			for(String sdfPath : sdfPaths){
				sdfPath = FilenameUtils.concat(datasetFolder, sdfPath);
			
				Set<String> propNames = new TreeSet<>();
				propNames.add("ReactionName");
			
				// The filter requires a non-null ReactionName in addition to the size limits.
				ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = GraphIO.sdfToMoleculeGraphContainersWithProperties(sdfPath, 
					true, true, Integer.MAX_VALUE,
					propNames,
					m -> (m.getAtomCount()<90) && (m.getBondCount()<100) && m.getProperty(propName)!=null);
				int numGraphs = graphContainers.size();
			
				// log dataset summary
				logDatasetSummary(false, graphContainers);
			
				// create ground truth clusters: convert label to cluster
				Map<String, List<GraphContainer<String, String, MoleculeGraph>>> groups = graphContainers.stream()
						.collect(Collectors.groupingBy(g -> g.getProperty("ReactionName")));
				ArrayList<List<GraphContainer<String, String, MoleculeGraph>>> groundTruth = new ArrayList<>();
				for(Map.Entry<String, List<GraphContainer<String, String, MoleculeGraph>>> entry : groups.entrySet()){
					groundTruth.add(entry.getValue().stream().collect(Collectors.toList()));
				}
			
				// setup algorithm
				ExplicitKernelKMeansConf<String, String, MoleculeGraph, String> conf = new ExplicitKernelKMeansConf<>();
				conf.kernel = new GraphletKernel<>();
				// k equals the number of ReactionName groups after filtering.
				conf.numCluster = groundTruth.size();
				// The wrapped k-means is used through StructuralClustering like every competing
				// algorithm here.
				StructuralClustering<String, String, MoleculeGraph> clust = new WrappedExplicitKernelKMeans<>(conf, graphContainers);
			
				// create ground truth clusters
				ArrayList<Cluster<String, String, MoleculeGraph>> gtClusters = Clusters
						.toClusterListGC(groundTruth, new ClusterFactory<>(GraphSize.edges));
			
				// generate run specific result folder
				String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
		
				// evaluation criteria
				ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
		
				// datastructure independent
				modules.add(new PerfEM<>(clust));
				// The metric set matches the PROCLUS heterocyclen setup.
				modules.add(new ClustSizeEM<>(clust));
				modules.add(new NumClustersEM<>(clust));
				modules.add(new ClusteringComparisonEM<>(clust, new PurityCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new NormVariationOfInformationCC<>(), gtClusters));
				modules.add(new ClusteringComparisonEM<>(clust, new FowlkesMallowsCC<>(), gtClusters));
				modules.add(new GmlClustSaverEM<>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,true));
			
				// series envelope
				SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
				// meta module and wrapper
				FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
				LinkedList<EvalMetaModule> mm = new LinkedList<>();
			
				mm.push(new RepeaterEMM(repeats, false));
				MetaDataAdderEMM generatorDescription = new MetaDataAdderEMM("dataset path", sdfPath);
				MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", String.valueOf(numGraphs));
				mm.push(hostNameMetaData());
				mm.push(generatorDescription);
				mm.push(datasetSize);
				mm.push(saver);
				mm.push(new StatisticsEMM());
			
				// Ground-truth files and metadata are written before saver.run.
				clusteredGraphsToGml(groundTruth, folderPath);
				clusteredGraphsToSdf(groundTruth, folderPath);
				logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, generatorDescription, datasetSize);
			
				// run evaluation
				results.addAll(saver.run(mm, series));
			}
			
			// results holds one block per listed SDF file.
			return results;
		}
	},
	
	/**
	 * Clusters molecules from a large SDF file that has no ground truth, with 3 repeats. Only
	 * performance, size, representative, cluster count, RTMS, coverage and GML output are
	 * measured; no comparison module is used.
	 */
	ChemDB() {
		@Override
		public LinkedList<EvalResult> run() throws Exception {
			// tmp results list
			LinkedList<EvalResult> results  = new LinkedList<EvalResult>();
			
			// create existing (global) eval folder
			String canonicalDescription = TSHelpers.canonicalTestDescription(this);
			String baseFolderPath = effectiveEvalResultFolder("data/promotion/projekte/struclus/eval_results", canonicalDescription);
			
			// globals
			int parallelism	= 16;
			// repeats is 3, well below the other setups, and goes only to RepeaterEMM.
			int repeats = 3;
			
			// generate dataset
			String sdfPath = "/home/jdoe/data/promotion/projekte/spp-big_data/00_pelsanix/datasets/chemdb/isomer3d.all.sdf";	
			// The SDF is read straight into MoleculeGraph objects, without the property set or
			// size lambda of the reaction setups. graphs2filteredGCs then builds the containers
			// that get clustered.
			List<MoleculeGraph> graphs = GraphIO.sdfToMoleculeGraphs(sdfPath, true, true, 5000000);
			
			// adapt to graph container
			ArrayList<GraphContainer<String, String, MoleculeGraph>> graphContainers = graphs2filteredGCs(graphs);
			
			// log dataset summary
			logDatasetSummary(false, graphContainers);
			
			// setup pelsanix
			SharedMemorySCC<String, String, MoleculeGraph> conf = PelsaNixConfsPublicationICDM2016
					.ChemDB(new MoleculeGraphFactory(), parallelism);
			// The configuration comes from the ChemDB factory method. There are no ground-truth
			// clusters, so conf is used only by the clustering and the metadata log.
			SharedMemorySC<String, String, MoleculeGraph> clust = new SharedMemorySC<String, String, MoleculeGraph>(graphContainers, conf);
			
			// generate run specific result folder
			String folderPath = FsOperations.createUniqueFolder(baseFolderPath, "", 3);
			
			// evalModuleInjection is never set in this setup, so it keeps whatever value the
			// ChemDB factory gave it.
			ArrayList<EvalModule<List<Cluster<String, String, MoleculeGraph>>>> modules = new ArrayList<>();
			
			// datastructure independent
			modules.add(new PerfEM<String, String, MoleculeGraph>(clust));
			modules.add(new ClustSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new RepSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new RepToMemberSizeEM<String, String, MoleculeGraph>(clust));
			modules.add(new NumClustersEM<String, String, MoleculeGraph>(clust));
			modules.add(new RTMSToNumClustersEM<>(clust, new double[]{1,2,3,4,5,6,7,8,9,10}));
			modules.add(new CoverageEM<String, String, MoleculeGraph>(clust));
			// GmlClustSaverEM gets false as its last flag here, where the other setups pass true.
			modules.add(new GmlClustSaverEM<String, String, MoleculeGraph>(clust, FilenameUtils.concat(folderPath, "gml"), FilenameUtils.getBaseName(folderPath),
					true,false,false));
			
			// series envelope
			SeriesEM<List<Cluster<String, String, MoleculeGraph>>> series = new SeriesEM<>(modules);
			
			// meta module and wrapper
			FileSaverEMM saver = new FileSaverEMM(FilenameUtils.concat(folderPath, "eval/eval.txt"), true, false);
			LinkedList<EvalMetaModule> mm = new LinkedList<>();
			
			mm.push(new RepeaterEMM(repeats, false));
			MetaDataAdderEMM metaAdderDataset = new MetaDataAdderEMM("dataset", sdfPath);
			// The dataset size comes from graphs, the list before graphs2filteredGCs, so it counts
			// every molecule read rather than the containers that are clustered.
			MetaDataAdderEMM datasetSize = new MetaDataAdderEMM("dataset size", Integer.toString(graphs.size()));
			// metaAdderDataset is pushed before the host name adder, so it ends up after it in mm.
			// The final order is StatisticsEMM, saver, datasetSize, host name, metaAdderDataset,
			// RepeaterEMM.
			mm.push(metaAdderDataset);
			mm.push(hostNameMetaData());
			mm.push(datasetSize);
			mm.push(saver);
			mm.push(new StatisticsEMM());
			
			// No ground-truth files are written, since this setup has no grouping to save.
			logAndSaveMetadataInfo(canonicalDescription, conf, folderPath, metaAdderDataset, datasetSize);
							
			// run evaluation
			results.addAll(saver.run(mm, series));
			
			// results holds the EvalResults of the single ChemDB evaluation.
			return results;
		}
		
	};

	
}

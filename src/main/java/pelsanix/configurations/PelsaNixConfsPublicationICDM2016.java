/*
 * Builds ready-to-run SharedMemorySCC clustering configurations, one static factory per experiment
 * setup, each taking a graph factory and a parallelism level. Every factory creates a fresh conf,
 * a FingerprintBuilder and a WeightedSubIsoFpGGD bound to that conf. It then assigns the
 * pre-clusterer, convergence check, split and merge rules, graph miner, minimum-support strategy
 * and representative selection as fields on conf, and returns it. The distance, both
 * pre-clusterers, the miner configuration and the representative selector receive conf itself, so
 * they hold the object that is still being filled in. The factories share most values and differ
 * in the support counter, convergence check, distances, pre-clusterer parameters, split threshold,
 * minimal cluster size, miner parallelism, support-calls estimator and an optional size cap of 45.
 */
package pelsanix.configurations;

import graph.Graph;
import graph.GraphFactory;
import graph.GraphSize;

import index.features.FingerprintBuilder;

import pelsanix.SharedMemorySCC;
import pelsanix.comparison.AccCGD;
import pelsanix.comparison.AccFunction;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.comparison.McsMinSizeGGD;
import pelsanix.comparison.McsWskrGGD;
import pelsanix.comparison.TanimotoGGD;
import pelsanix.comparison.WeightedSubIsoFpGGD;
import pelsanix.convergence.FixedIterationNumberCC;
import pelsanix.convergence.GenericRangeAvgCC;
import pelsanix.granularity.ReMineMS;
import pelsanix.granularity.RePreClusterSS;
import pelsanix.granularity.RelRepToMemberSizeSC;
import pelsanix.granularity.RepThresholdCountFineParallelMC;
import pelsanix.mcs.MccisKriegeColor2MSA;
import pelsanix.mcs.MccisKriegeColor2MSDA;
import pelsanix.mining.BinomialSC;
import pelsanix.mining.ConservativeSCE;
import pelsanix.mining.CorrectedBinomialSC;
import pelsanix.mining.RandomGM;
import pelsanix.mining.RelRepToMemberSizeMSS;
import pelsanix.mining.SimpleSC;
import pelsanix.preclustering.DissimilarRepPC;
import pelsanix.repselection.DiscriminativeSupSizeRSS;
import pelsanix.util.Ratings;

/**
 * Has only static factories and no fields; each call builds new component objects and a new conf.
 */
public class PelsaNixConfsPublicationICDM2016 {
	
	/**
	 * Differs from reproduceMultipleSeeds in three settings: the support counter's first argument
	 * is 0.01 instead of 0.1, convergence is a fixed count of 12 rather than a rating-based check,
	 * and the minimal cluster size is 20 instead of 5.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		reproduceMultipleSeedsCoreScaling(
				GraphFactory<NL, EL, G> gF, int parallelism){
		// Created first because the sub-isomorphism distance, both pre-clusterers, the miner
		// configuration and the representative selector take it as a constructor argument.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		// One builder instance is passed to the initial pre-clusterer and the split pre-clusterer,
		// and stored as conf.defFpBuilder at the end, so all three refer to the same object.
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		// Reused in three places: the initial pre-clusterer, the split pre-clusterer and the
		// cluster-to-graph distance cgDist.
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		// The MSA-based MCS distance is shared by both pre-clusterers; the merge check below
		// builds its own McsMinSizeGGD with the MSDA variant instead.
		McsWskrGGD<NL, EL, G> mcsDist = 
				new McsWskrGGD<NL, EL, G>(false, null, new MccisKriegeColor2MSA<>());
		//General
		conf.gSize = GraphSize.edges;
		// Takes conf.parallelism, the value held by conf after construction, rather than the
		// parallelism argument directly; the merge criteria does the same.
		conf.supportCounting = new CorrectedBinomialSC<NL, EL, G>(0.01, 0.5, conf.parallelism);
		// Initial clustering step; the split strategy below wraps a second DissimilarRepPC with
		// the same distances and builder but 1000 and .05 in place of 3000 and 0.01.
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 3000, 0.01, 5, 30, .3, mcsDist, subisoDist, gF, fpB);
		// Ends the run after a fixed 12 rounds instead of judging convergence from a rating as the
		// other factories do.
		conf.convergence = new FixedIterationNumberCC(12);
		conf.maxIterations = 50;
		conf.clusterSplitting = true;
		// Uses .6 here and in every MCS-based factory; the Tanimoto-based factories use .4.
		conf.splitCriteria = new RelRepToMemberSizeSC(.6);
		// The split pre-clusterer is built with the same conf, mcsDist, subisoDist, gF and fpB as
		// the initial one, so changing one of those shared objects affects both.
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .05, 5, 30, 0.3, mcsDist, subisoDist, gF, fpB),
									4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		// Merge test built from its own McsMinSizeGGD with .7, then .5 and 1, and the parallelism
		// read back from conf.
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(conf.parallelism,
																			new McsMinSizeGGD<>(
																					false, null,
																					new MccisKriegeColor2MSDA<>(), .7),
			.5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 20;
		// Averages subisoDist (AccFunction.AVG), the same distance instance both pre-clusterers
		// receive.
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = false;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		// All three gmConf flags are assigned before gmConf is handed to RandomGM.
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		// Receives conf, so it holds the same configuration object as the other components.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	/**
	 * Baseline of the multiple-seeds family: CorrectedBinomialSC with 0.1 and 0.5, rating-based
	 * convergence via GenericRangeAvgCC, and a minimal cluster size of 5.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		reproduceMultipleSeeds(
				GraphFactory<NL, EL, G> gF, int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		McsWskrGGD<NL, EL, G> mcsDist = 
				new McsWskrGGD<NL, EL, G>(false, null, new MccisKriegeColor2MSA<>());
		//General
		conf.gSize = GraphSize.edges;
		conf.supportCounting = new CorrectedBinomialSC<NL, EL, G>(0.1, 0.5, conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 3000, 0.01, 5, 30, .3, mcsDist, subisoDist, gF, fpB);
		// Convergence is judged from Ratings.wAvgRTMS2NumClust(1.0) with .01, 4 and 3, instead of
		// the fixed round count used by reproduceMultipleSeedsCoreScaling.
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(.6);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .05, 5, 30, 0.3, mcsDist, subisoDist, gF, fpB),
									4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(conf.parallelism,
																			new McsMinSizeGGD<>(
																					false, null,
																					new MccisKriegeColor2MSDA<>(), .7),
			.5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Minimal cluster size 5, compared with 20 in reproduceMultipleSeedsCoreScaling.
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = false;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	/**
	 * Identical to reproduceMultipleSeeds except for support counting, where SimpleSC takes only
	 * the parallelism and replaces CorrectedBinomialSC with 0.1 and 0.5.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		reproduceMultipleSeedsExactSupportCounting(
				GraphFactory<NL, EL, G> gF, int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		McsWskrGGD<NL, EL, G> mcsDist = 
				new McsWskrGGD<NL, EL, G>(false, null, new MccisKriegeColor2MSA<>());
		//General
		conf.gSize = GraphSize.edges;
		// The only line that differs from reproduceMultipleSeeds.
		conf.supportCounting = new SimpleSC<>(conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 3000, 0.01, 5, 30, .3, mcsDist, subisoDist, gF, fpB);
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(.6);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .05, 5, 30, 0.3, mcsDist, subisoDist, gF, fpB),
									4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(conf.parallelism,
																			new McsMinSizeGGD<>(
																					false, null,
																					new MccisKriegeColor2MSDA<>(), .7),
			.5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = false;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	/**
	 * Replaces the MCS-based distances with TanimotoGGD in pre-clustering, splitting and merging.
	 * Pre-clusterer parameters become 2000/0.05 for the initial step and 1000/.1 for splits, and
	 * the split threshold drops to .4. Support counting and convergence match
	 * reproduceMultipleSeeds.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		reproduceMcrReactions2(
				GraphFactory<NL, EL, G> gF, int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		// This instance is shared by both pre-clusterers; the merge criteria creates a separate
		// TanimotoGGD.
		GraphGraphDistance<NL, EL, G> tanimoto = 
				new TanimotoGGD<>();
		//General
		conf.gSize = GraphSize.edges;
		conf.supportCounting = new CorrectedBinomialSC<NL, EL, G>(0.1, 0.5, conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 2000, 0.05, 5, 30, .3, tanimoto, subisoDist, gF, fpB);
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		conf.clusterSplitting = true;
		// .4 here versus .6 in the MCS-based factories.
		conf.splitCriteria = new RelRepToMemberSizeSC(.4);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .1, 5, 30, 0.3, tanimoto, subisoDist, gF, fpB),
				4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		// Compared with the MCS-based factories, only the distance changes; .5 and 1 stay the
		// same.
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(
					conf.parallelism, new TanimotoGGD<>(), .5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = false;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	
	/**
	 * Same as reproduceMcrReactions2, plus a size cap of 45 that goes into conf.maxRepSize, the
	 * split criteria and the minimum-support strategy, the latter two together with conf.gSize.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		reproduceMcrReactions2RepCandidatesInfluence(
				GraphFactory<NL, EL, G> gF, int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		GraphGraphDistance<NL, EL, G> tanimoto = 
				new TanimotoGGD<>();
		// Passed to the split criteria and the minimum-support strategy below.
		int maxSize = 45;
		//General
		conf.gSize = GraphSize.edges;
		conf.supportCounting = new CorrectedBinomialSC<NL, EL, G>(0.1, 0.5, conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 2000, 0.05, 5, 30, .3, tanimoto, subisoDist, gF, fpB);
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		// Set as the literal 45 rather than from maxSize, so editing maxSize alone leaves this
		// field unchanged.
		conf.maxRepSize = 45;
		conf.clusterSplitting = true;
		// Reads conf.gSize at this point, so gSize must be assigned above this line.
		conf.splitCriteria = new RelRepToMemberSizeSC(.4, maxSize, conf.gSize);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .1, 5, 30, 0.3, tanimoto, subisoDist, gF, fpB),
				4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(
					conf.parallelism, new TanimotoGGD<>(), .5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = false;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99, maxSize, conf.gSize);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	/**
	 * Identical to reproduceMcrReactions2 except for one setting: the random graph miner runs with
	 * gmConf.parallel set to true.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		reproduceHeterocyclen(
				GraphFactory<NL, EL, G> gF, int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		GraphGraphDistance<NL, EL, G> tanimoto = 
				new TanimotoGGD<>();
		//General
		conf.gSize = GraphSize.edges;
		conf.supportCounting = new CorrectedBinomialSC<NL, EL, G>(0.1, 0.5, conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 2000, 0.05, 5, 30, .3, tanimoto, subisoDist, gF, fpB);
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(.4);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .1, 5, 30, 0.3, tanimoto, subisoDist, gF, fpB),
				4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(
					conf.parallelism, new TanimotoGGD<>(), .5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		// The only change from reproduceMcrReactions2.
		gmConf.parallel = true;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	/**
	 * Combines reproduceHeterocyclen's parallel miner with the size cap of 45 from
	 * reproduceMcrReactions2RepCandidatesInfluence.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		ReproduceHeterocyclenRepCandidatesInfluence(
				GraphFactory<NL, EL, G> gF, int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		GraphGraphDistance<NL, EL, G> tanimoto = 
				new TanimotoGGD<>();
		int maxSize = 45;
		//General
		conf.gSize = GraphSize.edges;
		conf.supportCounting = new CorrectedBinomialSC<NL, EL, G>(0.1, 0.5, conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 2000, 0.05, 5, 30, .3, tanimoto, subisoDist, gF, fpB);
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		// Unlike reproduceMcrReactions2RepCandidatesInfluence, the cap is taken from maxSize, so
		// one edit there changes all three uses.
		conf.maxRepSize = maxSize;
		conf.clusterSplitting = true;
		// Depends on conf.gSize having been set above, as the minimum-support strategy does too.
		conf.splitCriteria = new RelRepToMemberSizeSC(.4, maxSize, conf.gSize);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .1, 5, 30, 0.3, tanimoto, subisoDist, gF, fpB),
				4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(
					conf.parallelism, new TanimotoGGD<>(), .5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = true;
		gmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99, maxSize, conf.gSize);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
	
	
	
	/**
	 * Like reproduceMultipleSeeds, but support counting uses BinomialSC with 0.01 and the
	 * parallelism, and no support-calls estimator is assigned to the miner configuration.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> 
		ChemDB(
				GraphFactory<NL, EL, G> gF, 
				int parallelism){
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gF, parallelism);
		FingerprintBuilder fpB = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> subisoDist = new WeightedSubIsoFpGGD<NL, EL, G>(2, conf);
		McsWskrGGD<NL, EL, G> mcsDist = 
				new McsWskrGGD<NL, EL, G>(false, null, new MccisKriegeColor2MSA<>());
		//General
		conf.gSize = GraphSize.edges;
		// Takes one numeric argument instead of the two that CorrectedBinomialSC gets in the other
		// factories.
		conf.supportCounting = new BinomialSC<NL, EL, G>(0.01,  conf.parallelism);
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 3000, 0.01, 5, 30, .3, mcsDist, subisoDist, gF, fpB);
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0), .01, 4, 3);
		conf.maxIterations = 50;
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(.6);
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(
									new DissimilarRepPC<>(conf, 1000, .05, 5, 30, 0.3, mcsDist, subisoDist, gF, fpB),
									4);
		conf.splitCooldownRounds = 2;
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<NL, EL, G>(conf.parallelism,
																			new McsMinSizeGGD<>(
																					false, null,
																					new MccisKriegeColor2MSDA<>(), .7),
			.5, 1);
		conf.mergeStrategy = new ReMineMS<>();
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;
		conf.cgDist = new AccCGD<>(subisoDist, AccFunction.AVG);
		//GraphMiner
		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<NL, EL, G>(conf.gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = false;
		// supCallsEstimator is not assigned here, unlike every other factory, so the miner sees
		// whatever value RandomGMConf holds after construction.
		conf.graphMiner = new RandomGM<>(gmConf);
		//MinSup
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0, 0.4, 0.9, 0.99);
		//Representative
		conf.repCount = 3;
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(conf, false, true);
		//Fp
		conf.defFpBuilder = fpB;
		return conf;
	}
}

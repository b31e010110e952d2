/*
 * Builds ready-made SharedMemorySCC clustering configurations. Each public static factory takes a
 * graph factory and a parallelism level, creates one SharedMemorySCC, fills its public fields with
 * strategy objects and constants, and returns it. The factories share no state, and every call
 * makes fresh strategy instances. Within one call, however, a single fingerprint builder or
 * distance object is often handed to several strategies. Many strategies also receive the
 * configuration itself while it is still being filled in, so the order of assignments in a factory
 * decides which fields already hold values when each constructor runs.
 */
package pelsanix.configurations;

import graph.Graph;
import graph.GraphFactory;
import graph.GraphSize;

import index.features.FingerprintBuilder;

import pelsanix.SharedMemorySCC;
import pelsanix.comparison.AccCGD;
import pelsanix.comparison.AccFunction;
import pelsanix.comparison.CoverageCGD;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.comparison.McsMinSizeGGD;
import pelsanix.comparison.McsWskrGGD;
import pelsanix.comparison.TanimotoGGD;
import pelsanix.comparison.WeightedSubIsoFpGGD;
import pelsanix.comparison.WeightedSubIsoGGD;
import pelsanix.convergence.ChangesDecreasingCC;
import pelsanix.convergence.CoverageIncreasingCC;
import pelsanix.convergence.FixedIterationNumberCC;
import pelsanix.convergence.GenericRangeAvgCC;
import pelsanix.convergence.RepToMemberSizeCC;
import pelsanix.granularity.ReMineMS;
import pelsanix.granularity.RePreClusterSS;
import pelsanix.granularity.RelRepToMemberSizeSC;
import pelsanix.granularity.RepThresholdCountFineParallelMC;
import pelsanix.granularity.WorstRepToMemberSizeSC;
import pelsanix.mcs.MccisKriegeColor2MSA;
import pelsanix.mcs.MccisKriegeColor2MSDA;
import pelsanix.mcs.McisVelvetoMSA;
import pelsanix.mining.BinomialSC;
import pelsanix.mining.ConservativeSCE;
import pelsanix.mining.CorrectedBinomialSC;
import pelsanix.mining.FixedRepToMemberSizeMSS;
import pelsanix.mining.RandomGM;
import pelsanix.mining.RelRepToMemberSizeMSS;
import pelsanix.preclustering.DissimilarRepPC;
import pelsanix.preclustering.RandRepPC;
import pelsanix.repselection.CoverageRSS;
import pelsanix.repselection.DiscriminativeSupSizeRSS;
import pelsanix.repselection.SupportSizeRSS;
import pelsanix.util.Ratings;

/**
 * Predefined clustering configurations.
 */
public class PelsaNixConfs {

	/**
	 * Full pipeline with both splitting and merging. It uses corrected binomial support counting,
	 * dissimilarity-based pre-clustering, and a GenericRangeAvgCC on
	 * Ratings.wAvgRTMS2NumClust(1.0) under a 50-round cap. Assignment uses the fingerprint-based
	 * weighted sub-iso distance. Field for field it matches reproduceMultipleSeedsMHTCorrection
	 * below, so an edit meant for both has to be made in both.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> generic(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// The configuration is created first because several distances and strategies below take
		// it as a constructor argument. conf.parallelism and conf.gFactory are read back from this
		// object rather than from the method parameters.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// One builder, created with 2048, is passed to both DissimilarRepPC instances and stored
		// as defFpBuilder at the end. All fingerprint work in this configuration therefore goes
		// through the same object.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		// This one distance instance is used three times: by the initial pre-clusterer, by the
		// split pre-clusterer, and inside cgDist. Replacing it here changes all three together.
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		// MCS-based distance on MccisKriegeColor2MSA, given to both DissimilarRepPC instances as
		// their comparison distance. The merge criterion does not reuse it and builds its own
		// McsMinSizeGGD instead.
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5,
				conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30,
				0.3, mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
				0.01, 4, 3);
		// The round cap works alongside the GenericRangeAvgCC assigned just above; the two are
		// independent fields.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// Relative representative-to-member size criterion with 0.6. The same 0.6 recurs in most
		// splitting factories below.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		// The split strategy wraps a second DissimilarRepPC with smaller constants than the
		// initial one (1000 and 0.05 against 3000 and 0.01). Both instances share mcsDist,
		// assignmentDist, gf and the builder.
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		// Only the cooldown is set in this block; startupRounds is assigned under the assignment
		// section further down. Both are on conf before the method returns.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		// Merge candidates are judged with a fresh McsMinSizeGGD built on MccisKriegeColor2MSDA
		// with 0.7. The criterion receives conf.parallelism as already held by the configuration.
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 1);
		// ReMineMS takes no arguments, so all merge thresholds live in the criterion above.
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		// With this flag true, the assignment step is allowed to open a new cluster. The
		// fingerprint and sub-iso factories without splitting leave it false.
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// The whole number 5 goes into a field that other factories set to 0.01, so the field is
		// floating-point. What scale it means is decided where the clustering code reads it.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		// The support-size product is off here, while the simpler factories such as fingerprint
		// and subIso turn it on.
		randGmConf.useSupSizeProduct = false;
		// All miner options are set on randGmConf before RandomGM is built from it at the end of
		// this block.
		randGmConf.parallel = false;
		// ConservativeSCE is assigned only in some factories. Where it is left out,
		// supCallsEstimator keeps whatever RandomGMConf starts with.
		randGmConf.supCallsEstimator = new ConservativeSCE<>();
		// RandomGM is constructed only after randGmConf is complete, so every option above is in
		// place at construction.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		// The configuration keeps 3 representatives and uses 25 for newly chosen ones.
		// DiscriminativeSupSizeRSS gets false then true here, the reverse of the pair used by the
		// Discriminative factories.
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false,
				true);

		// Assigned last, so defFpBuilder is the very builder the two pre-clusterers already hold.
		conf.defFpBuilder = fingerprintBuilder;

		// The returned object is fully populated; callers get a new instance on every call.
		return conf;
	}

	/**
	 * Light configuration with no splitting and no merging. It uses plain binomial support
	 * counting at 0.01, 40 random initial representatives compared by Tanimoto distance,
	 * ChangesDecreasingCC(5) for convergence, and an averaged Tanimoto cluster distance.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> fingerprint(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Only TanimotoGGD, RandRepPC and BinomialSC are used here, and none of them take conf.
		// conf is still passed to RandomGMConf and SupportSizeRSS below.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new RandRepPC<>(40, new TanimotoGGD<>());

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(5);
		// Integer.MAX_VALUE removes any practical round limit, leaving ChangesDecreasingCC(5) as
		// the stopping rule.
		conf.maxIterations = Integer.MAX_VALUE;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = false;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = false;
		// Fractional minimal cluster size, shared by every factory that uses random
		// pre-clustering.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(new TanimotoGGD<>(), AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		// The support-size product is on for the miner in this factory.
		randGmConf.useSupSizeProduct = true;
		// The miner runs sequentially; testSuccintGraphClustering is the only factory here that
		// sets parallel to true.
		randGmConf.parallel = false;
		// Built after both flags are set, following the same order as every other factory.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.6, 0.6, 1.2, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		// newRepCount stays at 25 while repCount above is 5.
		conf.newRepCount = 25;
		// Representatives are chosen by SupportSizeRSS with false; nothing discriminative is
		// involved in this configuration.
		conf.repSelectionStrategy = new SupportSizeRSS<>(conf, false);

		// A fresh 2048 builder is used only as defFpBuilder. No other strategy in this factory is
		// handed a builder.
		conf.defFpBuilder = new FingerprintBuilder(2048);

		return conf;
	}

	/**
	 * Same as fingerprint except for two values: 10 random initial representatives instead of 40,
	 * and a cap of two rounds instead of Integer.MAX_VALUE.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> fastDummy(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Built exactly like fingerprint so the two differ only in the constants noted above.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new RandRepPC<>(10, new TanimotoGGD<>());

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(5);
		// With the cap at 2, a run ends after at most two iterations even though the
		// ChangesDecreasingCC(5) criterion is still set.
		conf.maxIterations = 2;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = false;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = false;
		// Same fractional minimal size as fingerprint.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(new TanimotoGGD<>(), AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		// Miner settings are unchanged from fingerprint.
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.6, 0.6, 1.2, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		// Representative settings are unchanged from fingerprint.
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new SupportSizeRSS<>(conf, false);

		// A fresh builder used only as defFpBuilder, as in fingerprint.
		conf.defFpBuilder = new FingerprintBuilder(2048);

		return conf;
	}

	/**
	 * Differs from fingerprint in two places. Convergence uses ChangesDecreasingCC(3) instead of
	 * 5, and cgDist averages WeightedSubIsoGGD with 2.0 instead of Tanimoto distances.
	 * Pre-clustering still compares by Tanimoto.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> subIso(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// conf must exist before cgDist is built, because WeightedSubIsoGGD takes it as an
		// argument.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new RandRepPC<>(40, new TanimotoGGD<>());

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(3);
		// No practical round limit here, so ChangesDecreasingCC(3) alone decides when the run
		// stops.
		conf.maxIterations = Integer.MAX_VALUE;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = false;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = false;
		// Same fractional minimal size as the other random-pre-clustering factories.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(new WeightedSubIsoGGD<>(2.0, conf),
				AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		// Miner flags are the same as in fingerprint.
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.6, 0.6, 1.2, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// Representatives are selected by support size with false, as in fingerprint.
		conf.repSelectionStrategy = new SupportSizeRSS<>(conf, false);

		// A fresh builder used only as defFpBuilder.
		conf.defFpBuilder = new FingerprintBuilder(2048);

		return conf;
	}

	/**
	 * Coverage-oriented variant of subIso. Convergence, cluster distance and representative
	 * selection are all coverage based (CoverageIncreasingCC, CoverageCGD, CoverageRSS), and each
	 * receives conf. The rest matches subIso.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> monotonCoverage(
			GraphFactory<NL, EL, G> gf, int parallelism) {

		// CoverageIncreasingCC, CoverageCGD and CoverageRSS all read from this instance, so it
		// must be created before them.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new RandRepPC<>(40, new TanimotoGGD<>());

		// Convergence Criteria and limits
		conf.convergence = new CoverageIncreasingCC(conf, 1);
		// No practical round limit; CoverageIncreasingCC(conf, 1) decides when to stop.
		conf.maxIterations = Integer.MAX_VALUE;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = false;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = false;
		// Same fractional minimal size as subIso.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new CoverageCGD<>(conf);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// Mining settings are the same as in subIso.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.6, 0.6, 1.2, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// CoverageRSS takes conf and false, the same argument shape as SupportSizeRSS in the other
		// random-pre-clustering factories.
		conf.repSelectionStrategy = new CoverageRSS<>(conf, false);

		// A fresh builder used only as defFpBuilder.
		conf.defFpBuilder = new FingerprintBuilder(2048);

		return conf;
	}

	/**
	 * Like subIso but with three changes: 100 random initial representatives,
	 * ChangesDecreasingCC(5) instead of 3, and DiscriminativeSupSizeRSS with true, false for
	 * choosing representatives.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> Discriminative(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new RandRepPC<>(100, new TanimotoGGD<>());

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(5);
		// No practical round limit; ChangesDecreasingCC(5) ends the run.
		conf.maxIterations = Integer.MAX_VALUE;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = false;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = false;
		// Same fractional minimal size as the other random-pre-clustering factories.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(new WeightedSubIsoGGD<>(2.0, conf),
				AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// Mining settings are the same as in subIso.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.6, 0.6, 1.2, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// The flag pair true, false is shared by mcs, mcsMerge and experimental.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true,
				false);

		// A fresh builder used only as defFpBuilder.
		conf.defFpBuilder = new FingerprintBuilder(2048);

		return conf;
	}

	/**
	 * Discriminative with the random pre-clusterer replaced by DissimilarRepPC. That pre-clusterer
	 * uses Tanimoto distance and passes null in the assignment-distance slot. One fingerprint
	 * builder is shared between it and defFpBuilder.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> Discriminative_Neu(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// Created before the pre-clusterer so that the same builder can also be stored as
		// defFpBuilder at the end.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;
		
		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 2000, 0.05, 5,
				20, 0.2, new TanimotoGGD<>(), null, gf, fingerprintBuilder);
		
		
		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(5);
		// No practical round limit; ChangesDecreasingCC(5) ends the run.
		conf.maxIterations = Integer.MAX_VALUE;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = false;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = false;
		// Fractional minimal size, as in Discriminative.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(new WeightedSubIsoGGD<>(2.0, conf),
				AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// Miner settings are the same as in Discriminative.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.6, 0.6, 1.2, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// Representative selection is the same as in Discriminative.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true,
				false);

		// Same builder the DissimilarRepPC received above.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	/**
	 * Adds splitting to the previous setup. It uses DissimilarRepPC(1000, 0.05, ...) for initial
	 * clusters, splits on RelRepToMemberSizeSC(0.5), converges with ChangesDecreasingCC(3), and
	 * allows new clusters on maximal dissimilarity. The minimal-support strategy is
	 * RelRepToMemberSizeMSS(0.0, 0.4, 1.1, 0.95).
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> dissimilarRepPC(
			GraphFactory<NL, EL, G> gf, int parallelism) {

		// DissimilarRepPC, RePreClusterSS and WeightedSubIsoGGD all take this instance, so it must
		// come first.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// Shared by the pre-clusterer and defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);

		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<NL, EL, G>(conf, 1000, 0.05, 5,
				20, 0.2, new TanimotoGGD<>(), null, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(3);
		// No practical round limit; ChangesDecreasingCC(3) ends the run.
		conf.maxIterations = Integer.MAX_VALUE;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// Split threshold 0.5, below the 0.6 used by most splitting factories.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.5);
		// This RePreClusterSS form takes conf plus 4, where later factories pass a dedicated
		// DissimilarRepPC plus 4.
		conf.splitStrategy = new RePreClusterSS<NL, EL, G>(conf, 4);
		conf.startupRounds = 5; // number of runs before the first split
		conf.splitCooldownRounds = 5; // number of runs after a split before the
										// next split is allowed

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Fractional minimal size, even though new clusters may now be opened on maximal
		// dissimilarity.
		conf.minimalClusterSize = 0.01;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(new WeightedSubIsoGGD<>(2.0, conf),
				AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// Miner settings are the same as in Discriminative.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 1.1, 0.95);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// Same flag pair as Discriminative.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<NL, EL, G>(
				conf, true, false);

		// Same builder the pre-clusterer holds.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	// Mcis

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> mcs(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Uses the McisVelvetoMSA-based MCS distance in both DissimilarRepPC instances. Assignment
		// and cgDist use WeightedSubIsoGGD without fingerprints. Convergence is
		// ChangesDecreasingCC(3) with a 40-round cap, and minimalClusterSize is 5.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// One MCS distance instance feeds the initial and the split pre-clusterer alike.
		McsWskrGGD<NL, EL, G> velvetoMcesWskr = new McsWskrGGD<>(false, null,
				new McisVelvetoMSA<>());
		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		// Serves as the assignment distance of both pre-clusterers and as the base of cgDist.
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoGGD<>(
				2.0, conf);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 200.0, 5, 30, 0.3,
				velvetoMcesWskr, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(3);
		// A 40-round cap next to ChangesDecreasingCC(3).
		conf.maxIterations = 40;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		// The split pre-clusterer passes 0.05 where the initial one above passes 200.0. Everything
		// else about the two is shared or equal.
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3,
						velvetoMcesWskr, assignmentDist, gf, fingerprintBuilder),
				4);
		// Three rounds before the first split and three between splits.
		conf.startupRounds = 3;
		conf.splitCooldownRounds = 3;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size, unlike the fractional 0.01 of the random-pre-clustering
		// factories.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// Built after useSupSizeProduct is turned on and parallel is turned off.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// Same representative selection as Discriminative.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true,
				false);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}


	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> softMcs(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Same shape as mcs but with a softer assignment: TanimotoGGD replaces WeightedSubIsoGGD.
		// It also allows 50 rounds, uses startupRounds 5, and selects representatives with true,
		// true.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		McsWskrGGD<NL, EL, G> velvetoMcesWskr = new McsWskrGGD<>(false, null,
				new McisVelvetoMSA<>());
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		// TanimotoGGD needs no conf. Both pre-clusterers and cgDist compare by this Tanimoto
		// distance.
		GraphGraphDistance<NL, EL, G> assignmentDist = new TanimotoGGD<>();

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 200.0, 5, 30, 0.3,
				velvetoMcesWskr, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(3);
		// A 50-round cap next to ChangesDecreasingCC(3).
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		// The split pre-clusterer again passes 0.05 where the initial one passes 200.0.
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3,
						velvetoMcesWskr, assignmentDist, gf, fingerprintBuilder),
				4);
		// Five rounds before the first split, two more than in mcs.
		conf.startupRounds = 5;
		conf.splitCooldownRounds = 3;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size, as in mcs.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// Miner settings are the same as in mcs.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// true, true here, where mcs uses true, false.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true,
				true);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> worstRepToMemberSplit(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Targets a representative-to-member size of 0.5. One value feeds RepToMemberSizeCC,
		// WorstRepToMemberSizeSC and, scaled by 1.1, FixedRepToMemberSizeMSS, so all three move
		// together.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<NL, EL, G>(gf,
				parallelism);

		// This MCS distance is used only by the initial pre-clusterer; the split pre-clusterer
		// compares by TanimotoGGD instead.
		McsWskrGGD<NL, EL, G> velvetoMcesWskr = new McsWskrGGD<>(false, null,
				new McisVelvetoMSA<>());
		// A single edit here changes convergence, the split criterion and minimal support at once.
		// Example: the MSS receives 0.5 × 1.1 = 0.55.
		double desiredRepToMemberSize = 0.5;
		// One variable feeds both pre-clusterers and minimalClusterSize, keeping all three at 5.
		int minClusterSize = 5;
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		// Serves as the assignment distance of both pre-clusterers and as the base of cgDist.
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoGGD<>(
				2.0, conf);

		// General settings
		conf.gSize = GraphSize.nodesAndEdges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 2000, 0.05, minClusterSize, 30, 0.3,
				velvetoMcesWskr, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new RepToMemberSizeCC(5, desiredRepToMemberSize);
		// 250 rounds is the largest finite cap in this class.
		conf.maxIterations = 250;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// Splitting is driven by WorstRepToMemberSizeSC(5, 0.5) rather than the relative criterion
		// used elsewhere.
		conf.splitCriteria = new WorstRepToMemberSizeSC(5,
				desiredRepToMemberSize);
		// The split pre-clusterer compares by a fresh TanimotoGGD and passes 0.4 where the initial
		// one passes 0.3. It still uses the shared assignment distance and builder.
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, minClusterSize, 30, 0.4,
						new TanimotoGGD<>(), assignmentDist, gf,
						fingerprintBuilder), 4);
		conf.startupRounds = 3;
		// Two cooldown rounds after each split.
		conf.splitCooldownRounds = 2;

		// Assignment strategy
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Taken from minClusterSize, so it always equals the pre-clusterers' third argument.
		conf.minimalClusterSize = minClusterSize;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		// The support-size product is off here, unlike in mcs and softMcs.
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// The miner is built after both flags are set.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new FixedRepToMemberSizeMSS<>(0.4, 0.99,
				desiredRepToMemberSize * 1.1);

		// Representant selection strategy
		conf.repCount = 5;
		// newRepCount stays at 25 alongside repCount 5.
		conf.newRepCount = 25;
		// Representatives are selected with true, true, as in softMcs.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true,
				true);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> mcsMerge(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Merge-focused setup with fingerprint sub-iso assignment. It differs from
		// reproduceMultipleSeeds in four places: pre-clustering with 0.05 instead of 0.01,
		// ChangesDecreasingCC(3) for convergence, a merge criterion ending in 3, and selection
		// with true, false.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		// Shared by both pre-clusterers and cgDist.
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		// The comparison distance of both pre-clusterers; merging uses its own McsMinSizeGGD.
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.05, 5, 30, 0.3,
				mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new ChangesDecreasingCC(3);
		// A 50-round cap next to ChangesDecreasingCC(3).
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// Same split threshold as generic.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		// Two cooldown rounds after each split; startupRounds is set under the assignment section
		// below.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		// The last argument is 3 here, while every other merging factory in this class passes 1.
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 3);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// The support-size product is on, unlike in generic.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// Same flag pair as the Discriminative factories.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true, false);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> reproduceMultipleSeeds(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Merging and splitting with plain binomial support counting. Convergence is
		// GenericRangeAvgCC on Ratings.weightedAvgRTMS() with 0.01, 5, 5, and three
		// representatives are chosen by DiscriminativeSupSizeRSS with true, true.
		// reproduceSingleSeeds matches it except for repCount.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
				mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.weightedAvgRTMS(),
				0.01, 5, 5);
		// A 50-round cap alongside the range-average criterion.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		// Two cooldown rounds after each split.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 1);
		// Merge strategy and criterion are the same as in generic.
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// The support-size product is on here.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// true, true for representative selection.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> reproduceMultipleSeeds2(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Differs from reproduceMultipleSeeds in three places. Convergence uses
		// Ratings.wAvgRTMS2NumClust(1.0) with 0.01, 4, 3. The miner drops the support-size
		// product. Representative selection passes false, true.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
				mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
				0.01, 4, 3);
		// A 50-round cap alongside the range-average criterion.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		// Two cooldown rounds after each split.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		// The support-size product is off, one of the three differences from
		// reproduceMultipleSeeds.
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// false, true, the second difference from reproduceMultipleSeeds.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> reproduceMultipleSeedsMHTCorrection(
		GraphFactory<NL, EL, G> gf, int parallelism) {
		// Relative to reproduceMultipleSeeds2, this replaces BinomialSC with
		// CorrectedBinomialSC(0.1, 0.5) and gives the miner a ConservativeSCE. The result equals
		// generic field for field.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
			2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
			new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
			mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
			0.01, 4, 3);
		// A 50-round cap alongside the range-average criterion.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
			new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
				assignmentDist, gf, fingerprintBuilder), 4);
		// Two cooldown rounds after each split.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
			new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
				0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		// The support-size product is off, as in reproduceMultipleSeeds2.
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// The estimator must be set before RandomGM is built on the next line, since it is passed
		// in through randGmConf.
		randGmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// Same selection flags as reproduceMultipleSeeds2.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> reproduceMultipleSeedsCoreScalingPreFiltering(
		GraphFactory<NL, EL, G> gf, int parallelism) {
		// This factory and the next differ only in one place. Both stop via
		// FixedIterationNumberCC(10) under a 50-round cap and leave out ConservativeSCE. Only this
		// one passes true and the shared fingerprint builder to CorrectedBinomialSC.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Used by both pre-clusterers, by CorrectedBinomialSC for support counting, and as
		// defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
			2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
			new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, true, fingerprintBuilder, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
			mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new FixedIterationNumberCC(10);
		// The fixed count of 10 lies below this 50-round cap.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
			new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
				assignmentDist, gf, fingerprintBuilder), 4);
		// Two cooldown rounds after each split.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
			new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
				0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// Built without ConservativeSCE, so supCallsEstimator keeps the RandomGMConf default.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// Same selection flags as reproduceMultipleSeeds2.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> reproduceMultipleSeedsCoreScaling(
		GraphFactory<NL, EL, G> gf, int parallelism) {
		// Identical to the pre-filtering variant above except that CorrectedBinomialSC gets only
		// 0.1, 0.5 and parallelism, with no flag and no builder.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Here the builder reaches only the pre-clusterers and defFpBuilder, not support counting.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
			2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
			new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
			mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new FixedIterationNumberCC(10);
		// The fixed count of 10 lies below this 50-round cap.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
			new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
				assignmentDist, gf, fingerprintBuilder), 4);
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
			new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
				0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// Miner settings are the same as in the pre-filtering variant.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// Same selection flags as the pre-filtering variant.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> reproduceSingleSeeds(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Matches reproduceMultipleSeeds in every field except repCount, which is 1 instead of 3.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
				mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.weightedAvgRTMS(),
				0.01, 5, 5);
		// A 50-round cap alongside the range-average criterion on Ratings.weightedAvgRTMS().
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = true;
		randGmConf.parallel = false;
		// The support-size product is on, as in reproduceMultipleSeeds.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 1;
		// newRepCount stays at 25 although repCount above drops to 1.
		conf.newRepCount = 25;
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	// ProteinSequences
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> proteinSeqLina(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Based on the experimental factory below, with three changes. The FingerprintBuilder uses
		// the extended constructor (2048, true, false, false, 8, 0, 0), minimalClusterSize is 20,
		// and five representatives are selected with true, true.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Every other factory uses the single-argument FingerprintBuilder(2048). This builder
		// reaches both pre-clusterers and defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048,
				true, false, false, 8, 0, 0);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);

		// Initial clusters come from DissimilarRepPC with the same constants as the reproduce
		// factories (3000, 0.01, 5, 30, 0.3).
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
				mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
				0.01, 4, 3);
		// A 50-round cap alongside the range-average criterion.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// 20, while the pre-clusterers still pass 5 as their third argument; the two are separate
		// literals.
		conf.minimalClusterSize = 20;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// The support-size product is off.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 5;
		conf.newRepCount = 25;
		// true, true for five representatives.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true, true);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	//just for testing
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> experimental(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Matches reproduceMultipleSeeds2 in every field except representative selection, which
		// passes true, false instead of false, true.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
				2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new BinomialSC<>(0.01, conf.parallelism);

		// Same initial pre-clustering constants as the reproduce factories.
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
				mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
				0.01, 4, 3);
		// A 50-round cap alongside the range-average criterion.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6);
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
						0.7), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// Built with the support-size product off and without ConservativeSCE, as in
		// reproduceMultipleSeeds2.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// true, false, the only difference from reproduceMultipleSeeds2.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, true, false);

		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	/**
	 * Builds on generic with a representative size cap. maxRepSize 50 and GraphSize.edges go onto
	 * conf and also into the split criterion and the minimal-support strategy. Splits have no
	 * cooldown, merging uses 0.9 instead of 0.7, and convergence uses GenericRangeAvgCC with 0.01,
	 * 1, 6.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> Chembl21SelectedWoDup(
		GraphFactory<NL, EL, G> gf, int parallelism) {
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
			2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
			new MccisKriegeColor2MSA<>());

		// Kept in locals so that conf.maxRepSize, RelRepToMemberSizeSC and RelRepToMemberSizeMSS
		// all get the same 50 and the same size measure.
		int maxRepSize = 50;
		// gSize reaches conf.gSize, the split criterion and the minimal-support strategy from this
		// one variable.
		GraphSize gSize = GraphSize.edges;
		// General settings
		conf.gSize = gSize;

		//rep count parameter
		conf.repCount = 3;
		// The representative counts are set here, before the strategies, whereas earlier factories
		// set them near the end.
		conf.newRepCount = 25;
		// This factory sets maxRepSize on conf; the earlier factories leave it at its initial
		// value.
		conf.maxRepSize = maxRepSize;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, conf.parallelism);

		// Same initial pre-clustering constants as generic.
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 0.01, 5, 30, 0.3,
			mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
			0.01, 1, 6);
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// The three-argument form also receives the 50 cap and the size measure.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6, maxRepSize, gSize);
		conf.splitStrategy = new RePreClusterSS<>(
			new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
				assignmentDist, gf, fingerprintBuilder), 4);
		// Zero cooldown, where other splitting factories use 2 to 5 rounds.
		conf.splitCooldownRounds = 0;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		// 0.9 in the McsMinSizeGGD slot where generic uses 0.7.
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
			new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
				0.9), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// ConservativeSCE is set before RandomGM is built, as in generic.
		randGmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99, maxRepSize, gSize);

		// Representant selection strategy
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	/**
	 * Finer variant of the factory above. It doubles newRepCount to 50, pre-clusters with 15.0
	 * instead of 0.01, converges on wAvgRTMS2NumClust(0.5) instead of 1.0, and raises the split
	 * threshold to 0.8.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> Chembl21SelectedWoDupFine(
		GraphFactory<NL, EL, G> gf, int parallelism) {
		// 3 rep, newRepCount: 50, mergeThr: 0.9, splitThr: 0.8
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
			2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
			new MccisKriegeColor2MSA<>());

		// Reaches conf.maxRepSize, the split criterion and the minimal-support strategy from this
		// one local.
		int maxRepSize = 50;
		GraphSize gSize = GraphSize.edges;
		// General settings
		conf.gSize = gSize;

		//rep count parameter
		conf.repCount = 3;
		// 50 new representatives, twice the 25 used elsewhere.
		conf.newRepCount = 50;
		conf.maxRepSize = maxRepSize;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, conf.parallelism);

		// 15.0 in the slot where the non-fine variant passes 0.01; the split pre-clusterer below
		// keeps 0.05.
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 15.0, 5, 30, 0.3,
			mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(0.5),
			0.01, 1, 6);
		// A 50-round cap alongside the range-average criterion on wAvgRTMS2NumClust(0.5).
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// 0.8 in place of 0.6, together with the 50 cap and the size measure.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.8, maxRepSize, gSize);
		conf.splitStrategy = new RePreClusterSS<>(
			new DissimilarRepPC<>(conf, 1000, 0.05, 5, 30, 0.3, mcsDist,
				assignmentDist, gf, fingerprintBuilder), 4);
		// Zero cooldown, as in the non-fine variant.
		conf.splitCooldownRounds = 0;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
			new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
				0.9), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		// ConservativeSCE is set before RandomGM is constructed.
		randGmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99, maxRepSize, gSize);

		// Representant selection strategy
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> ProteinInteractionStoecker(
		GraphFactory<NL, EL, G> gf, int parallelism) {
		// Same layout as the fine variant above, with smaller constants. Pre-clustering uses 5.0
		// and 3, convergence uses wAvgRTMS2NumClust(0.2), the split threshold is 0.5, the split
		// pre-clusterer uses 2.0 and 2, and minimalClusterSize is 3.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		// Shared by both pre-clusterers and stored as defFpBuilder.
		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(
			2.0, conf);
		McsWskrGGD<NL, EL, G> mcsDist = new McsWskrGGD<>(false, null,
			new MccisKriegeColor2MSA<>());

		// Reaches conf.maxRepSize, the split criterion and the minimal-support strategy from this
		// one local.
		int maxRepSize = 50;
		GraphSize gSize = GraphSize.edges;
		// General settings
		conf.gSize = gSize;

		//rep count parameter
		conf.repCount = 3;
		// 50 new representatives, as in the fine variant.
		conf.newRepCount = 50;
		conf.maxRepSize = maxRepSize;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, conf.parallelism);

		// The third argument, 3, mirrors minimalClusterSize below. worstRepToMemberSplit makes
		// this pairing explicit by passing one variable to both.
		conf.preClusterer = new DissimilarRepPC<>(conf, 3000, 5.0, 3, 30, 0.3,
			mcsDist, assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(0.2),
			0.01, 1, 6);
		// A 50-round cap alongside the range-average criterion on wAvgRTMS2NumClust(0.2).
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)
		conf.clusterSplitting = true;
		// Split threshold 0.5, with the 50 cap and the size measure.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.5, maxRepSize, gSize);
		// The split pre-clusterer passes 2.0 and 2 here, lower than the initial pre-clusterer's
		// 5.0 and 3.
		conf.splitStrategy = new RePreClusterSS<>(
			new DissimilarRepPC<>(conf, 1000, 2.0, 2, 30, 0.3, mcsDist,
				assignmentDist, gf, fingerprintBuilder), 4);
		// Zero cooldown between splits.
		conf.splitCooldownRounds = 0;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
			new McsMinSizeGGD<>(false, null, new MccisKriegeColor2MSDA<>(),
				0.9), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// 3, matching the initial pre-clusterer's third argument.
		conf.minimalClusterSize = 3;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		randGmConf.parallel = false;
		randGmConf.supCallsEstimator = new ConservativeSCE<>();
		// ConservativeSCE is set before RandomGM is constructed.
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99, maxRepSize, gSize);

		// Representant selection strategy
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		return conf;
	}

	public static <NL, EL, G extends Graph<NL, EL>> SharedMemorySCC<NL, EL, G> testSuccintGraphClustering(
			GraphFactory<NL, EL, G> gf, int parallelism) {
		// Generic-style setup with three changes: a representative size cap of 40, merging judged
		// by plain TanimotoGGD, and the only parallel graph miner in this class.
		SharedMemorySCC<NL, EL, G> conf = new SharedMemorySCC<>(gf, parallelism);

		FingerprintBuilder fingerprintBuilder = new FingerprintBuilder(2048);
		// Shared by both pre-clusterers and cgDist.
		GraphGraphDistance<NL, EL, G> assignmentDist = new WeightedSubIsoFpGGD<>(2.0, conf);
		// Declared as GraphGraphDistance rather than McsWskrGGD; it is used only as the
		// pre-clusterers' comparison distance.
		GraphGraphDistance<NL, EL, G> compareDist = new McsWskrGGD<>(false, null,
				new MccisKriegeColor2MSA<>());

		// 40 reaches conf.maxRepSize, the split criterion and the minimal-support strategy.
		int maxRepSize = 40;
		// General settings
		conf.gSize = GraphSize.edges;

		// Support counting strategy
		conf.supportCounting = new CorrectedBinomialSC<>(0.1, 0.5, conf.parallelism);
		// Strategy to create (additional) initial clusters
		conf.preClusterer = new DissimilarRepPC<>(conf, 2000, 0.05, 5, 30, 0.3, compareDist,
				assignmentDist, gf, fingerprintBuilder);

		// Convergence Criteria and limits
		conf.convergence = new GenericRangeAvgCC(Ratings.wAvgRTMS2NumClust(1.0),
				0.01, 4, 3);
		// A 50-round cap alongside the range-average criterion.
		conf.maxIterations = 50;

		// Cluster splitting (discretisation)

		conf.maxRepSize = maxRepSize;
		// Splitting is switched on after conf.maxRepSize is set.
		conf.clusterSplitting = true;
		// Reads conf.gSize, so the general-settings assignment above must stay before this line;
		// otherwise the criterion gets whatever SharedMemorySCC starts gSize with.
		conf.splitCriteria = new RelRepToMemberSizeSC(0.6, maxRepSize, conf.gSize);
		// The split pre-clusterer passes 0.1 where other factories pass 0.05, and the initial one
		// here uses 2000 instead of 3000.
		conf.splitStrategy = new RePreClusterSS<>(
				new DissimilarRepPC<>(conf, 1000, 0.1, 5, 30, 0.3, compareDist,
						assignmentDist, gf, fingerprintBuilder), 4);
		// Two cooldown rounds after each split.
		conf.splitCooldownRounds = 2;

		// Cluster merging (discrete possible)
		conf.clusterMerging = true;
		// Merging compares by TanimotoGGD directly instead of an MCS-based McsMinSizeGGD.
		conf.mergeCriteria = new RepThresholdCountFineParallelMC<>(conf.parallelism,
				new TanimotoGGD<>(), 0.5, 1);
		conf.mergeStrategy = new ReMineMS<>();

		// Assignment strategy
		conf.startupRounds = 3;
		conf.assignToNewClusterOnMaxDissimilarity = true;
		// Whole-number minimal size.
		conf.minimalClusterSize = 5;

		// Cluster Graph Distance measure
		conf.cgDist = new AccCGD<>(assignmentDist, AccFunction.AVG);

		// Graph mining
		RandomGM.RandomGMConf<NL, EL, G> randGmConf = new RandomGM.RandomGMConf<>(
				conf.gFactory, conf);
		randGmConf.useSupSizeProduct = false;
		// The only factory with a parallel miner; all others set false.
		randGmConf.parallel = true;
		// ConservativeSCE is set before RandomGM is built.
		randGmConf.supCallsEstimator = new ConservativeSCE<>();
		conf.graphMiner = new RandomGM<>(randGmConf);

		// Minimal support computation settings
		conf.minSupStrategy = new RelRepToMemberSizeMSS<>(0.0, 0.4, 0.9, 0.99, maxRepSize, conf.gSize);

		// Representant selection strategy
		conf.repCount = 3;
		conf.newRepCount = 25;
		// Same selection flags as generic.
		conf.repSelectionStrategy = new DiscriminativeSupSizeRSS<>(conf, false, true);

		// The builder both pre-clusterers hold.
		conf.defFpBuilder = fingerprintBuilder;

		// Returns a new configuration whose nested strategies hold references to it.
		return conf;
	}
}

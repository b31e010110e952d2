package pelsanix;

import graph.Graph;
import graph.GraphFactory;
import graph.GraphSize;

import index.features.FingerprintBuilder;

import java.util.ArrayList;
import java.util.List;

import pelsanix.comparison.ClusterGraphDistance;
import pelsanix.convergence.ConvergenceCriteria;
import pelsanix.datastructures.MutableInt;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.EvalModule;
import pelsanix.granularity.MergeCriteria;
import pelsanix.granularity.MergeStrategy;
import pelsanix.granularity.SplitCriteria;
import pelsanix.granularity.SplitStrategy;
import pelsanix.mining.AbstractSC;
import pelsanix.mining.MinSupStrategy;
import pelsanix.mining.RandomGM;
import pelsanix.preclustering.PreClustering;
import pelsanix.repselection.RepSelectionStrategy;
import pelsanix.util.Concurrent;

/**
 * Configuration of SharedMemorySC. All fields are public and are read by the clustering (and by the strategies
 * holding this configuration) only when they run, so they may be changed after construction.
 */
public class SharedMemorySCC<NL, EL, G extends Graph<NL, EL>> implements StructuralClusteringConf<NL, EL, G> {

	public GraphFactory<NL, EL, G> gFactory;
	/** shared by all strategies; values below 1 are resolved by {@link Concurrent#getEffectiveParallelism(int)} */
	public MutableInt parallelism;
	public GraphSize gSize = GraphSize.edges;

	public AbstractSC<NL, EL, G> supportCounting;
	public PreClustering<NL, EL, G> preClusterer;

	public ConvergenceCriteria convergence;
	public int maxIterations = Integer.MAX_VALUE;

	public boolean clusterSplitting = false;
	public SplitCriteria splitCriteria;
	public SplitStrategy<NL, EL, G> splitStrategy;
	/** number of rounds after a split before the next split is allowed */
	public int splitCooldownRounds = 0;
	/** number of rounds before the first split or merge */
	public int startupRounds = 0;

	public boolean clusterMerging = false;
	public MergeCriteria<NL, EL, G> mergeCriteria;
	public MergeStrategy<NL, EL, G> mergeStrategy;

	/** graphs no representative matches at all are put into a new cluster */
	public boolean assignToNewClusterOnMaxDissimilarity = false;
	/** values below 1 are a fraction of the number of graphs, others an absolute number of graphs */
	public double minimalClusterSize = 0;
	public ClusterGraphDistance<NL, EL, G> cgDist;

	public RandomGM<NL, EL, G> graphMiner;
	public MinSupStrategy<NL, EL, G> minSupStrategy;

	/** number of representatives per cluster */
	public int repCount;
	/** number of representative candidates mined per cluster and round */
	public int newRepCount;
	public int maxRepSize = Integer.MAX_VALUE;
	public RepSelectionStrategy<NL, EL, G> repSelectionStrategy;

	public FingerprintBuilder defFpBuilder;

	/** whether the injection modules run after every round */
	public boolean evalModuleInjection = false;
	public List<EvalModule<List<Cluster<NL, EL, G>>>> injectionModules = new ArrayList<>();

	public SharedMemorySCC(GraphFactory<NL, EL, G> gf, int parallelism) {
		this.gFactory = gf;
		this.parallelism = new MutableInt(parallelism);
	}

	/**
	 * @return the effective number of threads, at least 1
	 */
	public int getParallelism() {
		return Concurrent.getEffectiveParallelism(parallelism.get());
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("SharedMemorySCC#parallelism", parallelism.get());
		result.addMetadata("SharedMemorySCC#gSize", String.valueOf(gSize));
		result.addMetadata("SharedMemorySCC#supportCounting", describe(supportCounting));
		result.addMetadata("SharedMemorySCC#preClusterer", describe(preClusterer));
		result.addMetadata("SharedMemorySCC#convergence", describe(convergence));
		result.addMetadata("SharedMemorySCC#maxIterations", maxIterations);
		result.addMetadata("SharedMemorySCC#clusterSplitting", clusterSplitting);
		result.addMetadata("SharedMemorySCC#splitCriteria", describe(splitCriteria));
		result.addMetadata("SharedMemorySCC#splitStrategy", describe(splitStrategy));
		result.addMetadata("SharedMemorySCC#splitCooldownRounds", splitCooldownRounds);
		result.addMetadata("SharedMemorySCC#startupRounds", startupRounds);
		result.addMetadata("SharedMemorySCC#clusterMerging", clusterMerging);
		result.addMetadata("SharedMemorySCC#mergeCriteria", describe(mergeCriteria));
		result.addMetadata("SharedMemorySCC#mergeStrategy", describe(mergeStrategy));
		result.addMetadata("SharedMemorySCC#assignToNewClusterOnMaxDissimilarity", assignToNewClusterOnMaxDissimilarity);
		result.addMetadata("SharedMemorySCC#minimalClusterSize", minimalClusterSize);
		result.addMetadata("SharedMemorySCC#cgDist", describe(cgDist));
		result.addMetadata("SharedMemorySCC#graphMiner", describe(graphMiner));
		result.addMetadata("SharedMemorySCC#minSupStrategy", describe(minSupStrategy));
		result.addMetadata("SharedMemorySCC#repCount", repCount);
		result.addMetadata("SharedMemorySCC#newRepCount", newRepCount);
		result.addMetadata("SharedMemorySCC#maxRepSize", maxRepSize);
		result.addMetadata("SharedMemorySCC#repSelectionStrategy", describe(repSelectionStrategy));
		result.addMetadata("SharedMemorySCC#defFpBuilder", String.valueOf(defFpBuilder));
		result.addMetadata("SharedMemorySCC#evalModuleInjection", evalModuleInjection);
	}

	private static String describe(Object o) {
		if (o == null)
			return "null";
		return o instanceof Describable ? ((Describable) o).getDescription() : o.toString();
	}
}

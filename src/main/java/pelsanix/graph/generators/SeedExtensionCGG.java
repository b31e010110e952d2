/*
 * Generates clustered graphs by cloning a randomly chosen seed and growing the clone. All graphs
 * grown from the same seed form one cluster. The constructor builds the seed list and cumulative
 * seed weights. createGraphsClustered then runs createSingleExtendedGraph once per requested graph
 * in parallel, collecting results in a multimap keyed by seed, and groups them into one list per
 * seed that was drawn.
 */
package pelsanix.graph.generators;

import cern.jet.random.AbstractDistribution;

import com.google.common.collect.HashMultimap;

import graph.DefaultGraph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.IntStream;

import pelsanix.util.Statistical;

/**
 * Clustered graph generator which creates graphs by extending randomly drawn
 * seed graphs. All extensions of the same seed form one cluster.
 */
public class SeedExtensionCGG
		extends ConnectedRGG
		implements ClusteredGraphGenerator<Integer, Integer, DefaultGraph<Integer, Integer>> {


	/**
	 * Decides how many elements each extension adds to a cloned seed.
	 */
	private AbstractDistribution extensionSizeDistribution;
	private ArrayList<DefaultGraph<Integer, Integer>> seeds;
	/**
	 * Cumulative selection weights, one per seed, with indices matching seeds.
	 */
	double[] seedWeights;

	/**
	 * Constructor of the Cluster generator.<br>
	 * Automatically creates the set of Seeds.
	 * 
	 * @param vertexLabelCount
	 * @param edgeLabelCount
	 * @param labelDistribution
	 * @param numSeeds
	 * @param seedSizeDistribution
	 * @param seedSelectionDistribution
	 * @param extensionSizeDistribution
	 * @param cycleProbability
	 */
	public SeedExtensionCGG(int vertexLabelCount,
			int edgeLabelCount,
			AbstractDistribution labelDistribution,
			int numSeeds,
			AbstractDistribution seedSizeDistribution,
			AbstractDistribution seedSelectionDistribution,
			AbstractDistribution extensionSizeDistribution,
			double cycleProbability) {
		super(vertexLabelCount, edgeLabelCount, labelDistribution, seedSizeDistribution, cycleProbability);
		this.extensionSizeDistribution = extensionSizeDistribution;
		// Uses the parent's generator directly; the overridden createGraphs here depends on the
		// seeds and weights being set.
		this.seeds = super.createGraphs(numSeeds);
		// determine the cumulative probabilities of the seeds
		this.seedWeights = Statistical.discreteWeightCumulativeDistribution(numSeeds, seedSelectionDistribution);
	}



	/* (non-Javadoc)
	 * @see pelsanix.graph.generators.ClusteredGraphGenerator#createGraphs(int)
	 */
	@Override
	public ArrayList<DefaultGraph<Integer, Integer>> createGraphs(int num) {
		// Merges all clusters into one list, dropping which seed each graph came from.
		ArrayList<DefaultGraph<Integer, Integer>> retVal  = new ArrayList<>();
		this.createGraphsClustered(num).stream().forEach(c -> retVal.addAll(c));
		return retVal;
	}

	/**
	 * Returns the Seeds used to build the graphs.
	 * @return {@code ArrayList of the Seeds used to build the graphs created by this generator}
	 */
	public ArrayList<DefaultGraph<Integer, Integer>> getSeeds() {
		// Returns the internal list itself, so changes made by a caller affect later generation.
		return this.seeds;
	}


	/**
	 * Creates a single extended graph from a randomly drawn seed.
	 * @param extendedPatterns {@code HashMultimap which maps an original Seed to all of its extensions, accessed synchronized}
	 */
	private void createSingleExtendedGraph(HashMultimap<DefaultGraph<Integer, Integer>, DefaultGraph<Integer, Integer>> extendedPatterns) {
		// Get the random drawn seed according to the selection distribution
		int randSeedIndex = Statistical.drawFromDiscreteDistribution(seedWeights, ThreadLocalRandom.current());
		DefaultGraph<Integer, Integer> seed = this.seeds.get(randSeedIndex);
		// The extension is applied to the clone, leaving the pooled seed as it was for later
		// draws.
		DefaultGraph<Integer, Integer> extendedGraph = seed.clone();
		/*
		 * Extend the Seed
		 */
		// The distribution is shared by the parallel stream's threads.
		int extensionSize;
		synchronized (extensionSizeDistribution) {
			extensionSize = this.extensionSizeDistribution.nextInt();
		}
		super.extendSingleConnectedGraph(extensionSize, extendedGraph);
		// Guards the shared multimap against concurrent puts from the parallel stream; the seed
		// graph itself is the cluster key.
		synchronized(extendedPatterns) {
			extendedPatterns.put(seed, extendedGraph);
		}
	}




	/* (non-Javadoc)
	 * @see pelsanix.graph.generators.ClusteredGraphGenerator#createGraphsClustered(int)
	 */
	@Override
	public ArrayList<List<DefaultGraph<Integer, Integer>>> createGraphsClustered(int num) {
		// The expected values per seed is the average cluster size plus one, for example num = 10
		// and 4 seeds gives 10 / 4 + 1 = 3.
		HashMultimap<DefaultGraph<Integer, Integer>, DefaultGraph<Integer, Integer>> extendedPatterns = HashMultimap.create(seeds.size(), (num / seeds.size()) + 1);
		IntStream.range(0, num)
			.parallel()
			.forEach(i -> this.createSingleExtendedGraph(extendedPatterns));
		// create a new list of lists of the extended Graphs
		ArrayList<List<DefaultGraph<Integer, Integer>>> retVal = new ArrayList<>(extendedPatterns.keySet().size());
		// Each drawn seed becomes one cluster list; seeds that were never drawn produce no list,
		// and list order follows the key set.
		for(DefaultGraph<Integer, Integer> key : extendedPatterns.keySet()) {
			retVal.add(new LinkedList(extendedPatterns.get(key)));
		}
		return retVal;

	}

	/* (non-Javadoc)
	 * @see pelsanix.Describable#getDescription()
	 */
	@Override
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConnectedRGG ("); {
			builder.append("Seeds(");
			super.parameterString(builder);
			builder.append("), ");

			builder.append("numSeeds: ");
			builder.append(this.seeds.size());
			builder.append(", ");

			builder.append("extensionSizeDistribution: ");
			builder.append(this.extensionSizeDistribution);
		} builder.append(")");
		return builder.toString();
	}




}

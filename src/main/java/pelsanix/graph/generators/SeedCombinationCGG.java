/*
 * Generates synthetic graphs in clusters, where each graph is assembled from seed graphs built
 * once in the constructor. Each cluster has its own fixed seed pool, and there is one shared
 * common pool. For every graph, createGraphsClustered runs createSingleGraph in parallel. That
 * method draws a cluster from the cumulative clusterWeights and copies in all of that cluster's
 * seeds plus a drawn number of common seeds picked at random with repetition. It then links every
 * pair of seed copies through addEdgesBetweenSeeds. The shared distribution objects and the result
 * multimap are touched by many threads, so each access is synchronized on that object.
 */
package pelsanix.graph.generators;

import cern.jet.random.AbstractDistribution;

import com.google.common.base.Preconditions;
import com.google.common.collect.HashMultimap;

import graph.DefaultGraph;
import graph.DefaultNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.math3.util.Pair;

import pelsanix.util.Statistical;
import pelsanix.util.Streams;

/**
 * Implementation of synthetic graph generator which<br>
 * produces graphs by combining seed graphs of a cluster-specific<br>
 * seed pool and randomly chosen seeds of a common pool (with duplicates).<br>
 * Each graph belongs to one randomly drawn cluster and contains all seeds<br>
 * of that cluster's pool plus a random number of common seeds.<br>
 * Between each pair of seeds a random number of connecting edges is created,<br>
 * at most as many as there are node pairs between the two seeds.
 */
public class SeedCombinationCGG
		extends ConnectedRGG
		implements ClusteredGraphGenerator<Integer, Integer, DefaultGraph<Integer, Integer>> {

	/**
	 * the pool of seed graphs for each cluster, i.e. different seeds for<br>
	 * each cluster, which constitute the cluster specific part of
	 * the graph.
	 */
	private ArrayList<ArrayList<DefaultGraph<Integer, Integer>>> clusterSeedPools;
	/**
	 * The pool which from which a random number of graphs common
	 * to all clusters are chosen
	 */
	private ArrayList<DefaultGraph<Integer, Integer>> commonSeedPool;
	/**
	 * Distribution which decides how many common seed graphs are
	 * used in a graph.
	 */
	private AbstractDistribution usedCommonSeedsDistribution;
	/**
	 * Cumulative probabilities with which a graph is from a given cluster
	 * (calculated in constructor with provided distribution).
	 */
	private double[] clusterWeights;
	/**
	 * Determines how many edges are added between two chosen seed graphs.
	 */
	private AbstractDistribution connectionCountDistribution;
	/**
	 * Kept only so getDescription can report the construction parameters.
	 */
	private final int numClusters;
	private final AbstractDistribution clusterWeightDistribution;
	private final int clusterSeedPoolSize;



	public SeedCombinationCGG(int vertexLabelCount,
			int edgeLabelCount,
			AbstractDistribution labelDistribution,
			AbstractDistribution seedSizeDistribution,
			double seedCycleProbability,
			int numClusters,
			AbstractDistribution clusterWeightDistribution,
			int clusterSeedPoolSize,
			int commonSeedPoolSize,
			AbstractDistribution usedCommonSeedsDistribution,
			AbstractDistribution connectionCountDistribution) {

		super(vertexLabelCount,
				edgeLabelCount,
				labelDistribution,
				seedSizeDistribution,
				seedCycleProbability);

		// The pool size check below means a common pool of size 0 requires
		// usedCommonSeedsDistribution to be null.
		Preconditions.checkArgument(numClusters > 0);
		Preconditions.checkNotNull(clusterWeightDistribution);
		Preconditions.checkArgument(clusterSeedPoolSize >= 0);
		Preconditions.checkArgument(commonSeedPoolSize != 0 || usedCommonSeedsDistribution == null);

		this.usedCommonSeedsDistribution = usedCommonSeedsDistribution;
		this.connectionCountDistribution = connectionCountDistribution;

		this.clusterSeedPools = new ArrayList<>(numClusters);
		for(int i = 0; i < numClusters; i++) {
			// Calls the parent's createGraphs explicitly, because the overridden createGraphs of
			// this class would run the clustered generation against fields that are not yet set.
			this.clusterSeedPools.add(super.createGraphs(clusterSeedPoolSize));
		}

		// A size of 0 gives an empty pool, which createSingleGraph treats as "no common seeds".
		this.commonSeedPool = super.createGraphs(commonSeedPoolSize);
		// Cumulative weights for numClusters entries; each draw in createSingleGraph yields a
		// cluster index in the range 0 to numClusters - 1, which also indexes clusterSeedPools.
		this.clusterWeights = Statistical.discreteWeightCumulativeDistribution(numClusters, clusterWeightDistribution);
		this.numClusters = numClusters;
		this.clusterWeightDistribution = clusterWeightDistribution;
		this.clusterSeedPoolSize = clusterSeedPoolSize;
	}


	@Override
	public ArrayList<DefaultGraph<Integer, Integer>> createGraphs(int num) {
		ArrayList<DefaultGraph<Integer, Integer>> retVal = new ArrayList<>();
		// Flattens the per-cluster lists into one list, so the cluster membership of each graph is
		// not kept.
		this.createGraphsClustered(num).stream().forEach(c -> retVal.addAll(c));
		return retVal;
	}

	@Override
	public ArrayList<List<DefaultGraph<Integer, Integer>>> createGraphsClustered(int num) {
		// Create the collection storing the created graphs (access is synchronized)
		HashMultimap<Integer, DefaultGraph<Integer, Integer>> clusterIdToGraphs = HashMultimap.create(clusterSeedPools.size(), 2 * num / clusterSeedPools.size() + 1);
		// Each index produces exactly one graph; the index itself is unused, and graphs are added
		// in no fixed order.
		IntStream.range(0, num)
			.parallel()
			.forEach(i -> this.createSingleGraph(clusterIdToGraphs));
		// Convert the temporary multimap
		ArrayList<List<DefaultGraph<Integer, Integer>>> retVal = new ArrayList<>(clusterIdToGraphs.keySet().size());
		// The outer list follows the multimap's key set order rather than cluster ids, and a
		// cluster that was never drawn has no entry at all.
		for(Integer key : clusterIdToGraphs.keySet()) {
			retVal.add(new LinkedList(clusterIdToGraphs.get(key)));
		}
		return retVal;
	}

	/**
	 * Creates a single graph and puts it into the passed collection.
	 * @param clusterIdToGraphs {@code Multimap from cluster id to the created graphs, accessed synchronized}
	 */
	private void createSingleGraph(HashMultimap<Integer, DefaultGraph<Integer, Integer>> clusterIdToGraphs) {
		DefaultGraph<Integer, Integer> graph = new DefaultGraph<>();
		// Holds one node list per seed copy, in the order the copies were added, so later steps
		// can connect copies pairwise.
		ArrayList<ArrayList<DefaultNode<Integer, Integer>>> seedNodes = new ArrayList<>();
		// Fetched inside the method so each worker thread uses its own generator without locking.
		Random rand = ThreadLocalRandom.current();
		// Determine the cluster of this graph
		int cluster = Statistical.drawFromDiscreteDistribution(clusterWeights, rand);
		// Get the cluster specific seeds and add them to the graph
		for(DefaultGraph<Integer, Integer> seed : clusterSeedPools.get(cluster)) {
			// The first component of addGraph's result is taken as the list of nodes created for
			// this seed copy.
			seedNodes.add((ArrayList) graph.addGraph(seed).getFirst());
		}
		// calculate the number of seeds used from the
		// common seed pool and get those seeds
		if(commonSeedPool.size() > 0) {
			int numCommonSeeds;
			// The distribution object is shared by all worker threads, so the draw is serialized
			// on it.
			synchronized(usedCommonSeedsDistribution) {
				numCommonSeeds = usedCommonSeedsDistribution.nextInt();
			}
			for(int i = 0; i < numCommonSeeds; i++) {
				// Draws with replacement, so the same common seed can be copied into one graph
				// several times.
				int nextSeedIndex = rand.nextInt(commonSeedPool.size());
				seedNodes.add((ArrayList) graph.addGraph(commonSeedPool.get(nextSeedIndex)).getFirst());				
			}
		}

		// Every pair of seed copies from the stream gets its own drawn number of connecting edges.
		Streams.orderedPairsStream(seedNodes)
			// add a random number of edges
			.forEach(p -> this.addEdgesBetweenSeeds(p.getFirst(), p.getSecond(), graph));
		// Add the graph to the collection of all created
		synchronized(clusterIdToGraphs) {
			// The multimap is not thread safe, so concurrent puts from the parallel stream are
			// guarded by locking on it.
			clusterIdToGraphs.put(cluster, graph);
		}
	}



	/**
	 * Adds a random number of edges between two seed copies, each edge joining one node of the
	 * first copy to one node of the second.
	 */
	private void addEdgesBetweenSeeds(ArrayList<DefaultNode<Integer, Integer>> first,
			ArrayList<DefaultNode<Integer, Integer>> second,
			DefaultGraph<Integer, Integer> graph) {
		// determine number of edges to be added between the
		// two seeds
		int numConnections; 
		synchronized(connectionCountDistribution) {
			// The draw is capped at the number of distinct node pairs. For example, seeds with 3
			// and 4 nodes and a draw of 20 give min(20, 12) = 12, so every cross pair is joined.
			numConnections = Math.min(connectionCountDistribution.nextInt(), (first.size() *second.size()));
		}
		// Builds all first-by-second node pairs, for example 3 * 4 = 12 pairs, as the population
		// to sample from.
		ArrayList<Pair<DefaultNode<Integer, Integer>, DefaultNode<Integer, Integer>>> possibleNodePairs = Streams.crossProductStream(first, second).collect(Collectors.toCollection(ArrayList::new));
		// choose the random sample of the given size
		List<Pair<DefaultNode<Integer, Integer>, DefaultNode<Integer, Integer>>> pairsToAdd = Statistical.getSampleWithFloyd(possibleNodePairs, numConnections);
		Random rand = ThreadLocalRandom.current();
		for(Pair<DefaultNode<Integer, Integer>, DefaultNode<Integer, Integer>> pair : pairsToAdd) {
			graph.addEdge(pair.getFirst(),
					pair.getSecond(),
					getRandomEdgeLabel(rand));
		}
	}

	@Override
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		// The brace block only groups the appends for the parameter list that goes inside the
		// outer parentheses.
		builder.append("SeedCombinationCGG ("); {
			builder.append("Seeds(");
			super.parameterString(builder);
			builder.append("), ");

			builder.append("numClusters: ");
			builder.append(this.numClusters);
			builder.append(", ");

			builder.append("clusterWeightDistribution: ");
			builder.append(this.clusterWeightDistribution);
			builder.append(", ");

			builder.append("clusterSeedPoolSize: ");
			builder.append(this.clusterSeedPoolSize);
			builder.append(", ");

			builder.append("commonSeedPoolSize: ");
			// Reported from the built pool rather than a stored parameter, which gives the same
			// value.
			builder.append(this.commonSeedPool.size());
			builder.append(", ");

			builder.append("usedCommonSeedsDistribution: ");
			builder.append(this.usedCommonSeedsDistribution);
			builder.append(", ");

			builder.append("connectionCountDistribution: ");
			builder.append(this.connectionCountDistribution);
		} builder.append(")");
		return builder.toString();
	}

}

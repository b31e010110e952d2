/*
 * Pre-clusters graphs by mining frequent subgraph patterns from them, removing duplicate patterns
 * and fingerprinting them. It then builds several randomized sets of patterns whose pairwise
 * clique distance is at least alpha. The largest such set becomes the representatives, and every
 * input graph joins the cluster of the representative with the smallest assignment distance.
 * Clique building runs on a fixed thread pool with one task per clique. Each task, as well as the
 * fingerprinting and assignment steps, runs its parallel streams in a shared fork-join pool sized
 * by the configured parallelism. The mined pattern list is shared between clique tasks, and each
 * task shuffles its own copy.
 */
package pelsanix.preclustering;

import graph.Graph;
import graph.GraphFactory;

import index.features.FingerprintBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.SharedMemorySCC;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;
import pelsanix.mining.RandomGM;
import pelsanix.util.Concurrent;

/**
 * Creates candidate representatives via graph mining and then searches through those
 * graphs for a maximum dissimilar set of graphs as candidate representatives.
 * 
 * The set of graphs is then assigned to its most similar representative to create the 
 * clusters.
 */
public class DissimilarRepPC<NL, EL, G extends Graph<NL, EL>> implements PreClustering<NL, EL, G> {

	/**
	 * Generates a dissimilar set of graphs.
	 *
	 */
	private class SingleCliqueGenerator implements Callable<ArrayList<GraphContainer<NL, EL, G>>> {

		private List<GraphContainer<NL, EL, G>> minedGraphs;

		public SingleCliqueGenerator(List<GraphContainer<NL, EL, G>> minedGraphs) {
			this.minedGraphs = minedGraphs;
		}

		@Override
		public ArrayList<GraphContainer<NL, EL, G>> call() throws Exception {
			// Runs on an executor thread, while the per-candidate distance checks inside it are
			// handed on to the fork-join pool.
			return generateSingleClique(minedGraphs);
		}

	}

	private static final Logger logger = LoggerFactory.getLogger(DissimilarRepPC.class);

	/** number of frequent patterns */
	private int numFp;

	/** minimum support */
	private double minSup;

	/** minimum cluster size */
	private int minClusterSize;

	/** number of cliques that are generated */
	private int numCliques;

	/** distance threshold */
	private double alpha;

	/** distance between two graphs */
	private GraphGraphDistance<NL, EL, G> cliqueDist;

	/** to generate fingerprints */
	private FingerprintBuilder fpBuilder;

	/** distance used for assigning objects to a representative */
	private GraphGraphDistance<NL, EL, G> assignmentDist;

	/** graph miner */
	private RandomGM<NL, EL, G> gm;

	/** to generate the cliques */
	private ExecutorService executor;

	/** to generate parallel streams and tasks */
	private ForkJoinPool forkJoinPool;

	public DissimilarRepPC(SharedMemorySCC<NL, EL, G> conf, int numFp, double minSup, int minClusterSize,
			int numCliques, double alpha, GraphGraphDistance<NL, EL, G> cliqueDist,
			GraphGraphDistance<NL, EL, G> assignmentDistance, GraphFactory<NL, EL, G> gFactory,
			FingerprintBuilder fpBuilder) {
		this.numFp = numFp;
		this.minSup = minSup;
		this.minClusterSize = minClusterSize;
		this.numCliques = numCliques;
		this.alpha = alpha;
		this.cliqueDist = cliqueDist;
		// When no assignment distance is given, graphs are assigned with the same distance that
		// kept clique members apart.
		this.assignmentDist = assignmentDistance == null ? cliqueDist : assignmentDistance;
		this.fpBuilder = fpBuilder;

		forkJoinPool = new ForkJoinPool(conf.getParallelism());
		// The executor threads are daemons, so idle clique workers do not keep the JVM alive, and
		// they end when idle, so pre-clusterings no longer in use leave none behind.
		executor = Concurrent.idleEndingDaemonPool(conf.getParallelism(), "DissimalarRepPC-Clique-%d");

		RandomGM.RandomGMConf<NL, EL, G> gmConf = new RandomGM.RandomGMConf<>(gFactory, conf);
		gmConf.useSupSizeProduct = false;
		gmConf.parallel = true;
		gmConf.gSize = conf.gSize;
		gm = new RandomGM<>(gmConf);
	}

	@Override
	public String getDescription() {
		return new StringBuilder("DissimilarSubStructurePC (").append("numFP: ").append(numFp)
				.append(", minSup: ").append(minSup).append(", minClusterSize: ").append(minClusterSize)
				.append(", numCliques: ").append(numCliques).append(", alpha: ").append(alpha)
				.append(", dist: ").append(cliqueDist.getDescription()).append(")").toString();
	}

	@Override
	public List<? extends List<GraphContainer<NL, EL, G>>> calc(ArrayList<GraphContainer<NL, EL, G>> graphs) {
		return doCalc(graphs);
	}

	/**
	 * The number of clusters follows from the size of the largest clique, so a requested count
	 * cannot be honoured.
	 */
	@Override
	public List<? extends List<GraphContainer<NL, EL, G>>> calc(ArrayList<GraphContainer<NL, EL, G>> graphs, int k) {
		// we ignore k
		return doCalc(graphs);
	}

	private ArrayList<ArrayList<GraphContainer<NL, EL, G>>> doCalc(ArrayList<GraphContainer<NL, EL, G>> graphs) {
		// An empty input returns no clusters instead of reaching mineFp, which divides the support
		// by the number of graphs.
		if (graphs.isEmpty()) {
			logger.warn("calling calc with an empty set of graphs");
			return new ArrayList<>();
		}
		// compute frequent patterns as candidate representatives
		ArrayList<GraphContainer<NL, EL, G>> minedGraphs = mineFp(graphs);
		logger.debug("{} pattern mined", minedGraphs.size());

		// remove duplicate patterns
		Graphs.distinctGraphs(minedGraphs);
		// distinctGraphs shrinks the list in place, so this count can be lower than the mined one.
		logger.debug("{} distinct patterns", minedGraphs.size());

		// -----------------------------------------------------
		// precompute fingerprints for later representative
		// assignments
		// -----------------------------------------------------
		generateFingerprints(minedGraphs);

		// -----------------------------------------------------
		// generated specified number of dissimilar graphs (candidate representatives)
		// -----------------------------------------------------
		ArrayList<ArrayList<GraphContainer<NL, EL, G>>> cliques = generateCliques(minedGraphs);
		logger.debug("generated {} cliques", cliques.size());
		// Every clique holds at least one pattern, because mineFp only returns a non-empty list
		// and the first shuffled pattern is always taken; the clique list itself is non-empty
		// whenever numCliques is positive.
		assert (cliques.size() > 0);

		// -----------------------------------------------------
		// pick the biggest clique and assign orig graphs to the representatives
		// -----------------------------------------------------

		// find the biggest clique
		ArrayList<GraphContainer<NL, EL, G>> bestClique = selectBestClique(graphs, cliques);
		logger.debug("best clique has size {}", bestClique.size());

		// create clusters as found in the best clique
		ArrayList<ArrayList<GraphContainer<NL, EL, G>>> clusters = createClusters(graphs, bestClique);

		// TODO filter clusters with a size below minClusterSize. delegate this task
		// to the representative selection strategy

		return clusters;
	}

	/**
	 * Fills in fingerprints only for containers that lack one, so graphs fingerprinted earlier
	 * keep theirs. Submitting the stream to forkJoinPool and blocking on get() makes the parallel
	 * stream run on that pool's threads, capped at the configured parallelism, and any failure is
	 * rethrown as a RuntimeException.
	 */
	private void generateFingerprints(List<GraphContainer<NL, EL, G>> graphs) {
		try {
			forkJoinPool.submit(() -> {
				graphs.stream().parallel().filter(x -> {
					// filter existing fingerprints
					return !x.hasFp();
				}).forEach(x -> {
					// side effect, however infeasible to
					// aggregate streams to a map with parallelism
					// and the same performance as now.
					x.setFp(fpBuilder.getFingerprint(x));
				});
			}).get();
		} catch (InterruptedException e) {
			logger.warn("Interrupted: ", e);
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			logger.error("Error in fingerprint calculation: ", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Representative assignment.
	 */
	private ArrayList<ArrayList<GraphContainer<NL, EL, G>>> createClusters(ArrayList<GraphContainer<NL, EL, G>> graphs,
			ArrayList<GraphContainer<NL, EL, G>> bestClique) {

		// Clusters are index-aligned with bestClique, so cluster i collects the graphs nearest to
		// bestClique.get(i); all lists exist before the parallel stream starts, so workers only
		// append.
		int numClusters = bestClique.size();
		ArrayList<ArrayList<GraphContainer<NL, EL, G>>> clusters = new ArrayList<>(numClusters);
		for (int i = 0; i < numClusters; i++) {
			clusters.add(new ArrayList<>());
		}

		// -----------------------------------------------------
		// assign all graphs to their closest representative
		// -----------------------------------------------------
		try {
			forkJoinPool.submit(() -> {
				graphs.stream().parallel().forEach(x -> {
					assignToMinRep(numClusters, clusters, bestClique, x);
				});
			}).get();
		} catch (InterruptedException e) {
			logger.warn("Interrupted: ", e);
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			logger.error("Error in parallel assignment: ", e);
			throw new RuntimeException(e);
		}
		return clusters;
	}

	/**
	 * Linear scan for the nearest representative, where ties keep the lowest index because only a
	 * strictly smaller distance replaces the minimum; distances 0.4, 0.2, 0.2 put the graph in
	 * cluster 1.
	 */
	private void assignToMinRep(int numClusters, ArrayList<ArrayList<GraphContainer<NL, EL, G>>> clusters,
			ArrayList<GraphContainer<NL, EL, G>> bClique, GraphContainer<NL, EL, G> gc) {
		double minDist = Double.POSITIVE_INFINITY;
		int minRep = -1;
		for (int i = 0; i < numClusters; i++) {
			double distVal = assignmentDist.calc(bClique.get(i), gc);
			if (distVal < minDist) {
				minDist = distVal;
				minRep = i;
			}
		}
		// due to parallelism we have to avoid concurrent modifications to a cluster's
		// collection of graphs
		ArrayList<GraphContainer<NL, EL, G>> minRepCluster = clusters.get(minRep);
		// Locking each cluster list instead of the outer list lets graphs headed for different
		// clusters be added without waiting on each other.
		synchronized (minRepCluster) {
			minRepCluster.add(gc);
		}
	}

	/**
	 * Returns the biggest clique.
	 */
	private ArrayList<GraphContainer<NL, EL, G>> selectBestClique(ArrayList<GraphContainer<NL, EL, G>> graphs,
			ArrayList<ArrayList<GraphContainer<NL, EL, G>>> cliques) {

		// Only size counts, and among cliques of equal size the one that comes first in the list
		// wins.
		return cliques.stream().max(Comparator.comparing(c -> c.size())).get();
	}

	/**
	 * All numCliques tasks are submitted before any result is awaited, so they run concurrently;
	 * results are collected in submission order, and the first failure aborts the whole
	 * pre-clustering.
	 */
	private ArrayList<ArrayList<GraphContainer<NL, EL, G>>> generateCliques(List<GraphContainer<NL, EL, G>> minedGraphs) {
		// need futures to wait for all of them

		List<Future<ArrayList<GraphContainer<NL, EL, G>>>> futures = new ArrayList<>(numCliques);
		ArrayList<ArrayList<GraphContainer<NL, EL, G>>> cliques = new ArrayList<>(numCliques);

		for (int i = 0; i < numCliques; i++) {
			// submit all callables
			futures.add(executor.submit(new SingleCliqueGenerator(minedGraphs)));
		}
		for (Future<ArrayList<GraphContainer<NL, EL, G>>> future : futures) {
			try {
				cliques.add(future.get());
			} catch (InterruptedException | ExecutionException e) {
				logger.error("Error in parallel clique generation", e);
				throw new RuntimeException(e);
			}
		}
		return cliques;
	}

	/**
	 * Generates a single clique of graphs that are all pairwise dissimilar w.r.t. a
	 * distance threshold alpha.
	 * 
	 * The algorithm visits the mined graphs in random order, adds the first one to the
	 * clique and then adds every other graph whose distance to all clique members is at
	 * least alpha.
	 */
	private ArrayList<GraphContainer<NL, EL, G>> generateSingleClique(
			List<GraphContainer<NL, EL, G>> minedGraphs) {

		// shuffle a private copy, the mined graphs are shared between concurrent generators
		List<GraphContainer<NL, EL, G>> shuffledGraphs = new ArrayList<>(minedGraphs);
		// The random order is what makes cliques differ, since the greedy pass keeps whichever
		// dissimilar patterns it meets first.
		Collections.shuffle(shuffledGraphs);
		ArrayList<GraphContainer<NL, EL, G>> currentClique = new ArrayList<>();
		for (GraphContainer<NL, EL, G> gc : shuffledGraphs) {
			// The first pattern needs no check, and seeding the clique keeps add2CliqueIfValid
			// from taking the minimum of an empty stream.
			if (currentClique.isEmpty()) {
				currentClique.add(gc);
				continue;
			}
			// dirty stuff: we want to use the fork join pool which we
			// require for streams. otherwise this code is not parallelized
			try {
				// Each candidate is checked and added before the next one is considered, because
				// later checks must see earlier additions; waiting on get() keeps that order.
				forkJoinPool.submit(() -> {
					add2CliqueIfValid(currentClique, gc);
				}).get();
			} catch (InterruptedException e) {
				logger.warn("Interrupted: ", e);
				throw new RuntimeException(e);
			} catch (ExecutionException e) {
				logger.error("Error in min dist calculation: ", e);
				throw new RuntimeException(e);
			}
		}
		return currentClique;
	}

	/**
	 * A candidate joins only if its smallest distance to any member is at least alpha. With alpha
	 * 0.5, member distances 0.7 and 0.5 admit it, while 0.7 and 0.4 do not. The append happens
	 * only after the stream has finished reading the list.
	 */
	private void add2CliqueIfValid(List<GraphContainer<NL, EL, G>> currentClique, GraphContainer<NL, EL, G> gc) {
		double minDist = currentClique.stream().parallel().mapToDouble(x -> {
			return cliqueDist.calc(gc, x);
		}).min().getAsDouble();
		if (minDist >= alpha) {
			currentClique.add(gc);
		}
	}

	/**
	 * Mines frequent patterns from the candidates sets.
	 */
	private ArrayList<GraphContainer<NL, EL, G>> mineFp(ArrayList<GraphContainer<NL, EL, G>> graphs) {
		// if minSup is absolute, divide by number of graphs and convert it to a rel.
		// support.
		// if the effective minSup is too high for mining candidates,
		// we need to reduce it until we have enough candidates.
		double effectiveMinSup = minSup > 1 ? minSup / graphs.size() : Math.max(minSup, minClusterSize / (double) graphs.size());

		// Starting support examples: minSup 10 with 40 graphs gives 0.25, and minSup 0.1 with
		// minClusterSize 5 and 20 graphs gives max(0.1, 0.25) = 0.25, so a pattern must be able to
		// cover a full minimum-size cluster.
		ArrayList<GraphContainer<NL, EL, G>> minedGraphs;
		do {
			logger.debug("specified minSup: {}, effective minSup: {}", minSup, effectiveMinSup);
			minedGraphs = gm.mineGraphs(graphs, numFp, effectiveMinSup);
			// Halving after each empty result gives 0.25, 0.125, 0.0625 and so on, and the loop
			// ends only once the miner returns at least one pattern.
			effectiveMinSup = effectiveMinSup / 2;
		} while (minedGraphs.isEmpty());
		return minedGraphs;
	}
}

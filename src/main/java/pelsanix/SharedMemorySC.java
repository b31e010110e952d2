/*
 * The structural clustering on one machine. Graphs get fingerprints, are pre-clustered, and each
 * cluster gets representatives mined from its members. Then rounds follow until the convergence
 * criterion holds or maxIterations rounds have run: every graph moves to the cluster at the
 * smallest cluster-graph distance (or into a new cluster if no representative matches it at all),
 * clusters below the minimal size are dissolved, representatives are mined again, the injection
 * modules report, and clusters may be split and merged. Every field of the configuration is read
 * when it is used, so it may be changed after construction.
 */
package pelsanix;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.EvalModule;
import pelsanix.graph.GraphContainer;

public class SharedMemorySC<NL, EL, G extends Graph<NL, EL>> implements StructuralClustering<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(SharedMemorySC.class);

	/** how often the minimal support is halved when a cluster without representatives yields no candidate */
	private static final int MAX_MINSUP_HALVINGS = 5;

	private final ArrayList<GraphContainer<NL, EL, G>> graphs;
	private final SharedMemorySCC<NL, EL, G> conf;

	/** results of the injection modules of the last calc() */
	private List<EvalResult> injectionResults = new ArrayList<>();
	/** the current clustering while calc() runs, the context of updateReps */
	private List<Cluster<NL, EL, G>> clustering;
	/** pool of the running calc() */
	private ForkJoinPool pool;

	public SharedMemorySC(ArrayList<GraphContainer<NL, EL, G>> graphs, SharedMemorySCC<NL, EL, G> conf) {
		this.graphs = graphs;
		this.conf = conf;
	}

	@Override
	public SharedMemorySCC<NL, EL, G> getConf() {
		return conf;
	}

	/**
	 * @return the results the injection modules gave in each round of the last calc(), tagged with the round
	 */
	public List<EvalResult> getInjectionResults() {
		return injectionResults;
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("clusterer", this.getClass().getName());
		conf.addAsMetadata(result);
	}

	/**
	 * Gives every graph without a fingerprint one built by conf.defFpBuilder.
	 */
	@Override
	public void calcFingerprints() {
		inPool(() -> graphs.stream().parallel().filter(gc -> !gc.hasFp())
				.forEach(gc -> gc.setFp(conf.defFpBuilder.getFingerprint(gc))));
	}

	/**
	 * Sequential, as it runs inside the parallel mining of updateReps: a parallel stream nested there could
	 * leave the pool's workers waiting for each other.
	 */
	private void fingerprint(List<GraphContainer<NL, EL, G>> gcs) {
		gcs.stream().filter(gc -> !gc.hasFp()).forEach(gc -> gc.setFp(conf.defFpBuilder.getFingerprint(gc)));
	}

	@Override
	public List<Cluster<NL, EL, G>> calc() {
		injectionResults = new ArrayList<>();
		conf.convergence.reset();
		// per run state of the injected modules, e.g. the first convergence of ConvergenceEM
		for (EvalModule<List<Cluster<NL, EL, G>>> m : conf.injectionModules)
			m.reset();

		pool = new ForkJoinPool(conf.getParallelism());
		try {
			return doCalc();
		} finally {
			pool.shutdown();
			pool = null;
			clustering = null;
		}
	}

	private List<Cluster<NL, EL, G>> doCalc() {
		ClusterFactory<NL, EL, G> cf = new ClusterFactory<>(conf);

		calcFingerprints();

		List<Cluster<NL, EL, G>> clusters = new ArrayList<>();
		for (List<GraphContainer<NL, EL, G>> members : conf.preClusterer.calc(new ArrayList<>(graphs))) {
			if (!members.isEmpty())
				clusters.add(cf.newCluster(members));
		}
		if (clusters.isEmpty() && !graphs.isEmpty())
			clusters.add(cf.newCluster(graphs));
		logger.info("pre-clustering gave {} clusters for {} graphs", clusters.size(), graphs.size());
		clustering = clusters;
		updateReps(clusters);

		int lastSplitRound = 0;
		boolean split = false;
		for (int round = 1;; round++) {
			int changes = assign(clusters, cf);
			clustering = clusters;
			updateReps(clusters);

			if (conf.evalModuleInjection)
				inject(clusters, round);

			boolean convergent = conf.convergence.convergent(changes, graphs.size(), clusters);
			logger.info("round {}: {} changes, {} clusters, convergent: {}", round, changes, clusters.size(),
					convergent);
			if (convergent || round >= conf.maxIterations)
				break;

			List<Cluster<NL, EL, G>> newClusters = Collections.emptyList();
			if (conf.clusterSplitting && round > conf.startupRounds
					&& (!split || round - lastSplitRound > conf.splitCooldownRounds)) {
				List<Cluster<NL, EL, G>> selected = conf.splitCriteria.toSplit(clusters);
				if (!selected.isEmpty()) {
					List<Cluster<NL, EL, G>> old = clusters;
					clusters = new ArrayList<>(conf.splitStrategy.split(clusters, selected, cf, this));
					newClusters = notIn(clusters, old);
					split = true;
					lastSplitRound = round;
					logger.info("split {} clusters into {}", selected.size(), newClusters.size());
				}
			}

			if (conf.clusterMerging && round > conf.startupRounds) {
				clustering = clusters;
				Set<Cluster<NL, EL, G>> fresh = identitySet(newClusters);
				// clusters just made by the split are not merged back at once
				List<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> pairs = conf.mergeCriteria.toMerge(clusters)
						.stream().filter(p -> !fresh.contains(p.getLeft()) && !fresh.contains(p.getRight()))
						.collect(Collectors.toList());
				if (!pairs.isEmpty()) {
					clusters = new ArrayList<>(conf.mergeStrategy.merge(clusters, pairs, cf, this));
					logger.info("merged {} cluster pairs", pairs.size());
				}
			}

			clusters.removeIf(c -> c.isEmpty());
			clustering = clusters;
			// the strategies mine the representatives of the clusters they make; this only catches omissions
			List<Cluster<NL, EL, G>> withoutReps = clusters.stream().filter(c -> c.getRepresentatives().isEmpty())
					.collect(Collectors.toList());
			if (!withoutReps.isEmpty())
				updateReps(withoutReps);
		}

		clusters.removeIf(c -> c.isEmpty());
		return clusters;
	}

	/**
	 * Assigns every graph to the cluster at the smallest distance, keeping it in its cluster on ties and otherwise
	 * taking the first cluster. Graphs no representative matches at all go to one new cluster if
	 * conf.assignToNewClusterOnMaxDissimilarity is set and they are enough for the minimal cluster size. Clusters
	 * below the minimal cluster size are then dissolved and their graphs join the nearest remaining cluster.
	 * Clusters keep their ids and representatives.
	 *
	 * @return the number of graphs whose cluster changed
	 */
	private int assign(List<Cluster<NL, EL, G>> clusters, ClusterFactory<NL, EL, G> cf) {
		int n = graphs.size();
		Map<GraphContainer<NL, EL, G>, Cluster<NL, EL, G>> previous = new IdentityHashMap<>();
		for (Cluster<NL, EL, G> c : clusters)
			for (GraphContainer<NL, EL, G> gc : c)
				previous.put(gc, c);

		double maxDist = conf.cgDist.maxDist();
		boolean newCluster = conf.assignToNewClusterOnMaxDissimilarity;
		double minSize = conf.minimalClusterSize < 1 ? conf.minimalClusterSize * n : conf.minimalClusterSize;

		// target cluster index per graph, in the parallel part only written per graph
		int[] target = new int[n];
		boolean[] unmatched = new boolean[n];
		inPool(() -> IntStream.range(0, n).parallel().forEach(i -> {
			GraphContainer<NL, EL, G> gc = graphs.get(i);
			Cluster<NL, EL, G> cur = previous.get(gc);
			double[] d = { maxDist };
			target[i] = nearest(clusters, gc, cur, d);
			// a graph in a cluster without representatives stays there instead of moving to yet another new
			// cluster
			unmatched[i] = newCluster && d[0] >= maxDist && (cur == null || !cur.getRepresentatives().isEmpty());
		}));

		List<List<GraphContainer<NL, EL, G>>> members = new ArrayList<>();
		for (int c = 0; c < clusters.size(); c++)
			members.add(new ArrayList<>());
		List<GraphContainer<NL, EL, G>> unmatchedGraphs = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			if (unmatched[i])
				unmatchedGraphs.add(graphs.get(i));
		}
		boolean openNew = !unmatchedGraphs.isEmpty() && unmatchedGraphs.size() >= minSize;
		for (int i = 0; i < n; i++) {
			if (unmatched[i] && openNew)
				continue;
			members.get(target[i]).add(graphs.get(i));
		}

		// dissolve clusters below the minimal size; the largest cluster survives in any case
		List<Integer> survivors = new ArrayList<>();
		int largest = -1;
		for (int c = 0; c < clusters.size(); c++) {
			if (members.get(c).size() >= minSize && !members.get(c).isEmpty())
				survivors.add(c);
			if (largest < 0 || members.get(c).size() > members.get(largest).size())
				largest = c;
		}
		if (survivors.isEmpty() && !openNew && largest >= 0)
			survivors.add(largest);
		List<Cluster<NL, EL, G>> kept = survivors.stream().map(clusters::get).collect(Collectors.toList());
		List<GraphContainer<NL, EL, G>> orphans = new ArrayList<>();
		for (int c = 0; c < clusters.size(); c++) {
			if (!survivors.contains(c))
				orphans.addAll(members.get(c));
		}
		Map<Cluster<NL, EL, G>, List<GraphContainer<NL, EL, G>>> keptMembers = new IdentityHashMap<>();
		for (int c : survivors)
			keptMembers.put(clusters.get(c), members.get(c));
		if (!orphans.isEmpty()) {
			if (kept.isEmpty()) {
				unmatchedGraphs.addAll(orphans);
			} else {
				int[] orphanTarget = new int[orphans.size()];
				inPool(() -> IntStream.range(0, orphans.size()).parallel()
						.forEach(i -> orphanTarget[i] = nearest(kept, orphans.get(i), null)));
				for (int i = 0; i < orphans.size(); i++)
					keptMembers.get(kept.get(Math.max(orphanTarget[i], 0))).add(orphans.get(i));
			}
			logger.debug("dissolved {} clusters below the minimal size {}", clusters.size() - kept.size(), minSize);
		}

		clusters.clear();
		for (Cluster<NL, EL, G> c : kept) {
			c.clear();
			c.addAll(keptMembers.get(c));
			clusters.add(c);
		}
		if (openNew || kept.isEmpty()) {
			clusters.add(cf.newCluster(unmatchedGraphs));
			logger.debug("opened a new cluster for {} graphs without a matching representative",
					unmatchedGraphs.size());
		}

		int changes = 0;
		for (Cluster<NL, EL, G> c : clusters)
			for (GraphContainer<NL, EL, G> gc : c)
				if (previous.get(gc) != c)
					changes++;
		return changes;
	}

	/**
	 * @return the index of the cluster at the smallest distance to gc, cur on ties if it is among them, -1 if
	 *         there are no clusters
	 */
	private int nearest(List<Cluster<NL, EL, G>> clusters, GraphContainer<NL, EL, G> gc, Cluster<NL, EL, G> cur) {
		return nearest(clusters, gc, cur, new double[1]);
	}

	/**
	 * @param minDist
	 *            gets the distance to the cluster returned, if there is one
	 */
	private int nearest(List<Cluster<NL, EL, G>> clusters, GraphContainer<NL, EL, G> gc, Cluster<NL, EL, G> cur,
			double[] minDist) {
		double min = Double.POSITIVE_INFINITY;
		int best = -1;
		for (int c = 0; c < clusters.size(); c++) {
			double d = dist(clusters.get(c), gc);
			if (d < min || (d == min && clusters.get(c) == cur) || best < 0) {
				min = d;
				best = c;
			}
		}
		if (best >= 0)
			minDist[0] = min;
		return best;
	}

	/**
	 * Clusters without representatives are at the maximal distance.
	 */
	private double dist(Cluster<NL, EL, G> c, GraphContainer<NL, EL, G> gc) {
		return c.getRepresentatives().isEmpty() ? conf.cgDist.maxDist() : conf.cgDist.calc(c, gc);
	}

	private void inject(List<Cluster<NL, EL, G>> clusters, int round) {
		for (EvalModule<List<Cluster<NL, EL, G>>> m : conf.injectionModules) {
			try {
				Collection<EvalResult> results = m.run(clusters);
				for (EvalResult r : results) {
					r.addMetadata("iteration", round);
					injectionResults.add(r);
				}
			} catch (EvalException e) {
				logger.warn("injection module {} failed in round {}", m.getClass().getSimpleName(), round, e);
			}
		}
	}

	/**
	 * Mines representative candidates for each non-empty cluster with the minimal support of conf.minSupStrategy,
	 * fingerprints them and lets conf.repSelectionStrategy choose the new representatives. All minimal supports
	 * are computed and all selections made before any representatives are replaced. The context of both
	 * strategies is the current clustering, with the given clusters in place of those they overlap.
	 */
	@Override
	public void updateReps(List<Cluster<NL, EL, G>> clusters) {
		List<Cluster<NL, EL, G>> work = clusters.stream().filter(c -> !c.isEmpty()).collect(Collectors.toList());
		if (work.isEmpty())
			return;
		List<Cluster<NL, EL, G>> ctx = context(work);

		double[] minSup = new double[work.size()];
		for (int i = 0; i < work.size(); i++)
			minSup[i] = conf.minSupStrategy.calc(ctx, work.get(i));

		List<ArrayList<GraphContainer<NL, EL, G>>> selected = new ArrayList<>(
				Collections.nCopies(work.size(), null));
		inPool(() -> IntStream.range(0, work.size()).parallel().forEach(i -> {
			Cluster<NL, EL, G> c = work.get(i);
			ArrayList<GraphContainer<NL, EL, G>> cand = conf.graphMiner.mineGraphs(new ArrayList<>(c),
					conf.newRepCount, minSup[i]);
			double sup = minSup[i];
			for (int h = 0; cand.isEmpty() && c.getRepresentatives().isEmpty() && h < MAX_MINSUP_HALVINGS; h++) {
				sup /= 2;
				cand = conf.graphMiner.mineGraphs(new ArrayList<>(c), conf.newRepCount, sup);
			}
			fingerprint(cand);
			ArrayList<GraphContainer<NL, EL, G>> sel = conf.repSelectionStrategy.select(c, cand, ctx);
			fingerprint(sel);
			selected.set(i, sel);
		}));

		for (int i = 0; i < work.size(); i++) {
			ArrayList<GraphContainer<NL, EL, G>> reps = work.get(i).getRepresentatives();
			reps.clear();
			reps.addAll(selected.get(i));
		}
	}

	/**
	 * @return the given clusters plus the clusters of the current clustering that share no graph with them
	 */
	private List<Cluster<NL, EL, G>> context(List<Cluster<NL, EL, G>> clusters) {
		if (clustering == null)
			return clusters;
		Set<Cluster<NL, EL, G>> given = identitySet(clusters);
		Set<GraphContainer<NL, EL, G>> members = Collections.newSetFromMap(new IdentityHashMap<>());
		clusters.forEach(members::addAll);
		List<Cluster<NL, EL, G>> retVal = new ArrayList<>(clusters);
		for (Cluster<NL, EL, G> c : clustering) {
			if (!given.contains(c) && c.stream().noneMatch(members::contains))
				retVal.add(c);
		}
		return retVal;
	}

	private static <T> Set<T> identitySet(Collection<T> c) {
		Set<T> retVal = Collections.newSetFromMap(new IdentityHashMap<>());
		retVal.addAll(c);
		return retVal;
	}

	private static <T> List<T> notIn(List<T> l, List<T> other) {
		Set<T> o = identitySet(other);
		return l.stream().filter(x -> !o.contains(x)).collect(Collectors.toList());
	}

	/**
	 * Runs the task in the pool of the running calc(), or in a pool of its own outside calc(), and waits for it.
	 */
	private void inPool(Runnable task) {
		ForkJoinPool p = pool;
		boolean own = p == null;
		if (own)
			p = new ForkJoinPool(conf.getParallelism());
		try {
			p.submit(task).get();
		} catch (InterruptedException e) {
			logger.warn("Interrupted: ", e);
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			logger.error("Error in parallel execution: ", e);
			throw new RuntimeException(e.getCause());
		} finally {
			if (own)
				p.shutdown();
		}
	}
}

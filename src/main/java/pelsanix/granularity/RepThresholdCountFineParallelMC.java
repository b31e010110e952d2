/*
 * The merge criterion of RepThresholdCountMC, parallel per representative pair: for every
 * unordered cluster pair it counts the representative pairs within distThreshold; pairs counting
 * at least n are candidates, taken by descending count, each cluster at most once. The distances
 * run on a pool sized by the shared parallelism as it is when toMerge is called.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.IntStream;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.comparison.GraphGraphDistance;
import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Concurrent;

public class RepThresholdCountFineParallelMC<NL, EL, G extends Graph<NL, EL>> implements MergeCriteria<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(RepThresholdCountFineParallelMC.class);

	private MutableInt parallelism;
	private GraphGraphDistance<NL, EL, G> ggDist;
	private double distThreshold;
	private int n;

	public RepThresholdCountFineParallelMC(MutableInt parallelism, GraphGraphDistance<NL, EL, G> ggDist,
			double distThreshold, int n) {
		this.parallelism = parallelism;
		this.ggDist = ggDist;
		this.distThreshold = distThreshold;
		this.n = n;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("RepThresholdCountFineParallelMC (separation criteria: ").append(ggDist.getDescription())
				.append(", distThreshold: ").append(distThreshold).append(", n: ").append(n).append(")").toString();
	}

	@Override
	public LinkedList<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> toMerge(List<Cluster<NL, EL, G>> clusters) {
		// unordered cluster pairs and, flattened, their representative pairs
		List<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> pairs = new ArrayList<>();
		List<GraphContainer<NL, EL, G>> reps1 = new ArrayList<>();
		List<GraphContainer<NL, EL, G>> reps2 = new ArrayList<>();
		List<Integer> pairOfJob = new ArrayList<>();
		for (Cluster<NL, EL, G> c1 : clusters) {
			for (Cluster<NL, EL, G> c2 : clusters) {
				// only consider each unordered pair once
				if (c1.getId() > c2.getId()) {
					for (GraphContainer<NL, EL, G> rep1 : c1.getRepresentatives()) {
						for (GraphContainer<NL, EL, G> rep2 : c2.getRepresentatives()) {
							reps1.add(rep1);
							reps2.add(rep2);
							pairOfJob.add(pairs.size());
						}
					}
					pairs.add(Pair.of(c1, c2));
				}
			}
		}

		boolean[] close = new boolean[reps1.size()];
		ForkJoinPool pool = new ForkJoinPool(Concurrent.getEffectiveParallelism(parallelism.get()));
		try {
			pool.submit(() -> IntStream.range(0, close.length).parallel()
					.forEach(j -> close[j] = ggDist.calc(reps1.get(j), reps2.get(j)) <= distThreshold)).get();
		} catch (InterruptedException | ExecutionException e) {
			logger.warn("failed to calculate merge pair candidates");
			throw new RuntimeException(e);
		} finally {
			pool.shutdown();
		}

		int[] counts = new int[pairs.size()];
		for (int j = 0; j < close.length; j++) {
			if (close[j])
				counts[pairOfJob.get(j)]++;
		}
		List<Integer> candidates = new ArrayList<>();
		for (int p = 0; p < pairs.size(); p++) {
			if (counts[p] >= n)
				candidates.add(p);
		}
		logger.debug("generated {} merge pair candidates", candidates.size());

		// highest count first (stable for equal counts)
		candidates.sort((p1, p2) -> Integer.compare(counts[p2], counts[p1]));

		HashSet<Cluster<NL, EL, G>> blocked = new HashSet<>();
		LinkedList<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> retVal = new LinkedList<>();
		for (int p : candidates) {
			Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>> pair = pairs.get(p);
			if (blocked.contains(pair.getLeft()) || blocked.contains(pair.getRight()))
				continue;
			retVal.add(pair);
			blocked.add(pair.getLeft());
			blocked.add(pair.getRight());
		}
		logger.debug("selected {} cluster pairs for merge", retVal.size());
		return retVal;
	}
}

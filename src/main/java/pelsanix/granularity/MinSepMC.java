/*
 * Merge criterion on a minimal separation: two clusters whose cluster-cluster distance lies below
 * minSep are merge candidates. Candidates are taken closest first, each cluster at most once.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.comparison.ClusterClusterDistance;

/**
 * Scores every unordered pair of comparable clusters with the cluster-cluster distance and keeps
 * the pairs below minSep with their distance. It sorts them by distance, then walks the list once,
 * so pairs are chosen greedily closest first. Neither field is changed by toMerge.
 */
public class MinSepMC<NL, EL, G extends Graph<NL, EL>> implements MergeCriteria<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(MinSepMC.class);

	private ClusterClusterDistance<NL, EL, G> ccDist;
	private double minSep;

	public MinSepMC(ClusterClusterDistance<NL, EL, G> ccDist, double minSep) {
		this.ccDist = ccDist;
		this.minSep = minSep;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("MinSepMC (minSep: ").append(minSep).append(", separation criteria: ")
				.append(ccDist.getDescription()).append(")").toString();
	}

	@Override
	public LinkedList<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> toMerge(List<Cluster<NL, EL, G>> clusters) {
		List<Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Double>> candidates = new ArrayList<>();
		for (Cluster<NL, EL, G> c1 : clusters) {
			if (!comparable(c1))
				continue;
			// A cluster is never paired with itself, and two clusters with equal ids are never
			// paired at all.
			for (Cluster<NL, EL, G> c2 : clusters) {
				// only consider each unordered pair once
				if (c1.getId() > c2.getId() && comparable(c2)) {
					double dist = ccDist.calc(c1, c2);
					// The bound is strict, so a pair at exactly minSep is not a candidate; a
					// minSep of zero or below yields no pairs for non-negative distances.
					if (dist < minSep) {
						candidates.add(Pair.of(Pair.of(c1, c2), dist));
					}
				}
			}
		}
		logger.debug("generated {} merge pair candidates", candidates.size());

		// closest first (stable for equal distances)
		candidates.sort((o1, o2) -> Double.compare(o1.getRight(), o2.getRight()));

		// Clusters already taken by a closer pair; e.g. candidates A-B 0.1, B-C 0.2, C-D 0.3
		// select A-B, skip B-C because B is blocked, then select C-D.
		HashSet<Cluster<NL, EL, G>> blocked = new HashSet<>();
		LinkedList<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> retVal = new LinkedList<>();
		for (Pair<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>, Double> candidate : candidates) {
			Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>> pair = candidate.getLeft();
			if (blocked.contains(pair.getLeft()) || blocked.contains(pair.getRight()))
				continue;
			retVal.add(pair);
			blocked.add(pair.getLeft());
			blocked.add(pair.getRight());
		}
		logger.debug("selected {} cluster pairs for merge", retVal.size());
		return retVal;
	}

	/**
	 * Whether the distance accepts this cluster, given its representatives and members.
	 */
	private boolean comparable(Cluster<NL, EL, G> c) {
		// Clusters failing this check take no part in any pair and so are never merged: those
		// without representatives unless the distance supports empty representatives, and empty
		// ones unless it supports empty clusters.
		return (ccDist.supportsEmptyRepresentatives() || !c.getRepresentatives().isEmpty())
				&& (ccDist.supportsEmptyClusters() || !c.isEmpty());
	}
}

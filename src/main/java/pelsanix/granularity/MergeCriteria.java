/*
 * Decides which clusters of a clustering are to be merged; the chosen pairs are passed on to a
 * MergeStrategy.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import pelsanix.Cluster;
import pelsanix.Describable;

public interface MergeCriteria<NL, EL, G extends Graph<NL, EL>> extends Describable {

	/**
	 * @return disjoint pairs of clusters to merge (each cluster in at most one pair), best first
	 */
	List<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> toMerge(List<Cluster<NL, EL, G>> clusters);
}

/*
 * Decides which clusters of a clustering are to be split; the chosen ones are passed on to a
 * SplitStrategy.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;
import pelsanix.Describable;

public interface SplitCriteria extends Describable {

	/**
	 * @return the clusters to split, a subset of clusters
	 */
	<NL, EL, G extends Graph<NL, EL>> List<Cluster<NL, EL, G>> toSplit(List<Cluster<NL, EL, G>> clusters);
}

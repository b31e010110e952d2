/*
 * Scores how alike two clusterings of graphs are; maxValue reports the top of that score's range.
 */
package pelsanix.eval.comparison;

import graph.Graph;

import java.util.Collection;

import pelsanix.Cluster;
import pelsanix.Describable;

public interface ClusteringComparison<NL,EL,G extends Graph<NL,EL>> extends Describable{
	public double calc(Collection<Cluster<NL,EL,G>> clusters1, Collection<Cluster<NL,EL,G>> clusters2);
	public double maxValue();
}

/*
 * Defines how a cluster's representatives are chosen from its current ones plus newly proposed
 * candidates, with the whole clustering passed alongside.
 */
package pelsanix.repselection;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.Describable;
import pelsanix.graph.GraphContainer;

public interface RepSelectionStrategy<NL, EL, G extends Graph<NL, EL>> extends Describable {

	/**
	 * Selects representatives from a set of new representatives and the old ones.
	 */
	public ArrayList<GraphContainer<NL, EL, G>> select(Cluster<NL, EL, G> cluster,
			ArrayList<GraphContainer<NL, EL, G>> newReps, List<Cluster<NL, EL, G>> clustering);
}

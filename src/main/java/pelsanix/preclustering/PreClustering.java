/*
 * Defines a pre-clustering step that splits graph containers into groups returned as lists,
 * optionally with a requested group count k that an implementation may ignore, as DissimilarRepPC
 * does.
 */
package pelsanix.preclustering;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;

import pelsanix.Describable;
import pelsanix.graph.GraphContainer;

public interface PreClustering<NL, EL, G extends Graph<NL, EL>> extends Describable {

	/**
	 * performs the pre-clustering step
	 */
	public List<? extends List<GraphContainer<NL, EL, G>>> calc(ArrayList<GraphContainer<NL, EL, G>> graphs);

	/**
	 * performs the pre-clustering step with a requested number of pre-clusters k
	 */
	public List<? extends List<GraphContainer<NL, EL, G>>> calc(ArrayList<GraphContainer<NL, EL, G>> graphs, int k);
}

/*
 * Decides after each round of the structural clustering whether it has converged. Criteria may keep
 * a history of earlier calls; reset() clears it before a new run.
 */
package pelsanix.convergence;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;
import pelsanix.Describable;

public interface ConvergenceCriteria extends Describable {

	/**
	 * @param changes
	 *            number of graphs whose cluster changed in the last round, Integer.MAX_VALUE if unknown
	 * @param numElements
	 *            number of clustered graphs
	 * @param clustering
	 *            the clustering after the round
	 * @return whether the clustering has converged
	 */
	<NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
			List<Cluster<NL, EL, G>> clustering);

	/**
	 * forgets the history of earlier calls
	 */
	void reset();
}

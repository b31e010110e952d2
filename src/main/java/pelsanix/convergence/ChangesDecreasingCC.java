/*
 * Converges when no graph changes its cluster, or when the number of changes has not fallen below
 * its smallest value so far for n consecutive rounds.
 */
package pelsanix.convergence;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;

public class ChangesDecreasingCC implements ConvergenceCriteria {

	private final int n;
	private int best = Integer.MAX_VALUE;
	private int stale = 0;

	public ChangesDecreasingCC(int n) {
		this.n = n;
	}

	/**
	 * Integer.MAX_VALUE changes means unknown: the history is not updated and false is returned.
	 */
	@Override
	public <NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
			List<Cluster<NL, EL, G>> clustering) {
		if (changes == Integer.MAX_VALUE)
			return false;
		if (changes == 0)
			return true;
		if (changes < best) {
			best = changes;
			stale = 0;
		} else {
			stale++;
		}
		return stale >= n;
	}

	@Override
	public void reset() {
		best = Integer.MAX_VALUE;
		stale = 0;
	}

	@Override
	public String getDescription() {
		return "ChangesDecreasingCC (n: " + n + ")";
	}
}

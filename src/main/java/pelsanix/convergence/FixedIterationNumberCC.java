/*
 * Converges once it has been asked n times since the last reset, i.e. after n rounds.
 */
package pelsanix.convergence;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;

public class FixedIterationNumberCC implements ConvergenceCriteria {

	private final int n;
	private int count = 0;

	public FixedIterationNumberCC(int n) {
		this.n = n;
	}

	@Override
	public <NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
			List<Cluster<NL, EL, G>> clustering) {
		return ++count >= n;
	}

	@Override
	public void reset() {
		count = 0;
	}

	@Override
	public String getDescription() {
		return "FixedIterationNumberCC (" + n + ")";
	}
}

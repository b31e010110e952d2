/*
 * Converges when no cluster's representative-to-member size lies below the target any more, or when
 * the number of such clusters has not decreased for n consecutive rounds.
 */
package pelsanix.convergence;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;

public class RepToMemberSizeCC implements ConvergenceCriteria {

	private final int n;
	private final double target;
	private int best = Integer.MAX_VALUE;
	private int stale = 0;

	public RepToMemberSizeCC(int n, double target) {
		this.n = n;
		this.target = target;
	}

	@Override
	public <NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
			List<Cluster<NL, EL, G>> clustering) {
		int bad = (int) clustering.stream().filter(c -> c.getRepToMemberSize() < target).count();
		if (bad == 0)
			return true;
		if (bad < best) {
			best = bad;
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
		return "RepToMemberSizeCC (n: " + n + ", target: " + target + ")";
	}
}

/*
 * Converges when the average coverage of the graphs by their clusters' representatives (as
 * CoverageEM reports it) has not risen above its best value so far for n consecutive rounds.
 */
package pelsanix.convergence;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.comparison.CoverageCGD;
import pelsanix.graph.GraphContainer;

public class CoverageIncreasingCC implements ConvergenceCriteria {

	private static final double EPS = 1e-12;

	private final SharedMemorySCC<?, ?, ?> conf;
	private final int n;
	private double best = Double.NEGATIVE_INFINITY;
	private int stale = 0;

	public <NL, EL, G extends Graph<NL, EL>> CoverageIncreasingCC(SharedMemorySCC<NL, EL, G> conf, int n) {
		this.conf = conf;
		this.n = n;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
			List<Cluster<NL, EL, G>> clustering) {
		CoverageCGD<NL, EL, G> dist = new CoverageCGD<>((SharedMemorySCC<NL, EL, G>) conf);
		double sum = 0;
		int count = 0;
		for (Cluster<NL, EL, G> c : clustering) {
			for (GraphContainer<NL, EL, G> gc : c) {
				sum += 1 - dist.calc(c, gc);
				count++;
			}
		}
		double coverage = count == 0 ? 0 : sum / count;
		if (coverage > best + EPS) {
			best = coverage;
			stale = 0;
		} else {
			stale++;
		}
		return stale >= n;
	}

	@Override
	public void reset() {
		best = Double.NEGATIVE_INFINITY;
		stale = 0;
	}

	@Override
	public String getDescription() {
		return "CoverageIncreasingCC (n: " + n + ")";
	}
}

/*
 * Scores a pattern against a host like the 0/1 subgraph test, but a found pattern yields minus its
 * size raised to pow, so larger patterns give lower values; a miss gives 0.
 */
package pelsanix.comparison;

import graph.Graph;

import match.MatcherFast;

import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;

/**
 * Provides a scaled subgraph isomorphism distance measure, with a beneficial
 * distance distribution, in contrast to the 0-1-distribution of
 * {@link SubIsoFpGGD}.
 * 
 * @param <NL>
 *            node label
 * @param <EL>
 *            edge label
 * @param <G>
 *            graph-type
 */
public class WeightedSubIsoFpGGD<NL, EL, G extends Graph<NL, EL>> implements GraphGraphDistance<NL, EL, G> {

	/**
	 * Supplies gSize, the measure used by pattern.size.
	 */
	private SharedMemorySCC<NL, EL, G> conf;
	private double pow;

	public WeightedSubIsoFpGGD(double pow, SharedMemorySCC<NL, EL, G> conf) {
		this.pow = pow;
		this.conf = conf;
	}

	@Override
	public double calc(GraphContainer<NL, EL, G> pattern, GraphContainer<NL, EL, G> host) {
		// These checks only take effect when assertions are enabled.
		assert pattern != null;
		assert host != null;

		// Fingerprint containment is checked first; if it fails, the matcher is skipped and 0 is
		// returned. E.g. a pattern of size 4 with pow 2 found in the host gives -16.
		if (host.getFp().contains(pattern.getFp()))
			return new MatcherFast<>(pattern, host).match() ? -1. * Math.pow(pattern.size(conf.gSize), pow) : 0;
		else
			return 0;
	}

	@Override
	public double maxDist() {
		// 0 is the largest possible value, since found patterns score negative.
		return 0;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("WeightedSubIsoFpGGD (pow: ").append(pow).append(")").toString();
	}

}

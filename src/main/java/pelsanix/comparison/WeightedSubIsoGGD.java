package pelsanix.comparison;

import graph.Graph;

import match.MatcherFast;

import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;

/**
 * {@link GraphGraphDistance}, which calculates an inverse geometrically-wighted sub isomorphism kernel. 
 * Given two {@link GraphContainer}s, g1 and g2, the distance is
 * -1 * size(g1)^pow, if g1 is a subgraph of g2, and 0 otherwise.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class WeightedSubIsoGGD<NL,EL,G extends Graph<NL,EL>> implements GraphGraphDistance<NL, EL, G> {
	
	private SharedMemorySCC<NL, EL, G> conf;
	private double pow;
	
	public WeightedSubIsoGGD(double pow, SharedMemorySCC<NL, EL, G> conf) {
		this.pow = pow;
		this.conf = conf;
	}
	

	@Override
	public double calc(GraphContainer<NL, EL, G> pattern,
			GraphContainer<NL, EL, G> host) {
		assert pattern != null;
		assert host != null;
		return new MatcherFast<NL, EL>(pattern, host).match() ?
				-1.0 * Math.pow(pattern.size(conf.gSize),pow)
				: 0.0;
	}

	@Override
	public double maxDist() {
		return 0;
	}

	@Override
	public String getDescription() {
		return "WeightedSubIsoGGD (pow: "+pow+")";
	}


}

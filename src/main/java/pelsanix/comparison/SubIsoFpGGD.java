/*
 * Returns 0 when the pattern occurs as a subgraph of the host, and 1 otherwise.
 */
package pelsanix.comparison;

import graph.Graph;

import match.MatcherFast;

import pelsanix.graph.GraphContainer;

public class SubIsoFpGGD<NL,EL, G extends Graph<NL, EL>> implements GraphGraphDistance<NL,EL,G>{

	@Override
	public double calc(GraphContainer<NL,EL,G> pattern, GraphContainer<NL,EL, G> host) {		
		// The fingerprint containment test comes first, so the matcher only runs when the host's
		// fingerprint contains the pattern's.
		if(host.getFp().contains(pattern.getFp()))
			return new MatcherFast<>(pattern, host).match()?0:1;
		else
			return 1;
	}

	@Override
	public double maxDist() {
		return 1.;
	}

	@Override
	public String getDescription() {
		return "SubIsoFpGGD";
	}

}

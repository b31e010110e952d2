/*
 * Tanimoto distance of the fingerprints already stored on two graph containers.
 */
package pelsanix.comparison;

import graph.Graph;

import index.features.Fingerprint;

import java.util.BitSet;

import pelsanix.graph.GraphContainer;

/**
 * 1 - |fp1 AND fp2| / |fp1 OR fp2|, 0 if both fingerprints are empty.
 */
public class TanimotoGGD<NL, EL, G extends Graph<NL, EL>> implements GraphGraphDistance<NL, EL, G> {

	@Override
	public double calc(GraphContainer<NL, EL, G> g1, GraphContainer<NL, EL, G> g2) {
		Fingerprint fp1 = fp(g1);
		Fingerprint fp2 = fp(g2);
		BitSet and = (BitSet) fp1.clone();
		and.and(fp2);
		BitSet or = (BitSet) fp1.clone();
		or.or(fp2);
		int union = or.cardinality();
		return union == 0 ? 0 : 1 - (double) and.cardinality() / union;
	}

	private Fingerprint fp(GraphContainer<NL, EL, G> gc) {
		if (!gc.hasFp())
			throw new IllegalStateException("TanimotoGGD needs fingerprints on the graph containers: " + gc);
		return gc.getFp();
	}

	@Override
	public double maxDist() {
		return 1;
	}

	@Override
	public String getDescription() {
		return "TanimotoGGD";
	}
}

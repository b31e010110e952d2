/*
 * Structural clustering stub: calc returns null, fingerprint and representative updates do
 * nothing, and the returned configuration adds no metadata; only the class name is recorded.
 */
package pelsanix;

import graph.Graph;

import java.util.List;

import pelsanix.eval.EvalResult;

public class FakeSC<NL, EL, G extends Graph<NL, EL>> implements StructuralClustering<NL, EL, G> {

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("clusterer", this.getClass().getName());
	}

	@Override
	public List<Cluster<NL, EL, G>> calc() {
		return null;
	}

	@Override
	public StructuralClusteringConf<NL, EL, G> getConf() {
		return result -> {
		};
	}

	@Override
	public void calcFingerprints() {

	}

	@Override
	public void updateReps(List<Cluster<NL, EL, G>> clusters) {

	}
}

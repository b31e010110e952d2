package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;

/**
 * Base of the modules evaluating a clustering, either computed by the given clustering algorithm
 * or received precomputed (e.g. from an earlier module of a series).
 */
public abstract class PrecompClustEM<NL, EL, G extends Graph<NL, EL>> extends AbstractEM<List<Cluster<NL, EL, G>>> {

	protected StructuralClustering<NL, EL, G> clust;

	public PrecompClustEM(StructuralClustering<NL, EL, G> clust) {
		this.clust = clust;
	}

	@Override
	public Collection<EvalResult> run() throws EvalException {
		return run(clust.calc());
	}

	@Override
	public Collection<EvalResult> run(List<Cluster<NL, EL, G>> testData) throws EvalException {
		this.testData = testData;
		return runInternal(testData);
	}

	protected abstract Collection<EvalResult> runInternal(List<Cluster<NL, EL, G>> clustering) throws EvalException;

	@Override
	public boolean canUsePrecomputedTestData() {
		return true;
	}

}

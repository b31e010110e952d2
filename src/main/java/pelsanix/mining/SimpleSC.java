/*
 * Computes support by matching the pattern against every graph with numSupportedGraphs, with no
 * prefiltering and no early stop. supported compares the resulting fraction with minSup and
 * ignores numHypothesis.
 */
package pelsanix.mining;

import graph.Graph;

import java.util.List;

import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;

public class SimpleSC <NL, EL, G extends Graph<NL, EL>> extends AbstractSC<NL, EL, G> {

	public SimpleSC(MutableInt parallelism) {
		super(parallelism);
	}

	@Override
	public boolean supported(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final double minSup, final int numHypothesis, final boolean parallel) {
		// The count is cast to double before dividing, so the fraction is not truncated to 0 or 1.
		final double sup = (double)numSupportedGraphs(graphs, pattern, parallel)/graphs.size();
		if(sup >= minSup)
			return true;
		else
			return false;
	}
	
	@Override
	public double support(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final boolean parallel) {
		return (double)numSupportedGraphs(graphs, pattern, parallel)/graphs.size();
	}

	@Override
	public String getDescription() {
		return "SimpleSC"; //$NON-NLS-1$
	}

}

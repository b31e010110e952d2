/*
 * Measures pattern support after narrowing the graphs to candidates with calculateCandidates, so
 * only candidates are matched. supported matches the candidates one at a time and stops as soon as
 * the threshold is reached or can no longer be reached.
 */
package pelsanix.mining;

import com.google.common.base.Preconditions;

import graph.Graph;

import index.features.FingerprintBuilder;

import java.util.Iterator;
import java.util.List;

import match.MatcherFast;
import match.pattern.SearchPattern;

import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;

public class PrefilteredSC <NL, EL, G extends Graph<NL, EL>> extends AbstractSC<NL, EL, G> {

	public PrefilteredSC(FingerprintBuilder fpBuilder, MutableInt parallelism) {
		super(fpBuilder, parallelism);
	}

	@Override
	public boolean supported(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final double minSup, final int numHypothesis, final boolean parallel) {
		Preconditions.checkArgument(minSup <= 1 && minSup >= 0);
		
		// Absolute threshold as a match count; for example minSup 0.3 over 10 graphs gives 3.0.
		final double supThreshold = minSup*graphs.size();
		final List<GraphContainer<NL, EL, G>> candidates = calculateCandidates(graphs, pattern, null);
		
		// Fewer candidates than the threshold can never reach it, so no matching is needed.
		if(candidates.size() < supThreshold)
			return false;
		
		int count = 0;
		final int candidatesSize = candidates.size(); 
		SearchPattern<NL, EL> sp = new SearchPattern<NL, EL>(pattern, false);
		final Iterator<GraphContainer<NL, EL, G>> it = candidates.iterator();
		for(int i = 1; i <= candidates.size(); ++i) {
			if(new MatcherFast<NL, EL>(sp, it.next()).match())
				++count;
			if(count >= supThreshold)
				return true;
			// Example: with 10 candidates, threshold 6 and count 2 after i=7, the 3 remaining
			// checks plus 2 give 5, which is below 6, so the method returns false.
			final int remainingChecks = candidatesSize-i;
			if(remainingChecks+count < supThreshold)
				return false;
		}
		assert !it.hasNext();
		return false;
	}

	@Override
	public double support(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final boolean parallel) {
		assert graphs.size() > 0;
		
		final List<GraphContainer<NL, EL, G>> candidates = calculateCandidates(graphs, pattern, null);
		final int count = numSupportedGraphs(candidates, pattern, parallel);
		// Divides by all graphs, not by the candidates, so filtered-out graphs count as
		// unsupported.
		return (double) count/graphs.size();
	}

	@Override
	public String getDescription() {
		return "PrefilteredSC"; //$NON-NLS-1$
	}

}

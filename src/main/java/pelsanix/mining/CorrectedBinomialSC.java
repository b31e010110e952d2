/*
 * The sequential binomial test of BinomialSC, corrected for multiple hypotheses: alpha is the
 * family-wise level of all numHypothesis decisions, so each decision runs at
 * alpha/numHypothesis (Bonferroni). p2 is the share of that level spent on deciding "frequent",
 * the rest goes to deciding "infrequent". With prefilter, only the graphs whose fingerprint
 * contains the pattern's are tested and support is counted on them; the others count as not
 * containing the pattern.
 */
package pelsanix.mining;

import com.google.common.base.Preconditions;

import graph.Graph;

import index.features.FingerprintBuilder;

import java.util.List;

import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;

public class CorrectedBinomialSC <NL, EL, G extends Graph<NL, EL>> extends BinomialSC<NL, EL, G> {

	/** share of the corrected level for the decision "frequent" */
	private final double p2;

	private final boolean prefilter;

	public CorrectedBinomialSC(final double alpha, final double p2, final MutableInt parallelism) {
		this(alpha, p2, false, null, parallelism);
	}

	public CorrectedBinomialSC(final double alpha, final double p2, final boolean prefilter, final FingerprintBuilder fpBuilder, final MutableInt parallelism) {
		super(alpha, fpBuilder, parallelism);
		Preconditions.checkArgument(p2 > 0 && p2 < 1);
		Preconditions.checkArgument(!prefilter || fpBuilder != null);
		this.p2 = p2;
		this.prefilter = prefilter;
	}

	@Override
	public boolean supported(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final double minSup, final int numHypothesis, final boolean parallel) {
		if(minSup <= 0)
			return true;
		if(minSup > 1 || graphs.isEmpty())
			return false;
		final double need = minSup*graphs.size();
		// Example: alpha 0.1, p2 0.5 and 50 hypotheses give 0.001 for each decision.
		final double corrected = this.alpha/Math.max(1, numHypothesis);
		final List<GraphContainer<NL, EL, G>> tested = this.prefilter ? calculateCandidates(graphs, pattern, null) : graphs;
		if(tested.size() < need)
			return false;
		return sequentialTest(tested, pattern, need, this.p2*corrected, (1-this.p2)*corrected, parallel);
	}

	@Override
	public double support(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final boolean parallel) {
		final List<GraphContainer<NL, EL, G>> tested = this.prefilter ? calculateCandidates(graphs, pattern, null) : graphs;
		return (double)numSupportedGraphs(tested, pattern, parallel)/graphs.size();
	}

	@Override
	public String getDescription() {
		return new StringBuilder("CorrectedBinomialSC (alpha: ").append(this.alpha) //$NON-NLS-1$
				.append(", p2: ").append(this.p2) //$NON-NLS-1$
				.append(", prefilter: ").append(this.prefilter) //$NON-NLS-1$
				.append(")").toString(); //$NON-NLS-1$
	}

}

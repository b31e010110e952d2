/*
 * Base of the support counting strategies. A strategy decides whether a pattern reaches a relative
 * minimum support in a list of graphs (supported) and measures that support (support). The
 * helpers count the graphs that contain a pattern, optionally on a fork-join pool sized by the
 * shared parallelism, and narrow the graphs to those whose fingerprint contains the pattern's.
 */
package pelsanix.mining;

import com.google.common.base.Preconditions;

import graph.Graph;

import index.features.Fingerprint;
import index.features.FingerprintBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;

import match.MatcherFast;
import match.pattern.SearchPattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Describable;
import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Concurrent;

public abstract class AbstractSC <NL, EL, G extends Graph<NL, EL>> implements Describable {

	private final static Logger logger = LoggerFactory.getLogger(AbstractSC.class);

	/** builds the fingerprints for calculateCandidates, null if the strategy does not prefilter */
	protected final FingerprintBuilder fpBuilder;

	/** shared with the configuration, so it is read whenever a pool is needed */
	protected final MutableInt parallelism;

	private ForkJoinPool pool;

	public AbstractSC(final MutableInt parallelism) {
		this(null, parallelism);
	}

	public AbstractSC(final FingerprintBuilder fpBuilder, final MutableInt parallelism) {
		this.fpBuilder = fpBuilder;
		this.parallelism = parallelism;
	}

	/**
	 * @return whether the pattern is contained in at least minSup*graphs.size() of the graphs;
	 *         numHypothesis is the number of such decisions made together, for strategies that
	 *         correct for multiple hypotheses
	 */
	public abstract boolean supported(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final double minSup, final int numHypothesis, final boolean parallel);

	/**
	 * @return the fraction of the graphs that contain the pattern
	 */
	public abstract double support(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final boolean parallel);

	/**
	 * Returns the graphs whose fingerprint contains the pattern's fingerprint, the only ones that
	 * can contain the pattern. Graphs without a fingerprint get one from fpBuilder first.
	 * 
	 * @param patternFp the pattern's fingerprint, or null to build it with fpBuilder
	 */
	protected List<GraphContainer<NL, EL, G>> calculateCandidates(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, Fingerprint patternFp) {
		Preconditions.checkState(this.fpBuilder != null, "candidate filtering needs a fingerprint builder"); //$NON-NLS-1$
		if(patternFp == null)
			patternFp = this.fpBuilder.getFingerprint(pattern);
		final List<GraphContainer<NL, EL, G>> retVal = new ArrayList<>();
		for(GraphContainer<NL, EL, G> gc : graphs) {
			if(!gc.hasFp()) {
				// Walks of a parallel miner may meet the same graph without a fingerprint at once.
				synchronized (gc) {
					if(!gc.hasFp())
						gc.setFp(this.fpBuilder.getFingerprint(gc));
				}
			}
			if(gc.getFp().contains(patternFp))
				retVal.add(gc);
		}
		return retVal;
	}

	/**
	 * @return the number of graphs that contain the pattern
	 */
	protected int numSupportedGraphs(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final boolean parallel) {
		final SearchPattern<NL, EL> sp = new SearchPattern<NL, EL>(pattern, false);
		if(!parallel || graphs.size() < 2) {
			int count = 0;
			for(GraphContainer<NL, EL, G> gc : graphs) {
				if(new MatcherFast<NL, EL>(sp, gc).match())
					++count;
			}
			return count;
		}
		try {
			return getPool().submit(() -> (int) graphs.stream().parallel()
					.filter(gc -> new MatcherFast<NL, EL>(sp, gc).match()).count()).get();
		} catch (InterruptedException e) {
			logger.warn("Interrupted: ", e); //$NON-NLS-1$
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			logger.error("Error in parallel support counting: ", e); //$NON-NLS-1$
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return a pool with the effective parallelism as it is now; a new one replaces the old one
	 *         when the shared value has changed
	 */
	protected synchronized ForkJoinPool getPool() {
		final int p = Concurrent.getEffectiveParallelism(this.parallelism.get());
		// The old pool is not shut down, as another thread may just be submitting to it; its
		// idle workers end by themselves.
		if(this.pool == null || this.pool.getParallelism() != p)
			this.pool = new ForkJoinPool(p);
		return this.pool;
	}

}

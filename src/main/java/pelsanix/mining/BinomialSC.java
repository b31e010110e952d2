/*
 * Decides support by a sequential binomial test on a random sample instead of matching every
 * graph. The graphs are visited in random order; after each graph (or each batch of graphs when
 * parallel) the test stops as soon as the answer is certain (threshold reached or out of reach) or
 * as soon as the count seen so far is significant at level alpha under the hypothesis that the
 * pattern's support is exactly minSup: significantly many matches give true, significantly few
 * give false. numHypothesis is ignored. support is counted exactly, as in SimpleSC.
 */
package pelsanix.mining;

import com.google.common.base.Preconditions;

import graph.Graph;

import index.features.FingerprintBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLongArray;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;

import match.MatcherFast;
import match.pattern.SearchPattern;

import org.apache.commons.math3.distribution.BinomialDistribution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.datastructures.MutableInt;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Concurrent;

public class BinomialSC <NL, EL, G extends Graph<NL, EL>> extends AbstractSC<NL, EL, G> {

	private final static Logger logger = LoggerFactory.getLogger(BinomialSC.class);

	/** significance level of each decision */
	protected final double alpha;

	private static final int MAX_CACHED_CDF_TABLES = 1 << 12;
	/** a NaN that no computed probability has */
	private static final long UNKNOWN = -1L;
	private final ConcurrentHashMap<CdfKey, AtomicReferenceArray<AtomicLongArray>> cdfs = new ConcurrentHashMap<>();

	public BinomialSC(final double alpha, final MutableInt parallelism) {
		this(alpha, null, parallelism);
	}

	protected BinomialSC(final double alpha, final FingerprintBuilder fpBuilder, final MutableInt parallelism) {
		super(fpBuilder, parallelism);
		Preconditions.checkArgument(alpha > 0 && alpha < 1);
		this.alpha = alpha;
	}

	@Override
	public boolean supported(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final double minSup, final int numHypothesis, final boolean parallel) {
		if(minSup <= 0)
			return true;
		if(minSup > 1 || graphs.isEmpty())
			return false;
		return sequentialTest(graphs, pattern, minSup*graphs.size(), this.alpha, this.alpha, parallel);
	}

	@Override
	public double support(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final boolean parallel) {
		return (double)numSupportedGraphs(graphs, pattern, parallel)/graphs.size();
	}

	/**
	 * Tests in random order whether at least need of the graphs contain the pattern, under the
	 * null hypothesis that each graph contains it with probability need/graphs.size().
	 * 
	 * @param alphaFrequent level at which significantly many matches decide true
	 * @param alphaInfrequent level at which significantly few matches decide false
	 */
	protected boolean sequentialTest(final List<GraphContainer<NL, EL, G>> graphs, final G pattern, final double need,
			final double alphaFrequent, final double alphaInfrequent, final boolean parallel) {
		final int size = graphs.size();
		if(need <= 0)
			return true;
		if(need > size)
			return false;
		final double p = need/size;
		final AtomicReferenceArray<AtomicLongArray> cdf = cdfTable(size, p);
		final SearchPattern<NL, EL> sp = new SearchPattern<NL, EL>(pattern, false);
		// The order is drawn step by step (Fisher-Yates), so an early decision shuffles only what
		// it has seen.
		final List<GraphContainer<NL, EL, G>> order = new ArrayList<>(graphs);
		final Random rand = ThreadLocalRandom.current();
		final int batchSize = parallel ? Concurrent.getEffectiveParallelism(this.parallelism.get()) : 1;
		int seen = 0;
		int count = 0;
		while(seen < size) {
			final int end = Math.min(size, seen+batchSize);
			for(int i = seen; i < end; ++i)
				Collections.swap(order, i, i+rand.nextInt(size-i));
			count += countBatch(sp, order.subList(seen, end));
			seen = end;
			// Exact exits: e.g. need 6 of 10, after 7 graphs with 2 matches 3 remain and 2+3 < 6.
			if(count >= need)
				return true;
			if(count+(size-seen) < need)
				return false;
			if(seen == size)
				break;
			// P(X >= count): e.g. 5 matches in 5 graphs at p 0.4 gives 0.4^5 = 0.01024.
			if(count > 0 && 1-cumulativeProbability(cdf, seen, p, count-1) <= alphaFrequent) {
				logger.trace("frequent after {} of {} graphs ({} matches)", seen, size, count); //$NON-NLS-1$
				return true;
			}
			if(cumulativeProbability(cdf, seen, p, count) <= alphaInfrequent) {
				logger.trace("infrequent after {} of {} graphs ({} matches)", seen, size, count); //$NON-NLS-1$
				return false;
			}
		}
		return count >= need;
	}

	/**
	 * @return trials -> k -> P(X <= k) for X ~ B(trials, p), trials up to size, as the bits of the double or
	 *         UNKNOWN until first asked: the tests of the many patterns on the same graphs ask for the same values
	 */
	private AtomicReferenceArray<AtomicLongArray> cdfTable(final int size, final double p) {
		if(this.cdfs.size() > MAX_CACHED_CDF_TABLES)
			this.cdfs.clear();
		return this.cdfs.computeIfAbsent(new CdfKey(size, p), key -> new AtomicReferenceArray<>(size+1));
	}

	private static double cumulativeProbability(final AtomicReferenceArray<AtomicLongArray> table, final int trials,
			final double p, final int k) {
		AtomicLongArray row = table.get(trials);
		if(row == null) {
			final long[] unknown = new long[trials+1];
			Arrays.fill(unknown, UNKNOWN);
			table.compareAndSet(trials, null, new AtomicLongArray(unknown));
			row = table.get(trials);
		}
		long bits = row.get(k);
		if(bits == UNKNOWN) {
			bits = Double.doubleToRawLongBits(new BinomialDistribution(null, trials, p).cumulativeProbability(k));
			row.set(k, bits);
		}
		return Double.longBitsToDouble(bits);
	}

	private record CdfKey(int size, double p) {
	}

	private int countBatch(final SearchPattern<NL, EL> sp, final List<GraphContainer<NL, EL, G>> batch) {
		if(batch.size() == 1)
			return new MatcherFast<NL, EL>(sp, batch.get(0)).match() ? 1 : 0;
		try {
			return getPool().submit(() -> (int) batch.stream().parallel()
					.filter(gc -> new MatcherFast<NL, EL>(sp, gc).match()).count()).get();
		} catch (InterruptedException e) {
			logger.warn("Interrupted: ", e); //$NON-NLS-1$
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			logger.error("Error in parallel support counting: ", e); //$NON-NLS-1$
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getDescription() {
		return new StringBuilder("BinomialSC (alpha: ").append(this.alpha).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

}

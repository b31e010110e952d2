/*
 * Locality-sensitive hashing index for Jaccard range queries on objects described by integer feature sets. The
 * MinHash signature of each object is cut into b bands of r values, and every band is a hash table from the band's
 * values to the objects. A query collects the objects sharing at least one band with it. An object with Jaccard
 * index s to the query shares a band with probability 1-(1-s^r)^b, so b is chosen such that this is at least
 * 1-falseNegativeRate at s = simThreshold.
 */
package pelsanix.hashing;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.comparison.JaccardIndexSBFVS;

/**
 * Approximate range query: finds the objects whose feature sets have a Jaccard index of at least simThreshold with
 * the query's, each one being missed with probability at most falseNegativeRate.
 *
 * @param <O>
 *            object type, the answer is a set using O's equals
 */
public class MinHashJaccardRangeQuery<O> {
	private static final Logger logger = LoggerFactory.getLogger(MinHashJaccardRangeQuery.class);

	/** Largest number of rows per band that is considered. */
	private static final int MAX_ROWS = 32;

	private final Function<? super O, ? extends Set<Integer>> features;
	private final double simThreshold;
	private final boolean verify;
	private final int rows;
	private final int bands;
	private final ArrayList<MinHashHF<Integer, Integer>> hfs;
	private final ArrayList<HashMap<List<Integer>, List<O>>> tables;
	private final JaccardIndexSBFVS<Integer> jaccard = new JaccardIndexSBFVS<>();

	/**
	 * @param objects
	 *            the indexed objects
	 * @param features
	 *            gives the feature set of an object, features in 0..maxFeature
	 * @param maxFeature
	 *            largest feature
	 * @param simThreshold
	 *            Jaccard index an object needs to be in range, in (0,1]
	 * @param falseNegativeRate
	 *            largest probability to miss an object in range, in (0,1)
	 * @param verify
	 *            if true, the candidates found by hashing are checked with the exact Jaccard index, so the answer
	 *            holds no object out of range; if false, all candidates are returned
	 */
	public MinHashJaccardRangeQuery(Collection<O> objects, Function<? super O, ? extends Set<Integer>> features,
			int maxFeature, double simThreshold, double falseNegativeRate, boolean verify) {
		Preconditions.checkArgument(simThreshold > 0 && simThreshold <= 1, "simThreshold must be in (0,1]");
		Preconditions.checkArgument(falseNegativeRate > 0 && falseNegativeRate < 1,
				"falseNegativeRate must be in (0,1)");
		this.features = features;
		this.simThreshold = simThreshold;
		this.verify = verify;

		// Choose the rows per band that minimize the cost of a query: the number of MinHash values to compute
		// plus the expected number of candidates if all objects had half the threshold similarity to the query.
		int n = objects.size();
		int bestRows = 1;
		int bestBands = numBands(1, simThreshold, falseNegativeRate);
		double bestCost = Double.POSITIVE_INFINITY;
		for (int r = 1; r <= MAX_ROWS; r++) {
			int b = numBands(r, simThreshold, falseNegativeRate);
			double cost = (double) r * b + n * (1 - Math.pow(1 - Math.pow(simThreshold / 2, r), b));
			if (cost < bestCost) {
				bestCost = cost;
				bestRows = r;
				bestBands = b;
			}
		}
		rows = bestRows;
		bands = bestBands;
		logger.debug("{} bands of {} rows for simThreshold {} and falseNegativeRate {}", bands, rows, simThreshold,
				falseNegativeRate);

		hfs = new ArrayList<>(rows * bands);
		for (int i = 0; i < rows * bands; i++) {
			hfs.add(new MinHashHF<>(new LookupTableCPIHF(maxFeature)));
		}
		tables = new ArrayList<>(bands);
		for (int i = 0; i < bands; i++) {
			tables.add(new HashMap<>());
		}
		for (O o : objects) {
			Integer[] sig = signature(o);
			for (int i = 0; i < bands; i++) {
				tables.get(i).computeIfAbsent(bandKey(sig, i), k -> new ArrayList<>()).add(o);
			}
		}
	}

	/**
	 * @return the least number of bands b with 1-(1-s^r)^b >= 1-falseNegativeRate
	 */
	static int numBands(int r, double s, double falseNegativeRate) {
		double p = Math.pow(s, r);
		if (p >= 1) {
			return 1;
		}
		return Math.max(1, (int) Math.ceil(Math.log(falseNegativeRate) / Math.log(1 - p)));
	}

	private Integer[] signature(O o) {
		Set<Integer> f = features.apply(o);
		Integer[] sig = new Integer[hfs.size()];
		for (int i = 0; i < sig.length; i++) {
			sig[i] = hfs.get(i).hash(f);
		}
		return sig;
	}

	private List<Integer> bandKey(Integer[] sig, int band) {
		return Arrays.asList(Arrays.copyOfRange(sig, band * rows, (band + 1) * rows));
	}

	/**
	 * @return the indexed objects found in range of the query
	 */
	public Set<O> getObjectsInRange(O query) {
		Integer[] sig = signature(query);
		Set<O> candidates = new HashSet<>();
		for (int i = 0; i < bands; i++) {
			List<O> bucket = tables.get(i).get(bandKey(sig, i));
			if (bucket != null) {
				candidates.addAll(bucket);
			}
		}
		if (!verify) {
			return candidates;
		}
		Set<Integer> qf = features.apply(query);
		Set<O> retVal = new HashSet<>();
		for (O o : candidates) {
			if (jaccard.calc(qf, features.apply(o)) >= simThreshold) {
				retVal.add(o);
			}
		}
		return retVal;
	}

	@Override
	public String toString() {
		return "MinHashJaccardRangeQuery(simThreshold=" + simThreshold + ", bands=" + bands + ", rows=" + rows
				+ ", verify=" + verify + ")";
	}
}

/*
 * Checks a MinHash hash function and a MinHash-based Jaccard range query against exact values from
 * JaccardIndexSBFVS. The first test compares how often fresh hash functions agree on two
 * overlapping sets with their exact Jaccard index. The second test builds groups of near-identical
 * random sets and compares range query answers with a brute-force scan over all pairs.
 */
package pelsanix.hashing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import pelsanix.comparison.JaccardIndexSBFVS;

public class MinHashTest {

	/**
	 * Exact Jaccard calculator that serves as the reference in both tests.
	 */
	private final JaccardIndexSBFVS<Integer> jaccard = new JaccardIndexSBFVS<>();

	@Test
	public void minHashEstimatesJaccard() {
		Set<Integer> a = new TreeSet<>();
		Set<Integer> b = new TreeSet<>();
		// a = 0..59 and b = 30..89, so they share 30..59 (30 elements) out of a union of 0..89 (90
		// elements), which gives 30/90 = 1/3.
		for (int i = 0; i < 60; i++) {
			a.add(i);
			b.add(i + 30);
		}
		assertEquals(1 / 3., jaccard.calc(a, b), 1e-12);
		// Two empty sets are expected to count as identical, with an index of 1.
		assertEquals(1., jaccard.calc(new TreeSet<>(), new TreeSet<>()), 0);
		int agree = 0;
		int n = 500;
		for (int i = 0; i < n; i++) {
			// A new function is built in each round, so the share of rounds with equal hashes
			// estimates the Jaccard index. The tolerance of 0.1 is roughly 4.7 of the stated
			// standard deviations.
			MinHashHF<Integer, Integer> hf = new MinHashHF<>(new LookupTableCPIHF(99));
			if (hf.hash(a).equals(hf.hash(b))) {
				++agree;
			}
		}
		// standard deviation of the estimate is about 0.021
		assertEquals(1 / 3., (double) agree / n, 0.1);
	}

	@Test
	public void rangeQueryMatchesExactScan() {
		// A fixed seed keeps the generated sets, and therefore the hit counts, the same on every
		// run.
		Random rnd = new Random(7);
		List<Set<Integer>> objects = new ArrayList<>();
		for (int s = 0; s < 10; s++) {
			List<Integer> seed = new ArrayList<>();
			// Each seed set holds 20 distinct features drawn from 0..1023.
			while (seed.size() < 20) {
				int f = rnd.nextInt(1024);
				if (!seed.contains(f)) {
					seed.add(f);
				}
			}
			// copies differ from their seed in one feature, so copies of one seed have Jaccard >= 18/22
			for (int c = 0; c < 20; c++) {
				Set<Integer> copy = new HashSet<>(seed);
				// One seed feature is dropped and random features are added until the size is 20
				// again; a refill may pick the dropped feature back.
				copy.remove(seed.get(rnd.nextInt(20)));
				while (copy.size() < 20) {
					copy.add(rnd.nextInt(1024));
				}
				objects.add(copy);
			}
		}
		MinHashJaccardRangeQuery<Set<Integer>> q = new MinHashJaccardRangeQuery<>(objects, v -> v, 1023, 0.8, 0.001,
				true);
		int exactHits = 0;
		int approxHits = 0;
		for (Set<Integer> query : objects) {
			// This is a HashSet of sets, so equal copies collapse into one hit on both the exact
			// side and the approximate side.
			Set<Set<Integer>> exact = new HashSet<>();
			for (Set<Integer> o : objects) {
				if (jaccard.calc(query, o) >= 0.8) {
					exact.add(o);
				}
			}
			Set<Set<Integer>> approx = q.getObjectsInRange(query);
			// The approximate query may miss hits but must never return a set that the exact scan
			// rejects.
			assertTrue(exact.containsAll(approx));
			// Every query comes from objects and has Jaccard 1 with itself.
			assertTrue(approx.contains(query));
			exactHits += exact.size();
			approxHits += approx.size();
		}
		// at most 0.1% of the hits may be missed in expectation; allow 1%
		assertTrue(approxHits + " of " + exactHits, approxHits >= 0.99 * exactHits);
	}
}

/*
 * A random permutation of 0..maxValue kept as a lookup table; each instance draws its own permutation.
 */
package pelsanix.hashing;

import org.apache.commons.math3.random.MersenneTwister;
import org.apache.commons.math3.random.RandomGenerator;

/**
 * Continuous perfect hash function on the integers 0..maxValue given by a random permutation.
 */
public class LookupTableCPIHF implements ContinuousPerfectIntHashFunction<Integer> {

	private final int[] table;

	/**
	 * Draws a fresh random permutation of 0..maxValue.
	 */
	public LookupTableCPIHF(int maxValue) {
		RandomGenerator rnd = new MersenneTwister();
		table = new int[maxValue + 1];
		for (int i = 0; i < table.length; i++) {
			table[i] = i;
		}
		// Fisher-Yates shuffle
		for (int i = table.length - 1; i > 0; i--) {
			int j = rnd.nextInt(i + 1);
			int t = table[i];
			table[i] = table[j];
			table[j] = t;
		}
	}

	/**
	 * @param p
	 *            a key in 0..maxValue()
	 */
	@Override
	public Integer hash(Integer p) {
		return table[p];
	}

	@Override
	public Integer maxValue() {
		return table.length - 1;
	}

	@Override
	public String getDescription() {
		return "LookupTableCPIHF(maxValue=" + maxValue() + ")";
	}

	@Override
	public String toString() {
		return getDescription();
	}
}

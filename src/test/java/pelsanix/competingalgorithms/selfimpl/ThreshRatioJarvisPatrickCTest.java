/*
 * Checks that ThreshRatioJarvisPatrickC, with absolute difference as the distance, puts a chain of
 * integers each within 1 of the next into a single cluster, whatever the input order.
 */
package pelsanix.competingalgorithms.selfimpl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import pelsanix.comparison.SameTypeDistance;

public class ThreshRatioJarvisPatrickCTest {

	@Test
	public void linkedObjectsEndUpInOneClusterWhateverTheOrder() {
		ThreshRatioJarvisPatrickCC<Integer> conf = new ThreshRatioJarvisPatrickCC<>();
		conf.dist = new SameTypeDistance<Integer>() {
			@Override
			public double calc(Integer a, Integer b) {
				return Math.abs(a - b);
			}

			@Override
			public double maxDist() {
				return Double.MAX_VALUE;
			}

			@Override
			public String getDescription() {
				return "abs";
			}
		};
		// Values that differ by exactly 1 must link: 0-1-2-3 forms one chain. 7 lies 4 away from 3
		// and makes the second cluster in the next assertion.
		conf.thresh = 1;
		conf.rMin = 0;
		// a chain: 0 is relabelled with 1 and 3 with 2 before 1 and 2 are linked
		assertEquals(1, new ThreshRatioJarvisPatrickC<>(Arrays.asList(0, 1, 3, 2), conf).calc().size());
		assertEquals(2, new ThreshRatioJarvisPatrickC<>(Arrays.asList(0, 1, 3, 2, 7), conf).calc().size());
	}
}

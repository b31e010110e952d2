/*
 * Runs two stochastic min-hash setups through RunEval's command line, then runs one of them
 * directly and checks its result list: fifty pair results followed by a summary whose average
 * error lies below 1/sqrt(50).
 */
package pelsanix.eval.testsetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import pelsanix.RunEval;
import pelsanix.eval.EvalResult;

public class StochasticUnitTSTest {

	@Test
	public void minHashJobs() throws Exception {
		RunEval.main(new String[] { "-tsg", "StochasticUnitTS", "-tsn", "minHashJaccardComparison" });
		RunEval.main(new String[] { "-tsg", "StochasticUnitTS", "-tsn", "MinHashJaccardRangeQueryVsExact" });

		// 50 pairs and a summary; the average error of 50 min-hash functions stays below 1/sqrt(50)
		List<EvalResult> results = StochasticUnitTS.minHashJaccardComparison.run();
		assertEquals(51, results.size());
		// Index 50 is the last of the 51 results, which holds the summary.
		EvalResult summary = results.get(50);
		assertTrue(Double.parseDouble(summary.getResults().get("average error")) < 1 / Math.sqrt(50));
	}
}

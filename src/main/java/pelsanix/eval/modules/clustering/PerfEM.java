/*
 * Times the two phases of a clustering run, fingerprint calculation and then clustering, and
 * reports both in milliseconds in one EvalResult named time. It computes the clustering itself and
 * stores it in testData, so it cannot work on precomputed data.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;

public class PerfEM<NL, EL, G extends Graph<NL, EL>> extends
		AbstractEM<List<Cluster<NL, EL, G>>> {
	private static Logger logger = LoggerFactory.getLogger(PerfEM.class);
	private StructuralClustering<NL, EL, G> clust;

	public PerfEM(StructuralClustering<NL, EL, G> clust) {
		this.clust = clust;
	}

	@Override
	public Collection<EvalResult> run() {
		logger.info("Running time measurement");
		EvalResult result = new EvalResult("time");
		clust.getConf().addAsMetadata(result);
		// force gc first
		Runtime.getRuntime().gc();
		long startFp = System.nanoTime();
		// Timed on its own, before calc(), so that the two figures do not overlap.
		clust.calcFingerprints();
		long finishedFp = System.nanoTime();
		// Integer division truncates to whole milliseconds, e.g. 2,999,999 ns gives 2.
		long msec = (finishedFp - startFp) / 1000000;
		result.addResult("fingerprint_time", msec);
		logger.info("Finished fingerprint calculation in {} msec", msec);

		long startClust = System.nanoTime();
		testData = clust.calc();
		long finishedClust = System.nanoTime();
		msec = (finishedClust - startClust) / 1000000;
		result.addResult("clustering_time", msec);

		logger.info("Finished time measurement in {} msec", msec);
		return Collections.singleton(result);
	}

	@Override
	public boolean canUsePrecomputedTestData() {
		return false;
	}

	@Override
	public Collection<EvalResult> run(List<Cluster<NL, EL, G>> precomputed)
			throws EvalException {
		// Always throws, matching canUsePrecomputedTestData returning false.
		throw new UnsupportedOperationException(
				"perf module cannot run a test with precomputed test data");
	}

}

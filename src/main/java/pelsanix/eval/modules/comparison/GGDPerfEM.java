/*
 * Times how long one GraphGraphDistance takes to fill a full n-by-n matrix for a list of graphs on
 * a single thread. run requests garbage collection, measures the wall-clock milliseconds around
 * calcDistances and reports that time with the distance description and graph count. The computed
 * matrix is kept as testData. The overload for precomputed data always throws, because there would
 * be nothing to time.
 */
package pelsanix.eval.modules.comparison;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;
import pelsanix.graph.GraphContainer;

/**
 * Measures the time it takes to compute the distances between all graphs in a given set with a {@link GraphGraphDistance}.
 * 
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class GGDPerfEM<NL, EL, G extends Graph<NL, EL>> extends AbstractEM<double[][]> {
	
	private final static Logger logger = LoggerFactory.getLogger(GGDPerfEM.class);

	private GraphGraphDistance<NL, EL, G> dist;
	private List<GraphContainer<NL, EL, G>> graphs;

	public GGDPerfEM(GraphGraphDistance<NL, EL, G> dist,
			List<GraphContainer<NL, EL, G>> graphs) {
		this.dist = dist;
		this.graphs = graphs;
	}

	@Override
	public Collection<EvalResult> run() throws EvalException {
		logger.info("Running distance pairwise time measurement");
		
		EvalResult result = new EvalResult("distance pairwise time");
		result.addMetadata("distance", dist.getDescription());
		result.addMetadata("number of graphs", graphs.size());
		
		// Garbage collection is requested before the clock starts, to lower the chance of a
		// collection during the measurement; the JVM treats this only as a request.
		Runtime.getRuntime().gc();
		Date start = new Date();
		calcDistances();
		Date finish = new Date();

		// Wall-clock time, so other load on the machine is included in the result.
		long msec = finish.getTime() - start.getTime();
		result.addResult("time", msec);
		
		logger.info("Finished distance pairwise time measurement in {} msec", msec);
		
		return Collections.singleton(result);
	}

	private void calcDistances() {
		// All n*n pairs are computed, including self-distances and both orders, with no use of
		// symmetry.
		testData = new double[graphs.size()][graphs.size()];
		Iterator<GraphContainer<NL, EL, G>> it1 = graphs.iterator();
		for (int i=0; i<graphs.size(); i++){
			GraphContainer<NL, EL, G> gc1 = it1.next();
			Iterator<GraphContainer<NL, EL, G>> it2 = graphs.iterator();
			for (int j=0; j<graphs.size(); j++){
				GraphContainer<NL, EL, G> gc2 = it2.next();
				// The result is stored transposed, so column i holds the distances from graph i;
				// this is the same layout as PrecompGGDMatrixEM. Iterators are used so the list
				// need not support fast indexed access.
				testData[j][i] = dist.calc(gc1, gc2);
			}
		}
	}

	@Override
	public Collection<EvalResult> run(double[][] testData) throws EvalException {
		throw new UnsupportedOperationException("perf module cannot run a test with precomputed test data");
	}

	@Override
	public boolean canUsePrecomputedTestData() {
		return false;
	}

}

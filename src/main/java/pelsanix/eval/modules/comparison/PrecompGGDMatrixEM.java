/*
 * Base for modules that evaluate a graph-graph distance matrix. run computes the full matrix in
 * parallel through calcDistances and passes it on to run(double[][]). That overload also accepts a
 * precomputed matrix, stores it as testData and delegates to the subclass's runInternal. values
 * flattens a matrix row by row for subclasses that need one list of numbers.
 */
package pelsanix.eval.modules.comparison;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import graph.Graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;
import pelsanix.graph.GraphContainer;

/**
 * Abstract top class for evaluation modules needing a (partial) matrix of graph-graph distances, either by first computing 
 * these distances or by receiving precomputed and hopefully stripped (regarding unnecessary calculations) distances.<br>
 * When using precomputed Data, depending on what calculations need to be done, it may be advisable to complement the matrix
 * with entries for ignored calculations (e.g. by filling the rest of the matrix with mirrored entries). This is likely to
 * lead to faster computations.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public abstract class PrecompGGDMatrixEM<NL, EL, G extends Graph<NL, EL>> extends AbstractEM<double[][]> {

	private final static Logger logger = LoggerFactory.getLogger(PrecompGGDMatrixEM.class);
	
	protected GraphGraphDistance<NL, EL, G> dist;
	/**
	 * Read by subclasses and by the worker tasks of calcDistances.
	 */
	protected List<GraphContainer<NL, EL, G>> graphs;

	public PrecompGGDMatrixEM(GraphGraphDistance<NL, EL, G> dist,
			List<GraphContainer<NL, EL, G>> graphs) {
		this.dist = dist;
		this.graphs = graphs;
	}
	
	@Override
	public Collection<EvalResult> run() throws EvalException {
		double[][] matrix = calcDistances();
		return run(matrix);
	}

	@Override
	public Collection<EvalResult> run(double[][] testData) throws EvalException {
		this.testData = testData;
		return runInternal(testData);
	}
	
	/**
	 * May calc some performance measures, however they won't (and cannot) be reliable at all when running several Modules
	 * concurrently, and probably even worse: the cpu cycles etc needed for the calculation at hand.
	 * 
	 * @param testData
	 * @return
	 */
	protected abstract Collection<EvalResult> runInternal(double[][] testData) throws EvalException;

	@Override
	public boolean canUsePrecomputedTestData() {
		return true;
	}

	protected double[][] calcDistances() throws EvalException {
		// A new pool is created for every call, with one thread per available processor. The
		// threads are daemons, so a pool left running cannot keep the JVM alive.
		ExecutorService initializer = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), new 
				ThreadFactoryBuilder().setNameFormat("PrecompGGDMatrixEM-DistComputation-%d").setDaemon(true).build());  		
				
		// Each task writes only column i, so the tasks touch disjoint cells and share the array
		// without locking.
		double[][] matrix = new double[graphs.size()][graphs.size()];
		Iterator<GraphContainer<NL, EL, G>> it1 = graphs.iterator();
		List<Future<?>> columns = new ArrayList<>(graphs.size());
		// A single iterator walks the list while indices are assigned, so each task receives its
		// own graph and column.
		for (int i=0; i<graphs.size(); i++){
			GraphContainer<NL, EL, G> gc1 = it1.next();
			columns.add(initializer.submit(new SingleRowDistInit(matrix, i, gc1)));
		}
		
		// shutdown lets queued tasks finish but accepts no new ones; awaitTermination then blocks
		// until all columns are written.
		initializer.shutdown();
		// wait until all submitted rows have been computed
		try {
			initializer.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
			// a column whose distance calculation threw fails the whole matrix
			for (Future<?> column : columns)
				column.get();
		} catch (InterruptedException e) {
			// If the wait is interrupted, only a warning is logged and the matrix is returned;
			// entries not yet computed stay 0.0.
			logger.warn("value computation aborted", e);
		} catch (ExecutionException e) {
			throw new EvalException("distance computation failed", e.getCause());
		}
				
		return matrix;
	}
	
	/**
	 * Non-static inner class, so each task reads the enclosing module's graphs and dist.
	 */
	private class SingleRowDistInit implements Runnable {
		
		private double[][] matrix;
		private int i;
		private GraphContainer<NL, EL, G> gc1;
		
		
		
		public SingleRowDistInit(double[][] matrix, int i,
			GraphContainer<NL, EL, G> gc1) {
			this.matrix = matrix;
			this.i = i;
			this.gc1 = gc1;
		}

		@Override
		public void run() {
			// Each task walks the list with its own iterator, so the list must not change while
			// tasks run.
			Iterator<GraphContainer<NL, EL, G>> it2 = graphs.iterator();
			for (int j=0; j<graphs.size(); j++){
				GraphContainer<NL, EL, G> gc2 = it2.next();
				// Column i holds the distances from gc1 to every graph j.
				matrix[j][i] = dist.calc(gc1, gc2);
			}
		}
			
	}

	protected double[] values(double[][] testData){
		// Sized as the number of entries, so a partial (e.g. triangular) matrix gives only its own.
		// A 3-by-3 matrix gives 9 values in row-major order.
		int matrixSize = Arrays.stream(testData).mapToInt(row -> row.length).sum();
		double[] values = new double[matrixSize];
		int index = 0;
		for (double[] row : testData){
			for (double val : row){
				values[index] = val;
				index++;
			}
		}
		return values;
	}


}

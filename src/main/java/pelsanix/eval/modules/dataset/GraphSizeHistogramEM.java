/*
 * Builds one histogram per GraphSize measure over a collection of graphs. For each measure, run
 * collects every graph's value through values and picks the bin count: fixed, or fitted from the
 * value range when the configured count is 0. It then loads the values into an
 * EmpiricalDistribution and records the count per bin, keyed by the bin's upper bound. Precomputed
 * test data is not supported.
 */
package pelsanix.eval.modules.dataset;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Doubles;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.math3.random.EmpiricalDistribution;
import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;

/**
 * Evaluates the distributions of different node and edge sizes of the given graphs
 */
public class GraphSizeHistogramEM extends AbstractEM<Object> {

    private int binCount;
    private Collection<? extends Graph<?, ?>> graphs;

    /**
     *
     * @param graphs the graphs
     * @param binCount how many bins should the histogram contain (or 0 for automatically fitting bin counts)
     */
    public GraphSizeHistogramEM(Collection<? extends Graph<?, ?>> graphs, int binCount) {
        Preconditions.checkArgument(binCount >= 0, "invalid binCount value below zero");
        // Stored as given; run reads the collection at call time.
        this.graphs = Preconditions.checkNotNull(graphs);
        this.binCount = binCount;
    }

    /**
     * @return a histogram (as EvalResult) for each {@link GraphSize} parameter
     * @throws EvalException
     */
    @Override
    public Collection<EvalResult> run() throws EvalException {
        Collection<EvalResult> results = new ArrayList<>(GraphSize.values().length);

        boolean fitBins = binCount == 0;
        // This local shadows the field, so fitted counts, recomputed for every measure, never
        // overwrite the configured value.
        int binCount = this.binCount;

        for (GraphSize gs : GraphSize.values()) {

            EvalResult result = new EvalResult("GraphSizeHistogramEM-" + gs.name());
            double[] values = values(gs);

            if (fitBins) {
                // Fits one bin per unit of range, rounded up: values 3 to 10 give ceil(7) = 7
                // bins, values 2.0 to 4.5 give 3, and equal values one. With an empty collection,
                // Doubles.max throws IllegalArgumentException.
                double maxVal = Doubles.max(values);
                double minVal = Doubles.min(values);
                binCount = Math.max(1, (int) Math.ceil(maxVal - minVal));
            }

            // Records the count actually used, which may differ from measure to measure when
            // fitting.
            result.addMetadata("histogram bin count", binCount);
            result.addMetadata("graph size measure", gs.toString());

            EmpiricalDistribution distrib = new EmpiricalDistribution(binCount);
            distrib.load(values);

            double[] upperBounds = distrib.getUpperBounds();
            List<SummaryStatistics> binStats = distrib.getBinStats();

            for (int binIndex = 0; binIndex < upperBounds.length; binIndex++) {
                // The key is the bin's upper bound as text and the value is the number of graphs
                // in that bin.
                result.addResult(Double.toString(upperBounds[binIndex]), binStats.get(binIndex).getN());
            }
            results.add(result);
        }
        return results;
    }

    /**
     * Returns all the values of the specified graph size parameter as array
     * @param gs specifies the graph size parameter
     * @return the array of values;
     */
    private double[] values(GraphSize gs) {
        // Array positions follow the collection's iteration order.
        double[] values = new double[graphs.size()];

        int i = 0;
        for (Graph<?,?> g : graphs) {
            values[i] = g.size(gs);
            i++;
        }
        return values;
    }

    /**
     * This method throws always an exception
     * @throws UnsupportedOperationException
     */
    @Override
    public Collection<EvalResult> run(Object testData) throws EvalException {
        throw new UnsupportedOperationException("GraphSizeHistogramEM cannot run a test with precomputed test data");
    }

    /**
     * This method always returns false.
     * @return false
     */
    @Override
    public boolean canUsePrecomputedTestData() {
        return false;
    }
}

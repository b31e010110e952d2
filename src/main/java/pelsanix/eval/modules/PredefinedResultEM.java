/*
 * Replays evaluation results fixed at construction: run() returns them unchanged, and the module
 * refuses to run on supplied test data.
 */
package pelsanix.eval.modules;

import java.util.Collection;
import java.util.Collections;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

/**
 * This evaluation module can be used to store pre-calculated evaluation
 * results.
 */
public class PredefinedResultEM extends AbstractEM<Object> {
    private Collection<EvalResult> results;

    /**
     * Wraps a single key/value pair in a new result for the given measurement, held in a
     * one-element collection that cannot be changed afterwards.
     */
    public PredefinedResultEM(final String measurement, final String key, final String value) {
        final EvalResult retVal = new EvalResult(measurement);
        retVal.addResult(key, value);
        this.results = Collections.singleton(retVal);
    }

    public PredefinedResultEM(final Collection<EvalResult> results) {
        this.results = results;
    }

    @Override
    public Collection<EvalResult> run() throws EvalException {
        return results;
    }

    @Override
    public Collection<EvalResult> run(final Object testData) throws EvalException {
        // Always fails, matching canUsePrecomputedTestData returning false, so SeriesEM accepts
        // this module only in the first position.
        throw new UnsupportedOperationException("PredefinedResultEM cannot run a test with precomputed test data");
    }

    @Override
    public boolean canUsePrecomputedTestData() {
        return false;
    }

}

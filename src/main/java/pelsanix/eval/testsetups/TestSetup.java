/*
 * Declares the single contract every test setup fulfils: run an evaluation and return its results
 * as EvalResult objects.
 */
package pelsanix.eval.testsetups;

import java.util.List;

import pelsanix.eval.EvalResult;

public interface TestSetup {
    /**
     * Performs some evaluation.
     * @return the results of the evaluation represented by a list of EvalResults
     * @throws Exception if something goes wrong
     */
    public List<EvalResult> run() throws Exception;
}

/*
 * Chains evaluation modules so that the test data behind the first one flows to all later ones,
 * and stamps every result of one run with a shared random series id. The constructor requires a
 * non-empty list in which every module after the first accepts precomputed data. run() lets the
 * first module run on its own data, takes its getTestData value, and feeds it to the rest through
 * the same list iterator. run(T) instead feeds the given data to every module, including the
 * first.
 */
package pelsanix.eval.modules;

import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

/**
 * Runs one or more modules within a series. All results of a series are
 * tagged with a common series uuid.
 *
 * Note: clustering has to be performed at the beginning of a series and all
 * modules but the first have to support the usage of precomputed test data.
 * Furthermore precomputed test data is passed from module to module within a
 * series.
 *
 * @param <T>
 *            test data type
 */
public class SeriesEM<T> extends AbstractEM<T> {

    private List<EvalModule<T>> modules;

    public SeriesEM(final List<EvalModule<T>> modules) {
        Preconditions.checkArgument(modules.size() >= 1, "modules.size must be larger or equal to one");
        for (int i = 1; i < modules.size(); i++) {
            Preconditions.checkArgument(modules.get(i).canUsePrecomputedTestData(),
                    "usage of precomputed test data not supported for " + modules.get(i).getClass().getName());
        }
        this.modules = modules;
    }

    @Override
    public Collection<EvalResult> run() throws EvalException {
        final Collection<EvalResult> retVal = new LinkedList<>();
        ListIterator<EvalModule<T>> it = modules.listIterator();
        // The iterator now points past the first module, so the private run continues with the
        // second; with a one-element list no further module runs.
        EvalModule<T> first = it.next();
        retVal.addAll(first.run());
        retVal.addAll(run(first.getTestData(), it));
        return addSeriesUUID(retVal);
    }

    @Override
    public Collection<EvalResult> run(final T testData) throws EvalException {
        Preconditions.checkArgument(modules.get(0).canUsePrecomputedTestData());
        return addSeriesUUID(run(testData, modules.listIterator()));
    }

    private Collection<EvalResult> run(final T testData, final ListIterator<EvalModule<T>> it) throws EvalException {
        // Stores the data handed to the modules in the inherited testData field before any of them
        // runs.
        this.testData = testData;
        final Collection<EvalResult> retVal = new LinkedList<>();
        while (it.hasNext()) {
            EvalModule<T> module = it.next();
            retVal.addAll(module.run(testData));
        }
        return retVal;
    }

    private Collection<EvalResult> addSeriesUUID(Collection<EvalResult> results) {
        // A new id is drawn on every call, so results from repeated runs of the same series can be
        // told apart.
        String uuid = UUID.randomUUID().toString();
        for (EvalResult result : results) {
            result.addMetadata("series uuid", uuid);
        }
        return results;
    }

    @Override
    public boolean canUsePrecomputedTestData() {
        return true;
    }

}

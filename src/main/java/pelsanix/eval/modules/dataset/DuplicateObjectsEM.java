/*
 * Finds repeated objects in a list by equals and hashCode and reports three results: the index
 * pairs of every repeat, a histogram of equivalence class sizes, and summary statistics of those
 * sizes. run makes one pass that pairs each repeat with the index of its first occurrence. It then
 * groups those pairs into classes, adds size-one classes for objects that never repeat, and feeds
 * all sizes to one EmpiricalDistribution for both the histogram and the statistics. Running on
 * precomputed test data is refused.
 */
package pelsanix.eval.modules.dataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.math3.random.EmpiricalDistribution;
import org.apache.commons.math3.stat.descriptive.SummaryStatistics;

import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.eval.modules.AbstractEM;

/**
 * Evaluation module that returns a list of all duplicates along with some statistics about duplicates:
 * <ul>
 *      <li>total number of duplicates</li>
 *      <li>minimum equivalent class size</li>
 *      <li>maximum equivalent class size</li>
 *      <li>average equivalent class size</li>
 *      <li>delivers a histogram of equivalent class sizes</li>
 * </ul>
 */
public class DuplicateObjectsEM extends AbstractEM<Object> {

    /**
     * Requested histogram bin count; run lowers it to the number of distinct class sizes when
     * there are fewer.
     */
    private int binCount;
    /**
     * Kept as given, so run sees the list contents as they are at call time.
     */
    private List<? extends Object> objects;

    public DuplicateObjectsEM(List<? extends Object> objects, int binCount) {
        this.objects = objects;
        this.binCount = binCount;
    }

    @Override
    public Collection<EvalResult> run() throws EvalException {
        Collection<EvalResult> results = new ArrayList<>(3);

        // find duplicates
        HashMap<Object, Integer> uniqueObjects = new HashMap<>();
        // Each pair holds the index of the first occurrence and the index of one later repeat; an
        // object seen three times yields two pairs sharing the same left index.
        ArrayList<Pair<Integer, Integer>> duplicates = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            Object cur = objects.get(i);
            if (!uniqueObjects.containsKey(cur)) {
                uniqueObjects.put(cur, i);
            } else {
                duplicates.add(Pair.of(uniqueObjects.get(cur), i));
            }
        }

        // duplicates list
        int dupNum = 0;
        EvalResult dupResult = new EvalResult("duplicate list");
        for (Pair<Integer, Integer> pair : duplicates) {
            // Keys are a running counter "0", "1", ...; values read like "0,4".
            dupResult.addResult(Integer.toString(dupNum++), pair.getLeft().toString() + "," + pair.getRight().toString());
        }
        results.add(dupResult);

        // calculate summary statistics of equivalent class sizes
        List<Double> equivalentClassSizes = duplicates.stream()
                .parallel()
                .collect(Collectors.groupingBy(Pair::getLeft))
                .values().stream()
                .mapToDouble(l -> l.size()+1)
                .boxed()
                .collect(Collectors.toList());
        // Add 1 elements for non-duplicates (one per object without any duplicate)
        for (int i = duplicates.size() + equivalentClassSizes.size(); i < objects.size(); i++) equivalentClassSizes.add(1d);

        // fuse bins if there are not distinct values, so that we do not crash the EmpiricalDistribution class in apache math
        int usedBinCount = Math.min(new HashSet<>(equivalentClassSizes).size(), binCount);
        // calculate histogram of equivalent class sizes
        EmpiricalDistribution distrib = new EmpiricalDistribution(usedBinCount);
        // One value per class: the number of grouped pairs plus one for the first occurrence, then
        // a 1 for every object with no repeat. For [a, b, a, c, a] the pairs are (0,2) and (0,4),
        // giving class size 3, and the padding loop runs from 2 + 1 up to 5, adding two 1s, so the
        // data is [3, 1, 1] and the sizes sum to the list length.
        distrib.load(ArrayUtils.toPrimitive(equivalentClassSizes.toArray(new Double[0])));

        List<SummaryStatistics> binStats = distrib.getBinStats();
        double[] upperBounds = distrib.getUpperBounds();

        EvalResult dupEquivHistResult = new EvalResult("duplicate size histogram");
        dupEquivHistResult.addMetadata("histogram bin count", binCount);
        // Both requested and effective counts are recorded because they differ whenever few
        // distinct sizes occur.
        dupEquivHistResult.addMetadata("used histogram bin count", usedBinCount);
        for (int i = 0; i < upperBounds.length; i++) {
            // Each entry is keyed by the bin's upper bound and counts the class sizes that fall
            // into that bin.
            dupEquivHistResult.addResult(Double.toString(upperBounds[i]), binStats.get(i).getN());
        }
        results.add(dupEquivHistResult);

        EvalResult dupStatisticsResults = new EvalResult("duplicate statistics");
        // Counts repeat occurrences, not classes: the example above reports 2.
        dupStatisticsResults.addResult("number of duplicates", duplicates.size());
        // Mean, max, min and variance cover all classes, including the size-one ones.
        dupStatisticsResults.addResult("mean equivalent class size", distrib.getSampleStats().getMean());
        dupStatisticsResults.addResult("max equivalent class size", distrib.getSampleStats().getMax());
        dupStatisticsResults.addResult("min equivalent class size", distrib.getSampleStats().getMin());
        dupStatisticsResults.addResult("variance equivalent class size", distrib.getSampleStats().getVariance());
        results.add(dupStatisticsResults);

        return results;
    }

    @Override
    public Collection<EvalResult> run(Object testData) throws EvalException {
        // Always throws, matching canUsePrecomputedTestData returning false.
        throw new UnsupportedOperationException("DuplicateObjectsEM cannot run a test with precomputed test data");
    }

    @Override
    public boolean canUsePrecomputedTestData() {
        return false;
    }
}

package pelsanix.eval.metamodules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import pelsanix.eval.EvalResult;

/**
 * Aggregates repeated results: results with the same measurement form a group, and for every
 * result key whose values are all numbers the group gets mean, standard deviation, min, median,
 * max and count. Only the aggregated results are returned; they carry the metadata all members of
 * their group share and the number of repetitions.
 */
public class StatisticsEMM extends EvalMetaModule {

	public static final String MEASUREMENT_SUFFIX = " repetition statistics";

	@Override
	public Collection<EvalResult> process(Collection<EvalResult> results) {
		final Map<String, List<EvalResult>> groups = new LinkedHashMap<>();
		for (EvalResult r : results) {
			groups.computeIfAbsent(r.getMeasurement(), m -> new ArrayList<>()).add(r);
		}

		final List<EvalResult> retVal = new ArrayList<>(groups.size());
		for (Map.Entry<String, List<EvalResult>> group : groups.entrySet()) {
			retVal.add(aggregate(group.getKey(), group.getValue()));
		}
		return retVal;
	}

	private EvalResult aggregate(String measurement, List<EvalResult> group) {
		final EvalResult retVal = new EvalResult(measurement + MEASUREMENT_SUFFIX);

		// metadata shared by all results of the group
		final EvalResult first = group.get(0);
		for (Map.Entry<String, String> md : first.getMetadata().entrySet()) {
			if (group.stream().allMatch(r -> Objects.equals(md.getValue(), r.getMetadata().get(md.getKey())))) {
				retVal.addMetadata(md.getKey(), md.getValue());
			}
		}
		retVal.addMetadata("repetitions", group.size());

		// keys in order of first occurrence
		final Map<String, DescriptiveStatistics> stats = new LinkedHashMap<>();
		final Map<String, Boolean> numeric = new LinkedHashMap<>();
		for (EvalResult r : group) {
			for (Map.Entry<String, String> e : r.getResults().entrySet()) {
				final DescriptiveStatistics s = stats.computeIfAbsent(e.getKey(), k -> new DescriptiveStatistics());
				final Double value = parse(e.getValue());
				if (value == null) {
					numeric.put(e.getKey(), false);
				} else {
					numeric.putIfAbsent(e.getKey(), true);
					s.addValue(value);
				}
			}
		}
		for (Map.Entry<String, DescriptiveStatistics> e : stats.entrySet()) {
			if (!numeric.get(e.getKey())) {
				continue;
			}
			final DescriptiveStatistics s = e.getValue();
			final String k = e.getKey();
			retVal.addResult(k + "_mean", s.getMean());
			retVal.addResult(k + "_stdev", s.getStandardDeviation());
			retVal.addResult(k + "_min", s.getMin());
			retVal.addResult(k + "_median", s.getPercentile(50));
			retVal.addResult(k + "_max", s.getMax());
			retVal.addResult(k + "_n", s.getN());
		}
		return retVal;
	}

	private static Double parse(String value) {
		try {
			return Double.valueOf(value);
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}
}

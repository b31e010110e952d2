/*
 * Summarizes one numeric measurement over a clustering. Subclasses supply mapper, which turns a
 * cluster into a stream of items, and getValue, which turns an item into a double. runInternal
 * fills a statistics result with min, max, average and median over every item of every cluster. It
 * can also fill a values result with one entry per item, keyed by cluster id. mapper is called
 * again for every pass, so it must return a function that yields a fresh stream each time.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.math3.stat.descriptive.rank.Median;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

/**
 * Calculates simple ({@link StatisticsEM}) and detailed ({@link ValuesEM}) results for a single type of value.
 * If the intermediate statistics results are not necessary consider using {@link ValuesEM} directly. 
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 * @param <T>
 */
public abstract class StatisticsAndValuesEM<NL, EL, G extends Graph<NL, EL>, T> extends PrecompClustEM<NL, EL, G> {
	
	private String measurement;
	/**
	 * When false, the values result is still created, linked and given metadata, but it is left
	 * empty and is not returned.
	 */
	private boolean includeValues;


	public StatisticsAndValuesEM(StructuralClustering<NL, EL, G> clust, String measurement){
		this(clust, measurement, true);
	}
	
	/**
	 * 
	 * @param clust
	 * @param measurement
	 * @param includeValues if the detailed results should be included as well
	 */
	public StatisticsAndValuesEM(StructuralClustering<NL, EL, G> clust, String measurement, boolean includeValues) {
		super(clust);
		this.measurement = measurement;
		this.includeValues = includeValues;
	}

	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> testData) throws EvalException {
		EvalResult stats = new EvalResult(measurement + "_statistics");
		EvalResult values = new EvalResult(measurement + "_values");
		// Each result references the other, so a consumer holding one can find its partner.
		stats.addRef(values);
		values.addRef(stats);
		clust.getConf().addAsMetadata(stats);
		clust.getConf().addAsMetadata(values);
		
		// Each statistic streams all items again through mapper. A clustering with no items at all
		// gives NaN through orElse.
		stats.addResult("min", testData.stream()
				.flatMap(mapper())
				.mapToDouble((x) -> getValue(x))
				.min()
				.orElse(Double.NaN));
		
		stats.addResult("max", testData.stream()
				.flatMap(mapper())
				.mapToDouble((x) -> getValue(x))
				.max()
				.orElse(Double.NaN));
		
		stats.addResult("avg", testData.stream()
				.flatMap(mapper())
				.mapToDouble((x) -> getValue(x))
				.average()
				.orElse(Double.NaN));	
		
		double[] valuesArr = testData.stream()
				.flatMap(mapper())
				.mapToDouble((x) -> getValue(x))
				.toArray();
		// Median is only evaluated on a non-empty array; empty input is reported as NaN, like min,
		// max and avg.
		stats.addResult("med", valuesArr.length == 0 ? Double.NaN : new Median().evaluate(valuesArr));
		
		if (includeValues){
			for (Cluster<NL, EL, G> cluster : testData){
				List<? extends T> collectedT = mapper().apply(cluster)
						  .collect(Collectors.toList());
				// A cluster with exactly one item is labelled by its id alone. Otherwise items are
				// numbered from 1, so cluster 5 with three items gives 5_1, 5_2 and 5_3. A cluster
				// with no items adds no entry.
				if (collectedT.size() == 1){
					values.addResult(Integer.toString(cluster.getId()), getValue(collectedT.get(0)));
				}
				else {
					int i = 0;
					for (T t : collectedT){
						values.addResult(Integer.toString(cluster.getId()) + "_" + (++i), getValue(t));
					}
				}
			}
		}
		
		// The statistics result always comes first.
		return includeValues ? Arrays.asList(stats, values) : Collections.singleton(stats);
	}
		
	/**
	 * A mapper, mapping every {@link Cluster} to a number of objects of type {@link T} contained in that cluster.
	 * If multiple objects are returned and <code>includeValues == true</code>, then detailed value results will be collected
	 * under labels named after the cluster, appended with the number of the current object
	 * (e.g. <code>5_1, 5_2, ..., 5_n</code> for a cluster with id 5).
	 * 
	 * @return
	 */
	protected abstract Function<? super Cluster<NL, EL, G>, ? extends Stream<? extends T>> mapper();
	
	/**
	 * Extracts the measurement value from type {@link T}
	 * @return
	 */
	protected abstract double getValue(T t);

}

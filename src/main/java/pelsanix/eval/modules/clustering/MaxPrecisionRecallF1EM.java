/*
 * Rates a clustering against binary graph properties: for each cluster the property most often set
 * to "1" among its members is chosen, and precision is that count over the cluster size while
 * recall is that count over the property's count among all clustered graphs. Per-cluster figures
 * go into a values result, and weighted, plain, extreme and median averages plus F1 go into a
 * statistics result. The two results reference each other and both get the clustering
 * configuration as metadata.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.math3.stat.descriptive.rank.Median;
import org.apache.commons.math3.util.Pair;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

public class MaxPrecisionRecallF1EM<NL,EL,G extends Graph<NL,EL>> extends
		PrecompClustEM<NL, EL, G> {

	/**
	 * Property names; every clustered graph must carry each of them as "0" or "1".
	 */
	private Collection<String> properties;
	
	public MaxPrecisionRecallF1EM(StructuralClustering<NL, EL, G> clust,Collection<String> properties) {
		super(clust);
		this.properties = properties;
	}
	
	/**
	 * Counts graphs whose property is "1"; a missing property or any value other than "0" or "1"
	 * throws, and an empty collection gives 0.
	 */
	private int frequency(Collection<GraphContainer<NL,EL,G>> gcs, String prop){
		int count = 0;
		for (GraphContainer<NL,EL,G> gc : gcs){
			String propValue = gc.getProperty(prop);
			if (propValue == null)
				throw new IllegalStateException("undefined property");
			else if (propValue.equals("1"))
				count++;
			else if (!propValue.equals("0"))
				throw new IllegalStateException("non-binary property");
		}
		return count;
	}

	
	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> clustering) throws EvalException {
		// create result objects
		int[] clustSizes = new int[clustering.size()];
		double[] clustPrecisions = new double[clustering.size()];
		double[] clustRecalls = new double[clustering.size()];
		EvalResult stats = new EvalResult("MaxPrecisionRecalF1EM_statistics");
		EvalResult values = new EvalResult("MaxPrecisionRecalF1EM_values");
		stats.addRef(values);
		values.addRef(stats);

		clust.getConf().addAsMetadata(stats);
		clust.getConf().addAsMetadata(values);
				
		// All graphs of all clusters in one list; a graph in several clusters is counted once per
		// cluster.
		ArrayList<GraphContainer<NL, EL, G>> allGcs = 
				clustering.stream()
				.flatMap(c1 -> c1.stream())
				.collect(Collectors.toCollection(ArrayList<GraphContainer<NL,EL,G>>::new));
		
		// prepare map with absolute frequency of properties for all clusters
		Map<String, Integer> absPropCounts = 
		properties.stream()
			.map(prop -> Pair.<String, Integer>create(prop, frequency(allGcs,prop)))
			.collect(Collectors.toMap(p -> p.getKey(), p -> p.getValue()));
		
		// The iterator runs in step with index i, so the arrays line up with the clustering's
		// order.
		Iterator<Cluster<NL,EL,G>> it = clustering.iterator();
		
		
		for (int i=0;i<clustering.size();i++){
			Cluster<NL, EL, G> c = it.next();
			
			// Ties keep the property met first in the collection's order; with no properties the
			// result is null, so the lines below need at least one property.
			Pair<String, Integer> maxPropAndCount = 
			properties.stream()
				.map(prop -> Pair.<String, Integer>create(prop, frequency(c,prop)))
				.max((p1,p2) -> Integer.compare(p1.getValue(), p2.getValue()))
				.orElse(null);
			
			clustSizes[i] = c.size();
			// Example: a cluster of 4 with 3 graphs having "1" for p gives precision 0.75; if p is
			// "1" in 6 graphs overall, recall is 0.5. When the best count and p's total are both
			// 0, recall is 0/0, i.e. NaN.
			clustPrecisions[i] = maxPropAndCount.getValue()/(double) c.size();
			clustRecalls[i] = maxPropAndCount.getValue()/(double) absPropCounts.get(maxPropAndCount.getKey());
			
			// Keys are prefixed with the cluster id, so per-cluster entries stay apart in the one
			// values result.
			values.addResult(c.getId()+"_precission", clustPrecisions[i]);
			values.addResult(c.getId()+"_recall", clustRecalls[i]);
			values.addResult(c.getId()+"_f1", f1Score(clustPrecisions[i],clustRecalls[i]));
			values.addResult(c.getId()+"_maxproperty", maxPropAndCount.getKey());
			values.addResult(c.getId()+"_clustersize", clustSizes[i]);
		}
		
		// calculate resulting statistics
		
		// precision
		double weightedAvgPrecision = 
		IntStream.range(0, clustering.size())
			.mapToDouble(i -> clustSizes[i] * clustPrecisions[i] / allGcs.size())
			.sum();
		// The sum of size times precision over the total graph count equals the summed best counts
		// over all graphs; e.g. sizes 4 and 6 with precisions 0.75 and 0.5 give (3 + 3) / 10 =
		// 0.6.
		stats.addResult("weightedavg_precision", weightedAvgPrecision);
		// Unweighted mean over clusters; NaN when the clustering is empty, as are max, min and
		// median below.
		double avgPrecision = IntStream
				.range(0, clustering.size())
				.mapToDouble(i -> clustPrecisions[i]).average().orElse(
						Double.NaN);
		stats.addResult("avg_precision", avgPrecision);
		stats.addResult("max_precision",
				IntStream.range(0, clustering.size())
						.mapToDouble(i -> clustPrecisions[i]).max().orElse(
								Double.NaN));
		stats.addResult("min_precision",
				IntStream.range(0, clustering.size())
						.mapToDouble(i -> clustPrecisions[i]).min().orElse(
								Double.NaN));
		stats.addResult("med_precision",
				clustPrecisions.length == 0 ? Double.NaN
						: new Median().evaluate(clustPrecisions));
		
		// recall
		
		double weightedAvgRecall = 
				IntStream.range(0, clustering.size())
					.mapToDouble(i -> clustSizes[i] * clustRecalls[i] / allGcs.size())
					.sum();
			// Recall is weighted by cluster size in the same way as precision.
			stats.addResult("weightedavg_recall", weightedAvgRecall);
			double avgRecall = IntStream
					.range(0, clustering.size())
					.mapToDouble(i -> clustRecalls[i]).average().orElse(
							Double.NaN);
			stats.addResult("avg_recall", avgRecall);
			stats.addResult("max_recall",
					IntStream.range(0, clustering.size())
							.mapToDouble(i -> clustRecalls[i]).max().orElse(
									Double.NaN));
			stats.addResult("min_recall",
					IntStream.range(0, clustering.size())
							.mapToDouble(i -> clustRecalls[i]).min().orElse(
									Double.NaN));
			stats.addResult("med_recall",
					clustRecalls.length == 0 ? Double.NaN
							: new Median().evaluate(clustRecalls));
			
			// F1
			
			stats.addResult("weightedavg_f1", f1Score(weightedAvgPrecision, weightedAvgRecall));
			// F1 is taken from the averaged precision and recall, not averaged over the
			// per-cluster F1 values.
			stats.addResult("avg_f1", f1Score(avgPrecision, avgRecall));
			
		
		// Statistics first, then the per-cluster values.
		return Arrays.asList(stats,values);
	}

	/**
	 * Harmonic mean of precision and recall; e.g. 0.75 and 0.5 give 0.75 / 1.25 = 0.6, and both 0
	 * give 0/0, i.e. NaN.
	 */
	private double f1Score(double precision, double recall){
		return 2 * (precision*recall)/(precision+recall);
	}
	
}

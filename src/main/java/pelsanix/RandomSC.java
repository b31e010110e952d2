/*
 * Randomly partitions a list of graph containers into at most the configured number of clusters.
 * calc draws one weight per cluster from the configuration's size distribution and normalizes the
 * weights to sum to one. It then polls graphs from a random queue into clusters in order, filling
 * each until that cluster's cumulative share of the graph count is reached. Empty clusters are
 * dropped with a warning, and metadata comes from the configuration.
 */
package pelsanix;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.datastructures.RandomQueue;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

public class RandomSC<NL, EL, G extends Graph<NL, EL>> implements StructuralClustering<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(RandomSC.class);

	private RandomSCC<NL, EL, G> conf;

	private ClusterFactory<NL, EL, G> cf = new ClusterFactory<>(GraphSize.edges);

	private ArrayList<GraphContainer<NL, EL, G>> graphs;

	public RandomSC(ArrayList<GraphContainer<NL, EL, G>> graphs, RandomSCC<NL, EL, G> conf) {
		this.graphs = graphs;
		this.conf = conf;
	}

	@Override
	public void addAsMetadata(EvalResult result) {
		conf.addAsMetadata(result);
	}

	@Override
	public List<Cluster<NL, EL, G>> calc() {

		List<Cluster<NL, EL, G>> retVal = new ArrayList<>();
		RandomQueue<GraphContainer<NL, EL, G>> randElements = new RandomQueue<>(graphs);

		double[] weights = new double[conf.numClusters];
		double weightSum = 0;
		for (int i = 0; i < conf.numClusters; i++) {
			double nextWeight = conf.clusterSizeDistrib.nextDouble();
			weights[i] = nextWeight;
			weightSum += nextWeight;
		}
		// Scaling every weight by this factor makes the cumulative shares end at one.
		double adjustmentFactor = 1 / weightSum;
		double adjWeightSum = 0;
		int numElementsAssigned = 0;
		for (int i = 0; i < conf.numClusters; i++) {
			Cluster<NL, EL, G> c = cf.emptyCluster();
			adjWeightSum += (adjustmentFactor * weights[i]);
			// this calculation is safe, as the next num elements have to have assigned in each case
			double elementsAssignmentBound = adjWeightSum * graphs.size();

			// With 10 graphs and normalized weights 0.25 and 0.75, the bounds are 2.5 then 10, so
			// the first cluster takes 2 graphs and the second takes 8.
			for (; numElementsAssigned + 1 <= elementsAssignmentBound; numElementsAssigned++) {
				assert !randElements.isEmpty();
				c.add(randElements.poll());
			}

			if (!c.isEmpty()) {
				retVal.add(c);
			} else {
				logger.warn(
						"Removed an empty cluster. numClusters cannot be respected with this weighting. This might be also a result of rouding errors.");
			}
		}

		// Add one last element because of rounding errors
		if (adjWeightSum < 1) {
			// If floating-point summation leaves the cumulative share just under one, the final
			// graph misses the last bound and is added here to the last kept cluster.
			retVal.get(retVal.size() - 1).add(randElements.poll());
		}

		assert randElements.isEmpty();

		return retVal;
	}

	@Override
	public StructuralClusteringConf<NL, EL, G> getConf() {
		return conf;
	}

	@Override
	public void calcFingerprints() {

	}

	@Override
	public void updateReps(List<Cluster<NL, EL, G>> clusters) {

	}

}

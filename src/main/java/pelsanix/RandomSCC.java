/*
 * Configuration for random clustering: a cluster count and a distribution sampled once per cluster
 * for relative size weights, defaulting to one cluster with uniform draws on 0 to 1.
 */
package pelsanix;

import cern.jet.random.AbstractDistribution;
import cern.jet.random.Uniform;
import cern.jet.random.engine.MersenneTwister;

import graph.Graph;

import java.util.List;

import pelsanix.distributions.ReplayDistribution;
import pelsanix.eval.EvalResult;

public class RandomSCC<NL, EL, G extends Graph<NL, EL>> implements StructuralClusteringConf<NL, EL, G> {

	public int numClusters = 1;
	public AbstractDistribution clusterSizeDistrib = new Uniform(0, 1, new MersenneTwister());

	@Override
	public void addAsMetadata(EvalResult result) {
		result.addMetadata("RandomSCC#numClusters", numClusters);
		// TODO output all numbers when changed to Distribution
		result.addMetadata("RandomSCC#clusterSizeDistrib", clusterSizeDistrib.toString());
	}

	/**
	 * Sets the count to the given clustering's size and builds a ReplayDistribution from its
	 * cluster sizes in order, which calc then normalizes into proportions.
	 */
	public void setPredefinedClustering(List<Cluster<NL, EL, G>> clustering) {
		numClusters = clustering.size();
		double[] values = clustering.stream().mapToDouble(c -> c.size()).toArray();
		clusterSizeDistrib = new ReplayDistribution(values);
	}

}

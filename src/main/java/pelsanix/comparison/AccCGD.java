/*
 * Cluster-graph distance that folds a graph-graph distance from every representative of the cluster
 * to the graph into one value with the chosen AccFunction. Each representative is the first
 * (pattern) argument of the graph-graph distance, the graph the second.
 */
package pelsanix.comparison;

import static com.google.common.base.Preconditions.checkNotNull;

import graph.Graph;

import java.util.List;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;

/**
 * Distance of a graph to a cluster is the accumulated distance of the graph to the cluster's representatives.
 */
public class AccCGD<NL, EL, G extends Graph<NL, EL>> implements ClusterGraphDistance<NL, EL, G> {

	private GraphGraphDistance<NL, EL, G> ggDist;
	private AccFunction acc;

	public AccCGD(GraphGraphDistance<NL, EL, G> ggDist, AccFunction acc) {
		checkNotNull(ggDist);
		checkNotNull(acc);

		this.ggDist = ggDist;
		this.acc = acc;
	}

	/**
	 * A cluster without representatives is at maxDist().
	 */
	@Override
	public double calc(Cluster<NL, EL, G> c, GraphContainer<NL, EL, G> g) {
		List<GraphContainer<NL, EL, G>> reps = c.getRepresentatives();
		if (reps.isEmpty())
			return maxDist();

		double retVal;
		switch (acc) {
		case MIN:
			retVal = Double.POSITIVE_INFINITY;
			for (GraphContainer<NL, EL, G> rep : reps)
				retVal = Math.min(retVal, ggDist.calc(rep, g));
			break;
		case MAX:
			retVal = Double.NEGATIVE_INFINITY;
			for (GraphContainer<NL, EL, G> rep : reps)
				retVal = Math.max(retVal, ggDist.calc(rep, g));
			break;
		case AVG:
			retVal = 0;
			for (GraphContainer<NL, EL, G> rep : reps)
				retVal += ggDist.calc(rep, g);
			retVal /= reps.size();
			break;
		case SUM:
			retVal = 0;
			for (GraphContainer<NL, EL, G> rep : reps)
				retVal += ggDist.calc(rep, g);
			break;
		default:
			throw new UnsupportedOperationException("This accumulation function is not supported");
		}
		return retVal;
	}

	/**
	 * The bound of the graph-graph distance; for SUM it is only known if that bound is 0, otherwise NaN.
	 */
	@Override
	public double maxDist() {
		double max = ggDist.maxDist();
		if (acc == AccFunction.SUM && max != 0)
			return Double.NaN;
		return max;
	}

	@Override
	public GraphGraphDistance<NL, EL, G> getGGDist() {
		return ggDist;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("AccCGD (").append(ggDist.getDescription()).append(", ").append(acc.name())
				.append(")").toString();
	}
}

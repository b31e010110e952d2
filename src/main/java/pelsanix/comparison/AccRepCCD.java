/*
 * Computes a cluster-to-cluster distance by applying a graph-to-graph distance to every pair of
 * representatives, taking one from each cluster. The results are folded into one number by the
 * chosen AccFunction. The graph distance and the fold are fixed at construction, and calc only
 * reads them, so one instance can be reused across many cluster pairs.
 */
package pelsanix.comparison;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static java.lang.Double.NEGATIVE_INFINITY;
import static java.lang.Double.POSITIVE_INFINITY;
import static java.lang.Math.max;
import static java.lang.Math.min;

import graph.Graph;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;

/**
 * Distance of two clusters is the accumulated distance among their representatives
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class AccRepCCD<NL, EL, G extends Graph<NL, EL>> implements
		ClusterClusterDistance<NL, EL, G> {

	private GraphGraphDistance<NL, EL, G> ggDist;
	private AccFunction acc;

	public AccRepCCD(GraphGraphDistance<NL, EL, G> ggDist, AccFunction acc) {
		checkNotNull(ggDist);
		checkNotNull(acc);

		this.ggDist = ggDist;
		this.acc = acc;
	}

	@Override
	public double calc(Cluster<NL, EL, G> cluster1, Cluster<NL, EL, G> cluster2) {
		checkNotNull(cluster1);
		checkNotNull(cluster2);

		double retVal;

		int repSize1 = cluster1.getRepresentatives().size();
		int repSize2 = cluster2.getRepresentatives().size();

		// Both clusters must have at least one representative, otherwise checkArgument throws
		// IllegalArgumentException; this matches supportsEmptyRepresentatives returning false and
		// keeps the AVG divisor nonzero and MIN/MAX from returning an infinity.
		checkArgument(repSize1 != 0);
		checkArgument(repSize2 != 0);

		switch (acc) {

		case MIN:
			// Starting at positive infinity lets the first pair's distance always replace it.
			retVal =  POSITIVE_INFINITY;
			for (GraphContainer<NL, EL, G> rep1 : cluster1
					.getRepresentatives())
				for (GraphContainer<NL, EL, G> rep2 : cluster2
						.getRepresentatives())
					retVal = min(retVal, ggDist.calc(rep1, rep2));
			break;

		case MAX:
			retVal = NEGATIVE_INFINITY;
			for (GraphContainer<NL, EL, G> rep1 : cluster1
					.getRepresentatives())
				for (GraphContainer<NL, EL, G> rep2 : cluster2
						.getRepresentatives())
					retVal = max(retVal, ggDist.calc(rep1, rep2));
			break;

		case AVG:
			retVal = 0;
			// Each pair's distance is scaled by the pair count before it is added, e.g. with 2 and
			// 3 representatives there are six terms, each multiplied by 1/6, so the total is their
			// mean.
			for (GraphContainer<NL, EL, G> rep1 : cluster1.getRepresentatives())
				for (GraphContainer<NL, EL, G> rep2 : cluster2
						.getRepresentatives())
					retVal += ggDist.calc(rep1, rep2) / (repSize1 * repSize2);
			break;

		case SUM:
			retVal = 0;
			for (GraphContainer<NL, EL, G> rep1 : cluster1.getRepresentatives())
				for (GraphContainer<NL, EL, G> rep2 : cluster2.getRepresentatives())
					retVal += ggDist.calc(rep1, rep2);
			break;
			
		// Not reached by the four current constants; a new AccFunction constant needs its own case
		// here or calc throws.
		default:
			throw new UnsupportedOperationException(
					"This accumulation function is not supported");
		}

		return retVal;
	}

	@Override
	public String getDescription() {
		return new StringBuilder().append("Accumulated Representative CC-Distance (").append(ggDist.getDescription()).append(", ").append(acc.name()).append(")").toString();
	}

	@Override
	public boolean supportsEmptyRepresentatives() {
		return false;
	}

	@Override
	public boolean supportsEmptyClusters() {
		return true;
	}

}

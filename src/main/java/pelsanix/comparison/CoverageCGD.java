/*
 * Cluster-graph distance by coverage: one minus the largest share of the graph that a single
 * representative contained in it covers, sizes measured in conf.gSize. It reads only the
 * cluster's representatives, and adding a representative never increases the distance.
 */
package pelsanix.comparison;

import graph.Graph;

import match.MatcherFast;
import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;

/**
 * Distance 1 - max |r|/|g| over the representatives r that are subgraphs of g (1 if none is).
 */
public class CoverageCGD<NL, EL, G extends Graph<NL, EL>> implements ClusterGraphDistance<NL, EL, G> {

	/** supplies gSize, read at each call */
	private SharedMemorySCC<NL, EL, G> conf;

	public CoverageCGD(SharedMemorySCC<NL, EL, G> conf) {
		this.conf = conf;
	}

	@Override
	public double calc(Cluster<NL, EL, G> c, GraphContainer<NL, EL, G> g) {
		int gSize = g.size(conf.gSize);
		double coverage = 0;
		for (GraphContainer<NL, EL, G> rep : c.getRepresentatives()) {
			int repSize = rep.size(conf.gSize);
			if (repSize > gSize)
				continue;
			double cov = gSize == 0 ? 1 : (double) repSize / gSize;
			if (cov <= coverage)
				continue;
			if (rep.hasFp() && g.hasFp() && !g.getFp().contains(rep.getFp()))
				continue;
			if (new MatcherFast<>(rep, g).match())
				coverage = cov;
		}
		return 1 - coverage;
	}

	@Override
	public double maxDist() {
		return 1;
	}

	/**
	 * @return null, the coverage is not accumulated from a graph-graph distance
	 */
	@Override
	public GraphGraphDistance<NL, EL, G> getGGDist() {
		return null;
	}

	@Override
	public String getDescription() {
		return "CoverageCGD";
	}
}

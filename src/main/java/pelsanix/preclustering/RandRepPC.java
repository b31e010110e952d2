/*
 * Pre-clustering around randomly drawn graphs: numReps (or k) distinct input graphs are drawn as
 * seeds and every graph joins the seed nearest to it, ties going to the earlier seed. Seeds that
 * attract no graph give no cluster.
 */
package pelsanix.preclustering;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.graph.GraphContainer;
import pelsanix.util.Statistical;

/**
 * Both calc variants end in the k-argument one. It samples seeds from the input, scores every
 * graph against every seed with dist, and adds the graph to the list at the winning index, so it
 * makes graphs.size() times seeds.size() distance calls.
 */
public class RandRepPC<NL, EL, G extends Graph<NL, EL>> implements PreClustering<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(RandRepPC.class);

	private int numReps;
	private GraphGraphDistance<NL, EL, G> dist;

	public RandRepPC(int numReps, GraphGraphDistance<NL, EL, G> dist) {
		this.numReps = numReps;
		this.dist = dist;
	}

	@Override
	public List<? extends List<GraphContainer<NL, EL, G>>> calc(ArrayList<GraphContainer<NL, EL, G>> graphs) {
		return calc(graphs, numReps);
	}

	@Override
	public List<? extends List<GraphContainer<NL, EL, G>>> calc(ArrayList<GraphContainer<NL, EL, G>> graphs, int k) {
		ArrayList<GraphContainer<NL, EL, G>> seeds = Statistical.getSampleWithFloyd(graphs, k);
		List<ArrayList<GraphContainer<NL, EL, G>>> clusters = new ArrayList<>(seeds.size());
		// One empty list per seed, so that clusters.get(i) belongs to seeds.get(i) during the
		// assignment.
		for (int i = 0; i < seeds.size(); i++)
			clusters.add(new ArrayList<>());

		for (GraphContainer<NL, EL, G> gc : graphs) {
			double minDist = Double.POSITIVE_INFINITY;
			int minRep = -1;
			for (int i = 0; i < seeds.size(); i++) {
				double d = dist.calc(seeds.get(i), gc);
				// For seed distances 2.0, 1.5, 1.5 the minimum moves to seed 1 and stays there,
				// since the second 1.5 is not smaller.
				if (d < minDist) {
					minDist = d;
					minRep = i;
				}
			}
			clusters.get(minRep).add(gc);
		}

		// After this filter the returned list no longer lines up with seeds, and it can hold fewer
		// clusters than k.
		List<ArrayList<GraphContainer<NL, EL, G>>> retVal = clusters.stream().filter(c -> !c.isEmpty())
				.collect(Collectors.toList());
		logger.debug("{} graphs pre-clustered around {} random seeds into {} clusters", graphs.size(), seeds.size(),
				retVal.size());
		return retVal;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("RandRepPC (numReps: ").append(numReps).append(", dist: ")
				.append(dist.getDescription()).append(")").toString();
	}
}

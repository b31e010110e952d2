/*
 * Chooses a cluster's representatives by the product of their support in the cluster and their
 * size. Old and new candidates are merged and reduced, either by subgraph filtering or by removing
 * isomorphic duplicates, and the conf.repCount candidates with the highest product are kept, larger
 * candidates first on ties.
 */
package pelsanix.repselection;

import graph.Graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;

/**
 * Selects the representatives with the largest support-size product.
 */
public class SupportSizeRSS<NL, EL, G extends Graph<NL, EL>> implements RepSelectionStrategy<NL, EL, G> {

	private SharedMemorySCC<NL, EL, G> conf;
	/** if set to false, only isomorphic graphs will be filtered out but not subgraphs */
	private boolean removeSubgraphs;

	public SupportSizeRSS(SharedMemorySCC<NL, EL, G> conf, boolean removeSubgraphs) {
		this.conf = conf;
		this.removeSubgraphs = removeSubgraphs;
	}

	@Override
	public ArrayList<GraphContainer<NL, EL, G>> select(Cluster<NL, EL, G> cluster,
			ArrayList<GraphContainer<NL, EL, G>> newReps, List<Cluster<NL, EL, G>> clustering) {
		List<GraphContainer<NL, EL, G>> reps = candidates(cluster, newReps, removeSubgraphs);

		List<GraphContainer<NL, EL, G>> members = new ArrayList<>(cluster);
		List<ScoredRep<NL, EL, G>> scored = new ArrayList<>(reps.size());
		for (GraphContainer<NL, EL, G> rep : reps) {
			int size = rep.size(conf.gSize);
			double supp = members.isEmpty() ? 0 : conf.supportCounting.support(members, rep.getGraph(), false);
			scored.add(new ScoredRep<>(rep, supp * size, size));
		}
		return ScoredRep.best(scored, conf.repCount);
	}

	@Override
	public String getDescription() {
		return new StringBuilder("SupportSizeRSS (removeSubgraphs: ").append(removeSubgraphs).append(")").toString();
	}

	/**
	 * @return the cluster's representatives and the new candidates, without isomorphic duplicates and, if
	 *         removeSubgraphs is set, without graphs contained in another one
	 */
	static <NL, EL, G extends Graph<NL, EL>> List<GraphContainer<NL, EL, G>> candidates(Cluster<NL, EL, G> cluster,
			List<GraphContainer<NL, EL, G>> newReps, boolean removeSubgraphs) {
		List<GraphContainer<NL, EL, G>> reps = new ArrayList<>(cluster.getRepresentatives());
		reps.addAll(newReps);
		if (removeSubgraphs) {
			Graphs.filterSubgraphs(reps);
		} else {
			Graphs.distinctGraphs(reps);
		}
		return reps;
	}

	/**
	 * A candidate representative with its score.
	 */
	static class ScoredRep<NL, EL, G extends Graph<NL, EL>> {
		final GraphContainer<NL, EL, G> rep;
		final double score;
		final int size;

		ScoredRep(GraphContainer<NL, EL, G> rep, double score, int size) {
			this.rep = rep;
			this.score = score;
			this.size = size;
		}

		/**
		 * @return the at most num candidates with the highest scores, larger ones first on ties, in descending order
		 */
		static <NL, EL, G extends Graph<NL, EL>> ArrayList<GraphContainer<NL, EL, G>> best(
				List<ScoredRep<NL, EL, G>> scored, int num) {
			scored.sort(Comparator.<ScoredRep<NL, EL, G>> comparingDouble(s -> -s.score)
					.thenComparingInt(s -> -s.size));
			ArrayList<GraphContainer<NL, EL, G>> retVal = new ArrayList<>();
			for (int i = 0; i < Math.min(num, scored.size()); i++)
				retVal.add(scored.get(i).rep);
			return retVal;
		}
	}
}

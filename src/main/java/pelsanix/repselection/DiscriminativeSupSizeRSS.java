/*
 * Chooses a cluster's representatives that are frequent in the cluster and rare in the other
 * clusters: the score is (support in the cluster - support in the members of all other clusters)
 * times the size. Candidates are reduced as in SupportSizeRSS. Only candidates with a positive score
 * are kept, except that the best candidate is kept when none has one, so a cluster with candidates
 * always gets a representative.
 */
package pelsanix.repselection;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.graph.GraphContainer;
import pelsanix.repselection.SupportSizeRSS.ScoredRep;

/**
 * Selects the representatives with the largest discriminative support-size product.
 */
public class DiscriminativeSupSizeRSS<NL, EL, G extends Graph<NL, EL>> implements RepSelectionStrategy<NL, EL, G> {

	private SharedMemorySCC<NL, EL, G> conf;
	/** if set to false, only isomorphic graphs will be filtered out but not subgraphs */
	private boolean removeSubgraphs;
	/** whether the support counting runs in parallel */
	private boolean parallel;

	public DiscriminativeSupSizeRSS(SharedMemorySCC<NL, EL, G> conf, boolean removeSubgraphs, boolean parallel) {
		this.conf = conf;
		this.removeSubgraphs = removeSubgraphs;
		this.parallel = parallel;
	}

	@Override
	public ArrayList<GraphContainer<NL, EL, G>> select(Cluster<NL, EL, G> cluster,
			ArrayList<GraphContainer<NL, EL, G>> newReps, List<Cluster<NL, EL, G>> clustering) {
		List<GraphContainer<NL, EL, G>> reps = SupportSizeRSS.candidates(cluster, newReps, removeSubgraphs);

		List<GraphContainer<NL, EL, G>> members = new ArrayList<>(cluster);
		List<GraphContainer<NL, EL, G>> rest = new ArrayList<>();
		for (Cluster<NL, EL, G> c : clustering) {
			if (c != cluster)
				rest.addAll(c);
		}

		List<ScoredRep<NL, EL, G>> scored = new ArrayList<>(reps.size());
		for (GraphContainer<NL, EL, G> rep : reps) {
			int size = rep.size(conf.gSize);
			double supp = members.isEmpty() ? 0 : conf.supportCounting.support(members, rep.getGraph(), parallel);
			double suppRest = rest.isEmpty() ? 0 : conf.supportCounting.support(rest, rep.getGraph(), parallel);
			scored.add(new ScoredRep<>(rep, (supp - suppRest) * size, size));
		}
		ArrayList<GraphContainer<NL, EL, G>> retVal = ScoredRep.best(scored, scored.size());
		int positive = (int) scored.stream().filter(s -> s.score > 0).count();
		int keep = Math.min(conf.repCount, Math.max(positive, 1));
		return new ArrayList<>(retVal.subList(0, Math.min(keep, retVal.size())));
	}

	@Override
	public String getDescription() {
		return new StringBuilder("DiscriminativeSupSizeRSS (removeSubgraphs: ").append(removeSubgraphs)
				.append(", parallel: ").append(parallel).append(")").toString();
	}
}

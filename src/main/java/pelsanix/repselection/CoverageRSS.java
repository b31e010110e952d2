/*
 * Chooses a cluster's representatives by greedy coverage. Old and new candidates are merged and
 * reduced, either by subgraph filtering or by removing duplicates, and are then visited one by
 * one. Coverage is one minus the average CoverageCGD distance from the cluster's graphs to a
 * representative set. Until conf.repCount representatives are held, a candidate is appended if it
 * raises coverage. After that, it may replace the member whose swap gives the highest coverage, so
 * the result depends on candidate order.
 */
package pelsanix.repselection;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.SharedMemorySCC;
import pelsanix.comparison.CoverageCGD;
import pelsanix.graph.GraphContainer;

/**
 * Selects representatives that maximize the coverage of the cluster's graphs.
 */
public class CoverageRSS<NL, EL, G extends Graph<NL, EL>> implements RepSelectionStrategy<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(CoverageRSS.class);

	/** used for coverage calculation */
	private CoverageCGD<NL, EL, G> dist;
	private SharedMemorySCC<NL, EL, G> conf;
	/** if set to false, only isomorphic graphs will be filtered out but not subgraphs */
	private boolean removeSubgraphs;

	public CoverageRSS(SharedMemorySCC<NL, EL, G> conf, boolean removeSubgraphs) {
		this.conf = conf;
		this.removeSubgraphs = removeSubgraphs;
		dist = new CoverageCGD<>(conf);
	}

	@Override
	public ArrayList<GraphContainer<NL, EL, G>> select(Cluster<NL, EL, G> cluster,
			ArrayList<GraphContainer<NL, EL, G>> newReps, List<Cluster<NL, EL, G>> clustering) {

		// first, filter subgraphs out and extract the final list of representatives to be picked
		List<GraphContainer<NL, EL, G>> reps = SupportSizeRSS.candidates(cluster, newReps, removeSubgraphs);

		ArrayList<GraphContainer<NL, EL, G>> retVal = new ArrayList<>();
		for (GraphContainer<NL, EL, G> rep : reps) {
			// A fresh trial cluster over a copy of retVal is built on each pass, so the trial
			// additions and swaps below work on that copy. oldCoverage is the coverage of the set
			// as it stands, or 0 when it is empty.
			Cluster<NL, EL, G> curCluster = new Cluster<>(Collections.emptyList(), new ArrayList<>(retVal), 0, conf.gSize);
			double oldCoverage = retVal.size() == 0 ? 0 :
					1 - cluster.stream().mapToDouble(x ->
							dist.calc(curCluster, x)).average().getAsDouble();

			if (retVal.size() < conf.repCount) {
				// fill up to conf.repCount representatives
				curCluster.getRepresentatives().add(rep);
				double coverage = 1 - cluster.stream().mapToDouble(x ->
						dist.calc(curCluster, x)).average().getAsDouble();
				assert coverage >= oldCoverage;
				// Strict improvement is required, so a candidate that covers nothing new is
				// dropped; coverage 0.6 against 0.6 leaves retVal unchanged.
				if (coverage > oldCoverage) {
					retVal.add(rep);
				}
			} else {
				double maxCoverage = Double.NEGATIVE_INFINITY;
				GraphContainer<NL, EL, G> replacedRep = null;
				// Each member is swapped out in turn: with A and B held and candidate C, the sets
				// {B, C} and {A, C} are scored, and the better one is kept only if it beats the
				// coverage of {A, B}.
				for (GraphContainer<NL, EL, G> oldRep : retVal) {
					curCluster.getRepresentatives().remove(oldRep);
					curCluster.getRepresentatives().add(rep);

					double coverage = 1 - cluster.stream().mapToDouble(x ->
							dist.calc(curCluster, x)).average().getAsDouble();
					if (coverage > maxCoverage) {
						maxCoverage = coverage;
						replacedRep = oldRep;
					}

					// undo the trial replacement before testing the next one
					curCluster.getRepresentatives().remove(rep);
					curCluster.getRepresentatives().add(oldRep);
				}

				// we replace only if the best replacement has a higher coverage than the
				// current representatives set
				if (oldCoverage < maxCoverage) {
					// better than the current representatives set of size k
					retVal.remove(replacedRep);
					retVal.add(rep);
					logger.debug("replacing rep {} by rep {}", replacedRep, rep);
				}
			}
		}
		return retVal;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("BestCoverageRSS (")
				.append("removeSubgraphs: ").append(removeSubgraphs)
				.append(")").toString();
	}

}

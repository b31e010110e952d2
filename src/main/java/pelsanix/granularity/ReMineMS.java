/*
 * Merge strategy that joins the members of each pair into a fresh cluster and mines new
 * representatives for it through the clustering, instead of pooling the old representatives.
 */
package pelsanix.granularity;

import static com.google.common.base.Preconditions.checkArgument;

import graph.Graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.StructuralClustering;
import pelsanix.graph.GraphContainer;

/**
 * Builds one new cluster per pair from the left cluster's members followed by the right's. It
 * returns the untouched clusters in their input order, followed by the new clusters in pair order.
 * Representatives are mined by one updateReps call covering only the new clusters.
 */
public class ReMineMS<NL, EL, G extends Graph<NL, EL>> implements MergeStrategy<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(ReMineMS.class);

	@Override
	public List<Cluster<NL, EL, G>> merge(List<Cluster<NL, EL, G>> clusters,
			List<Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>>> toMerge, ClusterFactory<NL, EL, G> clusterFactory,
			StructuralClustering<NL, EL, G> clustering) {
		// clusters compare by identity
		Set<Cluster<NL, EL, G>> merged = new HashSet<>();
		List<Cluster<NL, EL, G>> newClusters = new ArrayList<>(toMerge.size());
		for (Pair<Cluster<NL, EL, G>, Cluster<NL, EL, G>> pair : toMerge) {
			// Both adds must succeed, so a cluster occurring twice, within one pair or across
			// pairs, raises IllegalArgumentException and nothing is returned.
			checkArgument(merged.add(pair.getLeft()) && merged.add(pair.getRight()),
					"merge pairs must be disjoint");
			List<GraphContainer<NL, EL, G>> members = new ArrayList<>(pair.getLeft());
			members.addAll(pair.getRight());
			newClusters.add(clusterFactory.newCluster(members));
		}

		List<Cluster<NL, EL, G>> retVal = new ArrayList<>(clusters.size());
		for (Cluster<NL, EL, G> c : clusters) {
			if (!merged.contains(c))
				retVal.add(c);
		}
		retVal.addAll(newClusters);

		// With an empty toMerge, updateReps is not called and the result holds the input clusters
		// unchanged in a new list.
		if (!newClusters.isEmpty())
			clustering.updateReps(newClusters);
		logger.debug("merged {} cluster pairs", newClusters.size());
		return retVal;
	}

	@Override
	public String getDescription() {
		return "ReMineMS";
	}
}

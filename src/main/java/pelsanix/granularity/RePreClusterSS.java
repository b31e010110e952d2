/*
 * Split strategy that pre-clusters the members of each selected cluster again and replaces the
 * cluster by the parts; the new clusters get representatives mined through the clustering. A
 * cluster the pre-clusterer does not divide into at least two non-empty parts stays as it is. The
 * form taking the configuration uses its preClusterer, read when splitting.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.SharedMemorySCC;
import pelsanix.StructuralClustering;
import pelsanix.graph.GraphContainer;
import pelsanix.preclustering.PreClustering;

public class RePreClusterSS<NL, EL, G extends Graph<NL, EL>> implements SplitStrategy<NL, EL, G> {

	private static final Logger logger = LoggerFactory.getLogger(RePreClusterSS.class);

	private PreClustering<NL, EL, G> preClusterer;
	private SharedMemorySCC<NL, EL, G> conf;
	/** requested number of parts per split cluster */
	private int k;

	public RePreClusterSS(PreClustering<NL, EL, G> preClusterer, int k) {
		this.preClusterer = preClusterer;
		this.k = k;
	}

	public RePreClusterSS(SharedMemorySCC<NL, EL, G> conf, int k) {
		this.conf = conf;
		this.k = k;
	}

	private PreClustering<NL, EL, G> preClusterer() {
		return conf != null ? conf.preClusterer : preClusterer;
	}

	/**
	 * @return the new clustering, each selected cluster replaced in place by its parts
	 */
	@Override
	public List<Cluster<NL, EL, G>> split(List<Cluster<NL, EL, G>> clusters, List<Cluster<NL, EL, G>> selected,
			ClusterFactory<NL, EL, G> clusterFactory, StructuralClustering<NL, EL, G> clustering) {
		// clusters compare by identity
		Set<Cluster<NL, EL, G>> toSplit = new HashSet<>(selected);
		PreClustering<NL, EL, G> pc = preClusterer();

		List<Cluster<NL, EL, G>> retVal = new ArrayList<>(clusters.size());
		List<Cluster<NL, EL, G>> newClusters = new ArrayList<>();
		for (Cluster<NL, EL, G> c : clusters) {
			if (!toSplit.contains(c)) {
				retVal.add(c);
				continue;
			}
			List<List<GraphContainer<NL, EL, G>>> parts = new ArrayList<>();
			for (List<GraphContainer<NL, EL, G>> part : pc.calc(new ArrayList<>(c), k)) {
				if (!part.isEmpty())
					parts.add(part);
			}
			if (parts.size() < 2) {
				retVal.add(c);
				continue;
			}
			for (List<GraphContainer<NL, EL, G>> part : parts) {
				Cluster<NL, EL, G> nc = clusterFactory.newCluster(part);
				retVal.add(nc);
				newClusters.add(nc);
			}
		}

		if (!newClusters.isEmpty())
			clustering.updateReps(newClusters);
		logger.debug("split {} selected clusters into {} new clusters", selected.size(), newClusters.size());
		return retVal;
	}

	@Override
	public String getDescription() {
		PreClustering<NL, EL, G> pc = preClusterer();
		return new StringBuilder("RePreClusterSS (k: ").append(k).append(", pc: ")
				.append(pc == null ? "none" : pc.getDescription()).append(")").toString();
	}
}

package pelsanix.util;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.graph.GraphContainer;

/**
 * Static helpers creating and converting clusterings.
 */
public final class Clusters {

	private Clusters() {
	}

	/**
	 * Wraps every graph in a new container and makes one cluster per inner list, in order.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> ArrayList<Cluster<NL, EL, G>> toClusterList(
			List<? extends List<G>> graphs, ClusterFactory<NL, EL, G> cf) {
		ArrayList<Cluster<NL, EL, G>> retVal = new ArrayList<>(graphs.size());
		for (List<G> l : graphs) {
			ArrayList<GraphContainer<NL, EL, G>> members = new ArrayList<>(l.size());
			for (G g : l) {
				members.add(new GraphContainer<>(g));
			}
			retVal.add(cf.newCluster(members));
		}
		return retVal;
	}

	/**
	 * Makes one cluster per inner list of containers, in order, reusing the containers.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> ArrayList<Cluster<NL, EL, G>> toClusterListGC(
			List<? extends List<GraphContainer<NL, EL, G>>> gcs, ClusterFactory<NL, EL, G> cf) {
		ArrayList<Cluster<NL, EL, G>> retVal = new ArrayList<>(gcs.size());
		for (List<GraphContainer<NL, EL, G>> l : gcs) {
			retVal.add(cf.newCluster(l));
		}
		return retVal;
	}

	/**
	 * @return clusters with the same ids, representatives and graph size as the given ones (index
	 *         aligned), but without members
	 */
	public static <NL, EL, G extends Graph<NL, EL>> List<Cluster<NL, EL, G>> cloneClusteringWithoutMembers(
			List<Cluster<NL, EL, G>> clustering) {
		List<Cluster<NL, EL, G>> retVal = new ArrayList<>(clustering.size());
		for (Cluster<NL, EL, G> c : clustering) {
			retVal.add(new Cluster<>(Collections.emptyList(), c.getRepresentatives(), c.getId(), c.getGSize()));
		}
		return retVal;
	}
}

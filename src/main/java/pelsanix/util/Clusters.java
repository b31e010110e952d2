package pelsanix.util;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

import pelsanix.Cluster;
import pelsanix.ClusterFactory;
import pelsanix.graph.GraphContainer;
import pelsanix.graph.Graphs;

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

	/**
	 * Replaces every member by a container of gcs isomorphic to it, using each container at most
	 * once. The new clusters keep ids, representatives and graph size.
	 *
	 * @throws IllegalArgumentException
	 *             if no unused isomorphic container is left for a member
	 */
	public static <NL, EL, G extends Graph<NL, EL>> List<Cluster<NL, EL, G>> replaceMembersWithIsomorphicGcs(
			List<Cluster<NL, EL, G>> clusters, List<GraphContainer<NL, EL, G>> gcs) {
		Map<String, List<GraphContainer<NL, EL, G>>> buckets = buckets(gcs);
		Set<GraphContainer<NL, EL, G>> used = Collections.newSetFromMap(new IdentityHashMap<>());
		List<Cluster<NL, EL, G>> retVal = cloneClusteringWithoutMembers(clusters);
		for (int i = 0; i < clusters.size(); ++i) {
			for (GraphContainer<NL, EL, G> member : clusters.get(i)) {
				GraphContainer<NL, EL, G> match = buckets.getOrDefault(invariant(member), Collections.emptyList())
						.stream().filter(gc -> !used.contains(gc) && Graphs.areIsomorphic(member, gc)).findFirst()
						.orElseThrow(() -> new IllegalArgumentException("no unused isomorphic graph for " + member));
				used.add(match);
				retVal.get(i).add(match);
			}
		}
		return retVal;
	}

	/**
	 * Replaces every member by all containers of gcs isomorphic to it (each at most once per
	 * cluster), e.g. to expand clusters of graphs that were deduplicated before clustering. The new
	 * clusters keep ids, representatives and graph size.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> List<Cluster<NL, EL, G>> replaceMembersWithMultiIsomorphicGcs(
			List<Cluster<NL, EL, G>> clusters, List<GraphContainer<NL, EL, G>> gcs) {
		Map<String, List<GraphContainer<NL, EL, G>>> buckets = buckets(gcs);
		List<Cluster<NL, EL, G>> retVal = cloneClusteringWithoutMembers(clusters);
		for (int i = 0; i < clusters.size(); ++i) {
			Set<GraphContainer<NL, EL, G>> members = new LinkedHashSet<>();
			for (GraphContainer<NL, EL, G> member : clusters.get(i)) {
				for (GraphContainer<NL, EL, G> gc : buckets.getOrDefault(invariant(member), Collections.emptyList())) {
					if (!members.contains(gc) && Graphs.areIsomorphic(member, gc)) {
						members.add(gc);
					}
				}
			}
			retVal.get(i).addAll(members);
		}
		return retVal;
	}

	private static <NL, EL, G extends Graph<NL, EL>> Map<String, List<GraphContainer<NL, EL, G>>> buckets(
			List<GraphContainer<NL, EL, G>> gcs) {
		Map<String, List<GraphContainer<NL, EL, G>>> retVal = new HashMap<>();
		for (GraphContainer<NL, EL, G> gc : gcs) {
			retVal.computeIfAbsent(invariant(gc), k -> new ArrayList<>()).add(gc);
		}
		return retVal;
	}

	/** sorted node and edge labels: equal for isomorphic graphs */
	private static String invariant(Graph<?, ?> g) {
		return StreamSupport.stream(g.nodes().spliterator(), false).map(n -> String.valueOf(n.getLabel())).sorted()
				.toList() + "|" + StreamSupport.stream(g.edges().spliterator(), false)
						.map(e -> String.valueOf(e.getLabel())).sorted().toList();
	}
}

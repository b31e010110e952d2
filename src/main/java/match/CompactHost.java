package match;

import graph.Edge;
import graph.Graph;
import graph.Node;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The compact form of a host graph that the matchers search in: node labels, adjacency and edge label arrays indexed
 * by node index, and the number of nodes per label. It is immutable, so a graph that does not change can keep one
 * for all the patterns matched against it (see {@link pelsanix.graph.GraphContainer#getCompactHost()}).
 */
public class CompactHost<NL, EL> {

	final Object[] labels;
	final int[][] adj;
	final Object[][] adjLabels;
	private final Map<Object, Integer> labelCounts;

	public CompactHost(Graph<NL, EL> host) {
		int n = host.getNodeCount();
		labels = new Object[n];
		adj = new int[n][];
		adjLabels = new Object[n][];
		Map<Object, Integer> counts = new HashMap<>();
		for (Node<NL, EL> v : host.nodes()) {
			int i = v.getIndex();
			labels[i] = v.getLabel();
			counts.merge(v.getLabel(), 1, Integer::sum);
			adj[i] = new int[v.getDegree()];
			adjLabels[i] = new Object[v.getDegree()];
			int k = 0;
			for (Edge<NL, EL> e : v.edges()) {
				int first = e.getFirstNode().getIndex();
				adj[i][k] = first == i ? e.getSecondNode().getIndex() : first;
				adjLabels[i][k] = e.getLabel();
				k++;
			}
		}
		labelCounts = Collections.unmodifiableMap(counts);
	}

	/**
	 * @return the host graph's node label -> number of nodes with that label
	 */
	Map<Object, Integer> getLabelCounts() {
		return labelCounts;
	}

	/**
	 * @return the cached compact form of a {@link pelsanix.graph.GraphContainer}, a new one for any other graph
	 */
	@SuppressWarnings("unchecked")
	static <NL, EL> CompactHost<NL, EL> of(Graph<NL, EL> host) {
		return host instanceof pelsanix.graph.GraphContainer
				? ((pelsanix.graph.GraphContainer<NL, EL, ?>) host).getCompactHost()
				: new CompactHost<>(host);
	}
}

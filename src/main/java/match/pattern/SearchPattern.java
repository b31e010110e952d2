package match.pattern;

import graph.DefaultGraph;
import graph.Edge;
import graph.Graph;
import graph.Node;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A pattern graph prepared for matching: the graph itself, whether matches must be induced, the order in which its
 * nodes are matched (the {@link SearchPlan}) and compact adjacency arrays. A SearchPattern is immutable and can be
 * reused for many host graphs and shared between threads.
 * <p>
 * A pattern that is a {@link DefaultGraph} is used as it is, so the nodes handed out by the search plan are the
 * pattern's own node objects; any other graph is copied into a DefaultGraph with the same node indices.
 */
public class SearchPattern<NL, EL> {

	private final DefaultGraph<NL, EL> graph;
	private final boolean induced;
	private final SearchPlan<NL, EL> searchPlan;

	// compact form of the pattern, indexed by node index
	private final Object[] nodeLabels;
	private final int[][] adjacent;
	private final Object[][] adjacentEdgeLabels;
	private final Map<Object, Integer> labelCounts = new HashMap<>();

	/**
	 * @param pattern the pattern graph
	 * @param induced true if a match must be an induced subgraph of the host (non-adjacent pattern nodes map to
	 *            non-adjacent host nodes), false for plain subgraph isomorphism (monomorphism)
	 */
	public SearchPattern(Graph<NL, EL> pattern, boolean induced) {
		if (pattern instanceof DefaultGraph) {
			this.graph = (DefaultGraph<NL, EL>) pattern;
		} else {
			this.graph = new DefaultGraph<>();
			this.graph.addGraph(pattern);
		}
		this.induced = induced;

		int n = graph.getNodeCount();
		nodeLabels = new Object[n];
		adjacent = new int[n][];
		adjacentEdgeLabels = new Object[n][];
		for (Node<NL, EL> v : graph.nodes()) {
			int i = v.getIndex();
			nodeLabels[i] = v.getLabel();
			labelCounts.merge(v.getLabel(), 1, Integer::sum);
			adjacent[i] = new int[v.getDegree()];
			adjacentEdgeLabels[i] = new Object[v.getDegree()];
			int k = 0;
			for (Edge<NL, EL> e : v.edges()) {
				adjacent[i][k] = otherIndex(e, i);
				adjacentEdgeLabels[i][k] = e.getLabel();
				k++;
			}
		}
		searchPlan = new SearchPlan<>(this);
	}

	static int otherIndex(Edge<?, ?> e, int index) {
		int first = e.getFirstNode().getIndex();
		return first == index ? e.getSecondNode().getIndex() : first;
	}

	public DefaultGraph<NL, EL> getGraph() {
		return graph;
	}

	public boolean isInduced() {
		return induced;
	}

	public SearchPlan<NL, EL> getSearchPlan() {
		return searchPlan;
	}

	public int getNodeCount() {
		return nodeLabels.length;
	}

	public Object getNodeLabel(int i) {
		return nodeLabels[i];
	}

	/**
	 * @return the indices of the neighbours of pattern node i
	 */
	public int[] getAdjacent(int i) {
		return adjacent[i];
	}

	/**
	 * @return the labels of the edges to {@link #getAdjacent(int)}, in the same order
	 */
	public Object[] getAdjacentEdgeLabels(int i) {
		return adjacentEdgeLabels[i];
	}

	/**
	 * @return whether pattern nodes i and j are adjacent
	 */
	public boolean hasEdge(int i, int j) {
		for (int a : adjacent[i]) {
			if (a == j) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return how often each node label occurs in the pattern
	 */
	public Map<Object, Integer> getLabelCounts() {
		return Collections.unmodifiableMap(labelCounts);
	}
}

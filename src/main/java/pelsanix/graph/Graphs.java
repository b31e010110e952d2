package pelsanix.graph;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.Edge;
import graph.Graph;
import graph.LabelEdge;
import graph.Node;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import match.MatcherFast;

import com.google.common.collect.MapMaker;

/**
 * Static helpers on graphs and lists of graph containers: line graphs, connectivity, isomorphism and subgraph
 * isomorphism (label-preserving, via {@link MatcherFast}).
 */
public class Graphs {

	private Graphs() {
	}

	/**
	 * Builds the line graph of g: node i stands for the i-th edge of g and is labelled with the edge's label and
	 * the labels of its endpoints; two nodes are adjacent iff their edges share an endpoint, and that edge is
	 * labelled with the label of the shared endpoint. The line graph has g.getEdgeCount() nodes. The line graph of a
	 * DefaultGraph is kept and handed out again while the graph is unchanged: callers only read it.
	 */
	public static <NL, EL> DefaultGraph<LabelEdge<NL, EL>, NL> lineGraph(Graph<NL, EL> g) {
		if (!(g instanceof DefaultGraph)) {
			return buildLineGraph(g);
		}
		// a DefaultGraph only grows, so its line graph holds while its counts stay
		CachedLineGraph cached = lineGraphs.get(g);
		if (cached != null && cached.nodes == g.getNodeCount() && cached.edges == g.getEdgeCount()) {
			@SuppressWarnings("unchecked")
			DefaultGraph<LabelEdge<NL, EL>, NL> lg = (DefaultGraph<LabelEdge<NL, EL>, NL>) cached.lineGraph;
			return lg;
		}
		int nodes = g.getNodeCount(), edges = g.getEdgeCount();
		DefaultGraph<LabelEdge<NL, EL>, NL> lg = buildLineGraph(g);
		lineGraphs.put(g, new CachedLineGraph(lg, nodes, edges));
		return lg;
	}

	/**
	 * The line graphs of DefaultGraphs (weak identity keys), so that distances that compare one graph with many
	 * others build its line graph once; the cached line graphs are shared and must not be changed.
	 */
	private static final Map<Graph<?, ?>, CachedLineGraph> lineGraphs = new MapMaker().weakKeys().makeMap();

	private static final class CachedLineGraph {
		final DefaultGraph<?, ?> lineGraph;
		final int nodes;
		final int edges;

		CachedLineGraph(DefaultGraph<?, ?> lineGraph, int nodes, int edges) {
			this.lineGraph = lineGraph;
			this.nodes = nodes;
			this.edges = edges;
		}
	}

	private static <NL, EL> DefaultGraph<LabelEdge<NL, EL>, NL> buildLineGraph(Graph<NL, EL> g) {
		DefaultGraph<LabelEdge<NL, EL>, NL> lg = new DefaultGraph<>();
		// the line graph node of each edge, by its endpoints
		Map<Long, DefaultNode<LabelEdge<NL, EL>, NL>> edgeNodes = new HashMap<>();
		for (Edge<NL, EL> e : g.edges()) {
			edgeNodes.put(key(e), lg.addNode(
					new LabelEdge<>(e.getFirstNode().getLabel(), e.getLabel(), e.getSecondNode().getLabel())));
		}
		for (Node<NL, EL> v : g.nodes()) {
			List<DefaultNode<LabelEdge<NL, EL>, NL>> incident = new ArrayList<>();
			for (Edge<NL, EL> e : v.edges()) {
				incident.add(edgeNodes.get(key(e)));
			}
			for (int i = 0; i < incident.size(); i++) {
				for (int j = i + 1; j < incident.size(); j++) {
					lg.addEdge(incident.get(i), incident.get(j), v.getLabel());
				}
			}
		}
		return lg;
	}

	private static long key(Edge<?, ?> e) {
		int a = e.getFirstNode().getIndex();
		int b = e.getSecondNode().getIndex();
		return ((long) Math.min(a, b) << 32) | Math.max(a, b);
	}

	/**
	 * @return whether every node of g can be reached from every other one (true for graphs with fewer than two
	 *         nodes)
	 */
	public static <NL, EL> boolean isConnected(Graph<NL, EL> g) {
		int n = g.getNodeCount();
		if (n < 2) {
			return true;
		}
		boolean[] seen = new boolean[n];
		ArrayDeque<Node<NL, EL>> queue = new ArrayDeque<>();
		queue.add(g.getNode(0));
		seen[0] = true;
		int reached = 1;
		while (!queue.isEmpty()) {
			Node<NL, EL> v = queue.poll();
			for (Edge<NL, EL> e : v.edges()) {
				Node<NL, EL> w = e.getFirstNode().getIndex() == v.getIndex() ? e.getSecondNode() : e.getFirstNode();
				if (!seen[w.getIndex()]) {
					seen[w.getIndex()] = true;
					reached++;
					queue.add(g.getNode(w.getIndex()));
				}
			}
		}
		return reached == n;
	}

	/**
	 * @return whether a and b are isomorphic, preserving node and edge labels
	 */
	public static <NL, EL> boolean areIsomorphic(Graph<NL, EL> a, Graph<NL, EL> b) {
		// a subgraph with as many nodes and edges is the whole graph
		return a.getNodeCount() == b.getNodeCount() && a.getEdgeCount() == b.getEdgeCount()
				&& new MatcherFast<>(a, b).match();
	}

	/**
	 * @return whether pattern is isomorphic to a (not necessarily induced) subgraph of host
	 */
	private static <NL, EL> boolean isSubgraph(Graph<NL, EL> pattern, Graph<NL, EL> host) {
		return pattern.getNodeCount() <= host.getNodeCount() && pattern.getEdgeCount() <= host.getEdgeCount()
				&& new MatcherFast<>(pattern, host).match();
	}

	/**
	 * Partitions graphs into isomorphism classes. Classes are in the order of their first members, the members in
	 * list order.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> List<List<GraphContainer<NL, EL, G>>> groupByIsomorphism(
			List<GraphContainer<NL, EL, G>> graphs) {
		List<List<GraphContainer<NL, EL, G>>> groups = new ArrayList<>();
		// candidates for isomorphism share the invariants
		Map<List<Object>, List<List<GraphContainer<NL, EL, G>>>> byInvariants = new LinkedHashMap<>();
		for (GraphContainer<NL, EL, G> gc : graphs) {
			List<List<GraphContainer<NL, EL, G>>> candidates = byInvariants.computeIfAbsent(invariants(gc),
					k -> new ArrayList<>());
			List<GraphContainer<NL, EL, G>> group = null;
			for (List<GraphContainer<NL, EL, G>> c : candidates) {
				if (areIsomorphic(c.get(0), gc)) {
					group = c;
					break;
				}
			}
			if (group == null) {
				group = new ArrayList<>();
				candidates.add(group);
				groups.add(group);
			}
			group.add(gc);
		}
		return groups;
	}

	/**
	 * Removes, in place, every graph that is isomorphic to an earlier one in the list.
	 */
	public static <NL, EL, G extends Graph<NL, EL>> void distinctGraphs(List<GraphContainer<NL, EL, G>> graphs) {
		List<GraphContainer<NL, EL, G>> distinct = new ArrayList<>();
		for (List<GraphContainer<NL, EL, G>> group : groupByIsomorphism(graphs)) {
			distinct.add(group.get(0));
		}
		retain(graphs, distinct);
	}

	/**
	 * Removes, in place, every graph that is isomorphic to a subgraph of another graph in the list; of isomorphic
	 * graphs only the first is kept (unless it is a subgraph of a larger one).
	 */
	public static <NL, EL, G extends Graph<NL, EL>> void filterSubgraphs(List<GraphContainer<NL, EL, G>> graphs) {
		distinctGraphs(graphs);
		List<GraphContainer<NL, EL, G>> maximal = new ArrayList<>();
		for (GraphContainer<NL, EL, G> g : graphs) {
			boolean contained = false;
			for (GraphContainer<NL, EL, G> h : graphs) {
				// no two graphs are isomorphic any more, so containment in another graph is proper
				if (h != g && isSubgraph(g, h)) {
					contained = true;
					break;
				}
			}
			if (!contained) {
				maximal.add(g);
			}
		}
		retain(graphs, maximal);
	}

	private static <T> void retain(List<T> list, List<T> kept) {
		if (kept.size() == list.size()) {
			return;
		}
		Iterator<T> keptIt = kept.iterator();
		T next = keptIt.hasNext() ? keptIt.next() : null;
		for (Iterator<T> it = list.iterator(); it.hasNext();) {
			// kept is a subsequence of list
			if (it.next() == next) {
				next = keptIt.hasNext() ? keptIt.next() : null;
			} else {
				it.remove();
			}
		}
	}

	/**
	 * @return node and edge count, the sorted degrees and the label counts of g
	 */
	private static <NL, EL> List<Object> invariants(Graph<NL, EL> g) {
		int[] degrees = new int[g.getNodeCount()];
		Map<NL, Integer> nodeLabels = new HashMap<>();
		for (Node<NL, EL> v : g.nodes()) {
			degrees[v.getIndex()] = v.getDegree();
			nodeLabels.merge(v.getLabel(), 1, Integer::sum);
		}
		Arrays.sort(degrees);
		Map<EL, Integer> edgeLabels = new HashMap<>();
		for (Edge<NL, EL> e : g.edges()) {
			edgeLabels.merge(e.getLabel(), 1, Integer::sum);
		}
		return Arrays.asList(g.getNodeCount(), g.getEdgeCount(), Arrays.toString(degrees), nodeLabels, edgeLabels);
	}
}

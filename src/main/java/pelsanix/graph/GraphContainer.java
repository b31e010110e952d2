package pelsanix.graph;

import graph.Edge;
import graph.Graph;
import graph.Node;
import index.features.Fingerprint;
import match.CompactHost;
import match.pattern.SearchPattern;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Wraps a graph together with its string properties and its cached fingerprint. A container can be used where its
 * graph is expected. Containers compare by identity.
 */
public class GraphContainer<NL, EL, G extends Graph<NL, EL>> implements Graph<NL, EL> {

	private final G graph;
	private final Map<String, String> properties = new LinkedHashMap<>();
	private Fingerprint fp;
	private volatile CompactHost<NL, EL> compactHost;
	private volatile SearchPattern<NL, EL> searchPattern;

	public GraphContainer(G graph) {
		this.graph = graph;
	}

	public G getGraph() {
		return graph;
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public void putProperty(String key, String value) {
		properties.put(key, value);
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public Fingerprint getFp() {
		return fp;
	}

	public void setFp(Fingerprint fp) {
		this.fp = fp;
	}

	/**
	 * @return the compact form of the graph for the matchers, built on first use (the graph must not change after)
	 */
	public CompactHost<NL, EL> getCompactHost() {
		CompactHost<NL, EL> c = compactHost;
		if (c == null) {
			// threads racing here build equal forms
			compactHost = c = new CompactHost<>(graph);
		}
		return c;
	}

	/**
	 * @return the graph prepared as a pattern for non-induced matching, built on first use (the graph must not change
	 *         after)
	 */
	public SearchPattern<NL, EL> getSearchPattern() {
		SearchPattern<NL, EL> sp = searchPattern;
		if (sp == null) {
			// threads racing here build equal patterns
			searchPattern = sp = new SearchPattern<>(this, false);
		}
		return sp;
	}

	public boolean hasFp() {
		return fp != null;
	}

	@Override
	public int getNodeCount() {
		return graph.getNodeCount();
	}

	@Override
	public int getEdgeCount() {
		return graph.getEdgeCount();
	}

	@Override
	public Node<NL, EL> getNode(int index) {
		return graph.getNode(index);
	}

	@Override
	public Edge<NL, EL> getEdge(Node<NL, EL> u, Node<NL, EL> v) {
		return graph.getEdge(u, v);
	}

	@Override
	public Iterable<? extends Node<NL, EL>> nodes() {
		return graph.nodes();
	}

	@Override
	public Iterable<? extends Edge<NL, EL>> edges() {
		return graph.edges();
	}

	@Override
	public String toString() {
		return "GraphContainer" + properties + "[" + graph.getNodeCount() + " nodes, " + graph.getEdgeCount()
				+ " edges]";
	}
}

/*
 * Stores an undirected labelled graph as lists of nodes and edges, and each node also keeps its
 * incident edges. A node's index is its list position. addEdge and getEdge therefore resolve any
 * Node argument by index into this graph. addGraph copies a graph by re-creating its nodes in
 * order and remapping edge endpoints, and clone reuses it for a deep copy.
 */
package graph;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.util.Pair;

/**
 * Adjacency list based graph. Equality is identity.
 */
public class DefaultGraph<NL, EL> implements Graph<NL, EL>, Cloneable {

	private ArrayList<DefaultNode<NL, EL>> nodes = new ArrayList<>();
	private ArrayList<DefaultEdge<NL, EL>> edges = new ArrayList<>();

	public DefaultGraph() {
	}

	public DefaultNode<NL, EL> addNode(NL label) {
		// The index is the current size, so nodes are numbered 0, 1, 2, ... No method here removes
		// nodes, which keeps the indices dense.
		DefaultNode<NL, EL> n = new DefaultNode<>(nodes.size(), label);
		nodes.add(n);
		return n;
	}

	public DefaultEdge<NL, EL> addEdge(Node<NL, EL> u, Node<NL, EL> v, EL label) {
		DefaultNode<NL, EL> du = nodes.get(u.getIndex());
		DefaultNode<NL, EL> dv = nodes.get(v.getIndex());
		DefaultEdge<NL, EL> e = new DefaultEdge<>(du, dv, label);
		edges.add(e);
		du.edges.add(e);
		// A self-loop is stored only once in its node's list.
		if (du != dv) {
			dv.edges.add(e);
		}
		return e;
	}

	/**
	 * Copies g into this graph as a disjoint component.
	 * 
	 * @return the new nodes in g's node order and the new edges
	 */
	public Pair<List<DefaultNode<NL, EL>>, List<DefaultEdge<NL, EL>>> addGraph(Graph<NL, EL> g) {
		ArrayList<DefaultNode<NL, EL>> newNodes = new ArrayList<>(g.getNodeCount());
		ArrayList<DefaultEdge<NL, EL>> newEdges = new ArrayList<>(g.getEdgeCount());
		for (Node<NL, EL> n : g.nodes()) {
			newNodes.add(addNode(n.getLabel()));
		}
		for (Edge<NL, EL> e : g.edges()) {
			// Endpoints are mapped by g's indices into newNodes. This relies on g.nodes()
			// iterating in index order.
			newEdges.add(addEdge(newNodes.get(e.getFirstNode().getIndex()), newNodes.get(e.getSecondNode().getIndex()),
					e.getLabel()));
		}
		return new Pair<>(newNodes, newEdges);
	}

	@Override
	public int getNodeCount() {
		return nodes.size();
	}

	@Override
	public int getEdgeCount() {
		return edges.size();
	}

	@Override
	public DefaultNode<NL, EL> getNode(int index) {
		return nodes.get(index);
	}

	@Override
	public DefaultEdge<NL, EL> getEdge(Node<NL, EL> u, Node<NL, EL> v) {
		DefaultNode<NL, EL> du = nodes.get(u.getIndex());
		DefaultNode<NL, EL> dv = nodes.get(v.getIndex());
		// both lists hold the edges between du and dv in the order they were added: search the shorter one
		for (DefaultEdge<NL, EL> e : du.edges.size() <= dv.edges.size() ? du.edges : dv.edges) {
			// An edge starting at du matches only if it ends at dv; otherwise it must run from dv
			// to du.
			if (e.getFirstNode() == du ? e.getSecondNode() == dv : e.getFirstNode() == dv && e.getSecondNode() == du) {
				return e;
			}
		}
		return null;
	}

	@Override
	public List<DefaultNode<NL, EL>> nodes() {
		return nodes;
	}

	@Override
	public List<DefaultEdge<NL, EL>> edges() {
		return edges;
	}

	/**
	 * @return a deep copy of this graph
	 */
	@Override
	public DefaultGraph<NL, EL> clone() {
		DefaultGraph<NL, EL> c;
		try {
			@SuppressWarnings("unchecked")
			DefaultGraph<NL, EL> sc = (DefaultGraph<NL, EL>) super.clone();
			c = sc;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
		// super.clone() shares this graph's lists, so fresh ones are needed before addGraph fills
		// them with new objects.
		c.nodes = new ArrayList<>();
		c.edges = new ArrayList<>();
		c.addGraph(this);
		return c;
	}

	@Override
	public String toString() {
		return "DefaultGraph[nodes=" + nodes + ", edges=" + edges + "]";
	}
}

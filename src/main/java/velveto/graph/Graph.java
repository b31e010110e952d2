package velveto.graph;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

/**
 * An undirected graph whose vertices have the dense indices 0..getVertexCount()-1. Vertices and edges belong to
 * the graph that created them.
 */
public class Graph {

	public static class Vertex {
		private final int index;
		private final List<Edge> edges = new ArrayList<>();
		private final BitSet adjacent = new BitSet();

		protected Vertex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public int getDegree() {
			return edges.size();
		}

		/**
		 * @return the incident edges
		 */
		public List<Edge> edges() {
			return Collections.unmodifiableList(edges);
		}

		@Override
		public String toString() {
			return Integer.toString(index);
		}
	}

	public static class Edge {
		private final Vertex first;
		private final Vertex second;

		protected Edge(Vertex first, Vertex second) {
			this.first = first;
			this.second = second;
		}

		public Vertex getFirstVertex() {
			return first;
		}

		public Vertex getSecondVertex() {
			return second;
		}

		/**
		 * @return the endpoint that is not v
		 */
		public Vertex getOppositeVertex(Vertex v) {
			return first == v ? second : first;
		}

		@Override
		public String toString() {
			return first + "-" + second;
		}
	}

	private final ArrayList<Vertex> vertices = new ArrayList<>();
	private final ArrayList<Edge> edges = new ArrayList<>();

	public Vertex addVertex() {
		Vertex v = new Vertex(vertices.size());
		vertices.add(v);
		return v;
	}

	/**
	 * Adds the edge {u,v}; a second edge between the same vertices is not added.
	 * 
	 * @return the new edge, or the existing one
	 */
	public Edge addEdge(Vertex u, Vertex v) {
		Edge e = getEdge(u, v);
		if (e != null) {
			return e;
		}
		e = new Edge(u, v);
		edges.add(e);
		u.edges.add(e);
		u.adjacent.set(v.index);
		if (u != v) {
			v.edges.add(e);
			v.adjacent.set(u.index);
		}
		return e;
	}

	public int getVertexCount() {
		return vertices.size();
	}

	public int getEdgeCount() {
		return edges.size();
	}

	public Vertex getVertex(int index) {
		return vertices.get(index);
	}

	public List<Vertex> vertices() {
		return Collections.unmodifiableList(vertices);
	}

	public List<Edge> edges() {
		return Collections.unmodifiableList(edges);
	}

	public boolean hasEdge(Vertex u, Vertex v) {
		return u.adjacent.get(v.index);
	}

	/**
	 * @return the edge between u and v, or null if there is none
	 */
	public Edge getEdge(Vertex u, Vertex v) {
		if (!hasEdge(u, v)) {
			return null;
		}
		for (Edge e : u.edges) {
			if (e.getOppositeVertex(u) == v) {
				return e;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "Graph[" + vertices.size() + " vertices, edges=" + edges + "]";
	}
}

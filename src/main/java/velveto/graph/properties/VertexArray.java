package velveto.graph.properties;

import velveto.graph.Graph;
import velveto.graph.Graph.Vertex;

/**
 * A value for every vertex of a graph, stored by vertex index. Vertices added to the graph later have no entry.
 */
public class VertexArray<T> {

	private final Object[] values;

	public VertexArray(Graph g) {
		values = new Object[g.getVertexCount()];
	}

	@SuppressWarnings("unchecked")
	public T get(Vertex v) {
		return (T) values[v.getIndex()];
	}

	public void set(Vertex v, T value) {
		values[v.getIndex()] = value;
	}
}

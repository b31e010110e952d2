package velveto.algorithm.graph.coloring;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import velveto.graph.Graph;
import velveto.graph.Graph.Edge;
import velveto.graph.Graph.Vertex;
import velveto.graph.properties.VertexArray;

/**
 * Greedy proper vertex colouring: the vertices are taken by decreasing degree (ties: increasing index) and each
 * gets the smallest colour (0, 1, ...) that none of its coloured neighbours has. The colouring is deterministic, so
 * {@link #color(Graph)} and {@link #colorClassPartition(Graph)} describe the same colouring.
 */
public class GreedyGraphColorer {

	/**
	 * @return the colour of every vertex, starting at 0
	 */
	public VertexArray<Integer> color(Graph g) {
		VertexArray<Integer> colors = new VertexArray<>(g);
		List<Vertex> order = new ArrayList<>(g.vertices());
		order.sort((u, v) -> u.getDegree() != v.getDegree() ? Integer.compare(v.getDegree(), u.getDegree())
				: Integer.compare(u.getIndex(), v.getIndex()));
		BitSet used = new BitSet();
		for (Vertex v : order) {
			used.clear();
			for (Edge e : v.edges()) {
				Integer c = colors.get(e.getOppositeVertex(v));
				if (c != null) {
					used.set(c);
				}
			}
			colors.set(v, used.nextClearBit(0));
		}
		return colors;
	}

	/**
	 * @return the colour classes: list c holds the vertices of colour c, in increasing index order
	 */
	public ArrayList<ArrayList<Vertex>> colorClassPartition(Graph g) {
		VertexArray<Integer> colors = color(g);
		ArrayList<ArrayList<Vertex>> partition = new ArrayList<>();
		for (Vertex v : g.vertices()) {
			int c = colors.get(v);
			while (partition.size() <= c) {
				partition.add(new ArrayList<>());
			}
			partition.get(c).add(v);
		}
		return partition;
	}
}

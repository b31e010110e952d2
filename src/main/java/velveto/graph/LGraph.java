package velveto.graph;

import java.util.ArrayList;

/**
 * Undirected graph with vertex labels NL and edge labels EL, the input form of the graph kernels. Vertices are
 * addressed by the dense indices 0..getVertexCount()-1 in the order they were added. Not synchronized: build it in
 * one thread, then it may be read from several.
 */
public class LGraph<NL, EL> {

	private final ArrayList<NL> labels = new ArrayList<>();
	private final ArrayList<ArrayList<Integer>> neighbours = new ArrayList<>();
	private final ArrayList<ArrayList<EL>> edgeLabels = new ArrayList<>();
	private int edgeCount;

	/**
	 * @return the index of the new vertex
	 */
	public int addVertex(NL label) {
		labels.add(label);
		neighbours.add(new ArrayList<>());
		edgeLabels.add(new ArrayList<>());
		return labels.size() - 1;
	}

	public void addEdge(int u, int v, EL label) {
		neighbours.get(u).add(v);
		edgeLabels.get(u).add(label);
		if (u != v) {
			neighbours.get(v).add(u);
			edgeLabels.get(v).add(label);
		}
		++edgeCount;
	}

	public int getVertexCount() {
		return labels.size();
	}

	public NL getVertexLabel(int v) {
		return labels.get(v);
	}

	public int getDegree(int v) {
		return neighbours.get(v).size();
	}

	/**
	 * @return the i-th neighbour of v, 0 <= i < getDegree(v)
	 */
	public int getNeighbour(int v, int i) {
		return neighbours.get(v).get(i);
	}

	/**
	 * @return the label of the edge to the i-th neighbour of v
	 */
	public EL getNeighbourEdgeLabel(int v, int i) {
		return edgeLabels.get(v).get(i);
	}

	public boolean hasEdge(int u, int v) {
		return neighbours.get(u).contains(v);
	}

	/**
	 * @return the label of the edge between u and v, or null if there is none
	 */
	public EL getEdgeLabel(int u, int v) {
		int i = neighbours.get(u).indexOf(v);
		return i < 0 ? null : edgeLabels.get(u).get(i);
	}

	@Override
	public String toString() {
		return "LGraph[" + labels.size() + " vertices, " + edgeCount + " edges]";
	}
}

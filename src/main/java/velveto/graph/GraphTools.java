package velveto.graph;

import graph.Edge;
import graph.Graph;

/**
 * Conversions from the graph model to the library's {@link LGraph}.
 */
public class GraphTools {

	private GraphTools() {
	}

	/**
	 * Copies g into a new LGraph: vertex i gets the label of node i, and each edge is copied with its label. g is
	 * only read.
	 */
	public static <NL, EL> LGraph<NL, EL> convert(Graph<NL, EL> g) {
		LGraph<NL, EL> lg = new LGraph<>();
		int n = g.getNodeCount();
		for (int i = 0; i < n; i++) {
			lg.addVertex(g.getNode(i).getLabel());
		}
		for (Edge<NL, EL> e : g.edges()) {
			lg.addEdge(e.getFirstNode().getIndex(), e.getSecondNode().getIndex(), e.getLabel());
		}
		return lg;
	}
}

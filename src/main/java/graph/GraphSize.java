package graph;

/**
 * The measures by which the size of a graph can be given.
 */
public enum GraphSize {
	nodes, edges, nodesAndEdges;

	public int of(Graph<?, ?> g) {
		switch (this) {
		case nodes:
			return g.getNodeCount();
		case edges:
			return g.getEdgeCount();
		default:
			return g.getNodeCount() + g.getEdgeCount();
		}
	}
}

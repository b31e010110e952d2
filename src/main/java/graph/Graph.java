package graph;

/**
 * An undirected graph with labelled nodes and edges. Nodes have the dense indices 0..getNodeCount()-1.
 * Graphs compare by identity.
 */
public interface Graph<NL, EL> {

	public int getNodeCount();

	public int getEdgeCount();

	public Node<NL, EL> getNode(int index);

	/**
	 * @return the edge between u and v, or null if there is none
	 */
	public Edge<NL, EL> getEdge(Node<NL, EL> u, Node<NL, EL> v);

	public default boolean hasEdge(Node<NL, EL> u, Node<NL, EL> v) {
		return getEdge(u, v) != null;
	}

	public Iterable<? extends Node<NL, EL>> nodes();

	public Iterable<? extends Edge<NL, EL>> edges();

	public default int size(GraphSize s) {
		return s.of(this);
	}
}

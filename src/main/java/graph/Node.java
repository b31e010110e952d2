package graph;

/**
 * A labelled node of an undirected graph. Nodes are identified by their dense index within their graph.
 */
public interface Node<NL, EL> {

	public int getIndex();

	public NL getLabel();

	/**
	 * @return the edges incident to this node
	 */
	public Iterable<? extends Edge<NL, EL>> edges();

	public int getDegree();
}

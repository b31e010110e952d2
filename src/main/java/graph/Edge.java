package graph;

/**
 * A labelled undirected edge between two nodes.
 */
public interface Edge<NL, EL> {

	public EL getLabel();

	public Node<NL, EL> getFirstNode();

	public Node<NL, EL> getSecondNode();

	/**
	 * @return the endpoint of this edge that is not n
	 */
	public default Node<NL, EL> getOtherNode(Node<NL, EL> n) {
		return getFirstNode() == n ? getSecondNode() : getFirstNode();
	}
}

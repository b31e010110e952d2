/*
 * Holds one immutable labelled edge of a DefaultGraph. The constructor is package-private, and
 * DefaultGraph.addEdge creates the edge and also puts it in its endpoints' edge lists.
 */
package graph;

public class DefaultEdge<NL, EL> implements Edge<NL, EL> {

	private final DefaultNode<NL, EL> first;
	private final DefaultNode<NL, EL> second;
	private final EL label;

	DefaultEdge(DefaultNode<NL, EL> first, DefaultNode<NL, EL> second, EL label) {
		this.first = first;
		this.second = second;
		this.label = label;
	}

	@Override
	public EL getLabel() {
		return label;
	}

	@Override
	public DefaultNode<NL, EL> getFirstNode() {
		return first;
	}

	@Override
	public DefaultNode<NL, EL> getSecondNode() {
		return second;
	}

	@Override
	public String toString() {
		// Prints the endpoint indices rather than their labels: an edge from node 0 to node 2
		// labelled "1" prints as 0-2:1.
		return first.getIndex() + "-" + second.getIndex() + ":" + label;
	}
}

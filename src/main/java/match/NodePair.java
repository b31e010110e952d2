package match;

import graph.Node;

/**
 * A pattern node and the host node it is mapped onto.
 */
public class NodePair<NL, EL> {

	public final Node<NL, EL> patternNode;
	public final Node<NL, EL> hostNode;

	public NodePair(Node<NL, EL> patternNode, Node<NL, EL> hostNode) {
		this.patternNode = patternNode;
		this.hostNode = hostNode;
	}

	@Override
	public String toString() {
		return patternNode.getIndex() + "->" + hostNode.getIndex();
	}
}

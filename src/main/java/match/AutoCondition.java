/*
 * Holds an ordered pair of pattern nodes: PartialMappingAuto rejects a candidate when the host
 * index for the first node is not below the host index for the second.
 */
package match;

import graph.Node;

public class AutoCondition<NL, EL> {

	protected Node<NL, EL> firstNode;
	protected Node<NL, EL> secondNode;

	public AutoCondition(Node<NL, EL> firstNode, Node<NL, EL> secondNode) {
		this.firstNode = firstNode;
		this.secondNode = secondNode;
	}

	public Node<NL, EL> getFirstNode() {
		return firstNode;
	}

	public Node<NL, EL> getSecondNode() {
		return secondNode;
	}

	@Override
	public String toString() {
		// Renders the pair as "(first< second)".
		return new StringBuilder("(").append(firstNode.toString()).append("< ").append(secondNode.toString())
				.append(")").toString();
	}
}

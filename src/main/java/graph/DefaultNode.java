/*
 * Holds a node's fixed index and label plus its incident-edge list. DefaultGraph.addEdge fills
 * that list directly through the package-visible field.
 */
package graph;

import java.util.ArrayList;
import java.util.List;

public class DefaultNode<NL, EL> implements Node<NL, EL> {

	private final int index;
	private final NL label;
	final List<DefaultEdge<NL, EL>> edges = new ArrayList<>();

	DefaultNode(int index, NL label) {
		this.index = index;
		this.label = label;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public NL getLabel() {
		return label;
	}

	@Override
	public List<DefaultEdge<NL, EL>> edges() {
		return edges;
	}

	@Override
	public int getDegree() {
		// A self-loop is stored once in the list, so it adds one to the degree.
		return edges.size();
	}

	@Override
	public String toString() {
		return index + ":" + label;
	}
}

/*
 * A node label together with an edge label: the neighbour's label and the label of the edge that
 * leads to it. A multimap from a node label to these pairs lists the one-edge extensions that are
 * allowed at a node with that label. Equal when both labels are equal.
 */
package pelsanix.mining;

import java.util.Objects;

public final class NodeEdgelabelPair <NL, EL> {

	private final NL nodeLabel;
	private final EL edgeLabel;

	public NodeEdgelabelPair(final NL nodeLabel, final EL edgeLabel) {
		this.nodeLabel = nodeLabel;
		this.edgeLabel = edgeLabel;
	}

	public NL getNodeLabel() {
		return this.nodeLabel;
	}

	public EL getEdgeLabel() {
		return this.edgeLabel;
	}

	@Override
	public boolean equals(final Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof NodeEdgelabelPair))
			return false;
		final NodeEdgelabelPair<?, ?> other = (NodeEdgelabelPair<?, ?>) obj;
		return Objects.equals(this.nodeLabel, other.nodeLabel) && Objects.equals(this.edgeLabel, other.edgeLabel);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.nodeLabel, this.edgeLabel);
	}

	@Override
	public String toString() {
		return "(" + this.nodeLabel + ", " + this.edgeLabel + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}

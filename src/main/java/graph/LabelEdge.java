package graph;

import pelsanix.datastructures.UnorderedPair;

/**
 * The node label of a line graph: one edge of the original graph, given by its label and the labels of its two
 * endpoints. The endpoints are unordered, so (a,e,b) equals (b,e,a). Compares by value.
 */
public class LabelEdge<NL, EL> {

	private final UnorderedPair<NL, NL> nodeLabels;
	private final EL edgeLabel;

	public LabelEdge(NL firstNodeLabel, EL edgeLabel, NL secondNodeLabel) {
		this.nodeLabels = new UnorderedPair<>(firstNodeLabel, secondNodeLabel);
		this.edgeLabel = edgeLabel;
	}

	public NL getFirstNodeLabel() {
		return nodeLabels.getFirst();
	}

	public NL getSecondNodeLabel() {
		return nodeLabels.getSecond();
	}

	public EL getEdgeLabel() {
		return edgeLabel;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LabelEdge)) {
			return false;
		}
		LabelEdge<?, ?> other = (LabelEdge<?, ?>) o;
		return (edgeLabel == null ? other.edgeLabel == null : edgeLabel.equals(other.edgeLabel))
				&& nodeLabels.equals(other.nodeLabels);
	}

	@Override
	public int hashCode() {
		return 31 * nodeLabels.hashCode() + (edgeLabel == null ? 0 : edgeLabel.hashCode());
	}

	@Override
	public String toString() {
		return nodeLabels.getFirst() + "-" + edgeLabel + "-" + nodeLabels.getSecond();
	}
}

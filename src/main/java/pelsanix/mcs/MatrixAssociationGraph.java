/*
 * Builds an association graph for two labelled graphs, where each vertex is a pair of equally
 * labelled nodes, one from each graph. The constructor fills an n×n matrix with 1 when both graphs
 * join the two pairs by edges of equal label, -1 when neither graph has either edge, and 0
 * otherwise. nodes1 and nodes2 are parallel lists indexed by association vertex. The getters
 * expose the matrix, absolute values and degrees, and map chosen association vertices back to node
 * indices.
 */
package pelsanix.mcs;

import graph.Edge;
import graph.Graph;
import graph.Node;

import java.util.ArrayList;
import java.util.List;

public class MatrixAssociationGraph<NL, EL> {

	/**
	 * nodes1.get(k) and nodes2.get(k) together form association vertex k, so both lists always
	 * have the same length.
	 */
	private ArrayList<Integer> nodes1 = new ArrayList<>();
	private ArrayList<Integer> nodes2 = new ArrayList<>();
	private int[][] adj;

	public MatrixAssociationGraph(Graph<NL, EL> g1, Graph<NL, EL> g2) {
		// build list of possible correspondences between nodes of g1 and g2 according to their
		// labels
		for (Node<NL, EL> n1 : g1.nodes()) {
			for (Node<NL, EL> n2 : g2.nodes()) {
				if (n1.getLabel().equals(n2.getLabel())) {
					nodes1.add(n1.getIndex());
					nodes2.add(n2.getIndex());
				}
			}
		}

		// set the adjacencies (1 if (v,w) and (u,x) are both edges with the same edge label,
		// -1 if neither edge exists, 0 otherwise).
		adj = new int[nodes1.size()][nodes1.size()];

		for (int indexA = 0; indexA < nodes1.size(); indexA++) {
			for (int indexB = 0; indexB < nodes1.size(); indexB++) {
				boolean selfMapping1 = nodes1.get(indexA).equals(nodes1.get(indexB));
				boolean selfMapping2 = nodes2.get(indexA).equals(nodes2.get(indexB));
				// Pairs that share a node in either graph get 0, because one node cannot map to
				// two; for example (1,5) and (1,6) share g1 node 1, and the diagonal is 0 for the
				// same reason.
				if (indexA != indexB && !selfMapping1 && !selfMapping2) {
					Edge<NL, EL> g1Edge = g1.getEdge(g1.getNode(nodes1.get(indexA)),
							g1.getNode(nodes1.get(indexB)));
					Edge<NL, EL> g2Edge = g2.getEdge(g2.getNode(nodes2.get(indexA)),
							g2.getNode(nodes2.get(indexB)));
					// An edge absent from both graphs is still compatible for an induced match, so
					// it is marked -1 rather than 0.
					if (!(g1Edge == null && g2Edge == null)) {
						if (g1Edge != null && g2Edge != null) {
							if (g1Edge.getLabel().equals(g2Edge.getLabel())) {
								// corresponding edges in g1 and g2 have equal edge labels
								adj[indexA][indexB] = 1;
							} else {
								adj[indexA][indexB] = 0;
							}
						} else if (g1Edge == null) {
							adj[indexA][indexB] = 0;
						} else {
							adj[indexA][indexB] = 0;
						}
					} else {
						adj[indexA][indexB] = -1;
					}
				} else {
					adj[indexA][indexB] = 0;
				}
			}
		}
	}

	public int getVertexCount() {
		return nodes1.size();
	}

	public int[][] getAdjacencies() {
		return adj;
	}

	public int[][] getSimplifiedAdjacencies() {
		int n = getVertexCount();
		int[][] retVal = new int[n][n];

		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				// Both 1 and -1 become 1, so every compatible pair counts as an edge.
				retVal[i][j] = Math.abs(adj[i][j]);
			}
		}

		return retVal;
	}

	public int[] getDegrees() {
		int n = getVertexCount();
		int[] degrees = new int[n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				// Degree counts both 1 and -1 entries, matching getSimplifiedAdjacencies row sums.
				degrees[i] += Math.abs(adj[i][j]);
			}
		}
		return degrees;
	}

	public ArrayList<Integer> getGraph1Indices(List<Integer> assIndices) {
		ArrayList<Integer> retVal = new ArrayList<>(assIndices.size());
		for (Integer assIndex : assIndices) {
			// Each entry must be a valid association-vertex index, otherwise get throws.
			retVal.add(nodes1.get(assIndex));
		}
		return retVal;
	}

	public ArrayList<Integer> getGraph2Indices(List<Integer> assIndices) {
		ArrayList<Integer> retVal = new ArrayList<>(assIndices.size());
		for (Integer assIndex : assIndices) {
			retVal.add(nodes2.get(assIndex));
		}
		return retVal;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("        ");
		for (int i = 0; i < nodes1.size(); i++) {
			str.append(String.format("%03d/%03d ", nodes1.get(i), nodes2.get(i)));
		}
		str.append(System.getProperty("line.separator"));

		for (int row = 0; row < nodes1.size(); row++) {
			str.append(String.format("%03d/%03d ", nodes1.get(row), nodes2.get(row)));
			for (int col = 0; col < nodes2.size(); col++) {
				str.append(String.format("%7s ", adj[row][col]));
			}
			str.append(System.getProperty("line.separator"));
		}

		return str.toString();
	}

}

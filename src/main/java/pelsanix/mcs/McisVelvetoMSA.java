package pelsanix.mcs;

import graph.Graph;

import velveto.graph.Graph.Vertex;
import velveto.mcs.MaximumCliqueFinder;

/**
 * Computes the size of a maximum common induced subgraph (not necessarily connected) as the size of a maximum
 * clique of the association graph of the two graphs, found by {@link MaximumCliqueFinder}.
 */
public class McisVelvetoMSA<NL, EL, G extends Graph<NL, EL>> implements McsSizeAlgorithm<NL, EL, G> {

	@Override
	public int calc(G graph1, G graph2) {
		MatrixAssociationGraph<NL, EL> mag = new MatrixAssociationGraph<>(graph1, graph2);
		int n = mag.getVertexCount();
		int[][] adj = mag.getSimplifiedAdjacencies();

		velveto.graph.Graph ag = new velveto.graph.Graph();
		Vertex[] vertices = new Vertex[n];
		for (int i = 0; i < n; i++) {
			vertices[i] = ag.addVertex();
		}
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				if (adj[i][j] == 1) {
					ag.addEdge(vertices[i], vertices[j]);
				}
			}
		}
		return new MaximumCliqueFinder(ag).computeMaxSize();
	}

	@Override
	public String getDescription() {
		return "McisVelvetoMSA";
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public boolean isInduced() {
		return true;
	}
}

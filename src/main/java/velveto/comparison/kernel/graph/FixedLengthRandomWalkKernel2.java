package velveto.comparison.kernel.graph;

import velveto.comparison.kernel.Kernel;
import velveto.graph.LGraph;

/**
 * Fixed-length random walk kernel: compares every walk of exactly walkLength edges in one graph with every such walk
 * in the other. A pair of walks contributes the product of the vertex kernel over their aligned vertices and the
 * edge kernel over their aligned edges. Computed by dynamic programming on the direct product graph: x(u,u') holds
 * the summed weight of the walk pairs of the current length ending in (u,u').
 */
public class FixedLengthRandomWalkKernel2<NL, EL> implements Kernel<LGraph<NL, EL>> {

	private final int walkLength;
	private final Kernel<NL> vertexKernel;
	private final Kernel<EL> edgeKernel;

	/**
	 * @param walkLength
	 *            number of edges of the compared walks
	 */
	public FixedLengthRandomWalkKernel2(int walkLength, Kernel<NL> vertexKernel, Kernel<EL> edgeKernel) {
		this.walkLength = walkLength;
		this.vertexKernel = vertexKernel;
		this.edgeKernel = edgeKernel;
	}

	@Override
	public double compute(LGraph<NL, EL> a, LGraph<NL, EL> b) {
		int n = a.getVertexCount();
		int m = b.getVertexCount();
		double[][] kv = new double[n][m];
		double[][] x = new double[n][m];
		for (int u = 0; u < n; u++) {
			for (int w = 0; w < m; w++) {
				kv[u][w] = vertexKernel.compute(a.getVertexLabel(u), b.getVertexLabel(w));
				x[u][w] = kv[u][w];
			}
		}
		// neighbours and edge labels as arrays, read many times below
		int[][] adjA = new int[n][], adjB = new int[m][];
		Object[][] elA = new Object[n][], elB = new Object[m][];
		neighbourhoods(a, adjA, elA);
		neighbourhoods(b, adjB, elB);
		for (int step = 0; step < walkLength; step++) {
			double[][] next = new double[n][m];
			for (int u = 0; u < n; u++) {
				for (int w = 0; w < m; w++) {
					if (kv[u][w] == 0) {
						continue;
					}
					double s = 0;
					for (int i = 0; i < adjA[u].length; i++) {
						double[] xu2 = x[adjA[u][i]];
						for (int j = 0; j < adjB[w].length; j++) {
							int w2 = adjB[w][j];
							if (xu2[w2] != 0) {
								@SuppressWarnings("unchecked")
								double ke = edgeKernel.compute((EL) elA[u][i], (EL) elB[w][j]);
								s += xu2[w2] * ke;
							}
						}
					}
					next[u][w] = kv[u][w] * s;
				}
			}
			x = next;
		}
		double sum = 0;
		for (double[] row : x) {
			for (double v : row) {
				sum += v;
			}
		}
		return sum;
	}

	private static void neighbourhoods(LGraph<?, ?> g, int[][] adj, Object[][] edgeLabels) {
		for (int u = 0; u < adj.length; u++) {
			adj[u] = new int[g.getDegree(u)];
			edgeLabels[u] = new Object[adj[u].length];
			for (int i = 0; i < adj[u].length; i++) {
				adj[u][i] = g.getNeighbour(u, i);
				edgeLabels[u][i] = g.getNeighbourEdgeLabel(u, i);
			}
		}
	}

	@Override
	public String getID() {
		return "FixedLengthRandomWalkKernel2(walkLength=" + walkLength + ", vertexKernel=" + vertexKernel.getID()
				+ ", edgeKernel=" + edgeKernel.getID() + ")";
	}

	@Override
	public String toString() {
		return getID();
	}
}

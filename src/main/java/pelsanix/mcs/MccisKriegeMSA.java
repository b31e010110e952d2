package pelsanix.mcs;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the size of a maximum common connected induced subgraph as the size of a maximum c-clique of the
 * association graph: a clique whose vertices are connected by edges that stand for edges of both graphs (+1), while
 * edges that stand for non-edges of both graphs (-1) may only join vertices already connected otherwise. The search
 * prunes a branch when the clique together with all remaining candidates cannot exceed the best size.
 */
public class MccisKriegeMSA<NL, EL, G extends Graph<NL, EL>> implements McsSizeAlgorithm<NL, EL, G> {

	/**
	 * the number of search calls of all instances so far
	 */
	public static int calls = 0;

	@Override
	public int calc(G graph1, G graph2) {
		MatrixAssociationGraph<NL, EL> mag = new MatrixAssociationGraph<>(graph1, graph2);
		int n = mag.getVertexCount();
		int[][] adj = mag.getAdjacencies();
		int[] maxSize = { 0 };
		List<Integer> clique = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// cliques containing an earlier start vertex have been searched already
			List<Integer> p = new ArrayList<>();
			List<Integer> d = new ArrayList<>();
			for (int j = i + 1; j < n; j++) {
				if (adj[i][j] == 1) {
					p.add(j);
				} else if (adj[i][j] == -1) {
					d.add(j);
				}
			}
			clique.add(i);
			extend(maxSize, clique, p, d, adj);
			clique.remove(clique.size() - 1);
		}
		return maxSize[0];
	}

	/**
	 * @param p the candidates adjacent to every clique vertex and connected (+1) to one of them
	 * @param d the candidates adjacent to every clique vertex only by -1 edges
	 */
	private void extend(int[] maxSize, List<Integer> clique, List<Integer> p, List<Integer> d, int[][] adj) {
		calls++;
		if (clique.size() > maxSize[0]) {
			maxSize[0] = clique.size();
		}
		while (!p.isEmpty()) {
			if (clique.size() + p.size() + d.size() <= maxSize[0]) {
				return;
			}
			int v = p.remove(p.size() - 1);
			List<Integer> newP = new ArrayList<>();
			List<Integer> newD = new ArrayList<>();
			split(adj[v], p, d, newP, newD);
			clique.add(v);
			extend(maxSize, clique, newP, newD, adj);
			clique.remove(clique.size() - 1);
		}
	}

	/**
	 * The candidates after v joined the clique: those of p adjacent to v stay in p, those of d connected (+1) to v
	 * move to p, and those of d adjacent to v only by a -1 edge stay in d.
	 */
	static void split(int[] edgeType, List<Integer> p, List<Integer> d, List<Integer> newP, List<Integer> newD) {
		for (int u : p) {
			if (edgeType[u] != 0) {
				newP.add(u);
			}
		}
		for (int u : d) {
			if (edgeType[u] == 1) {
				newP.add(u);
			} else if (edgeType[u] == -1) {
				newD.add(u);
			}
		}
	}

	@Override
	public String getDescription() {
		return "MccisKriegeMSA";
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public boolean isInduced() {
		return true;
	}
}

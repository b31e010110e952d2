package pelsanix.mcs;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the size of a maximum common connected induced subgraph by the c-clique search of
 * {@link MccisKriegeMSA}, bounded by colours: at every search node the candidates are coloured greedily (adjacent
 * candidates get different colours), and since a clique holds at most one vertex of each colour, a branch is pruned
 * when the clique size plus the number of colours still present among the candidates cannot exceed the best size.
 */
public class MccisKriegeColorMSA<NL, EL, G extends Graph<NL, EL>> implements McsSizeAlgorithm<NL, EL, G> {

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
		int[] color = new int[n];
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
			extend(maxSize, clique, p, d, adj, color);
			clique.remove(clique.size() - 1);
		}
		return maxSize[0];
	}

	/**
	 * @param p the candidates adjacent to every clique vertex and connected (+1) to one of them
	 * @param d the candidates adjacent to every clique vertex only by -1 edges
	 * @param color scratch array for the colours of the candidates
	 */
	private void extend(int[] maxSize, List<Integer> clique, List<Integer> p, List<Integer> d, int[][] adj,
			int[] color) {
		calls++;
		if (clique.size() > maxSize[0]) {
			maxSize[0] = clique.size();
		}
		if (p.isEmpty()) {
			return;
		}
		// greedy colouring of p and d, the vertices of p first
		List<List<Integer>> classes = new ArrayList<>();
		List<Integer> all = new ArrayList<>(p);
		all.addAll(d);
		for (int v : all) {
			int c = 0;
			while (c < classes.size() && conflicts(v, classes.get(c), adj)) {
				c++;
			}
			if (c == classes.size()) {
				classes.add(new ArrayList<>());
			}
			classes.get(c).add(v);
			color[v] = c;
		}
		int[] classCount = new int[classes.size()];
		for (int c = 0; c < classes.size(); c++) {
			classCount[c] = classes.get(c).size();
		}
		int colors = classes.size();
		// the highest colours are tried first
		p.sort((a, b) -> Integer.compare(color[a], color[b]));
		int[] pColor = new int[p.size()];
		for (int k = 0; k < p.size(); k++) {
			pColor[k] = color[p.get(k)];
		}

		while (!p.isEmpty()) {
			if (clique.size() + colors <= maxSize[0]) {
				return;
			}
			int v = p.remove(p.size() - 1);
			if (--classCount[pColor[p.size()]] == 0) {
				colors--;
			}
			List<Integer> newP = new ArrayList<>();
			List<Integer> newD = new ArrayList<>();
			MccisKriegeMSA.split(adj[v], p, d, newP, newD);
			clique.add(v);
			extend(maxSize, clique, newP, newD, adj, color);
			clique.remove(clique.size() - 1);
		}
	}

	/**
	 * @return whether v is adjacent (+1 or -1) to a vertex of the colour class
	 */
	private boolean conflicts(int v, List<Integer> colorClass, int[][] adj) {
		for (int w : colorClass) {
			if (adj[v][w] != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "MccisKriegeColorMSA";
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

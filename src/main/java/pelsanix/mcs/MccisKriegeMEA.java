package pelsanix.mcs;

import graph.Edge;
import graph.Graph;
import graph.GraphFactory;
import graph.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Enumerates the maximum common connected induced subgraphs of two graphs by the c-clique search of
 * {@link MccisKriegeMSA}: every maximum c-clique of the association graph gives a common subgraph, which is built
 * as the subgraph of the first graph induced by its nodes. Subgraphs on the same nodes of the first graph are
 * returned once.
 */
public class MccisKriegeMEA<NL, EL, G extends Graph<NL, EL>> implements McsEnumAlgorithm<NL, EL, G> {

	private final GraphFactory<NL, EL, G> gf;

	public MccisKriegeMEA(GraphFactory<NL, EL, G> gf) {
		this.gf = gf;
	}

	@Override
	public List<G> calc(G graph1, G graph2) {
		return calc(graph1, graph2, 0);
	}

	/**
	 * @return the maximum common connected induced subgraphs if they have at least minSize nodes, otherwise an
	 *         empty list
	 */
	public List<G> calc(G graph1, G graph2, int minSize) {
		MatrixAssociationGraph<NL, EL> mag = new MatrixAssociationGraph<>(graph1, graph2);
		int n = mag.getVertexCount();
		int[][] adj = mag.getAdjacencies();
		Search search = new Search(adj, Math.max(minSize, 1));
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
			search.extend(clique, p, d);
			clique.remove(clique.size() - 1);
		}

		List<G> result = new ArrayList<>();
		Set<List<Integer>> nodeSets = new HashSet<>();
		for (List<Integer> c : search.cliques) {
			List<Integer> nodes = mag.getGraph1Indices(c);
			Collections.sort(nodes);
			if (nodeSets.add(nodes)) {
				result.add(inducedSubgraph(graph1, nodes));
			}
		}
		return result;
	}

	private G inducedSubgraph(G g, List<Integer> nodes) {
		G sub = gf.createGraph();
		List<Node<NL, EL>> newNodes = new ArrayList<>(nodes.size());
		for (int i : nodes) {
			newNodes.add(gf.addNode(sub, g.getNode(i).getLabel()));
		}
		for (int a = 0; a < nodes.size(); a++) {
			for (int b = a + 1; b < nodes.size(); b++) {
				Edge<NL, EL> e = g.getEdge(g.getNode(nodes.get(a)), g.getNode(nodes.get(b)));
				if (e != null) {
					gf.addEdge(sub, newNodes.get(a), newNodes.get(b), e.getLabel());
				}
			}
		}
		return sub;
	}

	private static class Search {
		private final int[][] adj;
		/** the size of the cliques found so far, at least the minimal size */
		private int bestSize;
		private final List<List<Integer>> cliques = new ArrayList<>();

		Search(int[][] adj, int minSize) {
			this.adj = adj;
			this.bestSize = minSize;
		}

		/**
		 * @param p the candidates adjacent to every clique vertex and connected (+1) to one of them
		 * @param d the candidates adjacent to every clique vertex only by -1 edges
		 */
		void extend(List<Integer> clique, List<Integer> p, List<Integer> d) {
			if (clique.size() > bestSize) {
				bestSize = clique.size();
				cliques.clear();
			}
			if (clique.size() == bestSize) {
				cliques.add(new ArrayList<>(clique));
			}
			while (!p.isEmpty()) {
				// cliques as large as the best ones are still enumerated
				if (clique.size() + p.size() + d.size() < bestSize) {
					return;
				}
				int v = p.remove(p.size() - 1);
				List<Integer> newP = new ArrayList<>();
				List<Integer> newD = new ArrayList<>();
				MccisKriegeMSA.split(adj[v], p, d, newP, newD);
				clique.add(v);
				extend(clique, newP, newD);
				clique.remove(clique.size() - 1);
			}
		}
	}

	@Override
	public String getDescription() {
		return "MccisKriegeMEA";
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

/*
 * Enumerates the largest vertex mappings between two graphs by depth-first search. Each g1 vertex,
 * taken in index order, is paired with every feasible g2 vertex and is also tried unmatched. The
 * static globalMax is reset by findMCS and shared by the whole recursion.
 */
package velveto.mcs;

import velveto.datastructure.Pair;
import velveto.graph.Graph;
import velveto.graph.Graph.Vertex;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Computes maximum common subgraphs (MCS) in an exhaustive Depth-First
 * Search style algorithm. Input are partial mappings and their extensions.
 */
public class TreeSearch {

	private static int globalMax;

	public static Set<LinkedList<Pair<Vertex,Vertex>>> findMCS(Graph g1, Graph g2) {

		Set<LinkedList<Pair<Vertex, Vertex>>> result = new HashSet<>();

		PartialMapping partial = new PartialMapping(g1, g2);

		globalMax = 0;

		recursion(partial, 0, result);

		return result;
	}

	private static void recursion(PartialMapping partial, int g1VertexIdx,
			Set<LinkedList<Pair<Vertex, Vertex>>> result) {

		// A larger mapping discards earlier results, and equal-sized ones are added, so the set
		// keeps every mapping of the best size reached.
		if (partial.getSize() > globalMax) {
			globalMax = partial.getSize();
			result.clear();
		}
		if (partial.getSize() == globalMax)
			result.add(partial.getMapping());

		if (g1VertexIdx >= partial.g1.getVertexCount())
			return;

		Vertex u = partial.g1.getVertex(g1VertexIdx);
		for (Vertex v : partial.g2.vertices()) {

			if (partial.isFeasiblePair(u, v, u.edges(), v.edges())) {
				partial.extend(u, v);
				recursion(partial, g1VertexIdx + 1, result);
				// Undo the extension so the next g2 candidate starts from the same mapping.
				partial.remove(u, v);
			}

		}

		// continue with u left unmatched
		recursion(partial, g1VertexIdx + 1, result);

	}

}

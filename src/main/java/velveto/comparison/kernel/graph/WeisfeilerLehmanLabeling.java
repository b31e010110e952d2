package velveto.comparison.kernel.graph;

import velveto.graph.LGraph;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Weisfeiler-Lehman relabelling shared by the graphs of one kernel computation. Every label is an int id handed out
 * by this object, so ids are comparable between all graphs relabelled by the same instance, and the ids of
 * different iterations never coincide. A new label is the old label plus the sorted multiset of (edge label,
 * neighbour label) pairs. Not thread-safe: use one instance per computation.
 */
class WeisfeilerLehmanLabeling<NL, EL> {

	private final HashMap<NL, Integer> vertexLabelIds = new HashMap<>();
	private final HashMap<EL, Integer> edgeLabelIds = new HashMap<>();
	private final HashMap<Signature, Integer> signatureIds = new HashMap<>();
	private int nextId;
	/** graph -> {neighbour indices, edge label ids} by vertex and neighbour position */
	private final IdentityHashMap<LGraph<NL, EL>, int[][][]> neighbourhoods = new IdentityHashMap<>();

	/**
	 * @return the iteration-0 labels: ids of the vertex labels
	 */
	int[] initialLabels(LGraph<NL, EL> g) {
		int[] labels = new int[g.getVertexCount()];
		for (int v = 0; v < labels.length; v++) {
			labels[v] = vertexLabelIds.computeIfAbsent(g.getVertexLabel(v), k -> nextId++);
		}
		return labels;
	}

	/**
	 * @return the number of label ids handed out so far; every id is below it
	 */
	int labelCount() {
		return nextId;
	}

	/**
	 * @return the labels of the next iteration
	 */
	int[] relabel(LGraph<NL, EL> g, int[] labels) {
		// the neighbour indices and edge label ids of g, taken in the first relabelling of g
		int[][][] nb = neighbourhoods.get(g);
		if (nb == null) {
			nb = new int[2][labels.length][];
			for (int v = 0; v < labels.length; v++) {
				int deg = g.getDegree(v);
				nb[0][v] = new int[deg];
				nb[1][v] = new int[deg];
				for (int i = 0; i < deg; i++) {
					nb[0][v][i] = g.getNeighbour(v, i);
					nb[1][v][i] = edgeLabelIds.computeIfAbsent(g.getNeighbourEdgeLabel(v, i), k -> edgeLabelIds.size());
				}
			}
			neighbourhoods.put(g, nb);
		}
		int[] next = new int[labels.length];
		for (int v = 0; v < labels.length; v++) {
			int[] adj = nb[0][v], el = nb[1][v];
			int deg = adj.length;
			long[] pairs = new long[deg];
			for (int i = 0; i < deg; i++) {
				pairs[i] = ((long) el[i] << 32) | labels[adj[i]];
			}
			Arrays.sort(pairs);
			int[] signature = new int[2 * deg + 1];
			signature[0] = labels[v];
			for (int i = 0; i < deg; i++) {
				signature[2 * i + 1] = (int) (pairs[i] >>> 32);
				signature[2 * i + 2] = (int) pairs[i];
			}
			next[v] = signatureIds.computeIfAbsent(new Signature(signature), k -> nextId++);
		}
		return next;
	}

	/**
	 * A label signature as a hash key; the hash mixes every element, so that the signatures of small ids spread
	 * over the table.
	 */
	private static final class Signature {
		private final int[] elements;
		private final int hash;

		Signature(int[] elements) {
			this.elements = elements;
			long h = elements.length;
			for (int e : elements) {
				h = (h + e) * 0x9E3779B97F4A7C15L;
				h ^= h >>> 29;
			}
			hash = (int) (h ^ (h >>> 32));
		}

		@Override
		public int hashCode() {
			return hash;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Signature && Arrays.equals(elements, ((Signature) o).elements);
		}
	}
}

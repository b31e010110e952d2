package velveto.comparison.kernel.graph;

import velveto.graph.LGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Weisfeiler-Lehman relabelling shared by the graphs of one kernel computation. Every label is an int id handed out
 * by this object, so ids are comparable between all graphs relabelled by the same instance, and the ids of
 * different iterations never coincide. A new label is the old label plus the sorted multiset of (edge label,
 * neighbour label) pairs. Not thread-safe: use one instance per computation.
 */
class WeisfeilerLehmanLabeling<NL, EL> {

	private final HashMap<NL, Integer> vertexLabelIds = new HashMap<>();
	private final HashMap<EL, Integer> edgeLabelIds = new HashMap<>();
	private final HashMap<List<Integer>, Integer> signatureIds = new HashMap<>();
	private int nextId;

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
	 * @return the labels of the next iteration
	 */
	int[] relabel(LGraph<NL, EL> g, int[] labels) {
		int[] next = new int[labels.length];
		for (int v = 0; v < labels.length; v++) {
			int deg = g.getDegree(v);
			long[] pairs = new long[deg];
			for (int i = 0; i < deg; i++) {
				int el = edgeLabelIds.computeIfAbsent(g.getNeighbourEdgeLabel(v, i), k -> edgeLabelIds.size());
				pairs[i] = ((long) el << 32) | labels[g.getNeighbour(v, i)];
			}
			Arrays.sort(pairs);
			ArrayList<Integer> signature = new ArrayList<>(2 * deg + 1);
			signature.add(labels[v]);
			for (long p : pairs) {
				signature.add((int) (p >>> 32));
				signature.add((int) p);
			}
			next[v] = signatureIds.computeIfAbsent(signature, k -> nextId++);
		}
		return next;
	}
}

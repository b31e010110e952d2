package velveto.comparison.kernel.graph;

import velveto.comparison.kernel.ExplicitMappingKernel;
import velveto.datastructure.FeatureVector;
import velveto.graph.LGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Labelled graphlet kernel: the feature map counts the connected induced subgraphs with 3 and with 4 vertices of a
 * graph by isomorphism class, taking vertex and edge labels into account. The feature of a graphlet is its canonical
 * code: the lexicographically smallest string, over all vertex orders, of the vertex labels followed by the labels
 * of the vertex pairs ('.' where there is no edge). Graphlets are enumerated with the ESU algorithm, which visits
 * each connected vertex set exactly once.
 */
public class GraphletKernel<NL, EL> implements ExplicitMappingKernel<LGraph<NL, EL>, FeatureVector<String>> {

	private static final int MIN_SIZE = 3;
	private static final int MAX_SIZE = 4;

	private static final int[][][] PERMUTATIONS = new int[MAX_SIZE + 1][][];
	static {
		for (int k = MIN_SIZE; k <= MAX_SIZE; k++) {
			ArrayList<int[]> perms = new ArrayList<>();
			permutations(new int[k], new boolean[k], 0, perms);
			PERMUTATIONS[k] = perms.toArray(new int[0][]);
		}
	}

	private static void permutations(int[] p, boolean[] used, int pos, List<int[]> out) {
		if (pos == p.length) {
			out.add(p.clone());
			return;
		}
		for (int i = 0; i < p.length; i++) {
			if (!used[i]) {
				used[i] = true;
				p[pos] = i;
				permutations(p, used, pos + 1, out);
				used[i] = false;
			}
		}
	}

	@Override
	public ArrayList<FeatureVector<String>> computeExplicitMapping(List<LGraph<NL, EL>> objects) {
		ArrayList<FeatureVector<String>> retVal = new ArrayList<>(objects.size());
		for (LGraph<NL, EL> g : objects) {
			retVal.add(featureVector(g));
		}
		return retVal;
	}

	@Override
	public double compute(LGraph<NL, EL> a, LGraph<NL, EL> b) {
		return featureVector(a).innerProduct(featureVector(b));
	}

	private FeatureVector<String> featureVector(LGraph<NL, EL> g) {
		FeatureVector<String> fv = new FeatureVector<>();
		int[] sub = new int[MAX_SIZE];
		for (int v = 0; v < g.getVertexCount(); v++) {
			sub[0] = v;
			ArrayList<Integer> ext = new ArrayList<>();
			for (int i = 0; i < g.getDegree(v); i++) {
				int u = g.getNeighbour(v, i);
				if (u > v && !ext.contains(u)) {
					ext.add(u);
				}
			}
			extend(g, sub, 1, ext, v, fv);
		}
		return fv;
	}

	/**
	 * ESU step: sub[0..size-1] is a connected vertex set with smallest vertex root, ext the vertices it may still be
	 * extended by.
	 */
	private void extend(LGraph<NL, EL> g, int[] sub, int size, ArrayList<Integer> ext, int root,
			FeatureVector<String> fv) {
		if (size >= MIN_SIZE) {
			fv.increment(code(g, sub, size));
		}
		if (size == MAX_SIZE) {
			return;
		}
		ArrayList<Integer> rest = new ArrayList<>(ext);
		while (!rest.isEmpty()) {
			int w = rest.remove(rest.size() - 1);
			ArrayList<Integer> next = new ArrayList<>(rest);
			// add the exclusive neighbours of w: not in sub and not adjacent to sub
			for (int i = 0; i < g.getDegree(w); i++) {
				int u = g.getNeighbour(w, i);
				if (u > root && !next.contains(u) && !inClosedNeighbourhood(g, sub, size, u)) {
					next.add(u);
				}
			}
			sub[size] = w;
			extend(g, sub, size + 1, next, root, fv);
		}
	}

	private boolean inClosedNeighbourhood(LGraph<NL, EL> g, int[] sub, int size, int u) {
		for (int i = 0; i < size; i++) {
			if (sub[i] == u || g.hasEdge(sub[i], u)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the canonical code of the subgraph induced by sub[0..size-1]
	 */
	private String code(LGraph<NL, EL> g, int[] sub, int size) {
		String[] vl = new String[size];
		String[][] el = new String[size][size];
		for (int i = 0; i < size; i++) {
			vl[i] = escape(String.valueOf(g.getVertexLabel(sub[i])));
			for (int j = i + 1; j < size; j++) {
				String l = g.hasEdge(sub[i], sub[j]) ? escape(String.valueOf(g.getEdgeLabel(sub[i], sub[j]))) : ".";
				el[i][j] = l;
				el[j][i] = l;
			}
		}
		String best = null;
		StringBuilder sb = new StringBuilder();
		for (int[] p : PERMUTATIONS[size]) {
			sb.setLength(0);
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					sb.append(',');
				}
				sb.append(vl[p[i]]);
			}
			sb.append('|');
			for (int i = 0; i < size; i++) {
				for (int j = i + 1; j < size; j++) {
					if (i > 0 || j > 1) {
						sb.append(',');
					}
					sb.append(el[p[i]][p[j]]);
				}
			}
			String c = sb.toString();
			if (best == null || c.compareTo(best) < 0) {
				best = c;
			}
		}
		return best;
	}

	/**
	 * Escapes the characters that structure a code, so that codes of different graphlets differ.
	 */
	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == ',' || c == '|' || c == '.') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public String getID() {
		return "GraphletKernel(sizes " + MIN_SIZE + "-" + MAX_SIZE + ")";
	}

	@Override
	public String toString() {
		return getID();
	}
}

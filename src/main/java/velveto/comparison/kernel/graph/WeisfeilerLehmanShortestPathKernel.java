package velveto.comparison.kernel.graph;

import velveto.comparison.kernel.Kernel;
import velveto.graph.LGraph;

import java.util.Arrays;

/**
 * Weisfeiler-Lehman shortest-path kernel: the sum over the original labelling and h Weisfeiler-Lehman relabelling
 * iterations of the shortest-path kernel under that labelling. The shortest-path kernel compares every pair of
 * distinct connected vertices of one graph with every such pair of the other: pairs whose end labels agree (as
 * unordered pairs) contribute the base kernel of their shortest-path lengths (number of edges).
 */
public class WeisfeilerLehmanShortestPathKernel<NL, EL> implements Kernel<LGraph<NL, EL>> {

	private final int h;
	private final Kernel<Integer> base;

	/**
	 * @param h
	 *            number of relabelling iterations
	 * @param base
	 *            kernel on shortest-path lengths
	 */
	public WeisfeilerLehmanShortestPathKernel(int h, Kernel<Integer> base) {
		this.h = h;
		this.base = base;
	}

	@Override
	public double compute(LGraph<NL, EL> a, LGraph<NL, EL> b) {
		WeisfeilerLehmanLabeling<NL, EL> wl = new WeisfeilerLehmanLabeling<>();
		int[] pa = connectedPairs(a);
		int[] pb = a == b ? pa : connectedPairs(b);
		int[] la = wl.initialLabels(a);
		// a graph compared with itself gets the same labels and histograms twice: take them once
		boolean self = a == b;
		int[] lb = self ? la : wl.initialLabels(b);
		// lengths are below the vertex count
		long lengths = Math.max(1, Math.max(a.getVertexCount(), b.getVertexCount()));
		double sum = 0;
		for (int i = 0;; i++) {
			long labelCount = wl.labelCount();
			Histogram ha = histogram(pa, la, labelCount, lengths);
			sum += shortestPathKernel(ha, self ? ha : histogram(pb, lb, labelCount, lengths));
			if (i == h) {
				break;
			}
			la = wl.relabel(a, la);
			lb = self ? la : wl.relabel(b, lb);
		}
		return sum;
	}

	/**
	 * Joins the two histograms on the end label pair; within a pair every length of one graph meets every length of
	 * the other.
	 */
	private double shortestPathKernel(Histogram ha, Histogram hb) {
		long[] ga = ha.pairs, gb = hb.pairs;
		double sum = 0;
		int i = 0, j = 0;
		while (i < ga.length && j < gb.length) {
			if (ga[i] < gb[j]) {
				i++;
			} else if (ga[i] > gb[j]) {
				j++;
			} else {
				int iEnd = i, jEnd = j;
				while (iEnd < ga.length && ga[iEnd] == ga[i]) {
					iEnd++;
				}
				while (jEnd < gb.length && gb[jEnd] == gb[j]) {
					jEnd++;
				}
				for (int x = i; x < iEnd; x++) {
					Integer lengthA = ha.lengths[x];
					for (int y = j; y < jEnd; y++) {
						sum += (double) ha.counts[x] * hb.counts[y] * base.compute(lengthA, hb.lengths[y]);
					}
				}
				i = iEnd;
				j = jEnd;
			}
		}
		return sum;
	}

	/**
	 * The distinct (unordered end label pair, shortest-path length) keys of a graph, sorted, each with the number of
	 * vertex pairs that have it.
	 */
	private static final class Histogram {
		final long[] pairs;
		final int[] lengths;
		final long[] counts;

		Histogram(long[] pairs, int[] lengths, long[] counts) {
			this.pairs = pairs;
			this.lengths = lengths;
			this.counts = counts;
		}
	}

	/**
	 * @param pairs
	 *            the connected vertex pairs as triples u, v, length
	 */
	private static Histogram histogram(int[] pairs, int[] labels, long labelCount, long lengths) {
		long[] keys = new long[pairs.length / 3];
		for (int p = 0, k = 0; p < pairs.length; p += 3, k++) {
			int lu = labels[pairs[p]], lv = labels[pairs[p + 1]];
			long pair = Math.addExact(Math.multiplyExact((long) Math.min(lu, lv), labelCount), Math.max(lu, lv));
			keys[k] = Math.addExact(Math.multiplyExact(pair, lengths), pairs[p + 2]);
		}
		Arrays.sort(keys);
		int distinct = 0;
		long[] counts = new long[keys.length];
		for (int k = 0; k < keys.length; k++) {
			if (distinct > 0 && keys[distinct - 1] == keys[k]) {
				counts[distinct - 1]++;
			} else {
				keys[distinct] = keys[k];
				counts[distinct++] = 1;
			}
		}
		long[] labelPairs = new long[distinct];
		int[] pathLengths = new int[distinct];
		for (int k = 0; k < distinct; k++) {
			labelPairs[k] = keys[k] / lengths;
			pathLengths[k] = (int) (keys[k] % lengths);
		}
		return new Histogram(labelPairs, pathLengths, Arrays.copyOf(counts, distinct));
	}

	/**
	 * @return the pairs u < v of distinct connected vertices as triples u, v, shortest-path length (number of edges),
	 *         found by breadth-first search
	 */
	private static int[] connectedPairs(LGraph<?, ?> g) {
		int n = g.getVertexCount();
		int[][] adj = new int[n][];
		for (int u = 0; u < n; u++) {
			adj[u] = new int[g.getDegree(u)];
			for (int i = 0; i < adj[u].length; i++) {
				adj[u][i] = g.getNeighbour(u, i);
			}
		}
		int[] pairs = new int[16];
		int size = 0;
		int[] d = new int[n];
		int[] queue = new int[n];
		for (int s = 0; s < n; s++) {
			Arrays.fill(d, -1);
			d[s] = 0;
			int head = 0, tail = 0;
			queue[tail++] = s;
			while (head < tail) {
				int u = queue[head++];
				for (int v : adj[u]) {
					if (d[v] < 0) {
						d[v] = d[u] + 1;
						queue[tail++] = v;
					}
				}
			}
			for (int v = s + 1; v < n; v++) {
				if (d[v] < 0) {
					continue;
				}
				if (size + 3 > pairs.length) {
					pairs = Arrays.copyOf(pairs, 2 * pairs.length);
				}
				pairs[size++] = s;
				pairs[size++] = v;
				pairs[size++] = d[v];
			}
		}
		return Arrays.copyOf(pairs, size);
	}

	@Override
	public String getID() {
		return "WeisfeilerLehmanShortestPathKernel(h=" + h + ", base=" + base.getID() + ")";
	}

	@Override
	public String toString() {
		return getID();
	}
}

package velveto.comparison.kernel.graph;

import velveto.comparison.kernel.Kernel;
import velveto.graph.LGraph;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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
		int[][] da = distances(a);
		int[][] db = distances(b);
		int[] la = wl.initialLabels(a);
		int[] lb = wl.initialLabels(b);
		double sum = 0;
		for (int i = 0;; i++) {
			sum += shortestPathKernel(histogram(da, la), histogram(db, lb));
			if (i == h) {
				break;
			}
			la = wl.relabel(a, la);
			lb = wl.relabel(b, lb);
		}
		return sum;
	}

	private double shortestPathKernel(Map<Long, Map<Integer, Long>> ha, Map<Long, Map<Integer, Long>> hb) {
		double sum = 0;
		for (Map.Entry<Long, Map<Integer, Long>> ea : ha.entrySet()) {
			Map<Integer, Long> lengthsB = hb.get(ea.getKey());
			if (lengthsB == null) {
				continue;
			}
			for (Map.Entry<Integer, Long> la : ea.getValue().entrySet()) {
				for (Map.Entry<Integer, Long> lb : lengthsB.entrySet()) {
					sum += (double) la.getValue() * lb.getValue() * base.compute(la.getKey(), lb.getKey());
				}
			}
		}
		return sum;
	}

	/**
	 * @return (unordered end label pair) -> shortest-path length -> number of vertex pairs
	 */
	private static Map<Long, Map<Integer, Long>> histogram(int[][] dist, int[] labels) {
		HashMap<Long, Map<Integer, Long>> hist = new HashMap<>();
		for (int u = 0; u < labels.length; u++) {
			for (int v = u + 1; v < labels.length; v++) {
				if (dist[u][v] < 0) {
					continue;
				}
				long key = ((long) Math.min(labels[u], labels[v]) << 32) | Math.max(labels[u], labels[v]);
				hist.computeIfAbsent(key, k -> new HashMap<>()).merge(dist[u][v], 1L, Long::sum);
			}
		}
		return hist;
	}

	/**
	 * @return all-pairs shortest-path lengths by breadth-first search, -1 for unreachable pairs
	 */
	private static int[][] distances(LGraph<?, ?> g) {
		int n = g.getVertexCount();
		int[][] dist = new int[n][];
		ArrayDeque<Integer> queue = new ArrayDeque<>();
		for (int s = 0; s < n; s++) {
			int[] d = new int[n];
			Arrays.fill(d, -1);
			d[s] = 0;
			queue.add(s);
			while (!queue.isEmpty()) {
				int u = queue.poll();
				for (int i = 0; i < g.getDegree(u); i++) {
					int v = g.getNeighbour(u, i);
					if (d[v] < 0) {
						d[v] = d[u] + 1;
						queue.add(v);
					}
				}
			}
			dist[s] = d;
		}
		return dist;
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

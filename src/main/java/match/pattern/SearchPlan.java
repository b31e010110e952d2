package match.pattern;

import graph.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order in which the nodes of a pattern are matched. The first node has the highest degree; every next node is
 * the one with the most neighbours among the nodes already ordered (ties: higher degree, then lower index), so that
 * the nodes of a connected pattern are each adjacent to an earlier one.
 */
public class SearchPlan<NL, EL> {

	/**
	 * One step of the plan: the pattern node to match at this depth.
	 */
	public static class Extension<NL, EL> {
		private final Node<NL, EL> node;
		private final int parent;

		Extension(Node<NL, EL> node, int parent) {
			this.node = node;
			this.parent = parent;
		}

		/**
		 * @return the pattern node matched at this step
		 */
		public Node<NL, EL> getNode() {
			return node;
		}

		/**
		 * @return the index of a neighbour of the node that is matched at an earlier step, or -1 if there is none
		 */
		public int getParent() {
			return parent;
		}

		@Override
		public String toString() {
			return node + "<-" + parent;
		}
	}

	private final List<Extension<NL, EL>> extensions;

	SearchPlan(SearchPattern<NL, EL> sp) {
		int n = sp.getNodeCount();
		extensions = new ArrayList<>(n);
		boolean[] ordered = new boolean[n];
		int[] orderedNeighbours = new int[n];
		int[] parent = new int[n];
		Arrays.fill(parent, -1);
		for (int step = 0; step < n; step++) {
			int best = -1;
			for (int v = 0; v < n; v++) {
				if (ordered[v]) {
					continue;
				}
				if (best == -1 || orderedNeighbours[v] > orderedNeighbours[best]
						|| orderedNeighbours[v] == orderedNeighbours[best]
								&& sp.getAdjacent(v).length > sp.getAdjacent(best).length) {
					best = v;
				}
			}
			ordered[best] = true;
			extensions.add(new Extension<>(sp.getGraph().getNode(best), parent[best]));
			for (int w : sp.getAdjacent(best)) {
				if (!ordered[w]) {
					orderedNeighbours[w]++;
					if (parent[w] == -1) {
						parent[w] = best;
					}
				}
			}
		}
	}

	/**
	 * @param i the depth, 0 &lt;= i &lt; number of pattern nodes
	 * @return the i-th step of the plan
	 */
	public Extension<NL, EL> getExtension(int i) {
		return extensions.get(i);
	}

	public int size() {
		return extensions.size();
	}
}

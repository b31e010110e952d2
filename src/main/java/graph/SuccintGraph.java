package graph;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.common.base.Preconditions;

/**
 * A compact, immutable graph with int labels. It is built from a string-labelled graph; the labels are translated to
 * ids through label maps that many graphs can share, so that equal labels get the same id in all of them. The
 * structure is held in int arrays, next to one small node and edge object each (so that nodes and edges, like the
 * graphs, compare by identity).
 */
public class SuccintGraph implements Graph<Integer, Integer> {

	private final int[] nodeLabels;
	private final int[] edgeLabels;
	/** endpoints of edge e: edgeNodes[2e], edgeNodes[2e+1] */
	private final int[] edgeNodes;
	/** the incident edges of node v are adjEdges[adjStart[v]..adjStart[v+1]-1] */
	private final int[] adjStart;
	private final int[] adjEdges;
	private final List<SuccintNode> nodes;
	private final List<SuccintEdge> edges;

	/**
	 * @param g
	 *            the graph to convert; node i of g becomes node i here, edge j becomes edge j
	 * @param nodeLabelMap
	 *            maps node labels to ids; shared by graphs that are compared with each other
	 * @param edgeLabelMap
	 *            maps edge labels to ids; shared by graphs that are compared with each other
	 * @param addLabels
	 *            whether labels missing from the maps are added (with the next free id, i.e. the map size); if false,
	 *            a missing label is an error
	 */
	public SuccintGraph(Graph<String, String> g, Map<String, Integer> nodeLabelMap,
			Map<String, Integer> edgeLabelMap, boolean addLabels) {
		int n = g.getNodeCount();
		nodeLabels = new int[n];
		for (Node<String, String> v : g.nodes()) {
			nodeLabels[v.getIndex()] = labelId(v.getLabel(), nodeLabelMap, addLabels);
		}
		int m = g.getEdgeCount();
		edgeLabels = new int[m];
		edgeNodes = new int[2 * m];
		int[] degree = new int[n];
		int e = 0;
		for (Edge<String, String> edge : g.edges()) {
			edgeLabels[e] = labelId(edge.getLabel(), edgeLabelMap, addLabels);
			int u = edge.getFirstNode().getIndex();
			int v = edge.getSecondNode().getIndex();
			edgeNodes[2 * e] = u;
			edgeNodes[2 * e + 1] = v;
			degree[u]++;
			if (u != v) {
				degree[v]++;
			}
			e++;
		}
		adjStart = new int[n + 1];
		for (int v = 0; v < n; v++) {
			adjStart[v + 1] = adjStart[v] + degree[v];
		}
		adjEdges = new int[adjStart[n]];
		int[] fill = Arrays.copyOf(adjStart, n);
		for (e = 0; e < m; e++) {
			int u = edgeNodes[2 * e];
			int v = edgeNodes[2 * e + 1];
			adjEdges[fill[u]++] = e;
			if (u != v) {
				adjEdges[fill[v]++] = e;
			}
		}
		SuccintNode[] nodeArray = new SuccintNode[n];
		for (int v = 0; v < n; v++) {
			nodeArray[v] = new SuccintNode(v);
		}
		SuccintEdge[] edgeArray = new SuccintEdge[m];
		for (e = 0; e < m; e++) {
			edgeArray[e] = new SuccintEdge(e);
		}
		nodes = Collections.unmodifiableList(Arrays.asList(nodeArray));
		edges = Collections.unmodifiableList(Arrays.asList(edgeArray));
	}

	private static int labelId(String label, Map<String, Integer> labelMap, boolean addLabels) {
		synchronized (labelMap) {
			Integer id = labelMap.get(label);
			if (id == null) {
				Preconditions.checkArgument(addLabels, "unknown label %s", label);
				id = labelMap.size();
				labelMap.put(label, id);
			}
			return id;
		}
	}

	@Override
	public int getNodeCount() {
		return nodeLabels.length;
	}

	@Override
	public int getEdgeCount() {
		return edgeLabels.length;
	}

	@Override
	public SuccintNode getNode(int index) {
		return nodes.get(index);
	}

	@Override
	public SuccintEdge getEdge(Node<Integer, Integer> u, Node<Integer, Integer> v) {
		int ui = u.getIndex();
		int vi = v.getIndex();
		for (int k = adjStart[ui]; k < adjStart[ui + 1]; k++) {
			int e = adjEdges[k];
			int other = edgeNodes[2 * e] == ui ? edgeNodes[2 * e + 1] : edgeNodes[2 * e];
			if (other == vi) {
				return edges.get(e);
			}
		}
		return null;
	}

	@Override
	public List<SuccintNode> nodes() {
		return nodes;
	}

	@Override
	public List<SuccintEdge> edges() {
		return edges;
	}

	@Override
	public String toString() {
		return "SuccintGraph[nodes=" + Arrays.toString(nodeLabels) + ", edges=" + edges() + "]";
	}

	/**
	 * A node of a SuccintGraph.
	 */
	public final class SuccintNode implements Node<Integer, Integer> {

		private final int index;

		private SuccintNode(int index) {
			this.index = index;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public Integer getLabel() {
			return nodeLabels[index];
		}

		@Override
		public List<SuccintEdge> edges() {
			return new AbstractList<SuccintEdge>() {
				@Override
				public SuccintEdge get(int k) {
					Preconditions.checkElementIndex(k, size());
					return edges.get(adjEdges[adjStart[index] + k]);
				}

				@Override
				public int size() {
					return getDegree();
				}
			};
		}

		@Override
		public int getDegree() {
			return adjStart[index + 1] - adjStart[index];
		}

		@Override
		public String toString() {
			return index + ":" + getLabel();
		}
	}

	/**
	 * An edge of a SuccintGraph.
	 */
	public final class SuccintEdge implements Edge<Integer, Integer> {

		private final int index;

		private SuccintEdge(int index) {
			this.index = index;
		}

		@Override
		public Integer getLabel() {
			return edgeLabels[index];
		}

		@Override
		public SuccintNode getFirstNode() {
			return nodes.get(edgeNodes[2 * index]);
		}

		@Override
		public SuccintNode getSecondNode() {
			return nodes.get(edgeNodes[2 * index + 1]);
		}

		@Override
		public String toString() {
			return edgeNodes[2 * index] + "-" + edgeNodes[2 * index + 1] + ":" + getLabel();
		}
	}
}

package match;

import graph.DefaultGraph;
import graph.Graph;
import graph.Node;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;

import match.pattern.SearchPattern;

/**
 * A partial mapping of the pattern nodes onto host nodes. It is extended and reduced pair by pair during the search
 * (last in, first out) and checks whether a pair keeps the mapping a label-preserving subgraph isomorphism
 * (induced if the {@link SearchPattern} says so).
 */
public class PartialMapping<NL, EL> {

	private static final Object NO_EDGE = new Object();

	protected final SearchPattern<NL, EL> searchPattern;
	protected final DefaultGraph<NL, EL> pattern;
	protected final Graph<NL, EL> host;
	protected final boolean induced;

	/**
	 * pattern node index -> host node index, -1 = unmapped
	 */
	protected final int[] mapPH;
	/**
	 * host node index -> pattern node index, -1 = unmapped
	 */
	protected final int[] mapHP;
	protected int size;

	// compact form of the host, indexed by node index, shared by all mappings into a GraphContainer: read only
	protected final Object[] hostLabels;
	protected final int[][] hostAdj;
	protected final Object[][] hostAdjLabels;

	public PartialMapping(SearchPattern<NL, EL> searchPattern, Graph<NL, EL> host) {
		this(searchPattern, host, CompactHost.of(host));
	}

	/**
	 * @param compact
	 *            the compact form of host
	 */
	PartialMapping(SearchPattern<NL, EL> searchPattern, Graph<NL, EL> host, CompactHost<NL, EL> compact) {
		this.searchPattern = searchPattern;
		this.pattern = searchPattern.getGraph();
		this.host = host;
		this.induced = searchPattern.isInduced();

		mapPH = new int[pattern.getNodeCount()];
		Arrays.fill(mapPH, -1);
		mapHP = new int[host.getNodeCount()];
		Arrays.fill(mapHP, -1);

		hostLabels = compact.labels;
		hostAdj = compact.adj;
		hostAdjLabels = compact.adjLabels;
	}

	public int getSize() {
		return size;
	}

	public boolean isComplete() {
		return size == mapPH.length;
	}

	/**
	 * @return a new list of the mapped pairs, in the order of the pattern node indices
	 */
	public LinkedList<NodePair<NL, EL>> getMapping() {
		LinkedList<NodePair<NL, EL>> mapping = new LinkedList<>();
		for (int p = 0; p < mapPH.length; p++) {
			if (mapPH[p] != -1) {
				mapping.add(new NodePair<>(pattern.getNode(p), host.getNode(mapPH[p])));
			}
		}
		return mapping;
	}

	/**
	 * @return whether the pair (patternNode, hostNode) can be added: both are unmapped, their labels are equal and
	 *         every edge between patternNode and a mapped pattern node has an equally labelled counterpart in the
	 *         host (for induced matching also the other way round)
	 */
	public boolean isFeasibleCandidate(Node<NL, EL> patternNode, Node<NL, EL> hostNode) {
		return isFeasible(patternNode.getIndex(), hostNode.getIndex());
	}

	protected boolean isFeasible(int p, int h) {
		if (mapPH[p] != -1 || mapHP[h] != -1 || !Objects.equals(searchPattern.getNodeLabel(p), hostLabels[h])) {
			return false;
		}
		int[] adjP = searchPattern.getAdjacent(p);
		if (adjP.length > hostAdj[h].length) {
			return false;
		}
		Object[] labelsP = searchPattern.getAdjacentEdgeLabels(p);
		for (int k = 0; k < adjP.length; k++) {
			int q = adjP[k];
			int target = q == p ? h : mapPH[q];
			if (target != -1 && !Objects.equals(labelsP[k], hostEdgeLabel(h, target))) {
				return false;
			}
		}
		if (induced) {
			for (int g : hostAdj[h]) {
				int q = g == h ? p : mapHP[g];
				if (q != -1 && !searchPattern.hasEdge(p, q)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return the label of the host edge between host nodes u and v, or a private marker if there is none
	 */
	protected Object hostEdgeLabel(int u, int v) {
		int[] adj = hostAdj[u];
		for (int k = 0; k < adj.length; k++) {
			if (adj[k] == v) {
				return hostAdjLabels[u][k];
			}
		}
		return NO_EDGE;
	}

	public void extend(Node<NL, EL> patternNode, Node<NL, EL> hostNode) {
		extend(patternNode.getIndex(), hostNode.getIndex());
	}

	protected void extend(int p, int h) {
		mapPH[p] = h;
		mapHP[h] = p;
		size++;
	}

	/**
	 * Removes the pair added last.
	 */
	public void remove(Node<NL, EL> patternNode, Node<NL, EL> hostNode) {
		remove(patternNode.getIndex(), hostNode.getIndex());
	}

	protected void remove(int p, int h) {
		mapPH[p] = -1;
		mapHP[h] = -1;
		size--;
	}
}

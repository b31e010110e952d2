package match;

import graph.Graph;

import java.util.LinkedList;
import java.util.Map;

import match.pattern.SearchPattern;
import match.pattern.SearchPlan;

/**
 * Answers whether a labelled pattern graph occurs as a subgraph of a host graph. Before searching it compares node
 * and edge counts and the node label counts. The search follows the {@link SearchPlan}: a pattern node with an
 * earlier matched neighbour only tries the host neighbours of that neighbour's image.
 * <p>
 * Without a {@link MatchDelegate} the search stops at the first match. An instance is meant for one search by one
 * thread; the {@link SearchPattern} can be shared.
 */
public class MatcherFast<NL, EL> extends Matcher<NL, EL> {

	/**
	 * built once the quick checks of match() pass (or by getMatch())
	 */
	private PartialMapping<NL, EL> pm;

	/**
	 * Matches pattern as a (not necessarily induced) subgraph of host.
	 */
	public MatcherFast(Graph<NL, EL> pattern, Graph<NL, EL> host) {
		super(pattern, host);
	}

	public MatcherFast(SearchPattern<NL, EL> searchPattern, Graph<NL, EL> host) {
		super(searchPattern, host);
	}

	@Override
	public boolean match() {
		if (searchPattern.getNodeCount() > host.getNodeCount()
				|| searchPattern.getGraph().getEdgeCount() > host.getEdgeCount()) {
			return false;
		}
		CompactHost<NL, EL> compact = CompactHost.of(host);
		for (Map.Entry<Object, Integer> e : searchPattern.getLabelCounts().entrySet()) {
			if (compact.getLabelCounts().getOrDefault(e.getKey(), 0) < e.getValue()) {
				return false;
			}
		}
		if (pm == null) {
			pm = new PartialMapping<>(searchPattern, host, compact);
		}
		return search();
	}

	private boolean search() {
		if (pm.isComplete()) {
			return handleMatch(pm);
		}
		SearchPlan.Extension<NL, EL> ext = searchPlan.getExtension(pm.getSize());
		int p = ext.getNode().getIndex();
		int parent = ext.getParent();
		if (parent != -1) {
			for (int h : pm.hostAdj[pm.mapPH[parent]]) {
				if (tryPair(p, h)) {
					return true;
				}
			}
		} else {
			for (int h = 0; h < pm.mapHP.length; h++) {
				if (tryPair(p, h)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean tryPair(int p, int h) {
		if (pm.isFeasible(p, h)) {
			pm.extend(p, h);
			if (search()) {
				return true;
			}
			pm.remove(p, h);
		}
		return false;
	}

	@Override
	public LinkedList<NodePair<NL, EL>> getMatch() {
		if (pm == null) {
			pm = new PartialMapping<>(searchPattern, host);
		}
		return pm.isComplete() ? pm.getMapping() : null;
	}
}

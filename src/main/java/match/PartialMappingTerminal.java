package match;

import graph.Graph;
import graph.Node;

import match.pattern.SearchPattern;

/**
 * A partial mapping with the terminal sets of VF2: the unmapped nodes adjacent to mapped ones, on the pattern and on
 * the host side. They restrict the host candidates for a pattern node and give the look-ahead rules of
 * {@link #isFeasibleCandidate(Node, Node)}.
 */
public class PartialMappingTerminal<NL, EL> extends PartialMapping<NL, EL> {

	/**
	 * depth (mapping size) at which a node was mapped or became adjacent to a mapped node, 0 = neither
	 */
	private final int[] termP;
	private final int[] termH;

	public PartialMappingTerminal(SearchPattern<NL, EL> searchPattern, Graph<NL, EL> host) {
		super(searchPattern, host);
		termP = new int[mapPH.length];
		termH = new int[mapHP.length];
	}

	/**
	 * @param patternNode the pattern node to be mapped next
	 * @param prevHost the host candidate returned before, or null to start
	 * @return the next host candidate with a higher index than prevHost, or null if there is none: an unmapped host
	 *         node that lies in the host terminal set if patternNode lies in the pattern terminal set (and, for
	 *         induced matching, outside it otherwise)
	 */
	public Node<NL, EL> nextTerminalHostNode(Node<NL, EL> patternNode, Node<NL, EL> prevHost) {
		boolean pInTerminal = termP[patternNode.getIndex()] != 0;
		for (int h = prevHost == null ? 0 : prevHost.getIndex() + 1; h < mapHP.length; h++) {
			if (mapHP[h] != -1) {
				continue;
			}
			boolean hInTerminal = termH[h] != 0;
			if (pInTerminal ? hInTerminal : !induced || !hInTerminal) {
				return host.getNode(h);
			}
		}
		return null;
	}

	/**
	 * Adds the VF2 look-ahead to the checks of the base class: patternNode must not have more unmapped neighbours in
	 * the terminal set than hostNode, and not more unmapped neighbours outside it (induced) or in all (otherwise).
	 */
	@Override
	public boolean isFeasibleCandidate(Node<NL, EL> patternNode, Node<NL, EL> hostNode) {
		int p = patternNode.getIndex();
		int h = hostNode.getIndex();
		if (!isFeasible(p, h)) {
			return false;
		}
		int pTerm = 0, pNew = 0, hTerm = 0, hNew = 0;
		for (int q : searchPattern.getAdjacent(p)) {
			if (mapPH[q] == -1 && q != p) {
				if (termP[q] != 0) {
					pTerm++;
				} else {
					pNew++;
				}
			}
		}
		for (int g : hostAdj[h]) {
			if (mapHP[g] == -1 && g != h) {
				if (termH[g] != 0) {
					hTerm++;
				} else {
					hNew++;
				}
			}
		}
		if (pTerm > hTerm) {
			return false;
		}
		return induced ? pNew <= hNew : pTerm + pNew <= hTerm + hNew;
	}

	@Override
	protected void extend(int p, int h) {
		super.extend(p, h);
		int depth = size;
		if (termP[p] == 0) {
			termP[p] = depth;
		}
		for (int q : searchPattern.getAdjacent(p)) {
			if (termP[q] == 0) {
				termP[q] = depth;
			}
		}
		if (termH[h] == 0) {
			termH[h] = depth;
		}
		for (int g : hostAdj[h]) {
			if (termH[g] == 0) {
				termH[g] = depth;
			}
		}
	}

	@Override
	protected void remove(int p, int h) {
		int depth = size;
		if (termP[p] == depth) {
			termP[p] = 0;
		}
		for (int q : searchPattern.getAdjacent(p)) {
			if (termP[q] == depth) {
				termP[q] = 0;
			}
		}
		if (termH[h] == depth) {
			termH[h] = 0;
		}
		for (int g : hostAdj[h]) {
			if (termH[g] == depth) {
				termH[g] = 0;
			}
		}
		super.remove(p, h);
	}
}

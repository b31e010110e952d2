package match;

import graph.Graph;
import graph.Node;

import java.util.LinkedList;

import match.pattern.SearchPattern;

/**
 * Searches the SearchPattern (pattern graph) within the host graph.
 * 
 */
public class MatcherVF2 extends Matcher {

	PartialMappingTerminal pmt;

	/**
	 * Creates the initial PartialMapping for the matching process.
	 * 
	 * @param patternGraph the given pattern graph that should be searched in the given host graph in method <code>match()</code>
	 * @param hostGraph the given host graph that can contain many occurences of the pattern graph
	 */
	public MatcherVF2(Graph patternGraph, Graph hostGraph) {
		super(patternGraph, hostGraph);
		pmt = new PartialMappingTerminal(searchPattern, host);
	}

	/**
	 * Creates the initial PartialMapping for the matching process from a given SearchPattern.
	 * 
	 * @param searchPattern the given SearchPattern that should be searched in the given host graph in method <code>match()</code>
	 * @param hostGraph the given host graph that can contain many occurences of the search pattern
	 */
	public MatcherVF2(SearchPattern searchPattern, Graph hostGraph) {
		super(searchPattern, hostGraph);
		pmt = new PartialMappingTerminal(searchPattern, host);
	}

	// Returns the current mapping if it is complete, otherwise null.
	@Override
	public LinkedList<NodePair> getMatch() {
		if (!pmt.isComplete()) {
			return null;
		}
		return pmt.getMapping();
	}

	/**
	 * Returns the next node in the search plan which is chosen as next pattern candidate to be processed within the
	 * matching algorithm.
	 * 
	 * @return next node in the search plan
	 */
	private Node nextPatternCandidate() {
		return searchPlan.getExtension(pmt.getSize()).getNode();
	}

	@Override
	public boolean match() {

		if (pmt.isComplete()) {
			return handleMatch(pmt);
		} else {

			Node patternCandidate = nextPatternCandidate();
			Node hostCandidate = pmt.nextTerminalHostNode(patternCandidate, null);
			while (hostCandidate != null) {
				if (pmt.isFeasibleCandidate(patternCandidate, hostCandidate)) {
					pmt.extend(patternCandidate, hostCandidate);
					if (match()) {
						return true;
					}
					pmt.remove(patternCandidate, hostCandidate);
				}
				hostCandidate = pmt.nextTerminalHostNode(patternCandidate, hostCandidate);
			}
			return false;
		}

	}

}

/*
 * Finds the pattern in the host by depth-first backtracking, with feasibility checks delegated to
 * pma so that symmetric duplicate matches are pruned. Each recursion level maps the search-plan
 * node at position pma.getSize(). The search returns true only when handleMatch asks it to stop.
 */
package match;

import graph.Graph;
import graph.Node;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searches the pattern graph within the host graph, using symmetry-breaking conditions derived from the
 * automorphisms of the pattern graph.
 * 
 *
 */
public class MatcherVF2Auto<NL, EL> extends MatcherVF2 {

	private static final Logger logger = LoggerFactory.getLogger(MatcherVF2Auto.class);

	protected PartialMappingAuto pma;

	public MatcherVF2Auto(Graph patternGraph, Graph hostGraph) {
		super(patternGraph, hostGraph);

		// Building pma matches the pattern against itself to derive the symmetry conditions, so
		// that cost is paid here.
		pma = new PartialMappingAuto(searchPattern, hostGraph);

	}

	@Override
	public boolean match() {
		if (pma.isComplete()) {
			return handleMatch(pma);
		} else {
			Node patternCandidate = nextPatternCandidate();
			Node hostCandidate = pma.nextTerminalHostNode(patternCandidate, null);

			while (hostCandidate != null) {
				if (pma.isFeasibleCandidate(patternCandidate, hostCandidate)) {
					pma.extend(patternCandidate, hostCandidate);
					if (match()) {
						return true;
					}
					// Undoing the extension restores the mapping before the next host candidate is
					// tried.
					pma.remove(patternCandidate, hostCandidate);
				}
				hostCandidate = pma.nextTerminalHostNode(patternCandidate, hostCandidate);
			}
			return false;
		}

	}

	private Node nextPatternCandidate() {
		return searchPlan.getExtension(pma.getSize()).getNode();
	}

}

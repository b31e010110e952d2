package match;

import graph.Graph;

import java.util.LinkedList;

import pelsanix.graph.GraphContainer;

import match.pattern.SearchPattern;
import match.pattern.SearchPlan;

/**
 * Searches a pattern graph within a host graph. Without a {@link MatchDelegate}, {@link #match()} stops at the first
 * match and answers whether the pattern occurs in the host; a delegate receives every match and decides whether the
 * search goes on.
 */
public abstract class Matcher<NL, EL> {

	protected Graph<NL, EL> host;
	protected SearchPattern<NL, EL> searchPattern;
	protected SearchPlan<NL, EL> searchPlan;
	protected MatchDelegate<NL, EL> matchDelegate;

	/**
	 * Matches pattern as a (not necessarily induced) subgraph of host.
	 */
	public Matcher(Graph<NL, EL> pattern, Graph<NL, EL> host) {
		this(pattern instanceof GraphContainer ? ((GraphContainer<NL, EL, ?>) pattern).getSearchPattern()
				: new SearchPattern<>(pattern, false), host);
	}

	public Matcher(SearchPattern<NL, EL> searchPattern, Graph<NL, EL> host) {
		this.searchPattern = searchPattern;
		this.searchPlan = searchPattern.getSearchPlan();
		this.host = host;
	}

	/**
	 * Runs the search.
	 * 
	 * @return true if the search was stopped because a match was handled with result true (without a delegate:
	 *         whether a match exists)
	 */
	public abstract boolean match();

	/**
	 * @return the current mapping if it is complete, otherwise null
	 */
	public abstract LinkedList<NodePair<NL, EL>> getMatch();

	public void setMatchDelegate(MatchDelegate<NL, EL> matchDelegate) {
		this.matchDelegate = matchDelegate;
	}

	/**
	 * Called for every complete mapping.
	 * 
	 * @return whether the search is to stop
	 */
	protected boolean handleMatch(PartialMapping<NL, EL> pm) {
		return matchDelegate == null ? true : matchDelegate.handleMatch(pm);
	}
}

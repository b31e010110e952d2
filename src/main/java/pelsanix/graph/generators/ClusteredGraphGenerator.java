/*
 * Random graph generator that can also return its graphs grouped as a list of lists.
 */
package pelsanix.graph.generators;

import graph.Graph;

import java.util.List;

public interface ClusteredGraphGenerator<NL, EL, G extends Graph<NL, EL>> extends RandomGraphGenerator<NL, EL, G> {

	List<List<G>> createGraphsClustered(int num);
	
}

/*
 * Describable source of num randomly generated graphs of type G.
 */
package pelsanix.graph.generators;

import graph.Graph;

import java.util.List;

import pelsanix.Describable;

public interface RandomGraphGenerator<NL, EL, G extends Graph<NL, EL>> extends Describable {

	List<G> createGraphs(int num);
	
}

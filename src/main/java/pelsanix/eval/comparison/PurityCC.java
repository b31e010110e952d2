/*
 * Computes the purity of the first clustering against the second: each first cluster contributes
 * its largest group of graphs sharing one second-cluster id, and the sum is divided by the graph
 * count.
 */
package pelsanix.eval.comparison;

import graph.Graph;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.stream.Collectors;

import pelsanix.Cluster;
import pelsanix.graph.GraphContainer;

public class PurityCC<NL,EL,G extends Graph<NL,EL>> implements ClusteringComparison<NL,EL,G>{
	@Override
	public String getDescription() {
		return "PurityCC";
	}

	@Override
	public double calc(Collection<Cluster<NL, EL, G>> clusters1, Collection<Cluster<NL, EL, G>> clusters2) {
		assert assertSameElements(clusters1, clusters2) : "the comparing clusterings contain different elements";
		
		//Mapping from graph to cluster number of clusters2
		final HashMap<G, Integer> labels = new HashMap<G, Integer>();
		
		for(Cluster<NL, EL, G> c : clusters2){
			for(GraphContainer<NL, EL, G> gc : c){
				// A graph found in several second clusters keeps the id of the last one visited.
				labels.put(gc.getGraph(), c.getId());
			}
		}
		
		final long numGraphs = clusters1.stream().flatMap(c1 -> c1.stream()).count();
		assert numGraphs == clusters2.stream().flatMap(c1 -> c1.stream()).count();
		
		// Example: first clusters {A,B,C} and {D}, with A and B in second cluster 1 and C, D in
		// cluster 2, give (2 + 1) / 4 = 0.75. An empty first cluster throws IllegalStateException.
		return (double) clusters1.stream().mapToInt(
				c1 -> c1.stream().collect(Collectors.groupingBy(gc1 -> labels.get(gc1.getGraph())))
				.entrySet().stream().mapToInt(e -> e.getValue().size()).max().orElseThrow(() -> new IllegalStateException("each cluster must contain an element")))
				.sum() / numGraphs;
	}

	private boolean assertSameElements(Collection<Cluster<NL, EL, G>> clusters1, Collection<Cluster<NL, EL, G>> clusters2) {
		// Compares only the sets of distinct graphs; the count check on numGraphs runs separately.
		final Set<G> graphs1 = clusters1.stream().flatMap(c -> c.stream()).map(GraphContainer::getGraph).collect(Collectors.toSet());
		final Set<G> graphs2 = clusters2.stream().flatMap(c -> c.stream()).map(GraphContainer::getGraph).collect(Collectors.toSet());
		
		return graphs1.equals(graphs2);
	}

	@Override
	public double maxValue() {
		return 1.0;
	}
}

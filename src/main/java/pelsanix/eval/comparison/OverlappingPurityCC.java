/*
 * Measures purity of the first clustering against labels read from each graph's properties. Each
 * cluster contributes the count of its most frequent label, and the sum is divided by the number
 * of graphs in the first clustering. One graph may add several labels, from several properties or
 * from splitting one value, and each adds to its own count.
 */
package pelsanix.eval.comparison;

import com.google.common.base.Preconditions;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import pelsanix.Cluster;
import pelsanix.datastructures.CountingInt;
import pelsanix.graph.GraphContainer;

public class OverlappingPurityCC<NL,EL,G extends Graph<NL,EL>> implements ClusteringComparison<NL,EL,G>{
	
	private Set<String> properties;
	private String multiLabelSplit;
	private boolean useSplitting;

	public OverlappingPurityCC(final Set<String> properties, final String multiLabelSplit) {
		Preconditions.checkArgument(!properties.isEmpty(), "properties must have at least one property defined");
		this.multiLabelSplit = multiLabelSplit;
		// A null separator turns splitting off, so each non-empty property value is one whole
		// label.
		this.useSplitting = multiLabelSplit != null;
		this.properties = properties;
	}
	
	@Override
	public String getDescription(){
		return "OverlappingPurityCC";
	}

	@Override
	public double calc(Collection<Cluster<NL, EL, G>> clusters1, Collection<Cluster<NL, EL, G>> clusters2) {
		double retVal = 0;
		
		final long numGraphs = clusters1.stream().flatMap(c1 -> c1.stream()).count();
		
		for(Cluster<NL, EL, G> c : clusters1){
			HashMap<String, CountingInt> labelCount = new HashMap<String, CountingInt>();
			for(GraphContainer<NL, EL, G> gc : c){
				List<String> graphlabels = getGraphlabels(gc);
				for(String label : graphlabels){
					CountingInt.incrementCount(labelCount, label);
				}
			}
			OptionalInt maxClusterLabelCount = labelCount.entrySet().stream().mapToInt(e -> e.getValue().get()).max();
			// A cluster with no labels adds 0. Example: graphs labelled "a,b" and "a" with
			// separator "," count a=2, b=1, so the cluster adds 2.
			retVal += maxClusterLabelCount.orElse(0);
		}
		
		return retVal/numGraphs;
	}



	private List<String> getGraphlabels(final GraphContainer<NL, EL, G> gc) {
		ArrayList<String> retVal = new ArrayList<String>();
		for(String prop : properties){
			final String propVal = gc.getProperty(prop);
			if(propVal != null && !propVal.isEmpty()){
				if(useSplitting){
					// String.split reads the separator as a regular expression; parts are trimmed
					// and empty parts dropped, while unsplit values stay untrimmed.
					for(String subProp : propVal.split(multiLabelSplit)){
						final String trimmed = subProp.trim();
						if(!trimmed.isEmpty()){
							retVal.add(trimmed);
						}
					}
				}else{
					retVal.add(propVal);
				}
			}
		}
		return retVal;
	}



	@Override
	public double maxValue() {
		return 1.0;
	}
}

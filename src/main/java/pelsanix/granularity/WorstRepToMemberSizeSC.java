/*
 * Selects clusters for splitting. It sorts a copy of the input by ascending rep-to-member size,
 * takes the first num, and drops any whose value is at or above maxRepToMembersSize.
 */
package pelsanix.granularity;

import graph.Graph;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;

public class WorstRepToMemberSizeSC implements SplitCriteria {	
	
	private static final Logger logger = LoggerFactory.getLogger(WorstRepToMemberSizeSC.class);
	
	private int num;
	private double maxRepToMembersSize;
	
	public WorstRepToMemberSizeSC(int num, double maxRepToMembersSize) {
		this.num = num;
		this.maxRepToMembersSize = maxRepToMembersSize;
	}

	@Override
	public <NL, EL, G extends Graph<NL,EL>> List<Cluster<NL, EL, G>> toSplit(List<Cluster<NL, EL, G>> clusters) {
		LinkedList<Cluster<NL, EL, G>> sortedClusters = new LinkedList<>(clusters);
		
		Collections.sort(sortedClusters, new Comparator<Cluster<NL, EL, G>>() {
			
			@Override
			public int compare(Cluster<NL, EL, G> c1, Cluster<NL, EL, G> c2) {
				return Double.compare(c1.getRepToMemberSize(), c2.getRepToMemberSize());				
			}
		});
	
		// subList is a view over the sorted copy, so the removals below also shrink
		// sortedClusters, while the input list stays unchanged. With values 0.2, 0.5 and 0.9, num
		// 2 and max 0.5, the view holds 0.2 and 0.5, and 0.5 is removed.
		List<Cluster<NL, EL, G>> retVal = sortedClusters.subList(0, Math.min(sortedClusters.size(), num));
		
		for (Iterator<Cluster<NL, EL, G>> it = retVal.iterator(); it.hasNext();) {
			if(it.next().getRepToMemberSize( ) >= maxRepToMembersSize){
				it.remove();
			}			
		}
		
		// Since the list is ascending, the last element carries the largest value and the first
		// carries the smallest.
		if(logger.isDebugEnabled())
			logger.debug("selected {} clusters for splitting with {} graphs. Splitted Clusters RepToMembersSizes: max {}, min {}.", retVal.size(), retVal.stream().mapToInt(x -> x.size()).sum(), retVal.isEmpty()? "NA" : retVal.get(retVal.size()-1).getRepToMemberSize(), retVal.isEmpty()? "NA" : retVal.get(0).getRepToMemberSize());
		
		return retVal;
	}

	@Override
	public String getDescription() {		
		return new StringBuilder("WorstRelRepToMemberSizeSC (num: ").append(num).append(", maxRepToMembersSize: ").append(maxRepToMembersSize).append(")").toString();
	}

}

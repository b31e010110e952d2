package pelsanix.competingalgorithms.commonsmath3;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.ml.clustering.Clusterable;

import pelsanix.graph.GraphContainer;

/**
 * Wraps a {@link GraphContainer} with an id in a {@link Clusterable}.
 * The id references the index, in which the wrapped {@link GraphContainer} is stored. 
 * 
 *
 */
public class WrappedGraphClusterable implements Clusterable {

	private double[] point;
	
	public WrappedGraphClusterable(int id) {
		this.point = new double[] {id};
	}
	
	@Override
	public double[] getPoint() {
		return point;
	}
	
	public int getId() {
		return (int) point[0];
	}
	
	public static List<WrappedGraphClusterable> wrap(List<? extends GraphContainer<?, ?, ?>> id2Graph) {
		ArrayList<WrappedGraphClusterable> retVal = new ArrayList<>(id2Graph.size());
		for (int id = 0; id < id2Graph.size(); id++) {
			retVal.add(new WrappedGraphClusterable(id));
		}
		return retVal;
	}


}

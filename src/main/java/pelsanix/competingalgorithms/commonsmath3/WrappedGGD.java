package pelsanix.competingalgorithms.commonsmath3;

import graph.Graph;

import java.util.List;

import org.apache.commons.math3.ml.distance.DistanceMeasure;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.comparison.GraphGraphDistance;
import pelsanix.graph.GraphContainer;

/**
 * {@link DistanceMeasure} implementation, which connects {@link GraphGraphDistance} and {@link DistanceMeasure}.
 * 
 * A {@link GraphGraphDistance} operates on {@link GraphContainer}, which are not supported by the Apache Common Math Ml library.
 * See {@link WrappedGraphClusterable}.
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class WrappedGGD<NL,EL,G extends Graph<NL, EL>> implements DistanceMeasure {

	private static final long serialVersionUID = 3305881630448274445L;
	private final static Logger logger = LoggerFactory.getLogger(WrappedGGD.class);
	
	
	private List<GraphContainer<NL, EL, G>> id2Graph;
	private GraphGraphDistance<NL, EL, G> dist;
	
	public WrappedGGD(List<GraphContainer<NL, EL, G>> id2Graph, GraphGraphDistance<NL, EL, G> dist) {
		this.id2Graph = id2Graph;
		this.dist = dist;
	}
	
	/** The {@link GraphGraphDistance} wrapped by this class. **/
	public GraphGraphDistance<NL, EL, G> getWrappedGraphGraphDistance() {
		return dist;
	}
	
	@Override
	public double compute(double[] point1, double[] point2) {
		assert point1.length == 1 && point2.length == 1;
		GraphContainer<NL, EL, G> g1 = id2Graph.get((int) point1[0]);
		GraphContainer<NL, EL, G> g2 = id2Graph.get((int) point2[0]);
		assert g1 != null;
		assert g2 != null;
		double value = dist.calc(g1, g2);
		logger.debug("distance value: {}", value);
		return value;
	}

}

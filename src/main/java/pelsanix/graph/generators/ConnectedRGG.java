/*
 * Generates random connected graphs with integer vertex and edge labels. Each graph starts as one
 * node and gains a number of edges drawn from sizeDistribution. Each new edge joins a random node
 * either to a new node or, with cycleProbability, to an existing non-neighbour, so the graph stays
 * connected. Label draws use cumulative weights built once from labelDistribution. createGraphs
 * builds graphs in parallel, sharing sizeDistribution under a lock and using a per-thread random
 * source.
 */
package pelsanix.graph.generators;

import cern.jet.random.AbstractDistribution;

import com.google.common.base.Preconditions;

import graph.DefaultGraph;
import graph.DefaultNode;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.IntStream;

import pelsanix.datastructures.MutableInt;
import pelsanix.util.Statistical;

public class ConnectedRGG implements RandomGraphGenerator<Integer, Integer, DefaultGraph<Integer, Integer>> {
	protected double cycleProbability;
	protected AbstractDistribution labelDistribution;
	protected AbstractDistribution sizeDistribution;
	
	protected double[] edgeLabelWeights;
	protected double[] vertexLabelWeights;
	
	protected int vertexLabelCount;
	protected int edgeLabelCount;
	
	protected MutableInt parallelism;
	
	public ConnectedRGG(final int vertexLabelCount, final int edgeLabelCount, AbstractDistribution labelDistribution,
			AbstractDistribution sizeDistribution, double cycleProbability) {
		
		Preconditions.checkArgument(vertexLabelCount > 0);
		Preconditions.checkArgument(edgeLabelCount > 0);
		Preconditions.checkNotNull(labelDistribution);
		Preconditions.checkNotNull(sizeDistribution);
		Preconditions.checkArgument(cycleProbability >= 0 && cycleProbability <= 1);

		this.edgeLabelCount = edgeLabelCount;
		this.vertexLabelCount = vertexLabelCount;	
		this.labelDistribution = labelDistribution;
		this.sizeDistribution = sizeDistribution;
		this.cycleProbability = cycleProbability;

		// Both weight tables come from the same labelDistribution and differ only in length.
		this.vertexLabelWeights = Statistical.discreteWeightCumulativeDistribution(vertexLabelCount, labelDistribution);
		this.edgeLabelWeights = Statistical.discreteWeightCumulativeDistribution(edgeLabelCount, labelDistribution);
		
	}

	@Override
	public ArrayList<DefaultGraph<Integer, Integer>> createGraphs(int num){
		ConcurrentLinkedQueue<DefaultGraph<Integer, Integer>> graphs = new ConcurrentLinkedQueue<>();
		// Graphs arrive in thread completion order, so the order of the returned list does not
		// follow i.
		IntStream.range(0, num).parallel().forEach( i -> graphs.add(this.createSingleConnectedGraph()));
		ArrayList<DefaultGraph<Integer, Integer>> retVal = new ArrayList<>();
		graphs.stream().forEach(g -> retVal.add(g));
		assert retVal.stream().filter(g -> g == null).count() == 0;
		return retVal;
	}
	
	protected DefaultGraph<Integer, Integer> createSingleConnectedGraph() {

		DefaultGraph<Integer, Integer> g =  new DefaultGraph<>();
		
		int size;
		// sizeDistribution is one object read from parallel stream threads, so draws on it are
		// serialized.
		synchronized (sizeDistribution){
			size = sizeDistribution.nextInt();
		}
		
		return extendSingleConnectedGraph(size, g);

	}
	
	protected DefaultGraph<Integer, Integer> extendSingleConnectedGraph(int numExtensions, DefaultGraph<Integer, Integer> g) {

		ThreadLocalRandom rand = ThreadLocalRandom.current();

		// An empty graph gets one node first, so nextInt below is never called with a bound of 0.
		if (g.getNodeCount() == 0) {
			g.addNode(getRandomVertexLabel(rand));
		}
		
		// Each pass adds exactly one edge and at most one node, and every new node is attached to
		// an existing one. An empty start with 3 extensions ends with 3 edges and at most 4 nodes.
		for (int i = 0; i < numExtensions ; i++) {
			DefaultNode<Integer, Integer> u = g.getNode(rand.nextInt(g.getNodeCount()));
			DefaultNode<Integer, Integer> v = null;
									
			boolean createCycle =  rand.nextDouble() < cycleProbability;

			if(createCycle){
				ArrayList<DefaultNode<Integer, Integer>> selectableNodes = new ArrayList<>(g.getNodeCount());
				
				// Only nodes other than u with no u-n edge qualify, so a cycle edge never forms a
				// self-loop.
				for (DefaultNode<Integer, Integer> n : g.nodes()) {
					if(n != u && !g.hasEdge(u, n)){
						selectableNodes.add(n);						
					}					
				}
				
				if(!selectableNodes.isEmpty())
					v = selectableNodes.get(rand.nextInt(selectableNodes.size()));
			}
			
			// If no cycle was wanted, or u already has an edge to every other node, the edge goes
			// to a fresh node instead.
			if(v == null)
				v = g.addNode(getRandomVertexLabel(rand));
					
			g.addEdge(u, v, getRandomEdgeLabel(rand));
			
		}
			
		return g;
	}
	
	protected int getRandomVertexLabel(Random rand) {
		return Statistical.drawFromDiscreteDistribution(vertexLabelWeights, rand) + 2;
	}

	protected int getRandomEdgeLabel(Random rand) {
		// Edge labels are shifted by vertexLabelCount beyond the vertex offset of 2. With 3 vertex
		// labels, edge index 0 becomes 5, above vertex labels drawn from indices 0 to 2.
		return Statistical.drawFromDiscreteDistribution(edgeLabelWeights, rand) + 2 + vertexLabelCount;
	}

	@Override
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConnectedRGG (");
		
		parameterString(builder);
		
		builder.append(")");
		return builder.toString();
	}

	/**
	 * Writes only the comma-separated parameters without brackets, so callers can wrap them and
	 * append more.
	 */
	protected void parameterString(StringBuilder builder) {
		builder.append("vertexLabelCount: ");
		builder.append(vertexLabelCount);
		builder.append(", ");
		builder.append("edgeLabelCount: ");
		builder.append(edgeLabelCount);
		builder.append(", ");
		builder.append("labelDistribution: ");
		builder.append(labelDistribution.toString());
		builder.append(", ");
		builder.append("sizeDistribution: ");
		builder.append(sizeDistribution);
		builder.append(", ");
		builder.append("cycleProbability: ");
		builder.append(cycleProbability);

	}

}

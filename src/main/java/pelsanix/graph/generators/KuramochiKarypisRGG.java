package pelsanix.graph.generators;

import cern.jet.random.Exponential;
import cern.jet.random.Poisson;
import cern.jet.random.engine.MersenneTwister;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.Graph;

import java.util.ArrayList;
import java.util.Random;

import pelsanix.util.Statistical;

/**
 * Based on:
 * 
 * Algorithm | To generate G | V(G): set of vertices | L(G): labels of V(G) |
 * u,v,x,y: vertex | n<sub>G</sub>: number of vertices of G, referred as size of G |
 * m<sub>G</sub>: number of edges of G | E(G): edges of G | l(u,v): edge label of (u,v) |
 * (u,v): edge of G from u to v 1 n<sub>G</sub> is selected according to Poisson with
 * expected value = avgGraphSize 2 initial vertex u<sub>0</sub> is chosen randomly 3
 * V(G) = {u<sub>0</sub>} 4 L(G) = {l<sub>u<sub>0</sub></sub>} 5 do 6 add edges
 * E(G<sub>s</sub>) of a randomly chosen frequent subgraph Gs of avgFrqSubgraphSize to G
 * as follows 6.1 x is selected randomly from V(G) 6.2 y is selected randomly from
 * V(G<sub>s</sub>) 6.3 V(G) = V(G) U V(G<sub>s</sub>) 6.4 L(G) = L(G) U
 * L(V(G<sub>s</sub>)) 6.5 E(G) = E(G) U E(Gs) U {(x, y)} 6.6 l<sub>(x,y)</sub> is
 * selected randomly from edge labels 7 while m<sub>G</sub> < n<sub>G</sub> 8 return G
 *
 */
public class KuramochiKarypisRGG extends ConnectedRGG {
		
	int avgGraphSize;
	int avgFrqSubgraphSize;
	int frqSubgraphCount;
	
	int vertexLabelCount;
	int edgeLabelCount;
	
	Random rand;
	
	ArrayList<DefaultGraph<Integer, Integer>> seedPool;
	double[] seedWeights;
	
	public KuramochiKarypisRGG(int avgGraphSize, final int avgFrqSubgraphSize, final int frqSubgraphCount,
			final int vertexLabelCount, final int edgeLabelCount) {
		
		super( vertexLabelCount, edgeLabelCount, new Exponential(1.0, new MersenneTwister()), new Poisson(avgFrqSubgraphSize, new MersenneTwister()), 0.1);

		this.avgGraphSize = avgGraphSize;
		this.avgFrqSubgraphSize = avgFrqSubgraphSize;
		this.frqSubgraphCount = frqSubgraphCount;
		this.rand = new Random();
		
		createSeedPool();
		
	}

	@Override
	public ArrayList<DefaultGraph<Integer, Integer>> createGraphs(int num) {
		
		ArrayList<DefaultGraph<Integer, Integer>> graphs = new ArrayList<>(num);
		
		for(int i = 0; i < num; i++){
			DefaultGraph<Integer, Integer> g = createGraph(Poisson.staticNextInt(avgGraphSize));
			graphs.add(g);
		}
		
		return graphs;
		
	}
	
	private DefaultGraph<Integer, Integer> createGraph(int size){
				
		DefaultGraph<Integer, Integer> g = new DefaultGraph<>();


		
		do{
			Graph<Integer, Integer> seed = getRandomSeed();
			
			int connectionEdgeCount = Poisson.staticNextInt(1);
			
			if(connectionEdgeCount == 0)
				connectionEdgeCount = 1;
						
			if(g.getEdgeCount() + connectionEdgeCount < size || rand.nextDouble() < 0.5)
				addSeedToGraph(g, seed, connectionEdgeCount);
			
		} while(g.getEdgeCount() < size);
		
		return g;
		
	}
	
	private void addSeedToGraph(DefaultGraph<Integer, Integer> g, Graph<Integer, Integer> seed, int connectionEdgeCount){
		
		int gNodeCount = g.getNodeCount();
		
		g.addGraph(seed);
		
		if(gNodeCount == 0)
			return;
		// at most one connection per node pair, e.g. two one-node parts take one
		connectionEdgeCount = Math.min(connectionEdgeCount, gNodeCount * seed.getNodeCount());
			
		for(int i = 0; i < connectionEdgeCount; i++){
			
			DefaultNode<Integer, Integer> u;
			DefaultNode<Integer, Integer> v;
			do{
				u = g.getNode(rand.nextInt(gNodeCount));
				v = g.getNode(rand.nextInt(seed.getNodeCount()) + gNodeCount);
			}
			while(g.hasEdge(u, v)); // pick a pair that is not connected yet
			
			g.addEdge(u, v, getRandomEdgeLabel(rand));
			
		}
		
	}

	private void createSeedPool(){
		
		this.seedWeights = Statistical.discreteWeightCumulativeDistribution(frqSubgraphCount, labelDistribution);
				
		this.seedPool = super.createGraphs(frqSubgraphCount);
		
	}
	
	protected Graph<Integer, Integer> getRandomSeed() {
		
		return this.seedPool.get(Statistical.drawFromDiscreteDistribution(seedWeights, rand));
		
	}
	
	@Override
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		builder.append("KuramochiKarypisRGG (");
		
		super.parameterString(builder);
		
		builder.append(", ");
		builder.append("avgGraphSize: ");
		builder.append(avgGraphSize);
		builder.append(", ");
		builder.append("avgFrqSubgraphSize: ");
		builder.append(avgFrqSubgraphSize);
		builder.append(", ");
		builder.append("frqSubgraphCount: ");
		builder.append(frqSubgraphCount);
		builder.append(", ");
		
		builder.append(")");
		return builder.toString();
	}
	
}

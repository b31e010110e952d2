/*
 * Counts, for each pair of a cluster from the first clustering and one from the second, how many
 * graphs they share, and offers the row, column and total sums and cluster sizes that comparison
 * measures build on. Row i follows the iteration order of the first collection and column j that
 * of the second at construction time, and the counts do not change afterwards.
 */
package pelsanix.eval.comparison;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import graph.Graph;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

import pelsanix.Cluster;

public class ContingencyMatrix <NL, EL, G extends Graph<NL,EL>>{

	private final int[][] matrix;
	private final int[] sizes1;
	private final int[] sizes2;
	private final int numElem;
	
	public ContingencyMatrix(final Collection<Cluster<NL,EL,G>> clusters1, final Collection<Cluster<NL,EL,G>> clusters2){
		
		this.numElem = clusters1.stream().mapToInt(c -> c.size()).sum();
		// Totals count every member of every cluster; unequal totals throw
		// IllegalArgumentException.
		Preconditions.checkArgument(numElem == clusters2.stream().mapToInt(c -> c.size()).sum(), "clusterings does not have the same size (in terms of cluster elements)");
		
		matrix = new int[clusters1.size()][clusters2.size()];
		sizes1 = new int[clusters1.size()];
		sizes2 = new int[clusters2.size()];
		
		final ArrayList<Set<Graph<NL,EL>>> sets1 = new ArrayList<Set<Graph<NL,EL>>>(clusters1.size());
		final ArrayList<Set<Graph<NL,EL>>> sets2 = new ArrayList<Set<Graph<NL,EL>>>(clusters2.size());
		
		Iterator<Cluster<NL,EL,G>> it1 = clusters1.iterator();
		for(int i=0; i<clusters1.size(); ++i){
			Cluster<NL,EL,G> cluster = it1.next();
			// Members are reduced to a set of graphs, so one graph twice in a cluster counts once
			// in the matrix, while sizes1 keeps the raw cluster size.
			sets1.add(cluster.stream().map(gc -> gc.getGraph()).collect(Collectors.toSet()));
			sizes1[i] = cluster.size();
		}
		
		Iterator<Cluster<NL,EL,G>> it2 = clusters2.iterator();
		for(int i=0; i<clusters2.size(); ++i){
			Cluster<NL,EL,G> cluster = it2.next();
			sets2.add(cluster.stream().map(gc -> gc.getGraph()).collect(Collectors.toSet()));
			sizes2[i] = cluster.size();
		}
		
		for(int i=0; i<clusters1.size(); ++i){
			for(int j=0; j<clusters2.size(); ++j){
				// Example: first clustering {A,B},{C} and second {A},{B,C} give rows [1,1] and
				// [0,1].
				matrix[i][j] = Sets.intersection(sets1.get(i), sets2.get(j)).size();
			}
		}
		
	}
	
	/**
	 * Returns the entry at position i (cluster1), j (cluster2)
	 * @param i
	 * @param j
	 * @return
	 */
	public int getContingencyValue(int i, int j){
		return matrix[i][j];
	}
	
	public int getClusterSize1(int i){
		return sizes1[i]; 
	}
	
	public int getClusterSize2(int j){
		return sizes2[j];		
	}
	
	public int numClusters1(){
		return matrix.length;
	}
	
	public int numClusters2(){
		if(this.numClusters1() > 0){
			// With no rows there is no matrix[0] to take the column count from, so 0 is returned.
			return matrix[0].length;
		}else{
			return 0;
		}
	}
	
	public int sumAll(){
		int retVal = 0;
		int numClusters1 = this.numClusters1();
		int numClusters2 = this.numClusters2();
		for(int i=0; i<numClusters1; ++i){
			for(int j=0; j<numClusters2; ++j){
				retVal += matrix[i][j];
			}
		}
		return retVal;
	}
	
	public BigInteger sumAllSquared(){
		BigInteger retVal = new BigInteger("0");
		int numClusters1 = this.numClusters1();
		int numClusters2 = this.numClusters2();
		for(int i=0; i<numClusters1; ++i){
			long innerSum = 0;
			for(int j=0; j<numClusters2; ++j){
				// Squares add up in a long per row and in a BigInteger across rows; the example
				// matrix gives 1+1+0+1 = 3.
				innerSum += Math.pow(matrix[i][j], 2);
			}
			retVal = retVal.add( BigInteger.valueOf(innerSum) );
		}
		return retVal;
	}
	
	public int sumCluster1(int i){
		int retVal = 0;
		// Row sum over all columns; reading matrix[0] needs at least one row.
		for(int j=0; j < matrix[0].length; ++j){
			retVal += matrix[i][j];
		}
		return retVal;
	}
	
	public int sumCluster2(int j){
		int retVal = 0;
		for(int i=0; i < matrix.length; ++i){
			retVal += matrix[i][j];
		}
		return retVal;
	}
	
	
	public int numElements(){
		return numElem;
	}
	
	
	
	
	
	
	
}

/*
 * Scores agreement of two clusterings with the Fowlkes-Mallows index, computed from their
 * contingency matrix in arbitrary precision.
 */
package pelsanix.eval.comparison;

import graph.Graph;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Collection;

import pelsanix.Cluster;
import pelsanix.util.Numerical;

public class FowlkesMallowsCC <NL, EL, G extends Graph<NL,EL>> implements ClusteringComparison<NL,EL,G>{

	@Override
	public String getDescription() {
		return "FowlkesMallowsCC";
	}

	/**
	 * Computes the Fowlkes-Mallows index from the contingency matrix of both clusterings.
	 */
	@Override
	public double calc(Collection<Cluster<NL,EL,G>> clusters1, Collection<Cluster<NL,EL,G>> clusters2) {
		
		ContingencyMatrix<NL,EL,G> m = new ContingencyMatrix<NL,EL,G>(clusters1, clusters2);
 

		// t, p and q are each twice a pair count (pairs together in both clusterings, in the
		// first, in the second), so the factor 2 cancels in t / sqrt(p*q).
		BigInteger t = m.sumAllSquared().subtract( BigInteger.valueOf(m.numElements()) );
		
		BigInteger p = BigInteger.valueOf(-m.numElements());
		for(int i=0; i<m.numClusters1(); ++i){
			p = p.add( BigInteger.valueOf((long) Math.pow(m.sumCluster1(i), 2)));
		}
		
		BigInteger q = BigInteger.valueOf(-m.numElements());
		for(int i=0; i<m.numClusters2(); ++i){
			q = q.add( BigInteger.valueOf((long) Math.pow(m.sumCluster2(i), 2)));
		}
		
		BigDecimal mult = new BigDecimal(p.multiply(q));
		BigDecimal sqrtMult = Numerical.bigSqrt(mult);
		
		BigDecimal val = new BigDecimal(t);
		// Example: both clusterings {A,B},{C} give t = 5-3 = 2, p = q = 2, sqrt(4) = 2, result
		// 1.0; the quotient is rounded half up to five decimals.
		val = val.divide(sqrtMult, 5 , RoundingMode.HALF_UP);
		
		return val.doubleValue();
	}

	@Override
	public double maxValue() {
		return 1.0;
	}

	
	
}

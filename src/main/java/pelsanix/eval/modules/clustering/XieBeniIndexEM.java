/*
 * Computes a Xie-Beni score for a clustering. Compactness is the sum of squared cluster-to-member
 * distances. It is divided by n times the squared smallest distance between two clusters, where n
 * is the total member count. The one-argument constructor takes the cluster-graph distance from
 * the clustering's configuration and builds an AccRepCCD with AccFunction.AVG over its graph-graph
 * distance. Clusters without representatives are charged the maximum distance for compactness and
 * skipped for separation.
 */
package pelsanix.eval.modules.clustering;

import com.google.common.base.Preconditions;

import graph.Graph;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.comparison.AccFunction;
import pelsanix.comparison.AccRepCCD;
import pelsanix.comparison.ClusterClusterDistance;
import pelsanix.comparison.ClusterGraphDistance;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

/**
 * Calculates the Xie-Beni Index.
 * 
 * <b>Note:</b>
 * By specifying the distances explicitly it is possible to calculate the index for any kind of clustering
 * (e.g. partition-based, median-based clustering), not only representative-based.
 * This has to be done via the {@link #XieBeniIndexEM(SharedMemorySC, ClusterGraphDistance, ClusterClusterDistance)} constructor.
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class XieBeniIndexEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G> {
	
	private ClusterGraphDistance<NL, EL, G> cgd;
	private ClusterClusterDistance<NL, EL, G> ccd;

	public XieBeniIndexEM(SharedMemorySC<NL, EL, G> clust) {
		// Both defaults come from the configuration's cgDist. If its graph-graph distance is null,
		// the check in the delegated constructor rejects it.
		this(clust, clust.getConf().cgDist, new AccRepCCD<NL, EL, G>(clust.getConf().cgDist.getGGDist(), AccFunction.AVG));
	}

	public XieBeniIndexEM(SharedMemorySC<NL, EL, G> clust, ClusterGraphDistance<NL, EL, G> cgd, ClusterClusterDistance<NL, EL, G> ccd) {
		super(clust);
		Preconditions.checkNotNull(cgd);
		Preconditions.checkNotNull(ccd);
		Preconditions.checkArgument(cgd.getGGDist() != null, 
				"This Constructor must be used in combination with a clustering that was configured to use a accmulating " +
				"ClusterGraphDistance." +
				"Otherwise the GraphGraphDistance must be specified manually");
		// maxDist must be a real number, because it replaces the distance for every member of a
		// cluster without representatives.
		Preconditions.checkArgument(!Double.isNaN(cgd.maxDist()));
		this.cgd = cgd;
		this.ccd = ccd;
		
	}
	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> testData) throws EvalException {
		this.testData = testData;
		
		EvalResult retVal = new EvalResult("XieBeniIndex");
		int n = 0; 
		// n counts the members of every cluster, including clusters without representatives.
		for (Cluster<NL, EL, G> c : testData) n+=c.size();
		
		BigDecimal comp = new BigDecimal(0); 
		for (Cluster<NL, EL, G> c : testData){
			if (!c.getRepresentatives().isEmpty()){
				for (GraphContainer<NL, EL, G> gc : c){
					double powDist = Math.pow(cgd.calc(c, gc), 2.0);
					// BigDecimal accumulates the squared distances so the sum is not rounded at
					// each step.
					comp = comp.add(new BigDecimal(powDist));
				}
			} else { //cluster without representatives: assume the maximum distance for each member
				// For example, maxDist 1 and a cluster of 4 members add 4 to compactness.
				comp = comp.add(new BigDecimal(Math.pow(cgd.maxDist(), 2.0) * c.size()));
			}
		}
		
		double minCCDist = Double.POSITIVE_INFINITY;
		for (Cluster<NL, EL, G> c1 : testData){
			if (c1.getRepresentatives().isEmpty()) continue;
			for (Cluster<NL, EL, G> c2 : testData){
				// Breaking on reference equality pairs c1 only with clusters earlier in the list,
				// so each unordered pair is measured once and no cluster is compared with itself.
				if (c1==c2) break;
				if (c2.getRepresentatives().isEmpty()) continue;
				double dist = ccd.calc(c1, c2);
				minCCDist = Math.min(minCCDist, dist);
			}
		}
		// Fewer than two clusters with representatives leave minCCDist infinite: no separation is
		// measured and the score is undefined, NaN.
		BigDecimal sep = new BigDecimal(Double.isInfinite(minCCDist) ? 0 : minCCDist);
		sep = sep.multiply(sep);
		// sep is n times the squared minimum distance; n is exact here because it is an integer.
		sep = sep.multiply(new BigDecimal(n));
		
		// Zero separation yields positive infinity instead of a division. The quotient is rounded
		// to 16 significant digits. For example, comp 2, minimum distance 0.5 and n 4 give sep 1
		// and score 2.
		double score = Double.isInfinite(minCCDist) ? Double.NaN
								: (sep.signum() != 0)? comp.divide(sep, MathContext.DECIMAL64).doubleValue()
								     		: Double.POSITIVE_INFINITY;
		
		clust.getConf().addAsMetadata(retVal);
		// The descriptions of both distances are recorded so that scores computed with different
		// distances can be told apart.
		retVal.addMetadata("XieBeniIndexEM cluster-graph distance", cgd.getDescription());
		retVal.addMetadata("XieBeniIndexEM cluster-cluster distance", ccd.getDescription());
		retVal.addResult("score", score);
		return Collections.singleton(retVal);
	}

}

package pelsanix.eval.modules.clustering;

import com.google.common.base.Preconditions;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

/**
 * Module which takes the number of clusters and relates this to the
 * RepToMemberSize in order to see if there is a dependency between these two
 * factors
 * 
 *
 */
public class RTMSToNumClustersEM<NL, EL, G extends Graph<NL, EL>> extends
		PrecompClustEM<NL, EL, G> {

	private double[] powers;

	/**
	 * @param powers
	 *            the powers of the exponent for the formula <br />
	 *            (averageRTMS^power)/(#clusters)
	 */
	public RTMSToNumClustersEM(StructuralClustering<NL, EL, G> clust,
			double[] powers) {
		super(clust);
		Preconditions.checkNotNull(powers);
		this.powers = powers;
	}

	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> clustering) throws EvalException {
		EvalResult retVal = new EvalResult("RTMSToNumClusters");
		retVal.addMetadata(clust.getConf());
		double avgRTMS = clustering.stream()
				.mapToDouble(c -> c.getRepToMemberSize() * c.size()).sum();
		avgRTMS /= clustering.stream()
				.mapToInt(c -> c.size()).sum();
		for (double power : powers) {
			retVal.addResult("avgRTMSToNumClusters_" + Double.toString(power),
					Math.pow(avgRTMS, power) / testData.size());
		}
		return Collections.singleton(retVal);
	}

}

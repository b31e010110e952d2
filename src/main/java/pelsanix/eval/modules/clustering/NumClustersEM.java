/*
 * Reports how many clusters a precomputed clustering has, as a single EvalResult named NumClusters
 * tagged with the clustering configuration.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

public class NumClustersEM<NL, EL, G extends Graph<NL, EL>> extends
		PrecompClustEM<NL, EL, G> {

	public NumClustersEM(StructuralClustering<NL, EL, G> clust) {
		super(clust);
	}

	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> clustering) throws EvalException {
		EvalResult result = new EvalResult("NumClusters");
		result.addMetadata(clust.getConf());
		// The count is taken from the inherited testData field, not from the clustering argument.
		result.addResult("numClusters", testData.size());
		return Collections.singleton(result);
	}

}

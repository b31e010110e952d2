/*
 * Breaks member-size figures down by cluster: each cluster is fed on its own to an inner
 * MemberSizeEM, and that result's entries are merged into one EvalResult, keyed by cluster id.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pelsanix.Cluster;
import pelsanix.SharedMemorySC;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;

public class PerClusterMemberSizeEM<NL, EL, G extends Graph<NL, EL>> extends
		PrecompClustEM<NL, EL, G> {

	private final MemberSizeEM<NL, EL, G> msEM;

	public PerClusterMemberSizeEM(SharedMemorySC<NL, EL, G> clust) {
		super(clust);
		msEM = new MemberSizeEM<>(clust);
	}

	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> clustering) throws EvalException {
		EvalResult retVal = new EvalResult("PerClusterMemberSize_statistics");
		retVal.addMetadata(clust);
		for (Cluster<NL, EL, G> cluster : clustering) {
			// Only the first result of the inner module is read, so this needs that run to return
			// at least one.
			EvalResult result = msEM.run(Collections.singletonList(cluster))
					.iterator().next();
			for (Map.Entry<String, String> entry : result.getResults().entrySet()) {
				// Prefixing with the id keeps keys of different clusters apart, e.g. a key k from
				// cluster 7 is stored as 7_k.
				retVal.addResult(cluster.getId() + "_" + entry.getKey(),
						entry.getValue());
			}
		}
		return Collections.singleton(retVal);
	}

}

/*
 * Rewrites a finished clustering in place and yields no evaluation results of its own. Each
 * cluster's members are streamed through the replacement map. A member with a non-null mapping
 * expands into its mapped list, in order, and any other member is kept. The cluster is then
 * cleared and refilled with the result.
 */
package pelsanix.eval.modules.clustering;

import com.google.common.base.Preconditions;

import graph.Graph;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

/**
 * Replaces each {@link GraphContainer} inside a clustering after the clustering was run. Useful to bypass the
 * restriction that {@link GraphContainer}s can be proxy graphs.
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public class ReplacerEM<NL, EL, G extends Graph<NL, EL>> extends PrecompClustEM<NL, EL, G>{
	
	/**
	 * Lookups use the containers found in the clusters, so matching relies on GraphContainer
	 * equality. A key mapped to an empty list removes that member, and a key mapped to null counts
	 * as unmapped.
	 */
	private Map<GraphContainer<NL, EL, G>, List<GraphContainer<NL, EL, G>>> replaceMap;

	/**
	 * 
	 * @param clust
	 * @param replaceMap each mapping <code>gc -> [gc1, gc2, ..., gcn]</code> of a {@link GraphContainer} to be replaced
	 * <code>gc</code>, to the desired {@link GraphContainer}s in its place.
	 */
	public ReplacerEM(StructuralClustering<NL, EL, G> clust,
			Map<GraphContainer<NL, EL, G>, List<GraphContainer<NL, EL, G>>> replaceMap) {
		super(clust);
		Preconditions.checkNotNull(replaceMap);
		this.replaceMap = replaceMap;
	}

	@Override
	protected Collection<EvalResult> runInternal(
			List<Cluster<NL, EL, G>> clustering) throws EvalException {
		for (Cluster<NL, EL, G> c : clustering){
			// The full replacement list is collected before clear is called, because the stream
			// reads from the cluster itself. For example, cluster [a, b] with a -> [x, y] becomes
			// [x, y, b].
			List<GraphContainer<NL, EL, G>> replaced = c.stream()
					.flatMap(g -> (replaceMap.get(g) != null) ? replaceMap.get(g).stream() 
													   : Collections.singleton(g).stream())
					.collect(Collectors.toList());
			c.clear();
			c.addAll(replaced);
		}
		
		// Only the clusters are changed; no results are reported.
		return Collections.emptyList();
	}

}

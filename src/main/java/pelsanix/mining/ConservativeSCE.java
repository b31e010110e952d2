/*
 * Bounds from above how many supported() calls mining one pattern can take, for use as the number
 * of hypotheses of a corrected support counting. A pattern that reaches minSup is contained in at
 * least k = ceil(minSup*N) graphs, so it has at most S edges, S being the k-th largest edge count.
 * A connected pattern with s edges has at most s+1 nodes. Growing it by one edge tests at most
 * (s+1)*E new-node extensions (E = most extensions allowed at one node label) and s(s+1)/2 node
 * pairs times the number of edge labels for closing edges. The estimate sums this for s = 1..S
 * and adds one call per node label for the choice of the start.
 */
package pelsanix.mining;

import com.google.common.collect.HashMultimap;

import graph.Graph;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pelsanix.graph.GraphContainer;

public class ConservativeSCE <NL, EL, G extends Graph<NL, EL>> implements SupportedCallsEstimator<NL, EL, G> {

	@Override
	public int estimate(final List<GraphContainer<NL, EL, G>> allGraphs, final double minSup, final HashMultimap<NL, NodeEdgelabelPair<NL, EL>> nelVec) {
		final int n = allGraphs.size();
		if(n == 0 || nelVec.isEmpty())
			return 1;
		final int k = Math.min(n, Math.max(1, (int) Math.ceil(minSup*n)));
		// Example: edge counts 5, 3, 2, 1 and minSup 0.5 give k 2, so S is 3.
		final long maxEdges = allGraphs.stream().mapToInt(GraphContainer::getEdgeCount).boxed()
				.sorted((a, b) -> Integer.compare(b, a)).skip(k-1).findFirst().get();

		long maxExtensions = 0;
		final Set<EL> edgeLabels = new HashSet<>();
		for(NL label : nelVec.keySet()) {
			final Set<NodeEdgelabelPair<NL, EL>> ext = nelVec.get(label);
			maxExtensions = Math.max(maxExtensions, ext.size());
			for(NodeEdgelabelPair<NL, EL> pair : ext)
				edgeLabels.add(pair.getEdgeLabel());
		}

		long retVal = nelVec.keySet().size();
		for(long s = 1; s <= maxEdges && retVal < Integer.MAX_VALUE; ++s)
			retVal += (s+1)*maxExtensions + s*(s+1)/2*edgeLabels.size();
		return (int) Math.max(1, Math.min(retVal, Integer.MAX_VALUE));
	}

	@Override
	public String getDescription() {
		return "ConservativeSCE"; //$NON-NLS-1$
	}

}

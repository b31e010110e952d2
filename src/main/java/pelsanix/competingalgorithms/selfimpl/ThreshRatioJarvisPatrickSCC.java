/*
 * Holds the settings for the graph clustering. gkMapper turns each graph container into a key of
 * type K, dist compares keys, thresh is the inclusive neighbour distance and rMin is the minimum
 * shared-neighbour ratio. addAsMetadata records dist, thresh and rMin, each prefixed by "named - "
 * when named is set; gkMapper is not recorded.
 */
package pelsanix.competingalgorithms.selfimpl;

import graph.Graph;

import java.util.function.Function;

import pelsanix.StructuralClusteringConf;
import pelsanix.comparison.SameTypeDistance;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;

public class ThreshRatioJarvisPatrickSCC<NL,EL,G extends Graph<NL,EL>, K> implements StructuralClusteringConf<NL, EL, G> {
	public String named = null;
	
	public Function<? super GraphContainer<NL, EL, G>, ? extends K> gkMapper;
	public SameTypeDistance<K> dist;
	public double thresh;
	public double rMin;

	@Override
	public void addAsMetadata(EvalResult result) {
		String cName = getClass().getSimpleName();
		result.addMetadata((named != null ? named + " - " : "") + cName + " distance", dist);
		result.addMetadata((named != null ? named + " - " : "") + cName + " threshold", thresh);
		result.addMetadata((named != null ? named + " - " : "") + cName + " min ratio", rMin);
	}
}

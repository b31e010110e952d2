/*
 * Holds the settings for the object clustering: the distance, the inclusive neighbour threshold
 * and the minimum shared-neighbour ratio. It records all three as metadata, and when named is set
 * each key starts with "named - ".
 */
package pelsanix.competingalgorithms.selfimpl;

import pelsanix.ClusteringConf;
import pelsanix.comparison.SameTypeDistance;
import pelsanix.eval.EvalResult;

public class ThreshRatioJarvisPatrickCC<T> implements ClusteringConf<T> {
	public String named = null;
	
	public SameTypeDistance<T> dist;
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

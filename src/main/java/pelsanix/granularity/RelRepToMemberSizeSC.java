/*
 * Split criterion relative to the whole clustering: a cluster is split when its
 * representative-to-member size (RTMS) lies below thresh times the member-weighted average RTMS of
 * all clusters, i.e. when its representatives describe its members clearly worse than the others'
 * do. The one-argument form uses Cluster.getRepToMemberSize(). The three-argument form measures
 * sizes with the given GraphSize and caps every member's size at maxRepSize, because
 * representatives never grow beyond that cap; otherwise clusters of large graphs would be split
 * forever. Clusters without representatives or with fewer than two members are never chosen and
 * do not count towards the average.
 */
package pelsanix.granularity;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;

public class RelRepToMemberSizeSC implements SplitCriteria {

	private static final Logger logger = LoggerFactory.getLogger(RelRepToMemberSizeSC.class);

	private double thresh;
	/** cap on the member sizes, only used together with gSize */
	private int maxRepSize;
	/** null: use Cluster.getRepToMemberSize() */
	private GraphSize gSize;

	public RelRepToMemberSizeSC(double thresh) {
		this.thresh = thresh;
	}

	public RelRepToMemberSizeSC(double thresh, int maxRepSize, GraphSize gSize) {
		this.thresh = thresh;
		this.maxRepSize = maxRepSize;
		this.gSize = gSize;
	}

	@Override
	public <NL, EL, G extends Graph<NL, EL>> List<Cluster<NL, EL, G>> toSplit(List<Cluster<NL, EL, G>> clusters) {
		double[] rtms = new double[clusters.size()];
		double weightedSum = 0;
		long weights = 0;
		for (int i = 0; i < clusters.size(); i++) {
			Cluster<NL, EL, G> c = clusters.get(i);
			if (c.size() < 2 || c.getRepresentatives().isEmpty()) {
				rtms[i] = Double.NaN;
				continue;
			}
			rtms[i] = repToMemberSize(c);
			weightedSum += rtms[i] * c.size();
			weights += c.size();
		}

		List<Cluster<NL, EL, G>> retVal = new ArrayList<>();
		if (weights == 0)
			return retVal;
		double avg = weightedSum / weights;
		for (int i = 0; i < clusters.size(); i++) {
			if (rtms[i] < thresh * avg) {
				retVal.add(clusters.get(i));
			}
		}

		logger.debug("selected {} of {} clusters for splitting (weighted average RTMS {})", retVal.size(),
				clusters.size(), avg);
		return retVal;
	}

	private <NL, EL, G extends Graph<NL, EL>> double repToMemberSize(Cluster<NL, EL, G> c) {
		if (gSize == null)
			return c.getRepToMemberSize();
		double avgRep = c.getRepresentatives().stream().mapToInt(r -> r.size(gSize)).average().getAsDouble();
		double avgMember = c.stream().mapToInt(m -> Math.min(m.size(gSize), maxRepSize)).average().getAsDouble();
		return avgMember == 0 ? 0 : avgRep / avgMember;
	}

	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder("RelRepToMemberSizeSC (thresh: ").append(thresh);
		if (gSize != null)
			sb.append(", maxRepSize: ").append(maxRepSize).append(", gSize: ").append(gSize);
		return sb.append(")").toString();
	}
}

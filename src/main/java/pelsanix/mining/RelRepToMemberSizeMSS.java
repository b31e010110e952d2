/*
 * Derives a per-cluster minimum support from the cluster's representative-to-member size (RTMS)
 * relative to the other clusters: x = RTMS(current) / ref, where ref is the member-weighted
 * average RTMS of all clusters that have representatives. x is mapped linearly from (relLow,
 * minSupLow) to (relHigh, minSupHigh) and clamped to that range, so clusters whose
 * representatives are large compared with the others get a higher minimum support. With maxRepSize
 * and gSize given, RTMS is computed with gSize and every member's size capped at maxRepSize, since
 * representatives can never be larger than that.
 */
package pelsanix.mining;

import com.google.common.base.Preconditions;

import graph.Graph;
import graph.GraphSize;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;

public class RelRepToMemberSizeMSS <NL, EL, G extends Graph<NL, EL>> implements MinSupStrategy<NL, EL, G> {

	private final static Logger logger = LoggerFactory.getLogger(RelRepToMemberSizeMSS.class);

	private final double relLow;
	private final double minSupLow;
	private final double relHigh;
	private final double minSupHigh;

	/** cap on member sizes, only with gSize */
	private final int maxRepSize;
	/** null: the clusters' own RTMS is used */
	private final GraphSize gSize;

	public RelRepToMemberSizeMSS(final double relLow, final double minSupLow, final double relHigh, final double minSupHigh) {
		this(relLow, minSupLow, relHigh, minSupHigh, Integer.MAX_VALUE, null);
	}

	public RelRepToMemberSizeMSS(final double relLow, final double minSupLow, final double relHigh, final double minSupHigh,
			final int maxRepSize, final GraphSize gSize) {
		Preconditions.checkArgument(relLow < relHigh);
		Preconditions.checkArgument(maxRepSize > 0);
		this.relLow = relLow;
		this.minSupLow = minSupLow;
		this.relHigh = relHigh;
		this.minSupHigh = minSupHigh;
		this.maxRepSize = maxRepSize;
		this.gSize = gSize;
	}

	@Override
	public double calc(final List<Cluster<NL, EL, G>> all, final Cluster<NL, EL, G> current) {
		if(current.getRepresentatives().isEmpty() || current.isEmpty())
			return this.minSupLow;

		double weightedSum = 0;
		int weight = 0;
		for(Cluster<NL, EL, G> c : all) {
			if(c.getRepresentatives().isEmpty() || c.isEmpty())
				continue;
			weightedSum += rtms(c)*c.size();
			weight += c.size();
		}
		final double ref = weightedSum/weight;
		if(!(ref > 0))
			return this.minSupLow;

		// Example (0.0, 0.4, 0.9, 0.99): x 0.45 gives 0.4+0.59*0.5 = 0.695, x from 0.9 on gives 0.99.
		final double x = rtms(current)/ref;
		final double y = this.minSupLow+(this.minSupHigh-this.minSupLow)*(x-this.relLow)/(this.relHigh-this.relLow);
		final double retVal = Math.max(Math.min(this.minSupLow, this.minSupHigh), Math.min(Math.max(this.minSupLow, this.minSupHigh), y));

		logger.debug("MinSup: {}, Cluster {}, relative RTMS: {}", retVal, current.getId(), x); //$NON-NLS-1$
		return retVal;
	}

	private double rtms(final Cluster<NL, EL, G> c) {
		if(this.gSize == null)
			return c.getRepToMemberSize();
		final double avgRepSize = c.getRepresentatives().stream().mapToInt(r -> r.size(this.gSize)).average().getAsDouble();
		final double avgMemberSize = c.stream().mapToInt(m -> Math.min(m.size(this.gSize), this.maxRepSize)).average().getAsDouble();
		return avgMemberSize == 0 ? 0 : avgRepSize/avgMemberSize;
	}

	@Override
	public String getDescription() {
		final StringBuilder sb = new StringBuilder("RelRepToMemberSizeMSS (").append(this.relLow) //$NON-NLS-1$
				.append(", ").append(this.minSupLow) //$NON-NLS-1$
				.append(", ").append(this.relHigh) //$NON-NLS-1$
				.append(", ").append(this.minSupHigh); //$NON-NLS-1$
		if(this.gSize != null)
			sb.append(", maxRepSize: ").append(this.maxRepSize).append(", gSize: ").append(this.gSize); //$NON-NLS-1$ //$NON-NLS-2$
		return sb.append(")").toString(); //$NON-NLS-1$
	}

}

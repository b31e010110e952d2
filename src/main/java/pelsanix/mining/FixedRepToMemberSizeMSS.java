/*
 * Derives a per-cluster minimum support that grows linearly with the ratio of average
 * representative size to factor times average member size. The result starts at min and is capped
 * at max. Only the current cluster is read; the list of all clusters is ignored.
 */
package pelsanix.mining;

import com.google.common.base.Preconditions;

import graph.Graph;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;

public class FixedRepToMemberSizeMSS <NL, EL, G extends Graph<NL, EL>> implements MinSupStrategy<NL, EL, G> {
	
	private final static Logger logger = LoggerFactory.getLogger(FixedRepToMemberSizeMSS.class);
	
	private double min;
	private double max;
	
	private double factor;
	
	public FixedRepToMemberSizeMSS(final double min, final double max, final double factor) {
		// min < max keeps the range positive, and factor > 0 keeps the scaling denominator away
		// from a zero factor.
		Preconditions.checkArgument(min < max);
		Preconditions.checkArgument(factor > 0);
		this.min = min;
		this.max = max;
		this.factor = factor;
	}

	@Override
	public double calc(final List<Cluster<NL, EL, G>> all, Cluster<NL, EL, G> current) {
		if(current.getRepresentatives().size() == 0 || current.size() == 0)
			return this.min; //This should never happen but just in case...
		
		final double avgMemberSize = current.getAvgMemberSize();
		final double avgRepSize = current.getAvgRepSize();
		
		// Example: avgRepSize 4, factor 2 and avgMemberSize 10 give scaling 0.2; with min 0.1 and
		// max 0.5 the result is 0.2*0.4+0.1 = 0.18.
		final double scaling = avgRepSize / (this.factor * avgMemberSize);
		final double range = this.max-this.min;
		final double retVal = Math.min(scaling*range+this.min, this.max);
		
		logger.debug("MinSup: {}, Cluster {}, avgRepSize: {}, avgMemberSize {}", retVal, current.getId(), avgRepSize, avgMemberSize); //$NON-NLS-1$
		return retVal;
	}

	@Override
	public String getDescription() {
		return new StringBuilder("RelRepToMemberSizeMSS (min ").append(this.min) //$NON-NLS-1$
				.append(", max ") //$NON-NLS-1$
				.append(this.max)
				.append(", factor ") //$NON-NLS-1$
				.append(this.factor)
				.append(")") //$NON-NLS-1$
				.toString();
	}
	
	
}

/*
 * Plays back a fixed array of numbers in order as a distribution, wrapping after the last.
 */
package pelsanix.distributions;

import cern.jet.random.AbstractDistribution;

public class ReplayDistribution extends AbstractDistribution {

	
	private static final long serialVersionUID = -3607297271838618971L;
	private double[] values;
	private int pos = -1;
	

	public ReplayDistribution(double[] values) {
		this.values = values;
	}
	
	/* (non-Javadoc)
	 * @see cern.jet.random.AbstractDistribution#nextDouble()
	 */
	@Override
	public double nextDouble() {
		// pos starts at -1, so with {a, b, c} calls yield a, b, c, a, ...
		pos = (pos+1) % values.length;
		return values[pos];
	}

}

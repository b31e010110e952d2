/*
 * Always yields the one number it was built with, a point mass usable wherever a Colt
 * AbstractDistribution is expected; clone builds a new instance holding that number.
 */
package pelsanix.distributions;

import cern.jet.random.AbstractDistribution;

public class Dirac extends AbstractDistribution {

	private static final long serialVersionUID = 8852571592131872779L;
	
	private double value;
	
	public Dirac(double value) {
		this.value= value;
	}
	
	/* (non-Javadoc)
	 * @see cern.jet.random.AbstractDistribution#nextDouble()
	 */
	@Override
	public double nextDouble() {
		return value;
	}
	
	@Override
	public Dirac clone(){
		return new Dirac(value);
	}
	
	@Override
	public String toString(){
		return new StringBuilder(getClass().getName()).append("(").append(value).append(")").toString();
	}

}

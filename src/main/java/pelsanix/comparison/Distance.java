/*
 * Base distance contract: calc compares two objects, and maxDist reports the upper bound of its
 * results.
 */
package pelsanix.comparison;

import pelsanix.Describable;

public interface Distance<S,T> extends Describable{
	public double calc(S o1, T o2);
	
	public double maxDist();
}

/*
 * Describes an MCS algorithm by whether its results are connected and induced.
 */
package pelsanix.mcs;

import pelsanix.Describable;

public interface McsAlgorithm extends Describable {
	boolean isConnected();
	boolean isInduced();
}

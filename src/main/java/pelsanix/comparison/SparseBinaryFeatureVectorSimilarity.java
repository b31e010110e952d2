/*
 * Similarity of two key sets, with maxSim giving its highest possible value.
 */
package pelsanix.comparison;

import java.util.Set;

import pelsanix.Describable;

public interface SparseBinaryFeatureVectorSimilarity<T> extends Describable{
	public double calc(Set<T> set1, Set<T> set2);

	public double maxSim();
}

/*
 * Ratings of a whole clustering, e.g. for GenericRangeAvgCC.
 */
package pelsanix.util;

import java.util.List;
import java.util.function.ToDoubleFunction;

import pelsanix.Cluster;

public final class Ratings {

	private Ratings() {
	}

	/**
	 * @return the member-weighted average representative-to-member size, NaN without members
	 */
	public static ToDoubleFunction<List<? extends Cluster<?, ?, ?>>> weightedAvgRTMS() {
		return new ToDoubleFunction<List<? extends Cluster<?, ?, ?>>>() {
			@Override
			public double applyAsDouble(List<? extends Cluster<?, ?, ?>> clustering) {
				return wAvgRTMS(clustering);
			}

			@Override
			public String toString() {
				return "weightedAvgRTMS";
			}
		};
	}

	/**
	 * @return weightedAvgRTMS^power divided by the number of clusters, NaN without members
	 */
	public static ToDoubleFunction<List<? extends Cluster<?, ?, ?>>> wAvgRTMS2NumClust(double power) {
		return new ToDoubleFunction<List<? extends Cluster<?, ?, ?>>>() {
			@Override
			public double applyAsDouble(List<? extends Cluster<?, ?, ?>> clustering) {
				return Math.pow(wAvgRTMS(clustering), power) / clustering.size();
			}

			@Override
			public String toString() {
				return "wAvgRTMS2NumClust(" + power + ")";
			}
		};
	}

	private static double wAvgRTMS(List<? extends Cluster<?, ?, ?>> clustering) {
		double sum = 0;
		long members = 0;
		for (Cluster<?, ?, ?> c : clustering) {
			sum += c.getRepToMemberSize() * c.size();
			members += c.size();
		}
		return members == 0 ? Double.NaN : sum / members;
	}
}

/*
 * Converges when a rating of the clustering has settled: the rating of each round is recorded, its
 * moving average over a window of a rounds is taken, and the last b moving averages must lie within
 * a band of eps relative to their mean.
 */
package pelsanix.convergence;

import graph.Graph;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToDoubleFunction;

import pelsanix.Cluster;

public class GenericRangeAvgCC implements ConvergenceCriteria {

	private final ToDoubleFunction<List<? extends Cluster<?, ?, ?>>> rating;
	private final double eps;
	/** window length of the moving average */
	private final int a;
	/** number of most recent moving averages that must lie in the band */
	private final int b;
	private final List<Double> history = new ArrayList<>();

	public GenericRangeAvgCC(ToDoubleFunction<List<? extends Cluster<?, ?, ?>>> rating, double eps, int a, int b) {
		this.rating = rating;
		this.eps = eps;
		this.a = a;
		this.b = b;
	}

	@Override
	public <NL, EL, G extends Graph<NL, EL>> boolean convergent(int changes, int numElements,
			List<Cluster<NL, EL, G>> clustering) {
		double r = rating.applyAsDouble(clustering);
		if (Double.isNaN(r) || Double.isInfinite(r))
			return false;
		history.add(r);
		int size = history.size();
		if (size < a + b - 1)
			return false;
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		double sum = 0;
		for (int end = size - b + 1; end <= size; end++) {
			double m = 0;
			for (int i = end - a; i < end; i++)
				m += history.get(i);
			m /= a;
			min = Math.min(min, m);
			max = Math.max(max, m);
			sum += m;
		}
		double mean = sum / b;
		return max - min <= (mean == 0 ? eps : eps * Math.abs(mean));
	}

	@Override
	public void reset() {
		history.clear();
	}

	@Override
	public String getDescription() {
		return "GenericRangeAvgCC (" + rating + ", " + eps + ", " + a + ", " + b + ")";
	}
}

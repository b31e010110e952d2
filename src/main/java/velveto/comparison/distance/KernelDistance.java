package velveto.comparison.distance;

import velveto.comparison.kernel.Kernel;

/**
 * Distance in the feature space of a kernel: d(a,b) = sqrt(k(a,a) + k(b,b) - 2k(a,b)).
 */
public class KernelDistance<T> {

	private final Kernel<T> kernel;

	public KernelDistance(Kernel<T> kernel) {
		this.kernel = kernel;
	}

	public double compute(T a, T b) {
		double d2 = kernel.compute(a, a) + kernel.compute(b, b) - 2 * kernel.compute(a, b);
		// rounding may leave a tiny negative value for equal feature vectors
		return Math.sqrt(Math.max(d2, 0));
	}

	@Override
	public String toString() {
		return "KernelDistance(" + kernel.getID() + ")";
	}
}

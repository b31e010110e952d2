package velveto.comparison.distance;

import velveto.comparison.kernel.Kernel;

/**
 * Distance in the feature space of the normalized kernel kn(a,b) = k(a,b) / sqrt(k(a,a) k(b,b)), scaled to [0,1]
 * for non-negative kernels: d(a,b) = sqrt(2 - 2kn(a,b)) / sqrt(2) = sqrt(1 - kn(a,b)). An object whose feature
 * vector is zero (k(a,a) = 0) has distance 0 to another such object and 1 to every other object.
 */
public class NormalizedKernelDistance<T> {

	private final Kernel<T> kernel;

	public NormalizedKernelDistance(Kernel<T> kernel) {
		this.kernel = kernel;
	}

	public double compute(T a, T b) {
		double kaa = kernel.compute(a, a);
		double kbb = kernel.compute(b, b);
		if (kaa == 0 || kbb == 0) {
			return kaa == kbb ? 0 : 1;
		}
		double kn = kernel.compute(a, b) / Math.sqrt(kaa * kbb);
		return Math.sqrt(Math.max(1 - kn, 0));
	}

	@Override
	public String toString() {
		return "NormalizedKernelDistance(" + kernel.getID() + ")";
	}
}

package velveto.comparison.kernel;

/**
 * A positive semi-definite similarity function. Implementations are stateless and may be called from several
 * threads.
 *
 * @param <T>
 *            type of the compared objects
 */
public interface Kernel<T> {

	public double compute(T a, T b);

	/**
	 * @return a short identifier naming the kernel and its parameters
	 */
	public String getID();
}

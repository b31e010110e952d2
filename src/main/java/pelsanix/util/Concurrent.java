package pelsanix.util;

/**
 * Helpers for concurrent execution.
 */
public final class Concurrent {

	private Concurrent() {
	}

	/**
	 * @param parallelism
	 *            requested number of threads; 0 means all available cores, a negative value all but that many
	 * @return the number of threads to use, at least 1
	 */
	public static int getEffectiveParallelism(int parallelism) {
		if (parallelism >= 1)
			return parallelism;
		return Math.max(1, Runtime.getRuntime().availableProcessors() + parallelism);
	}
}

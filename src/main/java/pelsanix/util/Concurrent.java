package pelsanix.util;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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

	/**
	 * @param threads
	 *            number of threads
	 * @param nameFormat
	 *            thread name format, e.g. "Pool-%d"
	 * @return a pool of daemon threads that end after a minute idle and start again on demand, so
	 *         a pool no longer in use leaves none behind
	 */
	public static ExecutorService idleEndingDaemonPool(int threads, String nameFormat) {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>(),
				new ThreadFactoryBuilder().setNameFormat(nameFormat).setDaemon(true).build());
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}
}

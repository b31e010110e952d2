package pelsanix.datastructures;

import java.util.Map;

/**
 * A counter.
 */
public class CountingInt {

	private int count;

	public CountingInt(int count) {
		this.count = count;
	}

	public int get() {
		return count;
	}

	public void increment() {
		count++;
	}

	/**
	 * Increments the counter of key in counts, starting a new one at 1 where key has none.
	 */
	public static <K> void incrementCount(Map<K, CountingInt> counts, K key) {
		counts.computeIfAbsent(key, k -> new CountingInt(0)).increment();
	}

	@Override
	public String toString() {
		return Integer.toString(count);
	}
}

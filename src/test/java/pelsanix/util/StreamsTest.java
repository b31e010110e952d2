/*
 * Checks that crossProductStream yields one element per pair, 2 x 3 = 6, and nothing when either
 * side is empty.
 */
package pelsanix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StreamsTest {

	@Test
	public void crossProductWithAnEmptySideIsEmpty() {
		assertEquals(6, Streams.crossProductStream(List.of(1, 2), List.of("a", "b", "c")).count());
		assertEquals(0, Streams.crossProductStream(List.of(), List.of("a", "b", "c")).count());
		// Even with a million elements on the left, an empty right side must give an iterator with
		// no first element.
		assertFalse(Streams.crossProductStream(Collections.nCopies(1_000_000, 1), List.of()).iterator().hasNext());
	}
}

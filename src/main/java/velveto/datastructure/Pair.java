/*
 * Ordered pair with final fields whose equals and hashCode compare both components by value, so it
 * can act as a map key or set element; either component may be null.
 */
package velveto.datastructure;

import java.util.Objects;

/**
 * An ordered pair compared by value.
 */
public class Pair<A, B> {

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?, ?> p = (Pair<?, ?>) o;
		return Objects.equals(first, p.first) && Objects.equals(second, p.second);
	}

	@Override
	public int hashCode() {
		// The hash is 31 × hash(first) + hash(second), so (a,b) and (b,a) usually hash
		// differently; a null component contributes 0.
		return 31 * Objects.hashCode(first) + Objects.hashCode(second);
	}

	@Override
	public String toString() {
		return "(" + first + "," + second + ")";
	}
}

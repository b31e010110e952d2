/*
 * Scores two objects 1 when they are equal by equals and 0 otherwise; two nulls score 1.
 */
package velveto.comparison.kernel.basic;

import velveto.comparison.kernel.Kernel;

/**
 * 1 for equal objects, 0 otherwise.
 */
public class DiracKernel<T> implements Kernel<T> {

	@Override
	public double compute(T a, T b) {
		// A null first argument is checked first so that equals is never called on null.
		return a == null ? (b == null ? 1 : 0) : (a.equals(b) ? 1 : 0);
	}

	@Override
	public String getID() {
		return "DiracKernel";
	}

	@Override
	public String toString() {
		return getID();
	}
}

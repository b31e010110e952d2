package pelsanix.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Numerical helpers.
 */
public final class Numerical {

	private Numerical() {
	}

	/**
	 * Square root of a non-negative big decimal, to at least 34 significant digits (more for
	 * values with a higher precision).
	 *
	 * @throws ArithmeticException
	 *             for negative values
	 */
	public static BigDecimal bigSqrt(BigDecimal x) {
		return x.sqrt(new MathContext(Math.max(34, x.precision() + 5)));
	}
}

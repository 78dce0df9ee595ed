/*
 * Numeric helpers; modulo keeps the dividend's sign, so modulo(-1, 3) is -1.0.
 */
package app.util;

public class MathUtils {
	public static double modulo(final double a, final double n) {
		return a % n;
	}
	
	public static int floorToInt(final double a) {
		return (int)Math.floor(a);
	}
}

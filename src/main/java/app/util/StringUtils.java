/*
 * Null-tolerant String checks for emptiness and equality.
 */
package app.util;

public class StringUtils {
	public static boolean isEmpty(final String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(final String s) {
		return !isEmpty(s);
	}

	public static boolean isEqual(final String a, final String b) {
		// Two nulls count as equal. The comparison is case-sensitive.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Gives the same result as isEqual.
	 */
	public static boolean isSameText(final String a, final String b) {
		return isEqual(a, b);
	}
}

/*
 * Parses text to an Integer, returning the given default for null, malformed or out-of-range
 * input.
 */
package app.util;

public class NumberParser {

	public static Integer parseIntOrDefault(String s, Integer defaultValue) {
		try {
			return Integer.valueOf(s);
		} catch(Exception e) {
		}
		return defaultValue;
	}

}

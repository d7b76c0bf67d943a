/*
 * Parses ints with a fallback to zero. format abbreviates a large number using the largest
 * thousand-power suffix not above it.
 */
package com.elvedex.jobzellapp.util.others;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class NumbersUtil {

	private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

	static {
		suffixes.put(1_000L, "k");
		suffixes.put(1_000_000L, "M");
		suffixes.put(1_000_000_000L, "G");
		suffixes.put(1_000_000_000_000L, "T");
		suffixes.put(1_000_000_000_000_000L, "P");
		suffixes.put(1_000_000_000_000_000_000L, "E");
	}

	public static int parseInt(String string) {
		int val = 0;

		try {
			// Null or non-numeric text leaves val at 0 after the stack trace prints.
			val = Integer.parseInt(string);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;
	}

	public static String format(long value) {
		//Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
		if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);

		if (value < 0) return "-" + format(-value);

		if (value < 1000) return Long.toString(value); //deal with easy case

		Map.Entry<Long, String> e = suffixes.floorEntry(value);

		Long divideBy = e.getKey();
		String suffix = e.getValue();

		// For 1234, floorEntry picks 1000 and "k", so truncated is 1234/100 = 12, giving "1.2k".
		// For 123456, truncated is 1234, too large for a decimal, so the result is "123k".
		long truncated = value / (divideBy / 10); //the number part of the output times 10
		// For 5000, truncated is 50, and 5.0 equals 5, so the result is "5k" with no ".0".
		boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

		return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
	}

}

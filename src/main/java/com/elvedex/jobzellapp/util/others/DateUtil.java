/*
 * Converts between date strings and Calendar objects with SimpleDateFormat patterns. formatDate
 * and greaterThan are built on the two converters, and the current-date helpers format a fresh
 * default-locale calendar.
 */
package com.elvedex.jobzellapp.util.others;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

	public static Calendar convertToCalendar(String dateString, String format) {
		Calendar calendar = null;
		// A bad pattern or unparseable text gives null instead of an exception.
		try {
			calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			calendar.setTime(sdf.parse(dateString));
		} catch (Exception e) {
			calendar = null;
		}
		return calendar;
	}

	public static String convertToString(Calendar calendar, String format) {
		String dateString = null;
		// A null calendar or a bad pattern is swallowed, and null is returned.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			dateString = sdf.format(calendar.getTime());
		} catch (Exception e) {

		}
		return dateString;
	}

	/**
	 * A parse failure yields a null calendar, which convertToString turns into a null result.
	 */
	public static String formatDate(String date, String inputFormat, String outputFormat) {
		Calendar calendar = convertToCalendar(date, inputFormat);
		return convertToString(calendar, outputFormat);
	}

	public static boolean greaterThan(String date1, String format1, String date2, String format2) {
		// If either side fails to parse, the null calendar throws, and the result is false. Equal
		// instants also give false.
		try {
			return convertToCalendar(date1, format1).compareTo(convertToCalendar(date2, format2)) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isCurrentDate(String date, String format) {
		String currentDate = convertToString(Calendar.getInstance(Locale.getDefault()), format);
		// Compares as strings, so the date must be written in exactly the given pattern.
		return currentDate.equals(date);
	}

	public static String getCurrentDate(String format) {
		return convertToString(Calendar.getInstance(Locale.getDefault()), format);
	}

}

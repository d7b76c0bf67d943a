/*
 * Tests whether a char lies in 0x0600 through 0x06E0 inclusive.
 */
package com.elvedex.jobzellapp.util.others;

public class LanguageUtil {

	public static boolean isArabic(char c) {
		return (c >= 0x0600 && c <= 0x06E0);
	}
}

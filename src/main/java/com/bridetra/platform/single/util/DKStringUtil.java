/*
 * Tells whether a string is null or has no characters.
 */
package com.bridetra.platform.single.util;

public class DKStringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}

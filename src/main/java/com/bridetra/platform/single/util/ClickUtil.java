/*
 * Reports a click as fast when it comes within ms of the last accepted click; the timestamp is
 * static and shared by all callers.
 */
package com.bridetra.platform.single.util;

public class ClickUtil {
	private static long lastClick;

	public static boolean isFastClick(long ms) {
		long now = System.currentTimeMillis();
		// Only accepted clicks move lastClick: with ms 500, clicks at 1000, 1300 and 1600 are
		// accepted, rejected, accepted.
		if (now - lastClick < ms) {
			return true;
		}
		lastClick = now;
		return false;
	}
}

package com.bridetra.platform.single.util;

public class ClickUtil {
	private static long lastClick;

	public static synchronized boolean isFastClick(long ms) {
		long now = System.currentTimeMillis();
		long gap = now - lastClick;
		// A clock set back gives a negative gap, which must not block clicks.
		if (gap >= 0 && gap < ms) {
			return true;
		}
		lastClick = now;
		return false;
	}
}

/*
 * Two fixed integer codes, 1 and 2, named for banner and suspension sources.
 */
package com.bridetra.platform.single.util;

public class Constants {
	public static final int FROM_BANNER = 1;
	public static final int FROM_SUSPENSION = 2;
}

/*
 * Holds SdkMode, the mode passed to DKPlatform.init; it has one value.
 */
package com.bridetra.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_BASIC
	}
}

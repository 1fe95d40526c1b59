/*
 * Names a download's file from its key: "g1" becomes "g1.apk".
 */
package com.bridetra.platform.single.download;

public class FileNameUtils {

	public static String getFileName(String key) {
		return key + ".apk";
	}
}

package com.bridetra.platform.single.gameplus.apk;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ApkVerifier {

	/**
	 * A half-written download is not a readable zip, so this tells a finished APK from a partial one.
	 */
	public static boolean verify(String path, Context ctx) {
		try (ZipFile zip = new ZipFile(path)) {
			return zip.getEntry("AndroidManifest.xml") != null;
		} catch (IOException e) {
			return false;
		}
	}
}

package com.bridetra.platform.single.download;

import android.content.Context;
import android.os.Environment;

import com.bridetra.platform.single.util.CommonUtils;

import java.io.File;

/**
 * The download folder sits on shared storage, so it does not depend on the caller's context.
 */
public class DownloadStorage {
	private static final DownloadStorage instance = new DownloadStorage();

	public static DownloadStorage getInstance(Context ctx) {
		return instance;
	}

	public String getDownloadPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), CommonUtils.downloadDirName);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}

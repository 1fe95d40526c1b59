package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which packages the SDK downloaded, kept in preferences so that the install receiver, possibly in
 * a later process, can still tell.
 */
public class DownloadRecordManager {
	private final SharedPreferences prefs;

	private DownloadRecordManager(Context ctx) {
		prefs = ctx.getSharedPreferences("dk_download_record", Context.MODE_PRIVATE);
	}

	public static DownloadRecordManager getInstance(Context ctx) {
		return new DownloadRecordManager(ctx);
	}

	public long getDownloadId(String pkg) {
		return prefs.getLong(pkg, 0);
	}

	public void setDownloadId(String pkg, long id) {
		prefs.edit().putLong(pkg, id).commit();
	}

	public void remove(String pkg) {
		prefs.edit().remove(pkg).commit();
	}
}

package com.bridetra.platform.single.data.app.entity;

import android.graphics.drawable.Drawable;

import com.bridetra.platform.single.item.DownloadItem;

/**
 * An installed app; downloadKey and the new* fields are set only when the server has an update.
 */
public class AppInfo extends DownloadItem {
	public String downloadKey;
	public String appName;
	public String packageName;
	public String versionName;
	public String iconUrl;
	public String newVersionName;
	public String fileSize;
	public String updateInfo;
	public int versionCode;
	public int newVersionCode;
	public int progress;
	public long downloadedSize;
	public Drawable icon;
}

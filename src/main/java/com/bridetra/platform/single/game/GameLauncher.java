/*
 * Launches an installed game whose label matches and whose version is recent enough, or else
 * starts its download. setDownloadItem must run before startDownload, which reads the stored item,
 * listener and resume flag.
 */
package com.bridetra.platform.single.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadListener;
import com.bridetra.platform.single.item.GameItem;

/**
 * Opens a recommended game when a recent enough version is installed, otherwise downloads it.
 */
public class GameLauncher {
	private static final GameLauncher instance = new GameLauncher();
	private DownloadListener listener;
	private GameItem item;
	private boolean resume;

	public static GameLauncher getInstance() {
		return instance;
	}

	public boolean tryOpenGame(Context ctx, String name, int versionCode, String versionName,
			String apkUrl, long apkSize, int from) {
		PackageManager pm = ctx.getPackageManager();
		// Matches on the app's label, not its package name. The first match with a launch intent
		// is opened, and a required version code of 5 accepts installs at 5 or above.
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			if (info.applicationInfo == null || info.versionCode < versionCode
					|| !String.valueOf(info.applicationInfo.loadLabel(pm)).equals(name)) {
				continue;
			}
			Intent intent = pm.getLaunchIntentForPackage(info.packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
				return true;
			}
		}
		return false;
	}

	public void setDownloadItem(DownloadListener listener, GameItem item, boolean resume) {
		this.listener = listener;
		this.item = item;
		this.resume = resume;
	}

	public void startDownload(Context ctx) {
		if (listener != null) {
			// Adding the same listener again leaves one copy, since the controller keeps a set.
			DownloadController.getInstance().addDownloadListener(listener);
		}
		DownloadController.getInstance().startDownload(item.getIconUrl(), item.getId(), item.getName(),
				item.getDescription(), item.getVersionCode(), item.getPackageName(), item.getApkSize(),
				item.getVersionName(), resume ? item.downloadedSize : 0);
	}
}

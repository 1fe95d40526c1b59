/*
 * init resets state to 0 and starts an UpdateCheckTask on a new thread, passing this instance.
 * Results reach the screen through notifyResult and the one registered callback.
 */
package com.bridetra.platform.single.manager;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.single.data.app.entity.AppInfo;
import com.bridetra.platform.single.ui.recommend.DownloadCenterCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed games and their updates from the server, loaded once for 我的游戏.
 * state: 0 loading, 4 loaded, 2 nothing installed, 5 update check failed.
 */
public class DownloadCenter {
	public static class AppList {
		public List<AppInfo> list = new ArrayList<AppInfo>();
	}

	private static final DownloadCenter instance = new DownloadCenter();
	/**
	 * Static, unlike the other fields, so it can be read without the instance.
	 */
	public static int state;
	public Context context;
	public AppList localApps = new AppList();
	public AppList updateApps = new AppList();
	private DownloadCenterCallback callback;

	public static DownloadCenter getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		// Keeps the application context, not the activity.
		context = activity.getApplicationContext();
		state = 0;
		new Thread(new UpdateCheckTask(this)).start();
	}

	public void notifyResult(int code) {
		if (callback != null) {
			callback.onResult(code);
		}
	}

	public void setCallback(DownloadCenterCallback callback) {
		this.callback = callback;
	}

	/**
	 * Drops the callback so results that arrive later go nowhere.
	 */
	public void release() {
		callback = null;
	}
}

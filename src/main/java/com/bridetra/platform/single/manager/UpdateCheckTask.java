/*
 * Runs as a background Runnable that collects the user-installed packages into owner.localApps,
 * then POSTs their package names and version codes to checkUpdate and, as that request's callback,
 * builds owner.updateApps from the answer. Each outcome reaches the owner as a
 * DownloadCenter.state value plus a code: 2 and 299 when no app is found, 4 and 200 on success, 5
 * and 300 on any failure. HttpClient calls back on the main thread, so onResponse and failed set
 * state directly, while run has to post through postResult. onResponse and findLocal rely on run
 * having filled localApps.list first.
 */
package com.bridetra.platform.single.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.data.app.entity.AppInfo;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.RequestCallback;
import com.bridetra.platform.single.net.response.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed games on a background thread, then asks the server which have updates.
 */
class UpdateCheckTask implements Runnable, RequestCallback {
	final DownloadCenter owner;

	UpdateCheckTask(DownloadCenter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PackageManager pm = owner.context.getPackageManager();
		String self = owner.context.getPackageName();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo pi : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = pi.applicationInfo;
			// Skips entries without application info, any package with FLAG_SYSTEM set, and this
			// app's own package.
			if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || self.equals(pi.packageName)) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.appName = String.valueOf(ai.loadLabel(pm));
			app.packageName = pi.packageName;
			app.versionName = pi.versionName;
			app.versionCode = pi.versionCode;
			app.icon = ai.loadIcon(pm);
			apps.add(app);
		}
		// The page reads the list on the main thread, so it is swapped in whole.
		owner.localApps.list = apps;
		// With nothing installed the server is not asked at all.
		if (apps.isEmpty()) {
			postResult(2, 299);
			return;
		}
		try {
			// The body is the shared config params with an "apps" array added, each entry holding
			// a packageName and a versionCode.
			JSONObject body = ConfigManager.getInstance().getParams();
			JSONArray list = new JSONArray();
			for (AppInfo app : apps) {
				list.put(new JSONObject().put("packageName", app.packageName).put("versionCode", app.versionCode));
			}
			body.put("apps", list);
			// Request code 48 is parsed as a plain ResponseData; only code 46 gets a
			// RecommendResponse.
			HttpClient.getInstance().request(HttpClient.BASE_URL + "checkUpdate", 48, body.toString(), this);
		} catch (JSONException e) {
			postResult(5, 300);
		}
	}

	/**
	 * Called from the background thread, so the state change and notification are moved onto the
	 * main looper.
	 */
	private void postResult(final int newState, final int code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DownloadCenter.state = newState;
				owner.notifyResult(code);
			}
		});
	}

	@Override
	public void onResponse(int requestCode, ResponseData rspData, int extra) {
		// A non-zero code, a missing data object or a data object without an "updates" array all
		// end in failed.
		JSONArray updates = rspData.getJson() == null ? null : rspData.getJson().optJSONArray("updates");
		if (rspData.getCode() != 0 || updates == null) {
			failed();
			return;
		}
		List<AppInfo> found = new ArrayList<AppInfo>();
		for (int i = 0; i < updates.length(); i++) {
			JSONObject u = updates.optJSONObject(i);
			// Entries that aren't objects, or that name a package not in localApps, are dropped:
			// three updates of which one is for an uninstalled package give two rows.
			AppInfo local = u == null ? null : findLocal(u.optString("packageName"));
			if (local == null) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.appName = local.appName;
			app.packageName = local.packageName;
			app.versionName = local.versionName;
			app.versionCode = local.versionCode;
			app.icon = local.icon;
			app.downloadKey = u.optString("downloadKey");
			app.iconUrl = u.optString("iconUrl");
			app.newVersionName = u.optString("newVersionName");
			app.newVersionCode = u.optInt("newVersionCode");
			// Defaults to "0" so InstalledItemBinder's Long.parseLong still gets a number when the
			// server leaves fileSize out.
			app.fileSize = u.optString("fileSize", "0");
			app.updateInfo = u.optString("updateInfo");
			found.add(app);
		}
		owner.updateApps.list = found;
		DownloadCenter.state = 4;
		owner.notifyResult(200);
	}

	private AppInfo findLocal(String packageName) {
		// Linear scan that returns the first app with an equal package name, or null.
		for (AppInfo app : owner.localApps.list) {
			if (app.packageName.equals(packageName)) {
				return app;
			}
		}
		return null;
	}

	private void failed() {
		DownloadCenter.state = 5;
		owner.notifyResult(300);
	}

	@Override
	public void onRequestError(int requestCode, int errorCode, int statusCode, String errorMsg) {
		failed();
	}

	@Override
	public void onProgress(long done, long total, int extra) {
		// The answer is small; there is no progress to show.
	}

	@Override
	public void onError(RequestError errorType, int errorCode) {
		failed();
	}
}

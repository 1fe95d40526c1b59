package com.bridetra.platform.single.config;

import android.content.Context;
import android.os.Build;

import com.bridetra.platform.single.core.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
	private static ConfigManager instance = new ConfigManager();
	private String appId;
	private String appKey;

	public static ConfigManager getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	/**
	 * The parameters every request carries; a new object each call, so callers may add to it.
	 */
	public JSONObject getParams() {
		JSONObject params = new JSONObject();
		Context ctx = SdkContext.getInstance().getAppContext();
		try {
			// put leaves out a null value
			params.put("pkg", ctx == null ? null : ctx.getPackageName());
			params.put("appId", appId);
			params.put("appKey", appKey);
			params.put("sdkVersion", "1.0");
			params.put("model", Build.MODEL);
			params.put("os", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	// v: type, page, pageSize
	public String buildParams(int[] v) {
		JSONObject params = getParams();
		try {
			params.put("type", v[0]);
			params.put("page", v[1]);
			params.put("pageSize", v[2]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}
}

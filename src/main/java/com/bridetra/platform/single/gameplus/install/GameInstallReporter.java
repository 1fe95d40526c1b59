/*
 * Reports an installed game to the server: the common parameters plus gameId and packageName, sent
 * with request code 49 and no callback, so no reply is read here.
 */
package com.bridetra.platform.single.gameplus.install;

import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInstallReporter {
	public static void report(String gameId, String packageName) {
		JSONObject body = ConfigManager.getInstance().getParams();
		try {
			body.put("gameId", gameId);
			body.put("packageName", packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.getInstance().request(HttpClient.BASE_URL + "reportInstall", 49, body.toString(), null);
	}
}

/*
 * Singleton that queues records of key, gameId, packageName and count in one JSONArray until flush
 * sends them in a single request with code 49. Both methods are synchronized, so a record can't
 * slip in between building the body and clearing the queue.
 */
package com.bridetra.platform.single.statistics;

import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.net.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps records until flush sends them all in one request.
 */
public class StatisticsManager {
	private static StatisticsManager instance = new StatisticsManager();
	private JSONArray pending = new JSONArray();

	public static StatisticsManager getInstance() {
		return instance;
	}

	public synchronized void record(String key, String gameId, String packageName, int count) {
		JSONObject record = new JSONObject();
		try {
			record.put("key", key);
			record.put("gameId", gameId);
			record.put("packageName", packageName);
			record.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pending.put(record);
	}

	public synchronized void flush() {
		if (pending.length() == 0) {
			return;
		}
		JSONObject body = ConfigManager.getInstance().getParams();
		try {
			body.put("records", pending);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The null callback means nothing reports whether the request arrived; the body string is
		// built before this call, so it holds exactly the records queued so far.
		HttpClient.getInstance().request(HttpClient.BASE_URL + "statistics", 49, body.toString(), null);
		// The queue starts empty again right after the request is handed off; later records wait
		// for the next flush.
		pending = new JSONArray();
	}
}

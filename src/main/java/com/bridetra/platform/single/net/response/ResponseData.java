/*
 * Holds the answer's code, -1 when absent, and its data object, null when absent or not an object.
 */
package com.bridetra.platform.single.net.response;

import org.json.JSONObject;

public class ResponseData {
	private int code;
	private JSONObject data;

	public void parse(JSONObject whole) {
		code = whole.optInt("code", -1);
		data = whole.optJSONObject("data");
	}

	// 0 is success
	public int getCode() {
		return code;
	}

	public JSONObject getJson() {
		return data;
	}
}

/*
 * Receives each DKPlatform result as one JSON string.
 */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}

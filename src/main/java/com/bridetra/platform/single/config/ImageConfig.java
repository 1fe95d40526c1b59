/*
 * Allows image loading only when SdkContext has an application context and the active network is
 * connected; before SdkContext.init it returns false.
 */
package com.bridetra.platform.single.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.single.core.SdkContext;

public class ImageConfig {
	public static boolean shouldLoadImages() {
		Context ctx = SdkContext.getInstance().getAppContext();
		if (ctx == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

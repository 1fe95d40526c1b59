package com.bridetra.platform.single.util;

import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.net.HttpClient;

import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	// the folder under external storage that holds the downloaded APKs
	public static String downloadDirName = "dkgames";

	private static Random random = new Random();

	// 1001..9999, shown in place of a download count too small to show
	public static int getDefaultDownloadCount() {
		return 1001 + random.nextInt(8999);
	}

	// a number of MB, without its unit
	public static String formatSize(long bytes) {
		return String.format(Locale.US, "%.2f", bytes / 1048576.0);
	}

	public static String formatFileSize(long bytes) {
		if (bytes >= 1048576) {
			return String.format(Locale.US, "%.2fM", bytes / 1048576.0);
		}
		if (bytes >= 1024) {
			return String.format(Locale.US, "%.1fK", bytes / 1024.0);
		}
		return bytes + "B";
	}

	// used where the statistics cannot wait for the next flush (no SDK in this process)
	public static void reportCount(String key) {
		JSONObject body = ConfigManager.getInstance().getParams();
		try {
			body.put("key", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.getInstance().request(HttpClient.BASE_URL + "reportCount", 49, body.toString(), null);
	}
}

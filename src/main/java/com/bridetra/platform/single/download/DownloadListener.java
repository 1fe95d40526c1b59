/*
 * Told by DownloadController.deliver, on the main thread, of each download event.
 */
package com.bridetra.platform.single.download;

public interface DownloadListener {
	void onDownloadProgress(String key, long downloadedSize);

	void onDownloadFinish(String key);

	void onDownloadPause(String key);
}

package com.bridetra.platform.single.gameplus.download;

/**
 * One download by key. state: -1 none, 2 running, 1 finished, 4 paused.
 */
public class GPDownloadItemInput {
	public String key;
	public String name;
	public String description;
	public String iconUrl;
	public String packageName;
	public int versionCode;
	public String versionName;
	// Written by the download thread and read on the main thread.
	public volatile long totalSize;
	public volatile long downloadedSize;
	public volatile int state = -1;

	public int getState() {
		return state;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	/**
	 * Callers divide by it, so an unknown size is 1.
	 */
	public long getTotalSize() {
		return totalSize > 0 ? totalSize : 1;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public long getSize() {
		return totalSize;
	}

	public String getKey() {
		return key;
	}

	public String getPackageName() {
		return packageName;
	}
}

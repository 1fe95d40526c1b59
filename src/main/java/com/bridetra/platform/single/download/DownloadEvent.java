/*
 * Carries one event from a download thread to the main thread, where run hands it to
 * DownloadController.deliver.
 */
package com.bridetra.platform.single.download;

class DownloadEvent implements Runnable {
	final DownloadController owner;
	final int what;
	final String key;
	final long size;

	DownloadEvent(DownloadController owner, int what, String key, long size) {
		this.owner = owner;
		this.what = what;
		this.key = key;
		this.size = size;
	}

	@Override
	public void run() {
		owner.deliver(what, key, size);
	}
}

package com.bridetra.platform.single.ui.recommend;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: DownloadCenter was still loading, so the page checks again.
 */
class DownloadPageHandler extends Handler {
	final DownloadPage page;

	DownloadPageHandler(DownloadPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			page.initDisplayOptions();
		}
	}
}

/*
 * When run, sends the owner's timeout message through the owner's handler, reached via the WebView
 * client.
 */
package com.bridetra.platform.single.ui.recommend;

import android.os.Message;

class TimeoutTask implements Runnable {
	final PageWebViewClient client;

    TimeoutTask(PageWebViewClient client) {
        this.client = client;
    }

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = client.owner.timeoutWhat;
		client.owner.handler.sendMessage(msg);
	}
}

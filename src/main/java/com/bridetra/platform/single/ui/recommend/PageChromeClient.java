/*
 * Shows each page title the WebView reports in the owning WebPageFragment's title view, after the
 * default handling.
 */
package com.bridetra.platform.single.ui.recommend;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PageChromeClient extends WebChromeClient {
	final WebPageFragment owner;

	PageChromeClient(WebPageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		owner.titleView.setText(title);
	}
}

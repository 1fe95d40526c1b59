/*
 * Drives the loading state of a WebPageFragment. When a page starts, it clears the download
 * controller's page-loading flag and schedules a timeout task. When a page finishes, it hides the
 * activity's loader and shows the page title. On an error, it hides the web view and reveals the
 * network error layout.
 */
package com.bridetra.platform.single.ui.recommend;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.ResUtils;

class PageWebViewClient extends WebViewClient {
	final WebPageFragment owner;

    PageWebViewClient(WebPageFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		// The owner's context is cast to DKRecommendActivity, so this client only works inside
		// that activity.
		super.onPageFinished(view, url);
		((DKRecommendActivity)owner.context).hideLoading();
		String currentTitle = view.getTitle();
		// A page without a title yields null, so blank text is shown instead.
		if(currentTitle == null){
			currentTitle = "";
		}
		owner.titleView.setText(currentTitle);
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		DownloadController.getInstance().setPageLoading(false);
		
		// TimeoutTask runs on the owner's handler after timeoutMillis (30000 ms by default) and is
		// posted again on every page start.
		owner.handler.postDelayed(new TimeoutTask(this), owner.timeoutMillis);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		((DKRecommendActivity)owner.context).hideLoading();
		
		// On failure the web view is hidden and the error layout is shown in its place; WebHandler
		// makes the same swap on timeout.
		owner.webView.setVisibility(View.GONE);
		View netErrorView = owner.rootView.findViewById(ResUtils.getViewId(owner.context, "layout_reh5_net_error"));
		netErrorView.setVisibility(View.VISIBLE);
	}
}

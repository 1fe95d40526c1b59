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
	public void onPageFinished(WebView paramWebView, String url) {
		super.onPageFinished(paramWebView, url);
		((DKRecommendActivity)owner.context).hideLoading();
		String currentTitle = paramWebView.getTitle();
		if(currentTitle == null){
			currentTitle = "";
		}
		owner.titleView.setText(currentTitle);
	}

	@Override
	public void onPageStarted(WebView paramWebView, String paramString,
			Bitmap paramBitmap) {
		super.onPageStarted(paramWebView, paramString, paramBitmap);
		
		DownloadController.getInstance().setPageLoading(false);
		
		owner.handler.postDelayed(new ReloadTask(this), owner.timeoutMillis);
	}

	@Override
	public void onReceivedError(WebView paramWebView, int paramInt,
			String paramString1, String paramString2) {
		super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
		((DKRecommendActivity)owner.context).hideLoading();
		
		owner.webView.setVisibility(View.GONE);
		View netErrorView = owner.rootView.findViewById(ResUtils.getId(owner.context, "layout_reh5_net_error"));
		netErrorView.setVisibility(View.VISIBLE);
	}
}

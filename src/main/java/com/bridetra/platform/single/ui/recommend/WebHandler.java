/*
 * Handles the web page timeout message. When msg.what equals the fragment's timeoutWhat, it hides
 * the activity's loader. If the web view's progress, on a 0 to 100 scale, is still below 60, it
 * replaces the web view with the network error layout.
 */
package com.bridetra.platform.single.ui.recommend;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.ResUtils;

class WebHandler extends Handler {
	final WebPageFragment owner;

    WebHandler(WebPageFragment owner) {
        this.owner = owner;
    }

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == owner.timeoutWhat){
			((DKRecommendActivity)owner.context).hideLoading();
			int progress = owner.webView.getProgress();
			// For example, progress 45 shows the error layout, while progress 80 leaves the mostly
			// loaded page visible.
			if(progress < 60){
				owner.webView.setVisibility(View.GONE);
				View netErrorView = owner.rootView.findViewById(ResUtils.getViewId(owner.context, "layout_reh5_net_error"));
				netErrorView.setVisibility(View.VISIBLE);
			}
		}
	}
}

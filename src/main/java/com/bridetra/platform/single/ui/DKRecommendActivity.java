/*
 * Hosts either a WebPageFragment or a ViewPagerFragment as its whole content, offers one reusable
 * loading dialog, and routes back presses through the web view's history, then the fragment,
 * before finishing.
 */
package com.bridetra.platform.single.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.ui.recommend.H5ProgressDialog;
import com.bridetra.platform.single.ui.recommend.ViewPagerFragment;
import com.bridetra.platform.single.ui.recommend.WebPageFragment;
import com.bridetra.platform.single.view.BaseView;

/**
 * Shows one screen: the H5 page for an intent with seckill_url or su_three_pageurl, otherwise the
 * tabs named by the "type" extra ("InstalledUpgrade" 我的游戏, "DownloadManagement" 下载管理).
 */
public class DKRecommendActivity extends Activity {
	private BaseView view;
	private H5ProgressDialog loadingDialog;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host may open this screen before the game has initialised the SDK.
		if (SdkContext.getInstance().getAppContext() == null) {
			SdkContext.getInstance().init(this);
		}
		Intent intent = getIntent();
		// Either extra selects the web page even if a type extra is present too; the web fragment
		// gets the whole intent, the tabs only the type string.
		if (intent.hasExtra("seckill_url") || intent.hasExtra("su_three_pageurl")) {
			view = new WebPageFragment(this);
			view.createView(intent);
		} else {
			view = new ViewPagerFragment(this);
			view.createView(intent.getStringExtra("type"));
		}
		setContentView(view.rootView);
	}

	/**
	 * The dialog is created on first use and reused; it isn't shown once the activity is
	 * finishing, so no dialog attaches to a closing window.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new H5ProgressDialog(this);
		}
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Once set, back presses step through this web view's history before anything else.
	 */
	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onBackPressed() {
		// Back first walks the web history, then lets the fragment consume it, and finishes only
		// when neither does.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (!view.onBackPressed()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes so its window isn't left attached.
		hideLoading();
		if (view instanceof WebPageFragment) {
			((WebPageFragment) view).releaseWebView();
		}
		super.onDestroy();
	}
}

/*
 * Hosts a web page inside DKRecommendActivity. createView sizes the root and configures the
 * WebView with JavaScript, DOM storage, no cache and a "BDMGAndroid" script bridge, then registers
 * it with the activity and the download controller. It loads either the "seckill_url" extra as
 * given, or the "su_three_pageurl" extra with an encrypted, URL-encoded parameter string appended.
 * PageWebViewClient and WebHandler read this object's handler, timeout fields and views to drive
 * the loading and error display, and releaseWebView undoes the registrations.
 */
package com.bridetra.platform.single.ui.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.crypto.CryptoUtil;
import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.model.ViewEvent;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.ClickUtil;
import com.bridetra.platform.single.util.DKHtmlFiveUtil;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.BaseView;

import java.net.URLEncoder;

import org.json.JSONObject;

public class WebPageFragment extends BaseView {
	
	private H5ProgressDialog dialog;
	private Logger logger = Logger.getLogger(WebPageFragment.class.getSimpleName());
	WebView webView;
	private DKRecommendActivity activity;
	/**
	 * timeoutWhat is the message code WebHandler acts on, and timeoutMillis is the delay
	 * PageWebViewClient uses; both are package-visible so those classes can read them.
	 */
	int timeoutWhat = 1;
	long timeoutMillis = 30000;//30秒
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs this
	 * view.
	 */
	Handler handler = new WebHandler(this);
	private ImageView backButton;
	private DKHtmlFiveUtil htmlUtil;
	TextView titleView;
	
	
	public WebPageFragment(Context context) {
		super(context);
		activity = (DKRecommendActivity) context;
		// The progress dialog is created here and handed to the script bridge object rather than
		// shown by this class.
		dialog = new H5ProgressDialog(activity);
		htmlUtil = new DKHtmlFiveUtil(activity, dialog);
	}

	/**
	 * The config params are serialized as JSON text, encrypted after init, and URL-encoded as
	 * UTF-8. If there are no params or any step throws, the result is an empty string and the page
	 * loads without parameters.
	 */
	private String buildQueryParams(){
		String encodeString = "";
		try {
			JSONObject params = ConfigManager.getInstance().getParams();
			if(params != null){
				CryptoUtil cryptoUtil = CryptoUtil.getInstance();
				cryptoUtil.init();
				encodeString = URLEncoder.encode(cryptoUtil.encrypt(params.toString()),"utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encodeString;
	}
	
	@Override
	public void handleEvent(ViewEvent viewEvent, int type) {
		
	}

	@Override
	public void handleEvent(ViewEvent viewEvent, Object data) {
		
	}

	@SuppressLint("NewApi")
	@Override
	public void createView(Object data) {
		
		// Sizing follows the same 85% even-width rule as ViewPagerFragment when SCREEN_ORIENT is
		// 0.
		rootView = View.inflate(context, ResUtils.getLayoutId(context,"dk_recommend_main_view"), null);
		if (DKSingleSDKSettings.SCREEN_ORIENT == 0) {
			Display display=activity.getWindowManager().getDefaultDisplay();
			int newWidth =(int) (display.getWidth() * 0.85);
			int finalWidth = newWidth;
			if (newWidth % 2 != 0) {
				finalWidth = newWidth + 1;
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rootView.setLayoutParams(layoutParams);
		}

		webView = (WebView) findView(ResUtils.getViewId(context, "webview"));
		titleView = (TextView)rootView.findViewById(ResUtils.getViewId(context, "tv_h5_title"));
		backButton = (ImageView)rootView.findViewById(ResUtils.getViewId(context, "iv_h5_return"));
		backButton.setOnClickListener(this);

		// The view starts with the web view shown and the error layout hidden; PageWebViewClient
		// and WebHandler swap them on failure.
		webView.setVisibility(View.VISIBLE);
		View netErrorView = rootView.findViewById(ResUtils.getViewId(context, "layout_reh5_net_error"));
		netErrorView.setVisibility(View.GONE);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The marker is appended to the default user agent instead of replacing it.
		settings.setUserAgentString(settings.getUserAgentString() + " Rong/2.0");
		settings.setSupportZoom(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setLoadWithOverviewMode(true);

		
		webView.setWebChromeClient(new WebChromeClient());
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocus();
		// Page scripts can call methods of htmlUtil through the name BDMGAndroid.
		webView.addJavascriptInterface(htmlUtil, "BDMGAndroid");
		activity.setWebView(webView);
		DownloadController.getInstance().setWebView(webView);
		
		// data must be an Intent that has extras; otherwise this throws before any page loads.
		Intent intent = (Intent) data;
		Bundle bundle = intent.getExtras();
		String seckillUrl = bundle.getString("seckill_url");
		String suThreeUrl = bundle.getString("su_three_pageurl");
		String params = "";
		
		// This replaces the plain WebChromeClient set earlier.
		webView.setWebChromeClient(new PageChromeClient(this));
		webView.setWebViewClient(new PageWebViewClient(this));
		
		// The seckill URL takes precedence. If neither extra is set, nothing is loaded, but the
		// loader is still shown.
		if(seckillUrl != null && !seckillUrl.equals("")){
			logger.debug("seckillUrl = " + seckillUrl);
			webView.loadUrl(seckillUrl);
		}
		else if(suThreeUrl != null && !suThreeUrl.equals("")){
			// 附加加密并编码后的公共参数
			params = buildQueryParams();
			// buildQueryParams adds no separator, so suThreeUrl must already end exactly where the
			// parameter value belongs.
			logger.debug("suThreeUrl = " + suThreeUrl);
			webView.loadUrl(suThreeUrl + params);
		}
		
		// The loader is hidden again by PageWebViewClient on finish or error, or by WebHandler on
		// timeout.
		activity.showLoading();
	}

	@Override
	protected void setViewType() {
		
	}

	@Override
	protected void onViewShown() {
		
	}

	/**
	 * 释放webview资源
	 */
	public void releaseWebView(){
		// Clears the WebView references held by the activity and the download controller, and
		// resets the page-loading flag.
		activity.setWebView(null);
		DownloadController.getInstance().setWebView(null);
		DownloadController.getInstance().setPageLoading(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// A click within 500 ms of the previous one is dropped before any handling, including
		// super.onClick.
		if(ClickUtil.isFastClick(500)){
			return;
		}

		if(id == ResUtils.getViewId(context, "iv_h5_return")){
			// Back steps through the web history first and finishes the activity only when no
			// history remains.
			if(webView.canGoBack()){
				webView.goBack();
			}
			else{
				activity.finish();
			}
		}

		super.onClick(v);
	}
}

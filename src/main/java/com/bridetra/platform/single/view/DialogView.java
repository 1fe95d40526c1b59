/*
 * Builds the exit dialog from the banner and game lists given to the constructor. onCreate
 * inflates the layout by resource name, fills a ViewPager with one ImageView per banner and a grid
 * with the games, and wires both buttons to onClick. The activity is the context for every
 * resource lookup and for both adapters. The dialog itself is passed to the banner adapter as its
 * click listener.
 */
package com.bridetra.platform.single.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import com.bridetra.platform.single.adapter.BannerPagerAdapter;
import com.bridetra.platform.single.adapter.RecommendGameAdapter;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.config.ImageConfig;
import com.bridetra.platform.single.item.BannerInfo;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit dialog: banners and recommended games above an exit and a cancel button. Only the
 * exit button answers the callback.
 */
public class DialogView extends Dialog implements View.OnClickListener {
	private Activity activity;
	private List<BannerInfo> banners;
	private List<GameInfo> games;
	private IDKSDKCallBack callback;

	public DialogView(Activity activity, List<BannerInfo> banners, List<GameInfo> games, IDKSDKCallBack callback) {
		super(activity);
		this.activity = activity;
		// The lists are null while the promotion data has not arrived.
		this.banners = banners == null ? new ArrayList<BannerInfo>() : banners;
		this.games = games == null ? new ArrayList<GameInfo>() : games;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtils.getLayoutId(activity, "dk_exit_dialog"));

		// When ImageConfig says not to load images, the loader stays null and the banner views get
		// only their content description. They are still built, so the pager's page count matches
		// the banner list.
		ImageLoader loader = ImageConfig.shouldLoadImages() ? ImageLoaderHolder.getInstance().getImageLoader() : null;
		List<ImageView> views = new ArrayList<ImageView>();
		for (BannerInfo banner : banners) {
			ImageView view = new ImageView(activity);
			view.setContentDescription(banner.getName());
			if (loader != null) {
				loader.displayImage(banner.getIconUrl(), view);
			}
			views.add(view);
		}
		ViewPager pager = (ViewPager) findViewById(ResUtils.getViewId(activity, "dk_exit_banner_vp"));
		pager.setAdapter(new BannerPagerAdapter(activity, views, banners, this));
		// An empty banner list hides the pager entirely rather than leaving an empty strip.
		pager.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);

		GridView grid = (GridView) findViewById(ResUtils.getViewId(activity, "dk_exit_games_gv"));
		grid.setAdapter(new RecommendGameAdapter(activity, games));

		findViewById(ResUtils.getViewId(activity, "dk_exit_btn_exit")).setOnClickListener(this);
		findViewById(ResUtils.getViewId(activity, "dk_exit_btn_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means either button closes the dialog. Only the exit button, matched by
		// resolving its id by name again, answers the callback with function code 5001.
		dismiss();
		if (v.getId() == ResUtils.getViewId(activity, "dk_exit_btn_exit")) {
			callback.onResponse("{\"function_code\":5001,\"msg\":\"exit\"}");
		}
	}
}

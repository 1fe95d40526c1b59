/*
 * A two-tab pager view whose mode, "InstalledUpgrade" or "DownloadManagement", comes from the
 * string passed to createView. Tab 0 holds a DownloadPage or a DownloadPanel and tab 1 a
 * RecommendPanel. The adapter creates these pages on demand and keeps them in static fields, where
 * TabPageChangeListener and refreshDownloadFragment reach them. A back press calls onDestroyView
 * on each page and clears the fields.
 */
package com.bridetra.platform.single.ui.recommend;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridetra.platform.single.model.ViewEvent;
import com.bridetra.platform.single.model.ViewType;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.BaseView;
import com.bridetra.platform.single.view.PagerSlidingTabStrip;

public class ViewPagerFragment extends BaseView {

	/**
	 * These are static and package-visible so TabPageChangeListener can read them. Each holds the
	 * most recent page created for its slot, replaced on every instantiateItem.
	 */
	static RecommendBaseFragment recommendFragment;
	static RecommendBaseFragment installedFragment;
	private static RecommendBaseFragment downloadFragment;
	ViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	DKRecommendActivity activity;
	ImageView backButton;
	TextView titleView;
	public ViewPagerFragment(Context context) {
		super(context);
		activity = (DKRecommendActivity) context;
	}

	/**
	 * Only a caller passing DownloadPanel's simple class name triggers a refresh; any other value,
	 * null included, is ignored, as is a missing download page.
	 */
	public static void refreshDownloadFragment(String from) {
		 if (DownloadPanel.class.getSimpleName().equals(from)) {
		 if (downloadFragment != null) {
		 downloadFragment.onRefresh();
		 }
		 }
		
	}

	
	
	/**
	 * ViewPage 标签页
	 */
	String[] installedTitles = new String[] { "已安装游戏", "热门游戏推荐"};
	String[] downloadTitles = new String[] { "已下载游戏", "热门游戏推荐"};
	String type = null;

	/**
	 * Any type other than the two known modes leaves the title text unchanged.
	 */
	private void initTitleBar(){
		backButton = (ImageView) findView(ResUtils.getViewId(context, "dk_id_flip_iv_back"));
		titleView = (TextView) findView(ResUtils.getViewId(context, "dk_id_flip_tv_title"));
		
		backButton.setOnClickListener(new BackClickListener(this));
		if("InstalledUpgrade".equals(type)){
			titleView.setText("我的游戏");
		}else if("DownloadManagement".equals(type)){
			titleView.setText("下载管理");
		}
	}
	
	@Override
	public void handleEvent(ViewEvent viewEvent, int type) {
	}

	@Override
	public void handleEvent(ViewEvent viewEvent, Object datas) {
	}

	
	@Override
	public void createView(Object data) {
		// data must be a String, or the cast throws ClassCastException.
		type = (String)data;
		
		rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "dk_layout_flip_viewpager"), null);
		// When SCREEN_ORIENT is 0, the root is 85% of the display width, rounded up to an even
		// number. For a width of 710, 603.5 truncates to 603, which is odd, so 604 is used.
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

		// A null or empty type returns right after inflating, so the title bar, pager and tab
		// strip are never set up.
		if (type == null || type.equals("")) {
			return;
		}
		
		initTitleBar();
		viewPager = (ViewPager) findView(ResUtils.getViewId(context, "dk_id_flip_lv_vpager"));
		tabStrip = (PagerSlidingTabStrip) findView(ResUtils.getViewId(context, "dk_id_flip_lv_pstabstrip"));
		
		// A non-empty type matching neither mode sets no adapter, but the tab strip is still
		// attached to the pager.
		if("InstalledUpgrade".equals(type)){
			viewPager.setAdapter(new TabPagerAdapter(installedTitles));

		}else if("DownloadManagement".equals(type)){
			viewPager.setAdapter(new TabPagerAdapter(downloadTitles));
			
		}
		tabStrip.setViewPager(viewPager);
		
		tabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	private class TabPagerAdapter extends PagerAdapter{
		public TabPagerAdapter(String[] tabs) {
			this.titles = tabs;
		}

		String[] titles;
		
		/**
		 * Removes the page's view from the container and notifies the page. Position 0 depends on
		 * the mode, while position 1 is always the recommend panel.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			switch (position) {
			case 0:
				if ("InstalledUpgrade".equals(type)) {
					container.removeView(installedFragment.getRootView());
					installedFragment.onDestroyView();
				} else if ("DownloadManagement".equals(type)) {
					container.removeView(downloadFragment.getRootView());
					downloadFragment.onDestroyView();
				}
				break;
		
			case 1:
				recommendFragment.onDestroyView();
				container.removeView(recommendFragment.getRootView());
				break;
			}
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The title array is indexed directly, so position must be below its length of 2.
			return titles[position];
		}
		
		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the page view itself as the key, so an identity check
			// matches a view to its key.
			return v == obj;
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View viewContainer = null;
			Log.d("fragment", "getItem" + position);
			
			switch (position) {
			case 0:
				if ("InstalledUpgrade".equals(type)) {
					installedFragment = new DownloadPage(activity);
					// createView ignores all three arguments, so nulls are passed.
					viewContainer = installedFragment.createView(null, null, null);
					container.addView(viewContainer);
					break;
				} else if ("DownloadManagement".equals(type)) {
					downloadFragment = new DownloadPanel(activity);
					viewContainer = downloadFragment.createView(null, null, null);
					container.addView(viewContainer);
					break;
				}
				// 类型不匹配时按推荐页处理
		
			case 1:
				recommendFragment = new RecommendPanel(activity);
				viewContainer = recommendFragment.createView(null, null, null);
				container.addView(viewContainer);
				break;
			
			}
			
			// Null is returned for positions other than 0 and 1, which cannot occur with two
			// titles.
			return viewContainer;
		}
	}
	
	

	@Override
	protected void setViewType() {
		this.viewType = ViewType.VT_ApkUpgradeManagerView;
	}

	@Override
	protected void onViewShown() {
	}

	
	@Override
	public boolean onBackPressed() {
		// Clearing the statics stops TabPageChangeListener and refreshDownloadFragment from
		// reaching pages that have been torn down.
		if(null != installedFragment){
			installedFragment.onDestroyView();
			installedFragment = null;
		}
		
		if(null != downloadFragment){
			downloadFragment.onDestroyView();
			downloadFragment = null;
		}
		
		if(null != recommendFragment){
			recommendFragment.onDestroyView();
			recommendFragment = null;
		}
		return super.onBackPressed();
	}
	
	
	

}

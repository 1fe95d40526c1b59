/*
 * Base class, not an Android Fragment, for the list pages in the recommend pager; the activity is
 * passed in through the constructor. createView inflates a pull-to-refresh list layout, finds the
 * loading widgets, shows the loading state and builds the image options. A subclass whose
 * initDisplayOptions returns a view replaces the default root with it. setLoading, showLoading and
 * showError switch between loading, ready and error states, and the lifecycle hooks are empty or
 * only log.
 */
package com.bridetra.platform.single.ui.recommend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.platform.single.util.ResUtils;
import com.bridetra.platform.single.view.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 推荐页中各列表页的基类，管理加载状态与图片显示选项。
 */
public class RecommendBaseFragment {

	/**
	 * 优化图片加载的动画显示
	 */
	private static class ImageFadeListener extends SimpleImageLoadingListener {

		/**
		 * The list is static, so a URI that faded in once is not animated again by any instance,
		 * e.g. when a row scrolls back into view.
		 */
		static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedBitmap) {
			// A failed load leaves the URI unrecorded, so a later successful load still fades in.
			if (loadedBitmap != null) {
				ImageView imageView = (ImageView) view;
				// contains on a linked list is a linear scan over every URI recorded so far.
				boolean firstDisplay = !animatedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					animatedUris.add(imageUri);
				}
			}

		}
	}

	protected static final long DELAY_MS = 100;
	ProgressBar loadingBar;
	ImageView loadingIcon;
	TextView loadingText;
	DownloadListAdapter adapter = null;
	protected ImageLoadingListener imageLoadingListener = new ImageFadeListener();
	DisplayImageOptions imageOptions = null;
	Activity activity = null;
	PullToRefreshListView listView;
	ViewGroup rootView;

	LinearLayout loadingLayout;
	
	/**
	 * getActivity must already be set, because the placeholder drawables are resolved through it.
	 * The base version returns null, which makes createView fall back to rootView.
	 */
	public View initDisplayOptions()
	{

		// The same default drawable covers the loading, empty-URI and failure cases; images are
		// cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder() 
		.showImageOnLoading(ResUtils.getDrawableId(getActivity(),"dk_recommend_game_bg_default")) 
		.showImageForEmptyUri(ResUtils.getDrawableId(getActivity(),"dk_recommend_game_bg_default")) 
		.showImageOnFail(ResUtils.getDrawableId(getActivity(),"dk_recommend_game_bg_default")) .cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.build(); 
		return null;
	}
	
	public void onFragmentGet(){
		Log.d("fragment", "onFragmentGet");
	}

	public void onDestroyView() {
		Log.d("fragment", "onDestroyView");
	}

	/**
	 * true hides the whole loading layout once content is ready. false shows the layout in a
	 * no-response state: icon visible, bar and text hidden.
	 */
	public void setLoading(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.VISIBLE);
			loadingIcon.setBackgroundResource(ResUtils.getDrawableId(getActivity(), "dk_upgrade_noresponse_icon"));
		}
	}

	/**
	 * The parameters are ignored; the layout is inflated with the activity's inflater and not
	 * attached to any parent.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d("fragment", "onCreateView");
		rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(ResUtils.getLayoutId(getActivity(), "dk_layout_flip_lv"), null, false);

		listView = (PullToRefreshListView) rootView.findViewById(ResUtils.getViewId(getActivity(), "dk_id_flip_lv"));
		loadingLayout = (LinearLayout) rootView.findViewById(ResUtils.getViewId(getActivity(), "dk_id_flip_loading_linear"));
		loadingBar = (ProgressBar) rootView.findViewById(ResUtils.getViewId(getActivity(), "dk_id_flip_loading_pb"));
		loadingIcon = (ImageView) rootView.findViewById(ResUtils.getViewId(getActivity(), "dk_id_flip_loading_iv"));
		loadingText = (TextView) rootView.findViewById(ResUtils.getViewId(getActivity(), "dk_id_flip_loading_tv"));
		// showLoading dereferences loadingLayout, loadingBar and loadingText, so it has to run
		// after the findViewById calls above.
		showLoading();
		View view = initDisplayOptions();
		if (view != null)
		{
			return view;
		}
		else
		{
			return rootView;
		}
		

	}

	public void onCreate(Bundle savedInstanceState) {
		
	}

	public void onAttach(Activity activity) {
		
	}

	/**
	 * Returns the activity given to the constructor.
	 */
	public Activity getActivity() {
		return activity;
	}

	public void onResume() {
		
	}

	public void onPause() {
		
	}

	public void onStop() {
		
	}

	public void onStart() {
		
	}

	public void onShow() {
		
	}

	public void onHide() {
		
	}

    public RecommendBaseFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	public final ViewGroup getRootView() {
        return rootView;
    }
	/**
	 * setLoading(false) first switches to the no-response icon; the error text is then shown
	 * alongside it.
	 */
	public void showError(String errorText) {
		setLoading(false);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setText(errorText);


	}
	/**
	 * loadingIcon's visibility is left as it was, so an icon shown by an earlier error stays
	 * visible next to the progress bar.
	 */
	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.GONE);

	}
	public void onRefresh() {
		
	}
}

/*
 * Pager adapter that shows a list of prepared ImageViews and tags each one with a GameItem copied
 * from the BannerInfo at the same index. Because views and infos are indexed together, infos needs
 * at least as many entries as views. A click on a tagged view either runs BannerActivityTask for
 * activity banners or tries to open the game, starting its download when that fails. It then
 * dismisses the dialog if one was given.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.game.GameLauncher;
import com.bridetra.platform.single.item.BannerInfo;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.util.ClickUtil;
import com.bridetra.platform.single.util.Constants;
import com.bridetra.platform.single.view.DialogView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
	Context context;
	private List<ImageView> views;
	private List<BannerInfo> infos;
	private DialogView callback;

	public BannerPagerAdapter(Context context, List<ImageView> views,
			List<BannerInfo> imgInfos,DialogView callback) {
		this.context = context;
		this.views = views;
		this.infos = imgInfos;
		this.callback = callback;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The same ImageView is added back each time it is instantiated, destroyItem removes it,
		// and its tag is rebuilt on every pass.
		ImageView imageview = views.get(position);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY) ;
		((ViewPager) container).addView(imageview);
		imageview.setTag(createItemInfo(infos, position));
		imageview.setOnClickListener(this);
		// The view is its own key, which isViewFromObject compares by identity.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View view) {
		// Clicks that ClickUtil.isFastClick(500L) flags are dropped, as are clicks on views whose
		// tag is not a GameItem.
		if ((view.getTag() instanceof GameItem) && !ClickUtil.isFastClick(500L)) {
				GameItem info = (GameItem)view.getTag();
				// type 1: activity banner
				if (info.getItemType()==1) {
					SdkContext.getInstance().execute(new BannerActivityTask(this, info));
				} else {
					GameLauncher launcher = GameLauncher.getInstance();
					boolean opened = launcher.tryOpenGame(context,info.getName(),info.getVersionCode(),info.getVersionName(),info.getApkUrl(),info.getApkSize(),Constants.FROM_BANNER);
					// When tryOpenGame reports false, the item becomes the launcher's download
					// item and a download starts.
					if (!opened) {
						launcher.setDownloadItem(null, info, false);
						launcher.startDownload(context);
					}
				} 	
				// Runs after either branch, so the dialog closes whether an activity task ran or a
				// game was opened or downloaded.
				if (callback!=null) {
					callback.dismiss();
				}
		}
	}
	
	/**
	 * Reads infos at position for every field, so position must be a valid index into infos.
	 */
	private GameItem createItemInfo(List<BannerInfo> infos,int position) {
		GameItem info = new GameItem();		
		info.setGameId(infos.get(position).getId());
		info.setGameName(infos.get(position).getName());
		info.setPackageName(infos.get(position).getPackageName());
		info.setIconUrl(infos.get(position).getIconUrl());
		info.setVersionCode(infos.get(position).getVersionCode());		
		info.setDownloadUrl(infos.get(position).getApkUrl());		
		info.setDescription(infos.get(position).getDescription());		
		info.setGameSize(infos.get(position).getSize());
		info.setSummary(infos.get(position).getSummary());
		info.setVersionName(infos.get(position).getVersionName());
		info.setActivityId(infos.get(position).getActivityId());
		return info;
	}

}

/*
 * Fills a hot-list row from panel.items at the adapter's position: the icon through the shared
 * image loader when one exists, the name, download count, size and version, then the button drawn
 * from the download state and percentage found by the game's id.
 */
package com.bridetra.platform.single.ui.recommend;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.OnItemBindListener;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.ViewHolder;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fills a row of the hot list; the button's state comes from the download manager, -1 when the
 * game was never downloaded.
 */
class RecommendItemBinder implements OnItemBindListener {
	final RecommendPanel panel;

	RecommendItemBinder(RecommendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemBind(int position, ViewHolder holder) {
		GameItem item = panel.items.get(position);
		ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
		// Without an image loader the icon is left as it was.
		if (imageLoader != null) {
			imageLoader.displayImage(item.getIconUrl(), holder.iconView, panel.imageOptions, panel.imageLoadingListener);
		}
		holder.nameText.setText(item.getName());
		holder.describeText1.setText(RecommendPanel.parseCount(String.valueOf(item.getDownloadCount())) + "万"
				+ RecommendPanel.downloadLabel);
		// formatSize gives MB with two decimals and no unit, so 5242880 bytes shows as "5.00M".
		holder.describeText2.setText(CommonUtils.formatSize(item.getApkSize()) + "M");
		holder.versionText.setText(item.getVersionName());

		GPDownloadItemInput input = GPDownloadManager.getInstance().getDownloadItemInput(item.getId());
		if (input != null) {
			item.downloadState = input.getState();
			item.downloadedSize = input.getDownloadedSize();
			// Multiplies in long before dividing, and the result truncates: 1023 of 2048 bytes
			// gives 49; the total size must be non-zero, since long division by zero throws.
			item.downloadProgress = (int) (item.downloadedSize * 100L / input.getTotalSize());
		} else {
			// Values are reset too, so a game with no record never shows progress left over from
			// an earlier binding.
			item.downloadState = -1;
			item.downloadedSize = 0;
			item.downloadProgress = 0;
		}
		panel.adapter.bindHolderState(holder, item, item.downloadState, item.downloadProgress);
	}
}

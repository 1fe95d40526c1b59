/*
 * Fills one DownloadPanel row from the panel's item list. It hides the upgrade and progress
 * widgets and loads the icon through the shared image loader, using the panel's options and fade
 * listener. It then sets name, description and formatted size, and styles the action button green
 * with the label "安装".
 */
package com.bridetra.platform.single.ui.recommend;

import android.graphics.Color;
import android.view.View;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class DownloadItemBinder implements DownloadListAdapter.OnItemBindListener {
	final DownloadPanel adapter;

    DownloadItemBinder(DownloadPanel adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onItemBind(int position, DownloadListAdapter.ViewHolder holder) {
		// The cast requires every entry in the panel's items to be a GPDownloadItemInput; position
		// indexes that list directly.
		GPDownloadItemInput item = (GPDownloadItemInput) adapter.items.get(position);
		// These rows always offer installation, so the upgrade info and progress bar are hidden on
		// every bind.
		holder.upgradeInfoLayout.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		
		ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
		// When no loader is available the icon view is left unchanged instead of failing.
		if (imageLoader != null) {
			imageLoader.displayImage(item.getIconUrl(), holder.iconView, adapter.imageOptions, adapter.imageLoadingListener);
		}
		holder.nameText.setText(item.getName());
		holder.describeText1.setText(item.getDescription());
		String size = CommonUtils.formatSize(item.getSize());
		holder.describeText2.setText(size);
		holder.downloadText.setTextColor(Color.parseColor("#5bcd78"));
		holder.downloadText.setBackgroundResource(ResUtils.getDrawableId(adapter.activity, "dk_btn_download_shape_green"));
		holder.downloadText.setText("安装");
	}
}

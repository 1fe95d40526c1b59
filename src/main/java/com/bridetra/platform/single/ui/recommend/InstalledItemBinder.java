/*
 * Fills a row of the download page from the AppInfo at the same position in the page's items.
 * Entries without a downloadKey are drawn as up-to-date installed apps with a local icon and a
 * fixed red label. Entries with one are drawn as updates with a remote icon, a version change,
 * file size and optional notes. Their button state is read from GPDownloadManager and drawn
 * through the adapter's bindHolderState.
 */
package com.bridetra.platform.single.ui.recommend;

import android.graphics.Color;
import android.view.View;

import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.data.app.entity.AppInfo;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.OnItemBindListener;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.ViewHolder;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.util.ResUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class InstalledItemBinder implements OnItemBindListener {
	final DownloadPage page;

	InstalledItemBinder(DownloadPage page) {
		this.page = page;
	}

	@Override
	public void onItemBind(int position, ViewHolder viewHolder) {
		
		AppInfo info = page.items.get(position);
		if ( info.downloadKey == null ) {
			viewHolder.nameText.setText(info.appName);
			viewHolder.describeText1.setText(info.versionName);
			viewHolder.describeText2.setVisibility(View.GONE);
			viewHolder.iconView.setImageDrawable(info.icon);
			// Clears any background left on the cached row from earlier content.
			viewHolder.iconView.setBackgroundDrawable(null);
			viewHolder.linearLayoutDelete.setVisibility(View.GONE);
			viewHolder.upgradeInfoLayout.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.downloadText.setText("已最新");
			// setTextSize(float) takes scaled pixels, so this is 12sp.
			viewHolder.downloadText.setTextSize(12);
			viewHolder.downloadText.setTextColor(Color.parseColor("#ff5555"));
			viewHolder.downloadText.setBackgroundResource(ResUtils.getDrawableId(page.activity, "dk_btn_download_shape_red"));
		} else {
			viewHolder.linearLayoutDelete.setVisibility(View.GONE);
			viewHolder.upgradeInfoLayout.setVisibility(View.GONE);

			ImageLoader instance = ImageLoaderHolder.getInstance().getImageLoader();
			// When no loader is available, the icon keeps whatever it showed before.
			if ( instance != null )
				instance.displayImage(info.iconUrl, viewHolder.iconView, page.imageOptions, page.imageLoadingListener);
			viewHolder.nameText.setText(info.appName);
			viewHolder.describeText1.setText(info.versionName+"-->"+info.newVersionName);
			// fileSize is a byte count held as a string. Long.parseLong throws
			// NumberFormatException on null or non-numeric text.
			String fmtFileSize = CommonUtils.formatFileSize(Long.parseLong(info.fileSize));
			viewHolder.describeText2.setVisibility(View.VISIBLE);
			viewHolder.describeText2.setText(fmtFileSize);
			// The notes layout was hidden just above, so rows without notes stay collapsed. A null
			// updateInfo also passes this check.
			if (!"".equals(info.updateInfo)) {
				viewHolder.upgradeInfoLayout.setVisibility(View.VISIBLE);
				viewHolder.upgradeInfoText.setText(info.updateInfo);
			}

			GPDownloadItemInput itemInfo = GPDownloadManager.getInstance()
					.getDownloadItemInput(info.downloadKey);
			if (itemInfo != null) {
				info.status = itemInfo.getState();
				info.downloadedSize = itemInfo.getDownloadedSize();
				info.progress = (int) (info.downloadedSize * 100 / itemInfo
						.getTotalSize());
			} else {
				info.status = -1;
				info.downloadedSize = 0;
				info.progress = 0;
			}
			// A missing download record, or state -1, is drawn as 6, the update button, because
			// every row here has an update available.
			if ( info.status == -1 ) {
				info.status = 6;
			}
			page.adapter.bindHolderState(viewHolder, info, info.status, info.progress);
		}
	}
}

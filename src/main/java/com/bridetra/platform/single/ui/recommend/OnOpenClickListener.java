package com.bridetra.platform.single.ui.recommend;

import android.content.Intent;
import android.net.Uri;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadStorage;
import com.bridetra.platform.single.download.FileNameUtils;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.OnItemLongClickListener;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.ViewHolder;

import java.io.File;

/**
 * The hot-list row's button: -1 or 4 starts or resumes as 0, 0 or 2 pauses as 4, 1 installs.
 */
class OnOpenClickListener implements OnItemLongClickListener {
	final RecommendPanel panel;

	OnOpenClickListener(RecommendPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onItemLongClick(int position, ViewHolder holder) {
		GameItem item = panel.items.get(position);
		DownloadController controller = DownloadController.getInstance();
		if (item.status == -1 || item.status == 4) {
			panel.adapter.bindHolderState(holder, item, 0, item.downloadProgress);
			// The panel only hears downloads while it is a listener; a tab selection adds it too.
			controller.addDownloadListener(panel);
			controller.startDownload(item.getIconUrl(), item.getId(), item.getName(), item.getDescription(),
					item.getVersionCode(), item.getPackageName(), item.getApkSize(), item.getVersionName(),
					item.downloadedSize);
		} else if (item.status == 0 || item.status == 2) {
			panel.adapter.bindHolderState(holder, item, 4, item.downloadProgress);
			controller.pauseDownload(item.getId());
		} else if (item.status == 1) {
			String path = DownloadStorage.getInstance(panel.activity).getDownloadPath() + "/"
					+ FileNameUtils.getFileName(item.getId());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			panel.activity.startActivity(intent);
		}
		return true;
	}
}

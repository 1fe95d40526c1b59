package com.bridetra.platform.single.ui.recommend;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.game.GameLauncher;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.OnButtonClickListener;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.ViewHolder;

/**
 * The hot-list row's button: -1 or 4 starts or resumes as 0, 0 or 2 pauses as 4, 1 installs.
 */
class RecommendButtonHandler implements OnButtonClickListener {
	final RecommendPanel panel;

	RecommendButtonHandler(RecommendPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onButtonClick(int position, ViewHolder holder) {
		GameItem item = panel.items.get(position);
		if (item.status == -1 || item.status == 4) {
			panel.adapter.bindHolderState(holder, item, 0, item.downloadProgress);
			// The panel only hears downloads while it is a listener; a tab selection adds it too.
			GameLauncher.getInstance().setDownloadItem(panel, item, true);
			GameLauncher.getInstance().startDownload(panel.activity);
		} else if (item.status == 0 || item.status == 2) {
			panel.adapter.bindHolderState(holder, item, 4, item.downloadProgress);
			DownloadController.getInstance().pauseDownload(item.getId());
		} else if (item.status == 1) {
			DownloadPanel.install(panel.activity, item.getId());
		}
		return true;
	}
}

package com.bridetra.platform.single.ui.recommend;

import android.view.View;

import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;

/**
 * Deletes the download of the long-pressed row: its record and file, then the row.
 */
class DeleteClickListener implements View.OnClickListener {
	final DeleteLongClickListener listener;
	private final int position;

	DeleteClickListener(DeleteLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((View) v.getParent()).setVisibility(View.GONE);
		DownloadPanel panel = listener.owner;
		// A row deleted earlier moves the rows after it up, so an old position may be past the end.
		if (position >= panel.items.size()) {
			return;
		}
		GPDownloadItemInput item = panel.items.get(position);
		GPDownloadManager.getInstance().deleteDownload(panel.activity, item.getPackageName());
		panel.adapter.removeItem(position);
		if (panel.adapter.getCount() == 0) {
			panel.showError("暂无已下载的游戏");
		}
	}
}

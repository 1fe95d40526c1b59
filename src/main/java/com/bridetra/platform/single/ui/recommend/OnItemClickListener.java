package com.bridetra.platform.single.ui.recommend;

import android.view.View;
import android.widget.AdapterView;

/**
 * A hot-list row opens the download dialog, whose start button presses that row's button.
 */
class OnItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendPanel panel;

	OnItemClickListener(RecommendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadButtonListener pressButton = new DownloadButtonListener(panel.adapter, position,
				(DownloadListAdapter.ViewHolder) view.getTag());
		panel.new DownloadDialog(panel.activity, panel.items.get(position), pressButton).show();
	}
}

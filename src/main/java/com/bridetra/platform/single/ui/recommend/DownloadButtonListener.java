package com.bridetra.platform.single.ui.recommend;

import android.view.View;

/**
 * The row's button does what the adapter's long-click listener does for that row.
 */
class DownloadButtonListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	private final int position;
	private final DownloadListAdapter.ViewHolder holder;

	DownloadButtonListener(DownloadListAdapter adapter, int position, DownloadListAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.longClickListener != null) {
			adapter.longClickListener.onItemLongClick(position, holder);
		}
	}
}

package com.bridetra.platform.single.ui.recommend;

import android.view.View;

/**
 * Hands a click on the row's button to the adapter's button listener with that row.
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
		if (adapter.buttonClickListener != null) {
			adapter.buttonClickListener.onButtonClick(position, holder);
		}
	}
}

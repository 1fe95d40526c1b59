/*
 * Runs the dialog's stored click listener with the clicked view, then dismisses the dialog.
 */
package com.bridetra.platform.single.ui.recommend;

import android.view.View;

class StartDownloadClickListener implements View.OnClickListener {
	final RecommendPanel.DownloadDialog dialog;

	StartDownloadClickListener(RecommendPanel.DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.clickListener.onClick(v);
		dialog.dismiss();
	}
}

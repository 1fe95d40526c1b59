/*
 * Hides the delete row and the update-info section each time a hot-list row is updated; the panel
 * passed in is not kept.
 */
package com.bridetra.platform.single.ui.recommend;

import android.view.View;

import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.OnItemUpdateListener;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.ViewHolder;

/**
 * A hot-list row has neither a delete row nor update info.
 */
class HideDeleteAndInfoListener implements OnItemUpdateListener {

	HideDeleteAndInfoListener(RecommendPanel panel) {
	}

	@Override
	public void onItemUpdate(View itemView, int position, ViewHolder holder) {
		holder.linearLayoutDelete.setVisibility(View.GONE);
		holder.upgradeInfoLayout.setVisibility(View.GONE);
	}
}

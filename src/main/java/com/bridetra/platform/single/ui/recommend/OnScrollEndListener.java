/*
 * Loads the next hot-list page when the list is scrolled to its end, raising panel.page before
 * calling onFragmentGet.
 */
package com.bridetra.platform.single.ui.recommend;

import com.bridetra.platform.single.view.PullToRefreshListView;

class OnScrollEndListener implements PullToRefreshListView.OnScrollEndListener {
	final RecommendPanel panel;

	OnScrollEndListener(RecommendPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onScrollEnd() {
		panel.page++;
		panel.onFragmentGet();
	}
}

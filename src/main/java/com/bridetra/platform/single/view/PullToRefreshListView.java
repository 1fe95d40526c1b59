package com.bridetra.platform.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when a scroll comes to rest on its last row.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnScrollEndListener {
		void onScrollEnd();
	}

	private OnScrollEndListener scrollEndListener;
	private boolean finished;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnScrollEndListener(OnScrollEndListener listener) {
		scrollEndListener = listener;
	}

	/**
	 * No more pages: the list stops asking.
	 */
	public void finishLoading() {
		finished = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !finished && scrollEndListener != null
				&& getCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
			scrollEndListener.onScrollEnd();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

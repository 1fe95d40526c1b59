/*
 * Click listener bound to one history row; on click it forwards the row's position and record to
 * the adapter's listener, read at that moment, and does nothing if none is set.
 */
package com.bridetra.platform.single.adapter;

import android.view.View;

import com.bridetra.platform.single.item.HistoryRecordItem;

class ItemClickListener implements View.OnClickListener {
	final HistoryRecordAdapter adapter;
	private final int position;
	private final HistoryRecordItem item;

	ItemClickListener(HistoryRecordAdapter adapter, int position, HistoryRecordItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onItemAction(position,item);
		}
	}
}

package com.bridetra.platform.single.adapter;

import android.view.View;

/**
 * Reads adapter.listener at click time, so a listener set after binding still works.
 */
class ActionButtonClickListener implements View.OnClickListener {
	final SuspensionAdapter adapter;
	private final int position;

	ActionButtonClickListener(SuspensionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position);
		}
	}
}

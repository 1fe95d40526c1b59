/*
 * Hides the delete row it was given; the DeleteLongClickListener passed in is not kept.
 */
package com.bridetra.platform.single.ui.recommend;

import android.view.View;
import android.widget.LinearLayout;

class CancelClickListener implements View.OnClickListener {
	private final LinearLayout deleteLayout;

	CancelClickListener(DeleteLongClickListener listener, LinearLayout deleteLayout) {
		this.deleteLayout = deleteLayout;
	}

	@Override
	public void onClick(View v) {
		deleteLayout.setVisibility(View.GONE);
	}
}

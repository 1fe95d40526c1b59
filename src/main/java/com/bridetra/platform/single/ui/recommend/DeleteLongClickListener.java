/*
 * A long press on a row reveals that row's hidden delete/cancel strip. The delete button is bound
 * to the pressed position and the cancel button to the strip itself, so cancel can hide it again.
 */
package com.bridetra.platform.single.ui.recommend;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.single.util.ResUtils;

class DeleteLongClickListener implements AdapterView.OnItemLongClickListener {
	final DownloadPanel owner;

	DeleteLongClickListener(DownloadPanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		LinearLayout linearLayout = (LinearLayout) view.findViewById(ResUtils.getViewId(owner.activity, "dk_id_item_flip_delete_linear"));
		TextView deleteTextView = (TextView) view.findViewById(ResUtils.getViewId(owner.activity, "dk_id_item_flip_delete_tv"));
		TextView cancelTextView = (TextView) view.findViewById(ResUtils.getViewId(owner.activity, "dk_id_item_flip_cancel_tv"));
		linearLayout.setVisibility(View.VISIBLE);
		// New listeners are attached on every long press, so the delete button always acts on the
		// most recently pressed position.
		deleteTextView.setOnClickListener(new DeleteClickListener(this, position));

		cancelTextView.setOnClickListener(new CancelClickListener(this, linearLayout));

		// Returning false reports the long click as not consumed, so the list's default long-press
		// handling still runs.
		return false;
	}
}

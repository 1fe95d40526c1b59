/*
 * Dismisses the given dialog on any click of the view it is set on.
 */
package com.bridetra.platform.single.ui.recommend;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final Dialog dialog;

	CloseClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

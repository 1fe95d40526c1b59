package com.bridetra.platform.single.ui.recommend;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the download dialog closes it; back in the tabs screen leaves the screen.
 */
class BackClickListener implements View.OnClickListener {
	private Dialog dialog;
	private ViewPagerFragment fragment;

	BackClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	BackClickListener(ViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		} else if (!fragment.onBackPressed()) {
			fragment.activity.finish();
		}
	}
}

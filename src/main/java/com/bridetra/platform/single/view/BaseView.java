package com.bridetra.platform.single.view;

import android.content.Context;
import android.view.View;

import com.bridetra.platform.single.model.ViewEvent;
import com.bridetra.platform.single.model.ViewType;

/**
 * A screen of DKRecommendActivity: createView builds rootView, which the activity then shows.
 */
public abstract class BaseView implements View.OnClickListener {
	public Context context;
	public View rootView;
	protected ViewType viewType;

	public BaseView(Context context) {
		this.context = context;
		setViewType();
	}

	public View findView(int id) {
		return rootView.findViewById(id);
	}

	public abstract void handleEvent(ViewEvent viewEvent, int type);

	public abstract void handleEvent(ViewEvent viewEvent, Object data);

	public abstract void createView(Object data);

	protected abstract void setViewType();

	protected abstract void onViewShown();

	/**
	 * Returns whether the view handled the back press; false lets the activity close.
	 */
	public boolean onBackPressed() {
		return false;
	}

	// Subclasses call this at the end of their own onClick; there is nothing shared to do.
	@Override
	public void onClick(View v) {
	}
}

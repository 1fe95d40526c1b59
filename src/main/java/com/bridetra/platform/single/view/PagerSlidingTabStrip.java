/*
 * Draws a row of equal-width text tabs, one per page of a ViewPager, and keeps the selected tab's
 * colours in step with the pager. setViewPager must run after the pager has its adapter. It builds
 * the tabs, takes over the pager's page-change listener, and passes each page event on to the
 * listener given to setOnPageChangeListener when one is set.
 */
package com.bridetra.platform.single.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of the pager. The strip listens to the pager itself and passes the
 * page events on to the listener set through setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener pageListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			// The tag holds the page index, which onClick reads back to switch the pager to that
			// page.
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// This replaces any listener already on the pager, so other code that wants page events
		// must register through setOnPageChangeListener instead.
		pager.setOnPageChangeListener(this);
		selectTab(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == position ? Color.parseColor("#ff5555") : Color.parseColor("#333333"));
			tab.setBackgroundColor(i == position ? Color.WHITE : Color.parseColor("#e6e6e6"));
		}
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (pageListener != null)
			pageListener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Clicking a tab only moves the pager. The highlight changes here, once the pager reports
		// the new page, so swipes and clicks update it the same way.
		selectTab(position);
		if (pageListener != null)
			pageListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null)
			pageListener.onPageScrollStateChanged(state);
	}
}

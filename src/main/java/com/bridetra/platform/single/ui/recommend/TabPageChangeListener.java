/*
 * When the pager selects a tab, this listener registers that tab's page with the download
 * controller. Tab 0 registers the installed page and tab 1 the recommend panel, each only if that
 * static field is non-null.
 */
package com.bridetra.platform.single.ui.recommend;

import android.support.v4.view.ViewPager;

import com.bridetra.platform.single.download.DownloadController;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewPagerFragment owner;

    TabPageChangeListener(ViewPagerFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (ViewPagerFragment.installedFragment != null && position == 0) {
			// The casts rely on instantiateItem creating installedFragment as a DownloadPage and
			// recommendFragment as a RecommendPanel.
			DownloadController.getInstance().addDownloadListener((DownloadPage) ViewPagerFragment.installedFragment);
		}else if(ViewPagerFragment.recommendFragment != null && position == 1){
			DownloadController.getInstance().addDownloadListener((RecommendPanel) ViewPagerFragment.recommendFragment);
		}
	}
}

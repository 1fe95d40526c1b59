package com.bridetra.platform.single.ui.recommend;

import android.support.v4.view.ViewPager;

import com.bridetra.platform.single.download.DownloadController;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewPagerFragment owner;

    TabPageChangeListener(ViewPagerFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (ViewPagerFragment.installedFragment != null && arg0 == 0) {
			DownloadController.getInstance().addDownloadListener((DownloadPage) ViewPagerFragment.installedFragment);
		}else if(ViewPagerFragment.recommendFragment != null && arg0 == 1){
			DownloadController.getInstance().addDownloadListener((RecommendPanel) ViewPagerFragment.recommendFragment);
		}
	}
}

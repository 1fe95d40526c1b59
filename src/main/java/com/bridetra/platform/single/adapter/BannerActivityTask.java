package com.bridetra.platform.single.adapter;

import android.content.Intent;

import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.ui.DKRecommendActivity;

/**
 * Opens an activity banner's page in the recommend screen.
 */
class BannerActivityTask implements Runnable {
	final BannerPagerAdapter adapter;
	private final GameItem item;

	BannerActivityTask(BannerPagerAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void run() {
		Intent intent = new Intent(adapter.context, DKRecommendActivity.class);
		// the task runs off the activity, so it needs a task of its own
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("seckill_url", HttpClient.BASE_URL + "activity?id=" + item.getActivityId());
		adapter.context.startActivity(intent);
	}
}

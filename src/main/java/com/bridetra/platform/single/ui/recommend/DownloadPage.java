/*
 * A fragment page that lists apps with updates plus other local apps, and redraws rows as download
 * events arrive. initDisplayOptions clears items and subscribes to DownloadCenter and
 * DownloadController. It then prunes update entries whose download state is 1, and either
 * initialises DownloadCenter, runs LoadDownloadListTask, or reacts to DownloadCenter.state. The
 * task fills items and calls bindList, which builds an adapter over that same list with
 * InstalledItemBinder and ItemClickHandler. Download callbacks find a row by downloadKey and
 * redraw only its button and bar.
 */
package com.bridetra.platform.single.ui.recommend;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadListener;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.data.app.entity.AppInfo;
import com.bridetra.platform.single.manager.DownloadCenter;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadPage extends RecommendBaseFragment implements
		DownloadListener {
	
	boolean refreshing;
	/**
	 * The background LoadDownloadListTask clears and refills this list while other code reads it,
	 * and copy-on-write iteration does not throw ConcurrentModificationException. The adapter,
	 * binder and click handler all read this same instance.
	 */
	CopyOnWriteArrayList<AppInfo> items = new CopyOnWriteArrayList<AppInfo>();
	DownloadCenter downloadManager = DownloadCenter.getInstance();
	private Handler handler = new DownloadPageHandler(this);
	
	public DownloadPage(Activity activity) {
		super(activity);
	}
	
	//根据下载标识找到下载项下标，找不到返回-1
	private int findItemIndex(String key) {	
		for (int i = 0; i < items.size(); ++i)
			if (key.equals(items.get(i).downloadKey)) {
				return i;
			}
		return -1;
	}
	
	/**
	 * Builds a new adapter on each call, sharing items by reference.
	 */
	final void bindList() {
		adapter = new DownloadListAdapter(getActivity());
		adapter.setItems(items);
		adapter.setOnItemBindListener(new InstalledItemBinder(this));
		adapter.setOnButtonClickListener(new ItemClickHandler(this));
		listView.setAdapter(adapter);
		listView.finishLoading();
	}
	
	private void subscribeDownloadEvents() {
		DownloadCenter.getInstance().setCallback(new DownloadCenterCallback(this));
	}

	/**
	 * Each call starts a new AsyncTask. The task reads the page's fields directly rather than the
	 * list passed to execute.
	 */
	final void runLoadTask() {
		new LoadDownloadListTask(this).execute(items);
	}

	@Override
	public View initDisplayOptions() {
		super.initDisplayOptions();
		
		// The list stays empty until LoadDownloadListTask refills it.
		items.clear();
		
		subscribeDownloadEvents();
		
		DownloadController.getInstance().setDownloadListener(this);
		
		// Removes, through the iterator, update apps whose GPDownloadManager state is 1, the state
		// the adapter draws as install.
		Iterator<AppInfo> infoIterator = downloadManager.updateApps.list
				.iterator();
		while (infoIterator.hasNext()) {
			AppInfo app = infoIterator.next();
			GPDownloadItemInput itemInfo = GPDownloadManager.getInstance().getDownloadItemInput(
					app.downloadKey);
			if (itemInfo != null
					&& itemInfo.state == 1) {
				infoIterator.remove();
			}
		}

		// A DownloadCenter without a context gets only init here, and nothing is loaded in this
		// call.
		if ( downloadManager.context == null ) 
			downloadManager.init(activity);
		else {
			if ( downloadManager.updateApps.list.size() > 0 ) 
				runLoadTask();
			else {
				if ( downloadManager.localApps.list.size() >= 0 ) {
					// With no update apps, DownloadCenter.state picks the reaction: 4 loads the
					// list, 5 notifies result 300, 2 shows the empty message, and anything else
					// sends message 1 to the handler after 50 * 1000 ms, that is 50 seconds.
					if ( DownloadCenter.state == 4 ) {
						runLoadTask();	
					} else if ( DownloadCenter.state == 5 ) {
						downloadManager.notifyResult(300);
					} else if ( DownloadCenter.state == 2 ) {
						showError("空空如也,快去安装游戏!");
					} else {
						refreshing = false;
						handler.sendEmptyMessageDelayed(1, 50 * 1000);
					}
				} else {
					if ( DownloadCenter.state == 1
						|| DownloadCenter.state == 4 ) {
						showError("空空如也,快去安装游戏!");
					} else if ( DownloadCenter.state == 2 ) {
						downloadManager.notifyResult(299);
					} else if ( DownloadCenter.state == 5 ) {
						downloadManager.notifyResult(300);
					} else {
						refreshing = false;
						handler.sendEmptyMessageDelayed(1, 50 * 1000);
					}
				}
				
			}
		}
		return null;
	}

	@Override
	public void onDownloadFinish(String key) {
		AppInfo info;
		int downloadItemIndex = findItemIndex(key);
		if ( downloadItemIndex >= 0 ) {
			info = items.get(downloadItemIndex);
		} else {
			return;
		}

		int pos = downloadItemIndex - listView.getFirstVisiblePosition();
		if (pos >= 0) {
			View view = listView.getChildAt(pos);
			if (adapter != null && view != null) 
				adapter.updateItemView(view, info,
						1, 100);
		}

	}

	@Override
	public void onDownloadProgress(String key, long downloadedSize) {
		AppInfo info;
		int downloadItemIndex = findItemIndex(key);
		if ( downloadItemIndex >= 0 ) {
			info = items.get(downloadItemIndex);
		} else {
			return;
		}
		int pos = downloadItemIndex - listView.getFirstVisiblePosition();
		if (pos >= 0) {
			View view = listView.getChildAt(pos);
			if (adapter != null && view != null) {
				GPDownloadItemInput itemInfo = GPDownloadManager.getInstance()
						.getDownloadItemInput(key);
				if (itemInfo == null)
					return;
				// Written into the shared AppInfo, so later binds and clicks start from this
				// state.
				info.status = itemInfo.getState();
				info.downloadedSize = itemInfo.getDownloadedSize();
				info.progress = (int) (info.downloadedSize * 100 / itemInfo
						.getTotalSize());

				adapter.updateItemView(view, info, info.status, info.progress);
			}
		}
	}

	@Override
	public void onDownloadPause(String key) {
		AppInfo info;
		int downloadItemIndex = findItemIndex(key);
		if ( downloadItemIndex >= 0 ) {
			info = items.get(downloadItemIndex);
		} else {
			return;
		}

		int pos = downloadItemIndex - listView.getFirstVisiblePosition();
		if (pos >= 0) {
			View view = listView.getChildAt(pos);
			if (adapter != null && view != null) {
				GPDownloadItemInput itemInfo = GPDownloadManager.getInstance()
						.getDownloadItemInput(key);
				if (itemInfo == null)
					return;
				info.status = itemInfo.getState();
				info.downloadedSize = itemInfo.getDownloadedSize();
				info.progress = (int) (info.downloadedSize * 100 / itemInfo
						.getTotalSize());
				adapter.updateItemView(view, info, info.status, info.progress);
			}
		}
	}

	/**
	 * Removes the page as a listener both ways and releases DownloadCenter. Nulling adapter makes
	 * the callbacks' null checks skip events that arrive late.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DownloadController.getInstance().setDownloadListener(null);
		DownloadController.getInstance().removeDownloadListener(this);
		DownloadCenter.getInstance().release();
		adapter = null;
	}
	
}

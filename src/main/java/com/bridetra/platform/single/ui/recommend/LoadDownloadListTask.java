/*
 * Rebuilds the page's items off the UI thread, then shows the empty message or binds the list.
 * Update apps come first and local apps follow, except those sharing a package name with an
 * update. When there are no updates, all local apps are used.
 */
package com.bridetra.platform.single.ui.recommend;

import android.os.AsyncTask;

import com.bridetra.platform.single.data.app.entity.AppInfo;

import java.util.Iterator;
import java.util.List;

final class LoadDownloadListTask extends AsyncTask<List<AppInfo>, Object, List<AppInfo>> {
	
	final DownloadPage page;
	
	LoadDownloadListTask(DownloadPage page) {
		this.page = page;
	}

	protected List<AppInfo> buildDownloadList(List<AppInfo>... lists) {
		int i;
		page.refreshing = true;
		// Runs on the worker thread; the copy-on-write items list keeps concurrent readers from
		// failing.
		page.items.clear();
		page.items.addAll(page.downloadManager.updateApps.list);
		if ( page.items.isEmpty() ) 
			page.items.addAll(page.downloadManager.localApps.list);
		else {
			for ( i = 0; i < page.downloadManager.localApps.list.size(); ++i ) {
				AppInfo item = page.downloadManager.localApps.list.get(i);
				String packageName = item.packageName;
				boolean contains = false;
				// Scans every update for each local app, so the cost grows as local count times
				// update count.
				Iterator<AppInfo> iterator = page.downloadManager.updateApps.list.iterator();
				while ( iterator.hasNext() )
					if ( iterator.next().packageName.equals(packageName) ) {
						contains = true;
						break;
					}
				if ( !contains )
					page.items.add(item);
			}
		}
		return page.items;
	}
	
	protected void onListLoaded(List<AppInfo> list) {
		// Checks page.items rather than list; both are the same object.
		if ( page.items.isEmpty() ) {
			page.showError("空空如也,快去安装游戏!");
		} else {
			page.setLoading(true);
			page.bindList();
		}			
	}
	@Override
	protected List<AppInfo> doInBackground(List<AppInfo>... lists) {
		return buildDownloadList(lists);
	}
	
	@Override
	protected void onPostExecute(List<AppInfo> result) {
		onListLoaded(result);
	}
}

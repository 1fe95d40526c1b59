/*
 * Loads the finished downloads from GPDownloadManager into items each time initDisplayOptions
 * runs, binds them through a DownloadListAdapter filled by DownloadItemBinder, and acts as the
 * adapter's button listener. Refreshing reruns the whole load, replacing the adapter and list.
 */
package com.bridetra.platform.single.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bridetra.platform.single.download.DownloadStorage;
import com.bridetra.platform.single.download.FileNameUtils;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;

import java.io.File;
import java.util.List;

/**
 * The 已下载游戏 tab: finished downloads, installed from the row's button and deleted after a
 * long press on the row.
 */
public class DownloadPanel extends RecommendBaseFragment implements DownloadListAdapter.OnButtonClickListener {
	List<GPDownloadItemInput> items;

	public DownloadPanel(Activity activity) {
		super(activity);
	}

	@Override
	public View initDisplayOptions() {
		super.initDisplayOptions();
		// Kept so onButtonClick and the delete listener can look up a row by its position.
		items = GPDownloadManager.getInstance().getFinishedItems();
		if (items.isEmpty()) {
			showError("暂无已下载的游戏");
		} else {
			setLoading(true);
			adapter = new DownloadListAdapter(activity, items);
			adapter.setOnItemBindListener(new DownloadItemBinder(this));
			adapter.setOnButtonClickListener(this);
			listView.setAdapter(adapter);
			// A long press on a row opens its delete option, handled by DeleteLongClickListener.
			listView.setOnItemLongClickListener(new DeleteLongClickListener(this));
		}
		return null;
	}

	@Override
	public boolean onButtonClick(int position, DownloadListAdapter.ViewHolder viewHolder) {
		// The position comes from the adapter and indexes the same items list loaded above.
		install(activity, items.get(position).getKey());
		return true;
	}

	// opens the system installer on the downloaded APK of key
	static void install(Activity activity, String key) {
		// The APK path is the download folder plus the file name derived from the key, the same
		// rule RecommendButtonHandler uses with a game's id.
		String path = DownloadStorage.getInstance(activity).getDownloadPath() + "/" + FileNameUtils.getFileName(key);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		initDisplayOptions();
	}
}

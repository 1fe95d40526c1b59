/*
 * Starts, pauses and reports APK downloads, keeping at most one unpaused DownloadTask per key,
 * along with the shared GPDownloadItemInput record that the task updates. Tasks run on their own
 * threads and call post, which hops to the main thread through a DownloadEvent. deliver then tells
 * the single listener, the listener set and the attached WebView's page, in that order.
 */
package com.bridetra.platform.single.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.util.DownloadRecordManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One download thread per key. Events reach the listeners and the H5 page on the main thread.
 */
public class DownloadController {
	/**
	 * Event kinds passed through post and DownloadEvent to deliver; any other value is handled as
	 * a pause.
	 */
	static final int EVENT_PROGRESS = 0;
	static final int EVENT_FINISH = 1;
	static final int EVENT_PAUSE = 2;

	private static final DownloadController instance = new DownloadController();

	/**
	 * Keyed by download key; a paused task stays here until its thread ends.
	 */
	private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
	private DownloadListener listener;
	private final Set<DownloadListener> listeners = new LinkedHashSet<DownloadListener>();
	private WebView webView;
	public boolean pageLoading;

	public static DownloadController getInstance() {
		return instance;
	}

	public void startDownload(String iconUrl, String key, String name, String desc, int versionCode,
			String packageName, long totalSize, String versionName, long downloadedSize) {
		DownloadTask previous = tasks.get(key);
		// A task that is still running is left alone, so a second start is ignored.
		if (previous != null && !previous.stopped) {
			return;
		}
		GPDownloadItemInput item = GPDownloadManager.getInstance().getDownloadItemInput(key);
		if (item == null) {
			item = new GPDownloadItemInput();
			item.key = key;
			GPDownloadManager.getInstance().put(item);
		}
		item.iconUrl = iconUrl;
		item.name = name;
		item.description = desc;
		item.versionCode = versionCode;
		item.packageName = packageName;
		item.versionName = versionName;
		item.totalSize = totalSize;
		item.downloadedSize = downloadedSize;
		item.state = 2;
		Context ctx = SdkContext.getInstance().getAppContext();
		if (ctx != null && packageName != null) {
			DownloadRecordManager.getInstance(ctx).setDownloadId(packageName, System.currentTimeMillis());
		}
		// The paused predecessor, if any, is handed over so the new thread joins it before
		// touching the same file.
		DownloadTask task = new DownloadTask(this, item, previous);
		tasks.put(key, task);
		task.start();
	}

	public void pauseDownload(String key) {
		DownloadTask task = tasks.get(key);
		if (task != null) {
			task.stopped = true;
		}
		GPDownloadItemInput item = GPDownloadManager.getInstance().getDownloadItemInput(key);
		// A finished download (state 1) is not turned back into a paused one.
		if (item != null && item.state != 1) {
			item.state = 4;
			// Pause is reported here, not by the task, which stays silent once stopped.
			post(EVENT_PAUSE, key, item.downloadedSize);
		}
	}

	void taskEnded(String key, DownloadTask task) {
		// Removes the entry only if it still maps to this task, so an old thread ending late
		// cannot drop its successor.
		tasks.remove(key, task);
	}

	public void setDownloadListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void addDownloadListener(DownloadListener l) {
		listeners.add(l);
	}

	public void removeDownloadListener(DownloadListener l) {
		listeners.remove(l);
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public void setPageLoading(boolean pageLoading) {
		this.pageLoading = pageLoading;
	}

	void post(int what, String key, long size) {
		// Each event gets a new Handler on the main looper, so delivery never runs on the download
		// thread.
		new Handler(Looper.getMainLooper()).post(new DownloadEvent(this, what, key, size));
	}

	void deliver(int what, String key, long size) {
		// A listener may remove itself while it is told, so tell a copy.
		List<DownloadListener> targets = new ArrayList<DownloadListener>();
		// The single listener goes first; a set member equal to it is not told twice.
		if (listener != null) {
			targets.add(listener);
		}
		for (DownloadListener l : listeners) {
			if (!targets.contains(l)) {
				targets.add(l);
			}
		}
		for (DownloadListener l : targets) {
			if (what == EVENT_PROGRESS) {
				l.onDownloadProgress(key, size);
			} else if (what == EVENT_FINISH) {
				l.onDownloadFinish(key);
			} else {
				l.onDownloadPause(key);
			}
		}
		if (webView != null) {
			if (what == EVENT_PROGRESS) {
				GPDownloadItemInput item = GPDownloadManager.getInstance().getDownloadItemInput(key);
				// getTotalSize never returns 0 and a missing item gives 1, so the percentage
				// cannot divide by zero; 512000 of 1024000 bytes gives 50.
				long total = item != null ? item.getTotalSize() : 1;
				webView.loadUrl("javascript:onDownloadProgress('" + key + "'," + (size * 100 / total) + ")");
			} else if (what == EVENT_FINISH) {
				webView.loadUrl("javascript:onDownloadFinish('" + key + "')");
			} else {
				webView.loadUrl("javascript:onDownloadPause('" + key + "')");
			}
		}
	}
}

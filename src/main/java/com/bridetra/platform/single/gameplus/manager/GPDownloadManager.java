/*
 * Keeps the shared GPDownloadItemInput records by key and ties them to files in the download
 * folder. Every method is synchronized on the one instance, so lookups, listing and deletion do
 * not interleave.
 */
package com.bridetra.platform.single.gameplus.manager;

import android.content.Context;

import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.download.DownloadStorage;
import com.bridetra.platform.single.download.FileNameUtils;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.util.DownloadRecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloads by key, in the order they were first started.
 */
public class GPDownloadManager {
	private static final GPDownloadManager instance = new GPDownloadManager();
	private final Map<String, GPDownloadItemInput> items = new LinkedHashMap<String, GPDownloadItemInput>();

	public static GPDownloadManager getInstance() {
		return instance;
	}

	public synchronized GPDownloadItemInput getDownloadItemInput(String key) {
		return items.get(key);
	}

	public synchronized void put(GPDownloadItemInput item) {
		// Putting a key again replaces its record but keeps its original place in the order.
		items.put(item.key, item);
	}

	public synchronized List<GPDownloadItemInput> getFinishedItems() {
		List<GPDownloadItemInput> finished = new ArrayList<GPDownloadItemInput>();
		String dir = DownloadStorage.getInstance(SdkContext.getInstance().getAppContext()).getDownloadPath();
		for (GPDownloadItemInput item : items.values()) {
			// Finished means state 1 with the file still on disk; a deleted file drops the item
			// from this list.
			if (item.state == 1 && new File(dir, FileNameUtils.getFileName(item.key)).exists()) {
				finished.add(item);
			}
		}
		return finished;
	}

	public synchronized void deleteDownload(Context ctx, String packageName) {
		String dir = DownloadStorage.getInstance(ctx).getDownloadPath();
		Iterator<GPDownloadItemInput> it = items.values().iterator();
		while (it.hasNext()) {
			GPDownloadItemInput item = it.next();
			// Removes every record for the package, with its file, not just the first; a null
			// package name removes nothing.
			if (packageName != null && packageName.equals(item.packageName)) {
				it.remove();
				new File(dir, FileNameUtils.getFileName(item.key)).delete();
			}
		}
		if (packageName != null) {
			DownloadRecordManager.getInstance(ctx).remove(packageName);
		}
	}
}

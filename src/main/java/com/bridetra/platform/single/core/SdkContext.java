package com.bridetra.platform.single.core;

import android.content.Context;

import com.bridetra.platform.single.download.DownloadStorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkContext {
	private static SdkContext instance = new SdkContext();
	private Context appContext;
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public static SdkContext getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		appContext = ctx.getApplicationContext();
		// The recommend list shows games only once the download folder exists.
		DownloadStorage.getInstance(ctx).getDownloadPath();
	}

	public Context getAppContext() {
		return appContext;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}

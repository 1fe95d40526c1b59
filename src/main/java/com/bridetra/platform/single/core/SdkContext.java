/*
 * Shares the application context and one single-thread executor, so tasks given to execute run one
 * at a time in the order given. getAppContext returns null until init.
 */
package com.bridetra.platform.single.core;

import android.content.Context;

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
	}

	public Context getAppContext() {
		return appContext;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}

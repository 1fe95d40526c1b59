/*
 * Holds one process-wide image loader for the SDK. init wraps the library's shared ImageLoader and
 * applies the default configuration only if nothing has configured it yet. getImageLoader returns
 * null until init has run.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHolder {
	private static ImageLoaderHolder instance = new ImageLoaderHolder();
	private ImageLoader imageLoader;

	public static ImageLoaderHolder getInstance() {
		return instance;
	}

	public synchronized void init(Context ctx) {
		if (imageLoader == null) {
			ImageLoader loader = ImageLoader.getInstance();
			// The game may have set up the shared loader itself.
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(ctx.getApplicationContext()));
			}
			imageLoader = loader;
		}
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}

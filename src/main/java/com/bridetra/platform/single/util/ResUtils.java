package com.bridetra.platform.single.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK needs no R class of its own.
 */
public class ResUtils {
	private static int find(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getLayoutId(Context ctx, String name) {
		return find(ctx, name, "layout");
	}

	public static int getViewId(Context ctx, String name) {
		return find(ctx, name, "id");
	}

	public static int getDrawableId(Context ctx, String name) {
		return find(ctx, name, "drawable");
	}

	public static int getStringId(Context ctx, String name) {
		return find(ctx, name, "string");
	}
}

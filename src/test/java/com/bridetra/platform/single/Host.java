package com.bridetra.platform.single;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.bridetra.platform.single.util.ResUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import gamesdk.PlatformServer;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the stand-in server, a wait that runs the main looper while background
 * threads answer through it, and a capture of what the stand-ins print.
 */
public final class Host {
	private static PlatformServer server;

	public static synchronized PlatformServer server() throws Exception {
		if (server == null) {
			server = PlatformServer.start();
		}
		return server;
	}

	public static void until(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	public static ByteArrayOutputStream captureOut() {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Each capture passes everything on to the one before, so captures may nest.
		final PrintStream before = System.out;
		System.setOut(new PrintStream(bytes, true) {
			@Override
			public void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				before.write(b, off, len);
			}
		});
		return bytes;
	}

	/** Installs a game the way the package manager lists it, with a launcher activity. */
	public static void install(String packageName, String label, int versionCode) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = "1." + versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(pm).installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		launcher.activityInfo.applicationInfo = info.applicationInfo;
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(packageName), launcher);
	}

	public static int id(String name) {
		return ResUtils.getViewId(RuntimeEnvironment.getApplication(), name);
	}
}

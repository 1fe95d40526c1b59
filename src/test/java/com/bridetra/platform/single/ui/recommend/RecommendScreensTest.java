/*
 * Robolectric tests that open DKRecommendActivity in each of its modes and check what the user
 * sees, against the loopback PlatformServer that Host.server() returns. The mode comes from the
 * one intent extra that open() sets: "type" (InstalledUpgrade or DownloadManagement),
 * "seckill_url" or "su_three_pageurl". Row labels, dialogs and started intents are checked once
 * conditions passed to Host.until as Callables hold. Tests share static fragments on
 * ViewPagerFragment, the download folder, the GPDownloadManager singleton,
 * PlatformServer.chunkDelayMs and the http.proxyPort property, so the last two are restored in
 * finally blocks.
 */
package com.bridetra.platform.single.ui.recommend;

import static com.bridetra.platform.single.Host.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.platform.single.Host;
import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadStorage;
import com.bridetra.platform.single.gameplus.apk.ApkVerifier;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.manager.DownloadCenter;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.DKHtmlFiveUtil;
import com.bridetra.platform.single.view.PagerSlidingTabStrip;

import gamesdk.PlatformServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecommendScreensTest {
	/**
	 * The Robolectric application, set before each test and used for every intent and for the
	 * download folder path.
	 */
	Application app;

	@Before
	public void sdkRunning() throws Exception {
		// Host.server() is called before the SDK is initialised, and later tests read its port and
		// recorded request bodies.
		Host.server();
		app = RuntimeEnvironment.getApplication();
		// The game has initialised the SDK before it opens these screens.
		SdkContext.getInstance().init(app);
	}

	/**
	 * setup() takes the activity through create, start and resume, so its fragments and list
	 * adapters exist when this returns.
	 */
	DKRecommendActivity open(String extra, String value) {
		Intent intent = new Intent(app, DKRecommendActivity.class).putExtra(extra, value);
		return Robolectric.buildActivity(DKRecommendActivity.class, intent).setup().get();
	}

	/**
	 * The view is found by resource name through Host.id. A missing id gives a
	 * NullPointerException, and a view that is not a TextView gives a ClassCastException.
	 */
	static String text(View row, String viewId) {
		return ((TextView) row.findViewById(id(viewId))).getText().toString();
	}

	/**
	 * The field is read by reflection with a null receiver, so it must stay a static field named
	 * downloadFragment; a rename throws NoSuchFieldException.
	 */
	static RecommendBaseFragment downloadFragment() throws Exception {
		Field field = ViewPagerFragment.class.getDeclaredField("downloadFragment");
		field.setAccessible(true);
		return (RecommendBaseFragment) field.get(null);
	}

	static View button(ListView list, int position) {
		// Passing a null convertView makes the adapter build a fresh row each time, so the button
		// always shows the row's current state.
		return list.getAdapter().getView(position, null, list).findViewById(id("dk_id_item_flip_download_ib"));
	}

	static Callable<Boolean> shows(final ListView list, final int position, final String label) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The label is a regular expression matched against the whole text, so
				// "[1-9]\\d*%" accepts "37%" but not "0%" or "更新". It stays false while there is
				// no adapter or too few rows, so it can be checked before the list has loaded.
				return list.getAdapter() != null && list.getAdapter().getCount() > position
						&& text(list.getAdapter().getView(position, null, list), "dk_id_item_flip_download_ib").matches(label);
			}
		};
	}

	RecommendPanel hotList(String type) {
		DKRecommendActivity activity = open("type", type);
		((PagerSlidingTabStrip) activity.findViewById(id("dk_id_flip_lv_pstabstrip"))).getChildAt(1).performClick();
		// Clicks the second tab, at index 1, and returns the fragment that ViewPagerFragment keeps
		// in its static recommendFragment.
		return (RecommendPanel) ViewPagerFragment.recommendFragment;
	}

	// a finished APK of the game key in the download folder
	void downloaded(String key) throws Exception {
		// Writes a tiny zip whose one manifest entry holds only the key's bytes. It is enough for
		// a file named key.apk to exist in the download folder, which is what the hot list tests
		// rely on.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(
				new File(DownloadStorage.getInstance(app).getDownloadPath(), key + ".apk")));
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(key.getBytes());
		// close() writes the zip's central directory; without it the file is not a readable zip.
		zip.close();
	}

	@Test
	public void myGamesListsUpdatesAndDownloadsOneWithPauseAndResume() throws Exception {
		DownloadCenter.getInstance().context = null;
		// No other test downloads g08, so its update is still offered in any order of the tests.
		Host.install("com.demo.game08", "疯狂钓鱼", 1);
		Host.install("com.demo.local", "本地小游戏", 5);
		// g08 is installed at version 1 and so is offered an update, while the local game at
		// version 5 is expected to read 已最新.
		DKRecommendActivity activity = open("type", "InstalledUpgrade");
		ListView list = ViewPagerFragment.installedFragment.listView;
		Host.until("the update row", shows(list, 0, "更新"));
		View update = list.getAdapter().getView(0, null, list);
		assertEquals("1.1.0-->1.3.0", text(update, "dk_id_item_flip_describe1_tv"));
		assertEquals("已最新", text(list.getAdapter().getView(1, null, list), "dk_id_item_flip_download_ib"));

		// The server sleeps chunkDelayMs after each 8192-byte chunk. The 219317-byte APK takes 27
		// chunks, about 1.08 s at 40 ms, which is long enough for the progress to be seen and for
		// the second click to pause the download mid-way.
		PlatformServer.chunkDelayMs = 40;
		try {
			button(list, 0).performClick();
			Host.until("progress", shows(list, 0, "[1-9]\\d*%"));
			button(list, 0).performClick();
			Host.until("the pause", shows(list, 0, "继续"));
			// A paused size above zero shows the bytes fetched before the pause were kept for the
			// resume.
			long paused = GPDownloadManager.getInstance().getDownloadItemInput("g08").getDownloadedSize();
			assertTrue(paused > 0);
			// With no delay, the resumed download finishes quickly.
			PlatformServer.chunkDelayMs = 0;
			button(list, 0).performClick();
			Host.until("the end", shows(list, 0, "安装"));
		} finally {
			// 5 is the field's initial value, so later tests keep the normal pace even if an
			// assertion above fails.
			PlatformServer.chunkDelayMs = 5;
		}
		File apk = new File(DownloadStorage.getInstance(app).getDownloadPath(), "g08.apk");
		assertEquals(219317, apk.length());
		assertTrue(ApkVerifier.verify(apk.getPath(), app));
		// On a finished row the button reads 安装, and clicking it starts an ACTION_VIEW intent for
		// the APK file; getNextStartedActivity removes that intent from the queue.
		button(list, 0).performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/g08.apk"));
	}

	@Test
	public void downloadManagementInstallsAndDeletesFinishedGames() throws Exception {
		// Starts the download without any screen; the wait then requires state 1 before the screen
		// opens, so the row reads 安装 on first display.
		DownloadController.getInstance().startDownload("", "g06", "斗地主大师", "", 4, "com.demo.game06", 0, "1.4.0", 0);
		Host.until("the download", new Callable<Boolean>() {
			public Boolean call() {
				return GPDownloadManager.getInstance().getDownloadItemInput("g06").getState() == 1;
			}
		});
		DKRecommendActivity activity = open("type", "DownloadManagement");
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) activity.findViewById(id("dk_id_flip_lv_pstabstrip"));
		assertEquals("已下载游戏", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("热门游戏推荐", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("下载管理", ((TextView) activity.findViewById(id("dk_id_flip_tv_title"))).getText().toString());

		DownloadPanel panel = (DownloadPanel) downloadFragment();
		ListView list = panel.listView;
		Host.until("the finished game", shows(list, 0, "安装"));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("斗地主大师", text(row, "dk_id_item_flip_gamename_tv"));
		button(list, 0).performClick();
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("/g06.apk"));

		// A long click shows the row's delete bar. Cancel hides it, so the second long click is
		// needed before delete is clicked.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		View deleteRow = row.findViewById(id("dk_id_item_flip_delete_linear"));
		assertEquals(View.VISIBLE, deleteRow.getVisibility());
		row.findViewById(id("dk_id_item_flip_cancel_tv")).performClick();
		assertEquals(View.GONE, deleteRow.getVisibility());
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		row.findViewById(id("dk_id_item_flip_delete_tv")).performClick();
		// Deleting is expected to remove the manager's record, the APK file and the list row
		// together.
		assertEquals(null, GPDownloadManager.getInstance().getDownloadItemInput("g06"));
		assertFalse(new File(DownloadStorage.getInstance(app).getDownloadPath(), "g06.apk").exists());
		assertEquals(0, list.getAdapter().getCount());

		// The back arrow finishes the activity.
		activity.findViewById(id("dk_id_flip_iv_back")).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void hotGamesPageUntilEightAreKeptAndADownloadLeavesTheList() throws Exception {
		// Games whose APK is already downloaded are left out, so page 1 keeps 7 and page 2 is asked for.
		for (String key : new String[] { "g01", "g02", "g03" }) {
			downloaded(key);
		}
		// The hot-list request count is read first, because earlier tests may already have made
		// such requests on the same server.
		int asked = Host.server().bodies("getGameRecommendHotorBest").size();
		final ListView list = hotList("DownloadManagement").listView;
		Host.until("the hot list", shows(list, 0, "下载"));
		List<JSONObject> pages = Host.server().bodies("getGameRecommendHotorBest");
		// Two new requests: page 1 loses g01 to g03 and keeps 7, fewer than eight, so page 2 is
		// fetched. The 9 rows are those 7 plus 2 from page 2.
		assertEquals(asked + 2, pages.size());
		assertEquals(2, pages.get(pages.size() - 1).getInt("page"));
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("烽火三国", ((GameItem) list.getAdapter().getItem(0)).getName());

		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		// The item click is expected to open a dialog, and getLatestDialog returns the most
		// recently created one.
		Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("烽火三国", ((TextView) dialog.findViewById(id("txtGameName"))).getText().toString());
		assertEquals("0.14M", ((TextView) dialog.findViewById(id("txtGameSize"))).getText().toString());
		dialog.findViewById(id("startAndSaveDownloadbtn")).performClick();
		assertFalse(dialog.isShowing());
		// Starting the download removes the game from the hot list, 9 rows become 8, and the next
		// game moves up to row 0.
		Host.until("the game to leave the list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 8;
			}
		});
		assertEquals("奔跑吧小子", ((GameItem) list.getAdapter().getItem(0)).getName());
		// RecommendPanel has the 已下载游戏 tab refreshed.
		ListView downloaded = ((DownloadPanel) downloadFragment()).listView;
		// The newly started game is expected as the last row of the downloaded games tab.
		View last = downloaded.getAdapter().getView(downloaded.getAdapter().getCount() - 1, null, downloaded);
		assertEquals("烽火三国", text(last, "dk_id_item_flip_gamename_tv"));
	}

	static Callable<Boolean> shown(final View view) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		};
	}

	@Test
	public void hotListEndsWhenAllAreDownloadedListsAllWithNoFolderAndShowsANetworkError() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Writes g01 to g12, so every game the hot list is served counts as downloaded, and
			// the panel shows its end text instead of rows.
			downloaded(String.format("g%02d", i));
		}
		RecommendPanel panel = hotList("DownloadManagement");
		Host.until("the end of the list", shown(panel.loadingText));
		assertEquals("木有啦,您把游戏都下完啦！", panel.loadingText.getText().toString());

		// With no download folder yet nothing is downloaded, so 我的游戏's hot list keeps the first page.
		File folder = new File(DownloadStorage.getInstance(app).getDownloadPath());
		// The APKs are deleted first because File.delete removes a folder only when it is empty.
		// listFiles is not null here because downloaded() has just written to the folder.
		for (File apk : folder.listFiles()) {
			apk.delete();
		}
		folder.delete();
		panel = hotList("InstalledUpgrade");
		Host.until("the hot list", shows(panel.listView, 0, "下载"));
		assertEquals(10, panel.listView.getAdapter().getCount());

		// Binding port 0 and closing the socket at once gives a local port that nothing listens
		// on. With http.proxyPort pointed there, proxied requests fail, and the panel is expected
		// to show its no-response icon.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			panel = hotList("DownloadManagement");
			Host.until("the no-response icon", shown(panel.loadingIcon));
		} finally {
			// Puts the proxy back on the server's port so later tests reach it even if the wait
			// above fails.
			System.setProperty("http.proxyPort", String.valueOf(Host.server().port()));
		}
		assertEquals(View.GONE, panel.loadingBar.getVisibility());
	}

	@Test
	public void h5PageLoadsShowsErrorsGoesBackAndStartsDownloads() throws Exception {
		String url = "http://gamesdk.example/standalone/activity?id=a1";
		DKRecommendActivity activity = open("seckill_url", url);
		WebView web = (WebView) activity.findViewById(id("webview"));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof H5ProgressDialog && loading.isShowing());
		// Robolectric's WebView does not load pages, so the test calls the page-start and
		// page-finish callbacks itself to reach the code that closes the loading dialog.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(loading.isShowing());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "周末狂欢 限时送礼");
		assertEquals("周末狂欢 限时送礼", ((TextView) activity.findViewById(id("tv_h5_title"))).getText().toString());

		// The page is still under 60% after 30 s: the net error view replaces it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(id("layout_reh5_net_error")).getVisibility());

		// The page's script reaches the app through the object registered as BDMGAndroid. The JSON
		// mirrors a game's fields: key, name, package, version code and size.
		DKHtmlFiveUtil bridge = (DKHtmlFiveUtil) shadowOf(web).getJavascriptInterface("BDMGAndroid");
		bridge.downloadGame("{\"gameId\":\"g07\",\"gameName\":\"花园保卫战\",\"packageName\":\"com.demo.game07\",\"versionCode\":2,\"gameSize\":\"202317\"}");
		final WebView page = web;
		Host.until("the page to hear the end", new Callable<Boolean>() {
			public Boolean call() {
				// The app reports the finished download to the page by loading a javascript: URL,
				// so the last loaded URL shows the call.
				return "javascript:onDownloadFinish('g07')".equals(shadowOf(page).getLastLoadedUrl());
			}
		});

		Thread.sleep(600);
		activity.findViewById(id("iv_h5_return")).performClick();
		assertTrue(activity.isFinishing());

		// The URL ends in an empty p= parameter. The check only requires that the loaded URL is
		// more than 10 characters longer than the first one and contains no raw "{".
		DKRecommendActivity other = open("su_three_pageurl", "http://gamesdk.example/standalone/activity?id=a1&p=");
		WebView otherWeb = (WebView) other.findViewById(id("webview"));
		String loaded = shadowOf(otherWeb).getLastLoadedUrl();
		assertTrue(loaded.length() > url.length() + 10 && !loaded.contains("{"));
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, and a load error is expected to show the same net
		// error view as the timeout.
		shadowOf(otherWeb).getWebViewClient().onReceivedError(otherWeb, -2, "net", loaded);
		assertEquals(View.VISIBLE, other.findViewById(id("layout_reh5_net_error")).getVisibility());
	}
}

/*
 * Robolectric tests for SDK parts reached from the game: the exit dialog's banners, the history
 * record adapter, and the package-added receiver that reports installs. They reuse GameTest.start
 * and the shared test server. Results are checked through the requests the server records, the
 * activities that get started, and the views the adapters build.
 */
package com.bridetra.platform.single;

import static com.bridetra.platform.single.Host.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.AllaRio.Game.GameTest;
import com.AllaRio.Game.testGame;
import com.bridetra.platform.single.adapter.HistoryRecordAdapter;
import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.item.HistoryRecordItem;
import com.bridetra.platform.single.statistics.StatisticsManager;
import com.bridetra.platform.single.ui.DKRecommendActivity;
import com.bridetra.platform.single.util.DownloadRecordManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {

	/**
	 * Opens the exit dialog as the game does and runs the main looper so the dialog is showing
	 * before it is returned.
	 */
	static Dialog exitDialog() {
		testGame.exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static View banner(Dialog dialog, String gameId) throws Exception {
		ViewPager pager = (ViewPager) dialog.findViewById(id("dk_exit_banner_vp"));
		// Clicks within 500 ms of the last one are ignored.
		Thread.sleep(600);
		// Banners are found by the GameItem tag each pager child carries, matched on its id, so
		// the test does not depend on page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (gameId.equals(((GameItem) pager.getChildAt(i).getTag()).getId())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner of " + gameId);
	}

	static int count(List<String> paths, String path) {
		return Collections.frequency(paths, path);
	}

	@Test
	public void bannersDownloadOrOpenTheGameOrOpenTheActivityPage() throws Exception {
		final testGame game = GameTest.start("46000").get();
		// Counting download requests before the click lets the wait tell the banner's request
		// apart from earlier ones.
		final int downloads = count(Host.server().paths(), "/standalone/download");
		Dialog dialog = exitDialog();
		// g03 is not installed yet, so its banner closes the dialog and leads to a download
		// request.
		banner(dialog, "g03").performClick();
		assertFalse(dialog.isShowing());
		Host.until("the banner's download", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return count(Host.server().paths(), "/standalone/download") > downloads;
			}
		});

		// Once com.demo.game03 is installed, the same banner opens the game instead of downloading
		// it.
		Host.install("com.demo.game03", "极速飞车", 4);
		banner(exitDialog(), "g03").performClick();
		assertEquals("com.demo.game03", shadowOf(game).getNextStartedActivity().getPackage());

		dialog = exitDialog();
		// The g07 banner closes the dialog and later starts DKRecommendActivity with the page
		// address as the seckill_url extra. Because that start does not happen at once, the test
		// polls for it.
		banner(dialog, "g07").performClick();
		assertFalse(dialog.isShowing());
		final Intent[] page = new Intent[1];
		Host.until("the activity page", new Callable<Boolean>() {
			public Boolean call() {
				page[0] = shadowOf(game).getNextStartedActivity();
				return page[0] != null;
			}
		});
		assertEquals(DKRecommendActivity.class.getName(), page[0].getComponent().getClassName());
		assertEquals("http://gamesdk.example/standalone/activity?id=a1", page[0].getStringExtra("seckill_url"));
	}

	@Test
	public void historyRecordsShowLabelsAndButtonsByStatusAndReportClicks() {
		Application app = RuntimeEnvironment.getApplication();
		HistoryRecordAdapter adapter = new HistoryRecordAdapter(app, Arrays.asList(
				new HistoryRecordItem("新手礼包", 0, "2026-12-31", 5), new HistoryRecordItem("签到礼包", 0, "2026-12-31", 1),
				new HistoryRecordItem("冲级礼包", 1, "2026-12-01", 1), new HistoryRecordItem("节日礼包", 2, "2026-11-01", 1)));
		ListView parent = new ListView(app);
		// Expected label and button text per row. The label prefix follows the second constructor
		// value (0, 1 or 2). With 0, the button text also depends on the last value: 5 gives 查看
		// and 1 gives 领取.
		String[][] shown = { { "有效期:2026-12-31", "查看" }, { "有效期:2026-12-31", "领取" },
				{ "领奖时间:2026-12-01", "查看" }, { "失效期:2026-11-01", "" } };
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < shown.length; i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals(shown[i][0], ((TextView) row.findViewById(id("id_tv_validtime"))).getText().toString());
			Button button = (Button) row.findViewById(id("id_btn_exe"));
			assertEquals(shown[i][1], button.getText().toString());
			buttons.add(button);
		}
		// The two status 0 buttons differ in text colour, and the status 2 button has the
		// timepassed drawable as its background.
		assertEquals(Color.parseColor("#448bdc"), buttons.get(0).getCurrentTextColor());
		assertEquals(Color.parseColor("#f88a21"), buttons.get(1).getCurrentTextColor());
		assertEquals(app.getResources().getIdentifier("dk_draw_icon_timepassed", "drawable", app.getPackageName()),
				shadowOf(buttons.get(3).getBackground()).getCreatedFromResId());

		// This click comes before any listener is set and must not throw. The click after setting
		// one reports position 2 and the very item object the adapter holds.
		buttons.get(1).performClick();
		final Object[] action = new Object[2];
		adapter.setListener(new HistoryRecordAdapter.OnItemActionListener() {
			public void onItemAction(int position, HistoryRecordItem item) {
				action[0] = position;
				action[1] = item;
			}
		});
		buttons.get(2).performClick();
		assertEquals(2, action[0]);
		assertSame(adapter.getItem(2), action[1]);
	}

	/**
	 * Robolectric registers the manifest's receiver without the filter's data scheme, so a broadcast
	 * with package data would miss it: the receiver that the manifest declares is handed the intent.
	 */
	static void packageAdded(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(intent);
		// Exactly one receiver must match the intent, so an extra registration or a lost filter
		// fails the test here.
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(app, intent);
	}

	@Test
	public void packageAddedReportsInstallsOfGamesTheSdkDownloaded() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		Host.server();
		// SdkContext is initialised so the receiver behaves as if the SDK were live in this
		// process.
		SdkContext.getInstance().init(app);
		// Only com.demo.game04 has a download record, so of the two broadcasts below only that one
		// should be recorded.
		DownloadRecordManager.getInstance(app).setDownloadId("com.demo.game04", 7);
		// Earlier records go out first, so the next batch holds only what the broadcasts record; an
		// earlier batch may still land after it.
		StatisticsManager.getInstance().flush();
		packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
		packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game04")));
		StatisticsManager.getInstance().flush();
		// Bodies are scanned for the batch whose first record is install_num, instead of taking
		// the last body, because batches can arrive in either order.
		final JSONArray[] batch = new JSONArray[1];
		Host.until("the statistics", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (JSONObject body : Host.server().bodies("statistics")) {
					JSONArray records = body.getJSONArray("records");
					if ("install_num".equals(records.getJSONObject(0).getString("key"))) {
						batch[0] = records;
					}
				}
				return batch[0] != null;
			}
		});
		// The batch holds a single record: the app with no download record was left out.
		assertEquals(1, batch[0].length());

		// A broadcast carrying the gp_game_id and gp_game_pkg extras is reported through
		// reportInstall with game id g05.
		packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game05"))
				.putExtra("gp_game_id", "g05").putExtra("gp_game_pkg", "com.demo.game05"));
		Host.until("the install report", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<JSONObject> reports = Host.server().bodies("reportInstall");
				return !reports.isEmpty() && "g05".equals(reports.get(reports.size() - 1).getString("gameId"));
			}
		});

		// Without the SDK in this process the count is sent at once.
		Field appContext = SdkContext.class.getDeclaredField("appContext");
		// Clearing the private appContext field by reflection makes the SDK look uninitialised.
		// The finally block initialises it again so later tests keep a live context.
		appContext.setAccessible(true);
		appContext.set(SdkContext.getInstance(), null);
		final int counted = Host.server().bodies("reportCount").size();
		try {
			packageAdded(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game04")));
			Host.until("the count", new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return Host.server().bodies("reportCount").size() > counted;
				}
			});
		} finally {
			SdkContext.getInstance().init(app);
		}
		// The count sent directly uses the same install_num key as the batched statistics.
		assertEquals("install_num", Host.server().bodies("reportCount").get(counted).getString("key"));
	}
}

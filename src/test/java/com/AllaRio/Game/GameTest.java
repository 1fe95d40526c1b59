/*
 * Robolectric tests that drive the game activity end to end against the test server. start brings
 * the activity up on a SIM with a given operator code and waits for init. Each test then covers
 * one feature: the operator choice, billing, the exit dialog, the pause view, or the lifecycle
 * statistics. What the payment and account SDK classes print is captured with Host.captureOut and
 * searched for the expected calls.
 */
package com.AllaRio.Game;

import static com.bridetra.platform.single.Host.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.Host;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.view.DialogView;
import com.bridetra.platform.single.view.SuspensionView;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Starts the game as the host does, on a SIM of the given operator code, and waits for bdgameInit. */
	public static ActivityController<testGame> start(String simOperator) throws Exception {
		// The server must be running before the activity starts, because start is followed by a
		// check for the promotion data request. Host keeps a single server for the whole run.
		Host.server();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A ready SIM with an operator code is what testGame reads to pick its payment SDK.
		// operatorComesFromTheSimCode shows that an absent SIM gives an empty operator instead.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator(simOperator);
		// Capture begins before setup so that the init success line printed while the activity
		// starts is not missed.
		final ByteArrayOutputStream out = Host.captureOut();
		ActivityController<testGame> controller = Robolectric.buildActivity(testGame.class).setup();
		Host.until("bdgameInit", new Callable<Boolean>() {
			public Boolean call() {
				return out.toString().contains("bggameInit success");
			}
		});
		return controller;
	}

	static String text(View row, String viewId) {
		return ((TextView) row.findViewById(id(viewId))).getText().toString();
	}

	@Test
	public void startShowsTheGlViewAfterInitAndPromotionData() throws Exception {
		testGame game = start("46001").get();
		View content = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof Cocos2dxGLSurfaceView);
		// With operator code 46001 the game records operator 1, and the first GameMainActivity log
		// line carries function code 5001.
		assertEquals(1, testGame.iSMSINFO);
		assertTrue(ShadowLog.getLogsForTag("GameMainActivity").get(0).msg.contains("\"function_code\":5001"));
		assertTrue(Host.server().paths().contains("/standalone/getPromotionData"));
		// The three games are the recommended list from the server's promotion data, as loaded
		// into DKPlatform.
		assertEquals(3, DKPlatform.getInstance().games.size());
		System.out.println("screen: " + game.getClass().getSimpleName() + " shows " + content.getClass().getSimpleName()
				+ "; operator " + testGame.iSMSINFO + "; banners " + DKPlatform.getInstance().banners
				+ "; recommended games " + DKPlatform.getInstance().games);
	}

	@Test
	public void operatorComesFromTheSimCode() throws Exception {
		// These codes map to 0, 1 and 2. An unlisted code and the empty string also give 0.
		assertEquals(0, testGame.getOperatorByMnc("46007"));
		assertEquals(1, testGame.getOperatorByMnc("46006"));
		assertEquals(2, testGame.getOperatorByMnc("46011"));
		assertEquals(0, testGame.getOperatorByMnc("31026"));
		assertEquals(0, testGame.getOperatorByMnc(""));
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With the SIM absent, the operator code set here is ignored and getOperator returns an
		// empty string.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		shadowOf(tm).setSimOperator("46003");
		assertEquals("", testGame.getOperator(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void buyingAnswersThroughTheOperatorsSdk() throws Exception {
		ByteArrayOutputStream out = Host.captureOut();
		start("46000");
		// Each purchase follows a fresh start with a different operator code, and the printed call
		// shows which SDK handled it: GameInterface for 46000, Utils for 46001, EgamePay for
		// 46003.
		testGame.messageCharge("007");
		Host.until("the toast", toast("支付失败!"));
		assertTrue(out.toString().contains("GameInterface.doBilling 007"));

		start("46001");
		// Setting Utils.paid makes this purchase end with the success toast. It is reset in
		// finally so that later purchases fail again.
		Utils.paid = true;
		try {
			testGame.messageCharge("008");
			Host.until("the toast", toast("支付成功!"));
		} finally {
			Utils.paid = false;
		}
		assertTrue(out.toString().contains("Utils.pay 008"));

		start("46003");
		testGame.messageCharge("007");
		Host.until("the toast", toast("支付失败!"));
		assertTrue(out.toString().contains("EgamePay.pay TOOL7"));
	}

	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void exitDialogCancelsOrEndsTheGame() throws Exception {
		testGame game = start("46000").get();
		testGame.exitGame();
		// The dialog shows only once the main looper has run, so the looper is idled before
		// looking for the latest dialog.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogView && dialog.isShowing());
		// The two banners and three games come from the server's promotion data.
		assertEquals(2, ((ViewPager) dialog.findViewById(id("dk_exit_banner_vp"))).getAdapter().getCount());
		GridView grid = (GridView) dialog.findViewById(id("dk_exit_games_gv"));
		// Large download counts are shortened with the 万 and 亿 units. The third game, whose count
		// is over 1000, still shows its full number.
		assertEquals("3万次下载", text(grid.getAdapter().getView(0, null, grid), "dk_recommend_game_num_tv"));
		assertEquals("2亿次下载", text(grid.getAdapter().getView(1, null, grid), "dk_recommend_game_num_tv"));
		GameInfo few = (GameInfo) grid.getAdapter().getItem(2);
		assertEquals(few.getDownloadCount() + "次下载", text(grid.getAdapter().getView(2, null, grid), "dk_recommend_game_num_tv"));
		assertTrue(few.getDownloadCount() > 1000);

		// Cancel closes the dialog and leaves the game running.
		dialog.findViewById(id("dk_exit_btn_cancel")).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		// On operator code 46000 the exit goes through GameInterface.exit and on 46003 through
		// CheckTool.exit. In both cases the activity finishes.
		assertTrue(exitThroughTheDialog().contains("GameInterface.exit"));
		assertTrue(game.isFinishing());

		game = start("46003").get();
		assertTrue(exitThroughTheDialog().contains("CheckTool.exit"));
		assertTrue(game.isFinishing());
	}

	/** Confirms the exit dialog, stops the process end that follows and answers what was printed. */
	static String exitThroughTheDialog() {
		testGame.exitGame();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog exit = ShadowDialog.getLatestDialog();
		// Capture starts here, so the returned text holds only what the exit click prints.
		ByteArrayOutputStream out = Host.captureOut();
		// Throwing from checkExit turns the System.exit call on the exit path into a
		// SecurityException the test can catch. The empty checkPermission lets every other check
		// pass, so installing this manager breaks nothing else.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			exit.findViewById(id("dk_exit_btn_exit")).performClick();
			fail("the process should have ended");
		} catch (SecurityException e) {
			// The process would have ended with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is restored even when an assertion fails, so later tests can
			// exit normally.
			System.setSecurityManager(old);
		}
		return out.toString();
	}

	@Test
	public void pauseViewOpensOrDownloadsAGameThenContinues() throws Exception {
		final testGame game = start("46000").get();
		// Installing com.demo.game05 makes the second listed game openable, while the first stays
		// uninstalled and has to be downloaded.
		Host.install("com.demo.game05", "奔跑吧小子", 3);
		ByteArrayOutputStream out = Host.captureOut();
		testGame.pauseGame();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog view = ShadowDialog.getLatestDialog();
		assertTrue(view instanceof SuspensionView && view.isShowing());
		ListView list = (ListView) view.findViewById(id("dk_suspension_lv"));
		assertEquals(3, list.getAdapter().getCount());

		list.getAdapter().getView(1, null, list).findViewById(id("dk_suspension_item_ib")).performClick();
		// Opening the installed game starts an activity in its package.
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals("com.demo.game05", opened.getPackage());

		list.getAdapter().getView(0, null, list).findViewById(id("dk_suspension_item_ib")).performClick();
		// The download runs off the main thread, so the test polls the download manager until the
		// g02 item reaches state 1.
		Host.until("the download of g02", new Callable<Boolean>() {
			public Boolean call() {
				GPDownloadItemInput item = GPDownloadManager.getInstance().getDownloadItemInput("g02");
				return item != null && item.getState() == 1;
			}
		});
		assertEquals("开始下载水果消消乐", ShadowToast.getTextOfLatestToast());

		view.findViewById(id("dk_suspension_btn_continue")).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(view.isShowing());
		// After continue, the game must have printed pauseGame()2, which shows the callback
		// reached it.
		assertTrue(out.toString().contains("pauseGame()2"));
	}

	@Test
	public void lifecycleRecordsStatisticsAndEndsTheAccountSdk() throws Exception {
		ActivityController<testGame> controller = start("46000");
		// The count taken before pausing lets the wait tell a new statistics body from those sent
		// during start.
		final int sent = Host.server().bodies("statistics").size();
		ByteArrayOutputStream out = Host.captureOut();
		controller.pause();
		Host.until("the statistics", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Host.server().bodies("statistics").size() > sent;
			}
		});
		List<org.json.JSONObject> bodies = Host.server().bodies("statistics");
		JSONArray records = bodies.get(bodies.size() - 1).getJSONArray("records");
		// The newest batch ends with a resume record followed by the pause record just made.
		assertEquals("resume", records.getJSONObject(records.length() - 2).getString("key"));
		assertEquals("pause", records.getJSONObject(records.length() - 1).getString("key"));
		// Stopping and destroying the activity must end the account SDK through
		// UnipayAccountPlatform.exitSDK.
		controller.stop().destroy();
		assertTrue(out.toString().contains("UnipayAccountPlatform.exitSDK"));
	}
}

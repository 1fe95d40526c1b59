/*
 * Connects a game to the platform's services. init must run first: it stores the application
 * context, orientation and app credentials that later calls read. bdgameInit then fetches the
 * promotion data and keeps the banner and game lists, which bdgameExit and bdgamePause hand to
 * their views. Before a successful fetch, those views get null. Every result reaches the caller's
 * IDKSDKCallBack as a small JSON string.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.content.Context;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.item.BannerInfo;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.RequestCallback;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.statistics.StatisticsManager;
import com.bridetra.platform.single.util.ImageLoaderHolder;
import com.bridetra.platform.single.view.DialogView;
import com.bridetra.platform.single.view.SuspensionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's entry to the platform. Results go to the callbacks as JSON whose function_code is
 * 5001 on success and 5002 on failure.
 */
public class DKPlatform {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static DKPlatform instance = new DKPlatform();

	// null until bdgameInit is answered
	public List<BannerInfo> banners;
	public List<GameInfo> games;

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, String appId,
			String appKey, IDKSDKCallBack cb) {
		SdkContext.getInstance().init(activity);
		// 0 marks landscape and 1 portrait in the shared static setting.
		DKSingleSDKSettings.SCREEN_ORIENT = landscape ? 0 : 1;
		ConfigManager.getInstance().setAppInfo(appId, appKey);
		ImageLoaderHolder.getInstance().init(activity);
		// Success is reported straight away on the caller's thread, since nothing in init waits on
		// the network.
		cb.onResponse("{\"function_code\":5001,\"msg\":\"init\"}");
	}

	/**
	 * Loads the banners and recommended games that the exit and pause views show.
	 */
	public void bdgameInit(Activity activity, final IDKSDKCallBack cb) {
		// Posts the common request parameters with request code 47; the reply arrives in the
		// callback below.
		HttpClient.getInstance().request(HttpClient.BASE_URL + "getPromotionData", 47,
				ConfigManager.getInstance().getParams().toString(), new RequestCallback() {
			@Override
			public void onResponse(int requestCode, ResponseData rspData, int extra) {
				JSONObject data = rspData.getJson();
				// A non-zero code or a body that is not JSON fails the call and keeps any lists
				// from an earlier success.
				if (rspData.getCode() != 0 || data == null) {
					cb.onResponse("{\"function_code\":5002,\"msg\":\"code " + rspData.getCode() + "\"}");
					return;
				}
				List<BannerInfo> newBanners = new ArrayList<BannerInfo>();
				JSONArray array = data.optJSONArray("banners");
				// A missing array yields an empty list, and entries that are not objects are
				// skipped.
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					if (o != null) {
						BannerInfo banner = new BannerInfo();
						banner.read(o);
						newBanners.add(banner);
					}
				}
				List<GameInfo> newGames = new ArrayList<GameInfo>();
				array = data.optJSONArray("games");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					if (o != null) {
						GameInfo game = new GameInfo();
						game.read(o);
						newGames.add(game);
					}
				}
				// The fields are replaced, not filled in place, so lists already handed to a view
				// stay as they were.
				banners = newBanners;
				games = newGames;
				cb.onResponse("{\"function_code\":5001,\"msg\":\"bdgameInit\"}");
			}

			@Override
			public void onRequestError(int requestCode, int errorCode, int statusCode, String errorMsg) {
				cb.onResponse("{\"function_code\":5002,\"msg\":\"network\"}");
			}

			@Override
			public void onProgress(long done, long total, int extra) {
				// a JSON request reports no progress
			}

			@Override
			public void onError(RequestError errorType, int errorCode) {
				cb.onResponse("{\"function_code\":5002,\"msg\":\"parse\"}");
			}
		});
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack cb) {
		// Uses whatever lists the last successful bdgameInit left, or null if none has succeeded.
		new DialogView(activity, banners, games, cb).show();
	}

	public void bdgamePause(Activity activity, IDKSDKCallBack cb) {
		new SuspensionView(activity, games, cb).show();
	}

	public void resumeBaiduMobileStatistic(Context ctx) {
		StatisticsManager.getInstance().record("resume", "", "", 1);
	}

	public void pauseBaiduMobileStatistic(Context ctx) {
		// Unlike resume, pause also flushes the recorded events.
		StatisticsManager.getInstance().record("pause", "", "", 1);
		StatisticsManager.getInstance().flush();
	}
}

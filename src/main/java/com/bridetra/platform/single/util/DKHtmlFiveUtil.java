package com.bridetra.platform.single.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadListener;
import com.bridetra.platform.single.game.GameLauncher;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.ui.recommend.H5ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's "BDMGAndroid" bridge. downloadGame starts a game's download and shows the dialog
 * until the download's first event; the progress itself reaches the page through
 * DownloadController's WebView.
 */
public class DKHtmlFiveUtil implements DownloadListener {
	private Logger logger = Logger.getLogger(DKHtmlFiveUtil.class.getSimpleName());
	private Activity activity;
	private H5ProgressDialog dialog;
	private String pendingKey;

	public DKHtmlFiveUtil(Activity activity, H5ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * Called by the page on the WebView's JavaScript thread with a game as the server's GAME JSON.
	 */
	@JavascriptInterface
	public void downloadGame(String gameJson) {
		final GameItem item;
		try {
			item = new GameItem().read(new JSONObject(gameJson));
		} catch (JSONException e) {
			logger.info("downloadGame: bad game " + gameJson);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startDownload(item);
			}
		});
	}

	private void startDownload(GameItem item) {
		DownloadController controller = DownloadController.getInstance();
		// The page is still waiting for an earlier request to begin.
		if (controller.pageLoading) {
			return;
		}
		GPDownloadItemInput input = GPDownloadManager.getInstance().getDownloadItemInput(item.getId());
		item.downloadedSize = input != null && input.getState() == 4 ? input.getDownloadedSize() : 0;
		pendingKey = item.getId();
		if (!activity.isFinishing()) {
			dialog.show();
		}
		controller.setPageLoading(true);
		GameLauncher.getInstance().setDownloadItem(this, item, true);
		GameLauncher.getInstance().startDownload(activity);
	}

	private void onFirstEvent(String key) {
		if (!key.equals(pendingKey)) {
			return;
		}
		pendingKey = null;
		DownloadController controller = DownloadController.getInstance();
		controller.setPageLoading(false);
		controller.removeDownloadListener(this);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDownloadProgress(String key, long downloadedSize) {
		onFirstEvent(key);
	}

	@Override
	public void onDownloadFinish(String key) {
		onFirstEvent(key);
	}

	@Override
	public void onDownloadPause(String key) {
		onFirstEvent(key);
	}
}

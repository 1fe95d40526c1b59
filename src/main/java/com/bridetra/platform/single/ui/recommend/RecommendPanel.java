/*
 * Shows a paged list of recommended games from a remote endpoint and keeps each row's download
 * state in step with download callbacks. initDisplayOptions asks for the current page when the
 * list is empty, and onResponse passes each page of results to appendItems. appendItems drops
 * games whose APK is already on disk and verified, then either asks onFragmentGet for the next
 * page or builds the adapter. The download callbacks find a row by game id in items and then
 * refresh it or remove it. The request code 46 ties each request to its response handling.
 */
package com.bridetra.platform.single.ui.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.single.config.ConfigManager;
import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadListener;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.gameplus.apk.ApkVerifier;
import com.bridetra.platform.single.item.GameItem;
import com.bridetra.platform.single.item.GameListData;
import com.bridetra.platform.single.net.HttpClient;
import com.bridetra.platform.single.net.RequestCallback;
import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.net.response.ResponseData;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecommendPanel extends RecommendBaseFragment implements
        DownloadListener, RequestCallback {

	public static String downloadLabel = "次下载    ";

	/**
	 * Rows behind the adapter, kept in list order, so an index found here is also the row's list
	 * position.
	 */
	List<GameItem> items = new ArrayList<GameItem>();

	/**
	 * Set once a page comes back shorter than pageSize; after that, onFragmentGet stops requesting
	 * and only ends the loading footer.
	 */
	boolean allLoaded = false;

	private Logger logger = Logger.getLogger(RecommendPanel.class
	        .getSimpleName());

	/**
	 * One-based page number sent in the request parameters; only appendItems increments it.
	 */
	int page = 1;
	int pageSize = 10;

	int pendingIndex = -1;

	public RecommendPanel(Activity activity) {
		super(activity);
	}

	/**
	 * Results add up across pages until at least 8 rows are kept. For example, a full page of 10
	 * with 3 games already downloaded keeps 7, so the next page is requested and the list is not
	 * built yet.
	 */
	private void appendItems(List<GameItem> newItems) {
		for (GameItem item : newItems) {
			if (shouldAdd(item))
				items.add(item);
		}

		if (!allLoaded) {
			if (items.size() < 8) {
				page++;
				onFragmentGet();
				return;
			}
		} else {
			if (items.isEmpty()) {
				showError("木有啦,您把游戏都下完啦！");
				return;
			}
		}

		setLoading(true);
		// Builds a new adapter over the whole items list each time it runs.
		setupListView();
	}

	private boolean shouldAdd(GameItem newItem) {
		// check whether the item has been downloaded.
		// With no download directory yet nothing has been downloaded, so the item is listed.
		String apkDir = Environment.getExternalStorageDirectory()
		        .getAbsolutePath();
		// A game counts as downloaded only when "<id>.apk" exists in the download directory, is
		// non-empty and passes ApkVerifier. Any other case keeps it in the list.
		String fileName = newItem.getId() + ".apk";
		File downloadDir = new File(apkDir + File.separator + CommonUtils.downloadDirName);
		if (downloadDir.isDirectory()) {
			String downloadedPath = downloadDir.getAbsolutePath() 
			        + File.separator + fileName;
			File downloadedFile = new File(downloadedPath);
			if (downloadedFile.exists() && downloadedFile.length() > 0) {
				if (ApkVerifier.verify(downloadedPath, activity))
					return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Parses a decimal string and divides it by 10000 using integer division, so "123456" gives
	 * 12. Input that fails to parse, including null, prints the exception and returns 0.
	 */
	static int parseCount(String s) {
		int count = 0;
		try {
			count = Integer.parseInt(s);
			count /= 10000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Linear scan that returns the first matching index, or -1 when the game is not listed. gameId
	 * must not be null because equals is called on it.
	 */
	private int indexOfGame(String gameId) {
		for (int i = 0; i < items.size(); i++) {
			if (gameId.equals(items.get(i).getId()))
				return i;
		}
		return -1;
	}

	/**
	 * Each listener gets this panel so it can reach the panel's items and list.
	 */
	private void setupListView() {
		adapter = new DownloadListAdapter(getActivity(), items);
		adapter.setOnItemBindListener(new RecommendItemBinder(this));
		adapter.setOnItemUpdateListener(new HideDeleteAndInfoListener(this));
		adapter.setOnButtonClickListener(new RecommendButtonHandler(this));
		listView.setOnItemClickListener(new OnItemClickListener(this));
		listView.setAdapter(adapter);
		listView.setOnScrollEndListener(new OnScrollEndListener(this));
	}

	/**
	 * Reuses rows that are already held and only fetches when the list is empty. Returns null.
	 */
	@Override
	public View initDisplayOptions() {
		super.initDisplayOptions();
		if (items.isEmpty()) {
			String reqString = ConfigManager.getInstance().buildParams(
			        new int[] { 1, page, pageSize });
			// 46 is the request code of the hot/best recommendation list
			HttpClient.getInstance().request(
			        "http://gamesdk.example/standalone/getGameRecommendHotorBest",
			        46, reqString, this);
		} else
			setLoading(true);
		return null;
	}

	@Override
	public void onRequestError(int requestCode, int errorCode,
	        int statusCode, String errorMsg) {
		// Shows the no-response icon in place of the loading bar, also when the first page fails.
		setLoading(false);
	}

	@Override
	public void onResponse(int requestCode, ResponseData rspData, int extra) {
		// Only request code 46 with result code 0 and non-null data is handled. Other responses
		// change nothing, and the loading state stays as it was.
		if (requestCode == 46) {
			RecommendResponse response = (RecommendResponse) rspData;
			if (response.getCode() == 0) {
				GameListData listData = response.getData();
				if (listData != null) {
					// A short page marks the end. For example, 6 items with pageSize 10 set
					// allLoaded, so appendItems builds the list instead of asking for more.
					if (listData.getItems().size() < pageSize) {
						if (listView != null)
							listView.finishLoading();
						allLoaded = true;
					}
					appendItems(listData.getItems());
				}
			}
		}
	}

	@Override
	public void onProgress(long haveDownLoadedSize, long totalFileSize, int extra) {

	}

	@Override
	public void onError(RequestError errorType, int errorCode) {

	}

	@Override
	public void onDownloadFinish(String gameId) {
		// A finished download removes its row from the recommendations, and the download panel is
		// then told to refresh.
		int itemIndex = indexOfGame(gameId);
		if (itemIndex < 0)
			return;

		if (adapter != null) {
			adapter.removeItem(itemIndex);
			if (adapter.getCount() == 0) {
				showError("木有啦,您把游戏都下完啦！");
			}
		}

		ViewPagerFragment
		        .refreshDownloadFragment(DownloadPanel.class.getSimpleName());
	}

	@Override
	public void onDownloadProgress(String gameId, long downloadedSize) {
		int itemIndex = indexOfGame(gameId);
		if (itemIndex < 0)
			return;

		GameItem item = items.get(itemIndex);

		// The child view index is the item index minus the first visible position, so item 5 with
		// position 3 first is child 2. A row scrolled out of view gives a negative index or a null
		// child, and its stored state is left untouched.
		int visiblePosition = listView.getFirstVisiblePosition();

		if (itemIndex - visiblePosition >= 0) {
			View view = listView.getChildAt(itemIndex - visiblePosition);
			if (adapter != null && view != null) {
				GPDownloadItemInput downloadItemInput = GPDownloadManager
				        .getInstance().getDownloadItemInput(gameId);
				if (downloadItemInput != null) {
					item.downloadState = downloadItemInput.getState();
					item.downloadedSize = downloadItemInput
					        .getDownloadedSize();
					// The long multiply happens before the divide so large sizes don't overflow.
					// For example, 30 MB done of 120 MB gives 25.
					item.downloadProgress = (int) (item.downloadedSize * 100L / downloadItemInput
					        .getTotalSize());
					adapter.updateItemView(view, item, item.downloadState,
					        item.downloadProgress);
				}
			}
		}
	}

	@Override
	public void onDownloadPause(String gameId) {
		// Same row refresh as onDownloadProgress, with the lookup written to the debug log.
		int itemIndex = indexOfGame(gameId);
		if (itemIndex < 0)
			return;

		GameItem item = items.get(itemIndex);
		int visiblePosition = listView.getFirstVisiblePosition();
		logger.debug("onDownloadPause gameid = " + gameId + " itemIndex = "
		        + itemIndex + " visiblePosition=" + visiblePosition);
		if (itemIndex - visiblePosition >= 0) {
			View view = listView.getChildAt(itemIndex - visiblePosition);
			if (adapter != null && view != null) {
				GPDownloadItemInput downloadItemInput = GPDownloadManager
				        .getInstance().getDownloadItemInput(gameId);
				if (downloadItemInput != null) {
					item.downloadState = downloadItemInput.getState();
					item.downloadedSize = downloadItemInput
					        .getDownloadedSize();
					item.downloadProgress = (int) (item.downloadedSize * 100L / downloadItemInput
					        .getTotalSize());
					adapter.updateItemView(view, item, item.downloadState,
					        item.downloadProgress);
				}
			}
		}
	}

	/**
	 * Requests the page currently held in page; appendItems increments it before calling here.
	 */
	@Override
	public void onFragmentGet() {
		super.onFragmentGet();
		if (!allLoaded) {
			String reqString = ConfigManager.getInstance().buildParams(
			        new int[] { 1, page, pageSize });
			HttpClient.getInstance().request(
			        "http://gamesdk.example/standalone/getGameRecommendHotorBest",
			        46, reqString, this);
		} else {
			if (listView != null)
				listView.finishLoading();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the controller's download listener and drops the rows, so the next
		// initDisplayOptions fetches again.
		DownloadController.getInstance().setDownloadListener(null);
		items.clear();
		adapter = null;
	}

	public interface ItemsCallback {
		public void onItemsReady(List<GameItem> items);
	}

	/**
	 * Dialog for one game. It uses the outer panel's activity for resource lookups, and initView
	 * runs after the layout is set in onCreate.
	 */
	class DownloadDialog extends Dialog {
		private GameItem item;
		View.OnClickListener clickListener;

		public DownloadDialog(Context context, GameItem item,
		        View.OnClickListener listener) {
			super(context);
			this.item = item;
			clickListener = listener;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(ResUtils.getLayoutId(activity,
			        "dk_layout_download_dialog_transparent"));
			initView();
		}

		private TextView nameText;
		private TextView contentText;
		private TextView sizeText;
		private ImageView iconImage;
		private Button normalButton;
		private ImageView closeButton;
		private ImageView backButton;
		private Button startButton;

		private void initView() {
			nameText = (TextView) findViewById(ResUtils.getViewId(activity,
			        "txtGameName"));
			contentText = (TextView) findViewById(ResUtils.getViewId(activity,
			        "txtGameContent"));
			sizeText = (TextView) findViewById(ResUtils.getViewId(activity,
			        "txtGameSize"));
			iconImage = (ImageView) findViewById(ResUtils.getViewId(activity,
			        "gameImage"));
			// The icon is always hidden in this dialog.
			iconImage.setVisibility(View.GONE);
			nameText.setText(item.getName());
			String des = item.getDescription();
			// The description view is shown only when the item has a description.
			if (des != null) {
				logger.debug("initView  des != null");
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(des);
			} else
				contentText.setVisibility(View.GONE);

			StringBuffer str = new StringBuffer();
			// The size is formatted by CommonUtils.formatSize and given an "M" suffix.
			str.append(CommonUtils.formatSize(Long.valueOf(item.getSize())))
			        .append("M");
			sizeText.setText(str.toString());
			closeButton = (ImageView) findViewById(ResUtils.getViewId(activity,
			        "dkMainHeadClose"));
			closeButton.setOnClickListener(new CloseClickListener(this));
			backButton = (ImageView) findViewById(ResUtils.getViewId(activity,
			        "dkMainHeadBack"));
			backButton.setOnClickListener(new BackClickListener(this));
			startButton = (Button) findViewById(ResUtils.getViewId(activity,
			        "startAndSaveDownloadbtn"));
			startButton.setOnClickListener(new StartDownloadClickListener(this));
			normalButton = (Button) findViewById(ResUtils.getViewId(activity,
			        "nomalDownloadbtn"));
			// Only the start button remains visible, labelled from the dk_txt_start_download
			// string resource.
			normalButton.setVisibility(View.GONE);
			startButton.setText(ResUtils.getStringId(activity, "dk_txt_start_download"));

		}
	}
}

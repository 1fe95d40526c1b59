/*
 * Shows the pause dialog with a list of recommended games. Tapping a game's button either opens
 * the game through GameLauncher or, when that fails, starts its download and shows a toast. The
 * adapter is built in the constructor and attached to the list in onCreate. The dismiss listener
 * set in the constructor is the one place the callback is answered, so the continue button and
 * back both report continue.
 */
package com.bridetra.platform.single.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.bridetra.platform.single.adapter.SuspensionAdapter;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.game.GameLauncher;
import com.bridetra.platform.single.item.GameInfo;
import com.bridetra.platform.single.util.Constants;
import com.bridetra.platform.single.util.ResUtils;

import java.util.List;

/**
 * The pause view: the recommended games, each opened or downloaded from its button. The
 * callback is answered whenever the view closes, by the continue button or by back.
 */
public class SuspensionView extends Dialog implements SuspensionAdapter.OnItemClickListener,
		View.OnClickListener, DialogInterface.OnDismissListener {
	private Activity activity;
	private SuspensionAdapter adapter;
	private IDKSDKCallBack callback;

	public SuspensionView(Activity activity, List<GameInfo> games, IDKSDKCallBack callback) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		// The adapter takes a null list (promotion data not arrived) as empty.
		adapter = new SuspensionAdapter(activity, games);
		adapter.setListener(this);
		setOnDismissListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtils.getLayoutId(activity, "dk_suspension_view"));
		ListView listView = (ListView) findViewById(ResUtils.getViewId(activity, "dk_suspension_lv"));
		listView.setAdapter(adapter);
		findViewById(ResUtils.getViewId(activity, "dk_suspension_btn_continue")).setOnClickListener(this);
	}

	@Override
	public void onItemClick(int position) {
		// The position indexes the adapter's own list, which is the list the ListView shows.
		GameInfo game = adapter.getGames().get(position);
		GameLauncher launcher = GameLauncher.getInstance();
		// A false result from tryOpenGame sends the game to the download path below.
		// Constants.FROM_SUSPENSION marks this screen as the source of the request.
		if (!launcher.tryOpenGame(activity, game.getName(), game.getVersionCode(), game.getVersionName(),
				game.getApkUrl(), game.getApkSize(), Constants.FROM_SUSPENSION)) {
			// startDownload is given only the activity, so the game must be set on the launcher
			// first.
			launcher.setDownloadItem(null, game, false);
			launcher.startDownload(activity);
			Toast.makeText(activity, "开始下载" + game.getName(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only dismisses; the callback is answered from onDismiss.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		callback.onResponse("{\"function_code\":5001,\"msg\":\"continue\"}");
	}
}

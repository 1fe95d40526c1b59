/*
 * Handles package-added broadcasts in two independent steps. First, if the intent carries a game
 * id or game package extra, it reports the install. Second, it takes the package name from the
 * intent's data string and counts one "install_num" if that package has a recorded download. The
 * count goes to the statistics manager when an app context is set, and to CommonUtils.reportCount
 * otherwise.
 */
package com.bridetra.platform.single.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.gameplus.install.GameInstallReporter;
import com.bridetra.platform.single.statistics.StatisticsManager;
import com.bridetra.platform.single.util.CommonUtils;
import com.bridetra.platform.single.util.DKStringUtil;
import com.bridetra.platform.single.util.DownloadRecordManager;
import com.bridetra.platform.single.util.Logger;

/**
 * ACTION_PACKAGE_ADDED
 * 处理游戏安装完毕后的接口，安装次数暂统一在此处理
 */

public class DKSingleAppReceiver extends BroadcastReceiver{
	private static Logger logger = Logger.getLogger(DKSingleAppReceiver.class.getSimpleName());
	/**
	 * Package broadcasts carry data of the form "package:<name>", and "package:" is eight
	 * characters long; "package:com.game" therefore yields "com.game".
	 */
	private static final int PACKAGE_NAME_START_INDEX = 8;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent!=null && intent.getAction()!=null) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String gameId = intent.getStringExtra("gp_game_id");
				String gamePackageName = intent.getStringExtra("gp_game_pkg");
				// Either extra alone is enough to trigger the report. If both are empty, only this
				// report is skipped; the install count below still runs.
				if(!DKStringUtil.isEmpty(gameId) || !DKStringUtil.isEmpty(gamePackageName)){
					logger.info("游戏安装完成： " + gamePackageName);
					GameInstallReporter.report(gameId, gamePackageName);
				}
				String data = intent.getDataString();
				logger.debug("onReceive ACTION_PACKAGE_ADDED");
				// The length must be strictly greater than 8, so a bare "package:" with no name,
				// or null data, is logged and skipped.
				if (data!=null && data.length()>PACKAGE_NAME_START_INDEX) {
					String packageName = data.substring(PACKAGE_NAME_START_INDEX);
					// A download id of 0 is treated as "no record", so only packages that went
					// through the download manager are counted.
					if (DownloadRecordManager.getInstance(context).getDownloadId(packageName)!=0) {
						logger.debug("onReceive  downloadId != 0");
						// With no application context the statistics manager isn't used, and the
						// count goes through CommonUtils.reportCount instead.
						if (SdkContext.getInstance().getAppContext()!=null) {
							StatisticsManager.getInstance().record("install_num", "", "", 1);
						}else {
							logger.debug("onReceive  appcontext == null");
							CommonUtils.reportCount("install_num");
						}
					}
				}else {
					logger.debug("onReceive  data <= PACKAGE_NAME_START_INDEX");
				} 
			} 
		}else {
			logger.debug("onReceive intent == null");
		}
	}

}

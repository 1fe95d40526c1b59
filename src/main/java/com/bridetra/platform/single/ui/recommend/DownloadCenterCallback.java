package com.bridetra.platform.single.ui.recommend;

/**
 * DownloadCenter's result: 200 loaded, 299 nothing installed, 300 the update check failed.
 */
public class DownloadCenterCallback {
	final DownloadPage page;

	DownloadCenterCallback(DownloadPage page) {
		this.page = page;
	}

	public void onResult(int code) {
		if (code == 200) {
			page.runLoadTask();
		} else if (code == 299) {
			page.showError("空空如也,快去安装游戏!");
		} else if (code == 300) {
			page.showError("网络不给力,检查更新失败");
		}
	}
}

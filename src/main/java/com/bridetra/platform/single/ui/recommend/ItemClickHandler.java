/*
 * Handles a row's button on the download page by picking the next status and redrawing the row
 * before acting. Depending on that status it starts or pauses a download through
 * DownloadController or opens the package installer. Rows without a downloadKey do nothing, and
 * every click is reported as handled.
 */
package com.bridetra.platform.single.ui.recommend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bridetra.platform.single.download.DownloadController;
import com.bridetra.platform.single.download.DownloadStorage;
import com.bridetra.platform.single.download.FileNameUtils;
import com.bridetra.platform.single.gameplus.manager.GPDownloadManager;
import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.gameplus.apk.ApkVerifier;
import com.bridetra.platform.single.data.app.entity.AppInfo;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.OnButtonClickListener;
import com.bridetra.platform.single.ui.recommend.DownloadListAdapter.ViewHolder;
import com.bridetra.platform.single.util.CommonUtils;

import java.io.File;

/**
 * The row's button moves the row between states: 6 or 4 starts or resumes as 0, 0 or 2 pauses as
 * 4, and 1 installs. Any other status is redrawn as 6 and nothing else is done.
 */
class ItemClickHandler implements OnButtonClickListener {
	final DownloadPage page;

	ItemClickHandler(DownloadPage page) {
		this.page = page;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onButtonClick(int position, ViewHolder viewHolder) {
		AppInfo info = page.items.get(position);
		if (info.downloadKey != null) {
			// For example, status 2 maps to 4, so the row is drawn paused before pauseDownload is
			// called.
			int status = 6;
			if (info.status == 6
					|| info.status == 4)
				status = 0;
			else if (info.status == 0
					|| info.status == 2)
				status = 4;
			else if (info.status == 1)
				status = 1;
			page.adapter.bindHolderState(viewHolder, info, status,
					info.progress);
			if (status == 0) {
				// A non-empty file already at the download path that passes ApkVerifier is
				// deleted, and its GPDownloadManager record is removed by package name, before
				// startDownload is called.
				String path = DownloadStorage.getInstance(SdkContext.getInstance().getAppContext()).getDownloadPath() + "/" + FileNameUtils.getFileName(info.downloadKey);
				File apkFile = new File(path);
				if ( apkFile.exists() && apkFile.length() > 0 ) {
					if ( ApkVerifier.verify(path, SdkContext.getInstance().getAppContext()) ) {
						apkFile.delete();
						GPDownloadManager.getInstance().deleteDownload(page.activity, info.packageName);
					}
				}
				// The row's displayed name is passed for both name arguments. fileSize is parsed
				// here and throws NumberFormatException if it is not numeric.
				DownloadController.getInstance().startDownload(info.iconUrl, info.downloadKey,
						viewHolder.nameText.getText().toString(),
						viewHolder.nameText.getText().toString(), info.newVersionCode, info.packageName,
						Long.parseLong(info.fileSize), info.newVersionName, info.downloadedSize);
			} else if (status == 4) {
				DownloadController.getInstance().pauseDownload(info.downloadKey);
			} else if (status == 1) {
				// The file is downloadKey plus ".apk" in the public external directory named by
				// CommonUtils.downloadDirName, opened with ACTION_VIEW and the APK MIME type.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(Environment
						.getExternalStoragePublicDirectory(CommonUtils.downloadDirName).getAbsolutePath()
						+ "/" + info.downloadKey + ".apk")),
						"application/vnd.android.package-archive");
				page.getActivity().startActivity(intent);
			}
		}
		return true;
	}
}

/*
 * Downloads one APK into the shared download folder on its own thread. When resuming, it sends an
 * HTTP Range request starting from the file's current length. It updates the shared
 * GPDownloadItemInput as bytes arrive and reports progress, finish or pause through the owning
 * DownloadController's post. Once stopped is set, the task ends without sending any further event.
 */
package com.bridetra.platform.single.download;

import com.bridetra.platform.single.core.SdkContext;
import com.bridetra.platform.single.gameplus.download.GPDownloadItemInput;
import com.bridetra.platform.single.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches one APK from the server by key, appending to the file when it resumes.
 */
class DownloadTask extends Thread {
	/**
	 * A progress event goes out after 64 KiB or 200 ms since the last one, whichever comes first.
	 */
	private static final long EVENT_BYTES = 64 * 1024;
	private static final long EVENT_MILLIS = 200;

	final DownloadController owner;
	final GPDownloadItemInput item;
	// A paused thread may still be inside a read; the next one waits for it before touching the file.
	private final DownloadTask previous;
	volatile boolean stopped;

	DownloadTask(DownloadController owner, GPDownloadItemInput item, DownloadTask previous) {
		this.owner = owner;
		this.item = item;
		this.previous = previous;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			if (previous != null) {
				// The join can be interrupted; that path lands in the catch and reports a pause.
				previous.join();
			}
			File file = new File(DownloadStorage.getInstance(SdkContext.getInstance().getAppContext())
					.getDownloadPath(), FileNameUtils.getFileName(item.key));
			// The bytes on disk are the truth: the size a caller saw lags behind the last write.
			long done = item.downloadedSize > 0 ? file.length() : 0;
			// A file already at the known total finishes at once, without a request.
			if (done > 0 && item.totalSize > 0 && done >= item.totalSize) {
				finish(done);
				return;
			}
			conn = (HttpURLConnection) new URL(HttpClient.BASE_URL + "download?key="
					+ URLEncoder.encode(item.key, "UTF-8")).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// A 200 means the server sent the whole file, so counting and writing restart from
				// zero.
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			long length = conn.getContentLength();
			if (length > 0) {
				// Content-Length counts only the remaining bytes: 1000000 on disk plus 4000000
				// sent gives a total of 5000000.
				item.totalSize = done + length;
			}
			item.downloadedSize = done;
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, done > 0)) {
				byte[] buf = new byte[8192];
				long postedBytes = done;
				long postedAt = System.currentTimeMillis();
				int n;
				while ((n = in.read(buf)) != -1) {
					// Checked after each read, so the chunk read after a pause is dropped rather
					// than written.
					if (stopped) {
						return;
					}
					out.write(buf, 0, n);
					done += n;
					item.downloadedSize = done;
					long now = System.currentTimeMillis();
					if (done - postedBytes >= EVENT_BYTES || now - postedAt >= EVENT_MILLIS) {
						postedBytes = done;
						postedAt = now;
						owner.post(DownloadController.EVENT_PROGRESS, item.key, done);
					}
				}
			}
			if (!stopped) {
				finish(done);
			}
		} catch (IOException | InterruptedException e) {
			// A stopped task stays silent because pauseDownload reports pauses itself.
			if (!stopped) {
				item.state = 4;
				owner.post(DownloadController.EVENT_PAUSE, item.key, item.downloadedSize);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			owner.taskEnded(item.key, this);
		}
	}

	private void finish(long done) {
		item.downloadedSize = done;
		item.totalSize = done;
		item.state = 1;
		// Progress goes before finish so listeners see the full size first.
		owner.post(DownloadController.EVENT_PROGRESS, item.key, done);
		owner.post(DownloadController.EVENT_FINISH, item.key, done);
	}
}

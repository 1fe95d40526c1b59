/*
 * Sends each request as a JSON POST on its own new thread and hands the outcome to a
 * RequestCallback on the main thread through answer. A transport error or non-200 status ends in
 * onRequestError, a body that is not a JSON object ends in onError with PARSE, and anything else
 * is parsed into a ResponseData, or a RecommendResponse for request code 46, and passed to
 * onResponse.
 */
package com.bridetra.platform.single.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.single.net.response.RecommendResponse;
import com.bridetra.platform.single.net.response.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	public static final String BASE_URL = "http://gamesdk.example/standalone/";

	private static HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	/**
	 * POSTs params on a new thread; cb, when not null, hears the result on the main thread.
	 */
	public void request(final String url, final int requestCode, final String params, final RequestCallback cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when the failure comes before a response code is read; that -1 is then
				// the statusCode given to onRequestError.
				int status = -1;
				String body;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write((params == null ? "" : params).getBytes("UTF-8"));
					out.close();
					status = conn.getResponseCode();
					// Any status but 200 becomes an IOException so it takes the same error path: a
					// 404 reports statusCode 404 with the message "java.io.IOException: HTTP 404".
					if (status != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + status);
					}
					body = read(conn.getInputStream());
				} catch (IOException e) {
					answer(cb, requestCode, null, status, e.toString());
					return;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				ResponseData data = requestCode == 46 ? new RecommendResponse() : new ResponseData();
				try {
					// A body that isn't a JSON object throws here; parse uses opt calls, so an
					// object without "code" yields code -1.
					data.parse(new JSONObject(body));
				} catch (JSONException e) {
					answer(cb, requestCode, null, status, null);
					return;
				}
				answer(cb, requestCode, data, status, null);
			}
		}).start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Bytes are collected first and decoded once, so a UTF-8 character split across two
		// 4096-byte reads still decodes correctly.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	// data set: an answer; errorMsg set: the request failed; neither: the answer was not JSON
	private static void answer(final RequestCallback cb, final int requestCode, final ResponseData data,
			final int statusCode, final String errorMsg) {
		if (cb == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (data != null) {
					cb.onResponse(requestCode, data, 0);
				} else if (errorMsg != null) {
					// errorCode is always -1 here; the HTTP status arrives separately as
					// statusCode.
					cb.onRequestError(requestCode, -1, statusCode, errorMsg);
				} else {
					// The request code travels in the errorCode argument.
					cb.onError(RequestCallback.RequestError.PARSE, requestCode);
				}
			}
		});
	}
}

/*
 * Receives HttpClient's results: onResponse for a parsed answer, onRequestError for failed or
 * non-200 requests, onError for unparsable answers.
 */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.response.ResponseData;

public interface RequestCallback {
	enum RequestError {
		PARSE
	}

	void onResponse(int requestCode, ResponseData rspData, int extra);

	void onRequestError(int requestCode, int errorCode, int statusCode, String errorMsg);

	void onProgress(long done, long total, int extra);

	void onError(RequestError errorType, int errorCode);
}

/*
 * Base listener for requests: subclasses must supply onSuccess, while onFail and onDone have
 * defaults that they may override.
 */
package com.pelrevio.www.http;

import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;

/**
 * Listener of a request made through HttpManager, called on the main thread: onSuccess with the
 * HTTP status and the response text, or onFail with the status (-1 when the server could not be
 * reached) and the error text; then onDone in both cases.
 */
public abstract class OkHttpListener {

	private static final String TAG = "OkHttpListener";

	public abstract void onSuccess(int code, String result);

	/** Shows the network error message; listeners that override it call it for that. */
	public void onFail(int code, String result) {
		Logger.i(TAG, "request failed: " + code + " " + result);
		CommonUtils.Toast(NetConfig.ERROR_MSG);
	}

	/** Called after onSuccess or onFail. */
	public void onDone() {
	}
}

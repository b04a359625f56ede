/*
 * Adapter for the older callback style: HttpManager passes a null text on failure, and callback
 * and callbackOnError do nothing by default, so subclasses override the ones they need.
 */
package com.pelrevio.www.http;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.VolleyError;
import com.androidquery.callback.AjaxStatus;

/**
 * Listener of a request made through HttpManager in the style of the older screens, called on
 * the main thread. httpCallback gets the address, the response text (null on failure) and the
 * status; by default it closes the loading dialog given to the constructor and then calls
 * callback with the text, or callbackOnError.
 */
public class HttpCallback {

	/**
	 * Passed back as the handler argument of callback and callbackOnError; null with the
	 * no-argument constructor.
	 */
	private final Context handler;
	private final Dialog dialog;

	public HttpCallback() {
		this(null, null);
	}

	public HttpCallback(Context handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	public void httpCallback(String url, String json, AjaxStatus status) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (json != null) {
			callback(handler, json);
		} else {
			// The status message becomes the VolleyError's message; from HttpManager it holds the
			// error text.
			callbackOnError(handler, new VolleyError(status.getMessage()));
		}
	}

	public void callback(Object handler, String result) {
	}

	public void callbackOnError(Object handler, VolleyError error) {
	}
}

/*
 * Request listener that ties a loading dialog to one request: finish closes the dialog, then
 * routes the outcome either to success or to a toast.
 */
package com.pelrevio.www.http;

import android.app.Dialog;

import com.pelrevio.www.utils.CommonUtils;

/**
 * Listener of a request made through HttpManager that closes a loading dialog when the request
 * ends and then hands the response text to success; on failure it shows the given message (or
 * the network error message when none is given).
 */
public abstract class JsonHttpHandler {

	private final Dialog dialog;
	private final String failMessage;

	public JsonHttpHandler(Dialog dialog, String failMessage) {
		this.dialog = dialog;
		this.failMessage = failMessage;
	}

	/** Gets the response text. */
	public abstract void success(Object msg);

	/**
	 * Package-private, so only code in the http package can report the outcome; a null or already
	 * closed dialog is left alone, and ok chooses between success(result) and the toast.
	 */
	void finish(boolean ok, String result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (ok) {
			success(result);
		} else {
			CommonUtils.Toast(failMessage != null ? failMessage : NetConfig.ERROR_MSG);
		}
	}
}

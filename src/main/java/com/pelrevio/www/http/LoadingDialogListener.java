/*
 * Base for listeners whose request shows a loading dialog; failures close it here, while onSuccess
 * stays abstract, so each subclass must call dismiss itself.
 */
package com.pelrevio.www.http;

import android.app.Dialog;

/**
 * Listener of a request shown with a loading dialog: the listeners close it first, on success
 * ({@link #dismiss()}) and on failure (here, before the network error message).
 */
public abstract class LoadingDialogListener extends OkHttpListener {

	protected final Dialog loadingDialog;

	protected LoadingDialogListener(Dialog loadingDialog) {
		this.loadingDialog = loadingDialog;
	}

	/** Closes the loading dialog if it is showing. */
	protected void dismiss() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	public void onFail(int code, String result) {
		dismiss();
		super.onFail(code, result);
	}
}

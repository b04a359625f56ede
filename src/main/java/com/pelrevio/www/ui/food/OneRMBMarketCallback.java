/*
 * Handles the reply to a market request for OneRMBActivity: it closes the loading dialog, logs the
 * raw response, then lets the activity parse and show it.
 */
package com.pelrevio.www.ui.food;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the one-yuan market request of OneRMBActivity: closes the loading dialog and shows the foods. */
class OneRMBMarketCallback extends LoadingDialogListener {

	final OneRMBActivity activity;

	OneRMBMarketCallback(OneRMBActivity activity, Dialog loadingDialog) {
		super(loadingDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		// Dismissed before parsing, so the dialog is already gone if handleMarketResponse throws.
		dismiss();
		LogUtils.i("OneRMBActivity", "response" + response);
		activity.handleMarketResponse(response);
	}
}

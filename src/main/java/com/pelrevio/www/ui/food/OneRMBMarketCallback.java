package com.pelrevio.www.ui.food;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the one-yuan market request of OneRMBActivity: closes the loading dialog and shows the foods. */
class OneRMBMarketCallback extends OkHttpListener {

	final OneRMBActivity activity;
	final Dialog loadingDialog;

	OneRMBMarketCallback(OneRMBActivity activity, Dialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onFail(int code, String error) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		super.onFail(code, error);
	}

	@Override
	public void onSuccess(int code, String response) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		LogUtils.i("OneRMBActivity", "response" + response);
		activity.handleMarketResponse(response);
	}
}

package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 追溯信息：关闭加载框并显示追溯记录。
 */
class TraceInfoCallback extends OkHttpListener {

	final Trace activity;
	final Dialog loadingDialog;

	TraceInfoCallback(Trace activity, Dialog loadingDialog) {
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
		activity.showTraceInfo(response);
	}
}

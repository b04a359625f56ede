package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 抽奖结果：关闭加载框，交给页面显示结果。
 */
class TraceAwardCallback extends OkHttpListener {

	final Trace activity;
	final Dialog loadingDialog;

	TraceAwardCallback(Trace activity, Dialog loadingDialog) {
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
		activity.handleAwardResult(response);
	}
}

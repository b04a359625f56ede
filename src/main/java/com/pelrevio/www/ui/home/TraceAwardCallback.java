/*
 * Handles the award draw reply for Trace: it dismisses the loading dialog, then lets
 * handleAwardResult interpret the raw response; failures use the inherited handler.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 抽奖结果：关闭加载框，交给页面显示结果。
 */
class TraceAwardCallback extends LoadingDialogListener {

	final Trace activity;

	TraceAwardCallback(Trace activity, Dialog loadingDialog) {
		super(loadingDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		dismiss();
		activity.handleAwardResult(response);
	}
}

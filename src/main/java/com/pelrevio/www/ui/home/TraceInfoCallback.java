/*
 * Handles the trace info reply for Trace: the dialog is dismissed first, then showTraceInfo
 * renders the raw response; failures use the inherited handler.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 追溯信息：关闭加载框并显示追溯记录。
 */
class TraceInfoCallback extends LoadingDialogListener {

	final Trace activity;

	TraceInfoCallback(Trace activity, Dialog loadingDialog) {
		super(loadingDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		dismiss();
		activity.showTraceInfo(response);
	}
}

/*
 * Handles one page load for SpecialInfo: on success and on failure it dismisses the dialog and
 * ends the refresh state.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 活动专场一页的数据：关闭加载框，交给页面解析显示，并结束下拉/上拉的刷新状态。
 */
class SpecialInfoLoadCallback extends LoadingDialogListener {

	final SpecialInfo activity;

	SpecialInfoLoadCallback(SpecialInfo activity, Dialog loadingDialog) {
		super(loadingDialog);
		this.activity = activity;
	}

	@Override
	public void onFail(int code, String error) {
		dismiss();
		activity.finishRefresh();
		super.onFail(code, error);
	}

	@Override
	public void onSuccess(int code, String response) {
		dismiss();
		activity.handleList(response);
		// finishRefresh runs after handleList, so the refresh indicator stops only once the new
		// data is applied.
		activity.finishRefresh();
	}
}

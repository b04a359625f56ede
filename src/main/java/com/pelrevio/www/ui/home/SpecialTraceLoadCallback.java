/*
 * Handles one page of SpecialTrace goods. The LoadDataStatus given at construction travels with
 * the request, so handleList knows whether this reply refreshes the list or extends it.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.LoadingDialogListener;

/**
 * 追溯专场一页的商品：关闭加载框，按刷新或加载更多交给页面处理，并结束刷新状态。
 */
class SpecialTraceLoadCallback extends LoadingDialogListener {

	final SpecialTrace activity;
	final LoadDataStatus status;

	SpecialTraceLoadCallback(SpecialTrace activity, Dialog loadingDialog, LoadDataStatus status) {
		super(loadingDialog);
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onFail(int code, String error) {
		// A failure still ends the refresh state, so the indicator does not keep spinning.
		dismiss();
		activity.finishRefresh();
		super.onFail(code, error);
	}

	@Override
	public void onSuccess(int code, String response) {
		dismiss();
		activity.handleList(response, status);
		activity.finishRefresh();
	}
}

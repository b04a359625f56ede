package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.OkHttpListener;

/**
 * 追溯专场一页的商品：关闭加载框，按刷新或加载更多交给页面处理，并结束刷新状态。
 */
class SpecialTraceLoadCallback extends OkHttpListener {

	final SpecialTrace activity;
	final Dialog loadingDialog;
	final LoadDataStatus status;

	SpecialTraceLoadCallback(SpecialTrace activity, Dialog loadingDialog, LoadDataStatus status) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
		this.status = status;
	}

	@Override
	public void onFail(int code, String error) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		activity.finishRefresh();
		super.onFail(code, error);
	}

	@Override
	public void onSuccess(int code, String response) {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		activity.handleList(response, status);
		activity.finishRefresh();
	}
}

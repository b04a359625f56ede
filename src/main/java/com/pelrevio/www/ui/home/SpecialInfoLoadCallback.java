package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 活动专场一页的数据：关闭加载框，交给页面解析显示，并结束下拉/上拉的刷新状态。
 */
class SpecialInfoLoadCallback extends OkHttpListener {

	final SpecialInfo activity;
	final Dialog loadingDialog;

	SpecialInfoLoadCallback(SpecialInfo activity, Dialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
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
		activity.handleList(response);
		activity.finishRefresh();
	}
}

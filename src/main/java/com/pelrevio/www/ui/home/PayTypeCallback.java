/*
 * Passes the pay type list reply unparsed to SanHuiDingDanActivity.showPayTypes; failures go to
 * the inherited onFail of OkHttpListener.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 支付方式列表：交给页面逐行显示。
 */
class PayTypeCallback extends OkHttpListener {

	final SanHuiDingDanActivity activity;

	PayTypeCallback(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		activity.showPayTypes(response);
	}
}

/*
 * Passes the goods' award-state reply to Trace.showAwardState; onFail is overridden empty, so the
 * inherited failure handling never runs.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 商品今天的抽奖状态：交给页面设置抽奖按钮。请求在后台进行，失败时不提示。
 */
class TraceGoodCallback extends OkHttpListener {

	final Trace activity;

	TraceGoodCallback(Trace activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(int code, String error) {
	}

	@Override
	public void onSuccess(int code, String response) {
		activity.showAwardState(response);
	}
}

/*
 * Passes the store info reply unparsed to SanHuiDingDanActivity.showStore; failures fall through
 * to the inherited onFail of OkHttpListener.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.http.OkHttpListener;

/**
 * 店铺信息：显示店铺的图片与名称。
 */
class StoreInfoCallback extends OkHttpListener {

	final SanHuiDingDanActivity activity;

	StoreInfoCallback(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		activity.showStore(response);
	}
}

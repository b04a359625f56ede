/*
 * Back button handler for SanHuiDingDanActivity; it finishes the activity with no result and no
 * confirmation.
 */
package com.pelrevio.www.ui.home;

import android.view.View;

/**
 * 闪惠订单的返回按钮：关闭页面。
 */
class SanHuiBackListener implements View.OnClickListener {

	final SanHuiDingDanActivity activity;

	SanHuiBackListener(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

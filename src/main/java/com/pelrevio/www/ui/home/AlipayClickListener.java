/*
 * Click handler that sets the pay type to "alipay" on SanHuiDingDanActivity, then reuses the
 * activity's own submit handling.
 */
package com.pelrevio.www.ui.home;

import android.view.View;

/**
 * 未登录时唯一的支付方式（支付宝）：选定支付宝后按提交处理（未登录则去登录）。
 */
class AlipayClickListener implements View.OnClickListener {

	final SanHuiDingDanActivity activity;

	AlipayClickListener(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payType = "alipay";
		activity.onClick(activity.submitButton);
	}
}

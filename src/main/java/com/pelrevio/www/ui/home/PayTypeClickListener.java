/*
 * Click handler for one pay type row; each row's listener holds its own payType string.
 */
package com.pelrevio.www.ui.home;

import android.view.View;

import com.pelrevio.www.utils.ViewUtils;

/**
 * 一行支付方式：记下所选的支付方式并提交订单（微信支付要求已安装微信，金额为空时不提交）。
 */
class PayTypeClickListener implements View.OnClickListener {

	final SanHuiDingDanActivity activity;
	final String payType;

	PayTypeClickListener(SanHuiDingDanActivity activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void onClick(View v) {
		if ("weChatpay".equals(payType) && !ViewUtils.isWeiXinInstall(activity)) {
			ViewUtils.Toast("您可能没有安装微信！");
			return;
		}
		// payType is stored before the enabled check, so a row tapped with no amount entered is
		// still remembered for the next submit.
		activity.payType = payType;
		if (!activity.submitButton.isEnabled()) {
			ViewUtils.Toast("请输入金额");
			return;
		}
		activity.onClick(activity.submitButton);
	}
}

/*
 * Handles the order submit reply for SanHuiDingDanActivity. On success it stores the order and
 * sets submitting. It then either finishes through gotoReview or calls payOrder, which
 * PayOrderCallback answers using the stored order and payType.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 提交闪惠订单的结果：成功时记下订单；全部被优惠抵扣（总价为0）时直接去评价，否则按所选支付方式
 * （未选时为支付宝）支付。失败时提示并恢复提交按钮。
 */
class SubmitOrderCallback extends LoadingDialogListener {

	final SanHuiDingDanActivity activity;

	SubmitOrderCallback(SanHuiDingDanActivity activity, Dialog loadingDialog) {
		super(loadingDialog);
		this.activity = activity;
	}

	@Override
	public void onFail(int code, String error) {
		dismiss();
		// Re-enabling submit on any failure lets the user try again.
		activity.submitButton.setEnabled(true);
		super.onFail(code, error);
	}

	@Override
	public void onSuccess(int code, String response) {
		dismiss();
		OrderList orderList = JSON.parseObject(response, OrderList.class);
		if (orderList != null && "success".equals(orderList.getOp_flag()) && orderList.getOrderInfo() != null) {
			activity.order = orderList.getOrderInfo();
			activity.submitting = true;
			String totalPrice = activity.order.getTotalPrice();
			// The total is compared as text with "0", "0.0" and "0.00" only, so a text such as
			// "0.000" takes the payment path.
			if ("0".equals(totalPrice) || "0.0".equals(totalPrice) || "0.00".equals(totalPrice)) {
				ViewUtils.Toast("支付完成");
				activity.gotoReview();
			} else {
				if (StringUtils.isBlank(activity.payType)) {
					// PayOrderCallback reads payType, so it is filled in before payOrder is
					// called.
					activity.payType = "alipay";
				}
				activity.payOrder();
			}
		} else {
			String info = orderList == null ? null : orderList.getInfo();
			ViewUtils.Toast(StringUtils.isBlank(info) ? "订单提交失败" : info);
			activity.submitButton.setEnabled(true);
		}
	}
}

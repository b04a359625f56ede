/*
 * Handles the pay request reply for SanHuiDingDanActivity, branching on the payType the activity
 * stored earlier. A "cmbpay" reply opens CMBWebActivity. Every other type is parsed as
 * PayOrderInfo and starts WeChat or Alipay payment. Failures toast a message and open the order
 * list through showFail.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 统一支付的结果：按支付方式调起支付宝、微信或招行一网通。支付宝的结果（成功、失败、确认中）都转到
 * 订单列表，因为订单已经生成；微信的结果由页面的 PayResultEvent 处理。
 */
class PayOrderCallback extends OkHttpListener {

	final SanHuiDingDanActivity activity;

	PayOrderCallback(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		String payType = activity.payType;
		// Returns early, so a cmbpay reply is never parsed as PayOrderInfo.
		if ("cmbpay".equals(payType)) {
			YiWangTong yiWangTong = JSON.parseObject(response, YiWangTong.class);
			if ("success".equals(yiWangTong.getOp_flag())) {
				Intent intent = new Intent(activity, CMBWebActivity.class);
				intent.putExtra("url", yiWangTong.getPayParams().getPayUrl());
				intent.putExtra("id", activity.order.getId());
				intent.putExtra("from", 1);
				activity.startActivity(intent);
				// Finished so that Back from the payment page does not return to an order form
				// that was already submitted.
				activity.finish();
			} else {
				showFail(yiWangTong.getInfo());
			}
			return;
		}
		PayOrderInfo info = JSON.parseObject(response, PayOrderInfo.class);
		if (info == null || !"success".equals(info.getOp_flag())) {
			showFail(info == null ? null : info.getInfo());
			return;
		}
		if ("weChatpay".equals(payType)) {
			ViewUtils.payWEIXIN(ViewUtils.registerWeiXin(activity), info.getPayParams());
		} else {
			new AliPayHelper().toAliPay(activity, info.getPayUrl(), new AliPayHelper.AliPayCallback() {
				@Override
				public void onSuccess() {
					ViewUtils.Toast("支付成功!");
					activity.gotoOrderList();
				}

				@Override
				public void onFail(String msg) {
					super.onFail(msg);
					activity.gotoOrderList();
				}

				@Override
				public void onWite() {
					super.onWite();
					activity.gotoOrderList();
				}
			});
		}
	}

	private void showFail(String info) {
		// A blank server message falls back to a generic failure text; the order list opens either
		// way.
		ViewUtils.Toast(StringUtils.isBlank(info) ? "提交失败!" : info);
		activity.gotoOrderList();
	}
}

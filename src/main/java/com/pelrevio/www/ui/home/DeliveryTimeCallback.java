/*
 * Receives the day's delivery times for SanHuiDingDanActivity and only logs them; nothing on
 * screen depends on this reply.
 */
package com.pelrevio.www.ui.home;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.SelectTimeBean;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.Logger;

/**
 * 当天的配送时间：闪惠订单不需要选择时间，只记录服务器的结果。
 */
class DeliveryTimeCallback extends OkHttpListener {

	final SanHuiDingDanActivity activity;

	DeliveryTimeCallback(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		SelectTimeBean bean = JSON.parseObject(response, SelectTimeBean.class);
		// bean is null for an empty body. A success reply without a time list is logged as 0
		// instead of dereferencing null.
		if (bean != null && "success".equals(bean.getOp_flag())) {
			Logger.i("SanHuiDingDanActivity", "delivery times: "
					+ (bean.getDeliveryTimes() == null ? 0 : bean.getDeliveryTimes().size()));
		} else {
			Logger.i("SanHuiDingDanActivity", "delivery times not loaded: " + response);
		}
	}
}

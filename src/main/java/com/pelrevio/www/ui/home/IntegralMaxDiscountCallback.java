/*
 * Reads the system parameter reply, stores its result as integralRatio on SanHuiDingDanActivity,
 * and recomputes the total. Any other op_flag leaves the old ratio untouched.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.http.OkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 系统参数 UseIntegralMaxDiscount：积分可抵扣的比例，存为 integralRatio 后刷新总价。
 */
class IntegralMaxDiscountCallback extends OkHttpListener {

	final SanHuiDingDanActivity activity;

	IntegralMaxDiscountCallback(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		try {
			JSONObject object = new JSONObject(response);
			if ("success".equals(object.optString("op_flag"))) {
				// A missing result becomes "0". A non-numeric one throws NumberFormatException,
				// which is caught below, so the ratio and the total stay as they were.
				activity.integralRatio = new BigDecimal(object.optString("result", "0"));
				activity.refreshTotal();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}

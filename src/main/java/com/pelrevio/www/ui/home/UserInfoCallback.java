/*
 * Reads the user info reply for SanHuiDingDanActivity, turns the user's points into integralMax,
 * and recomputes the total. Replies without success change nothing.
 */
package com.pelrevio.www.ui.home;

import com.pelrevio.www.http.OkHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息：取出用户的积分作为本单最多可用的积分（integralMax），然后刷新总价。
 */
class UserInfoCallback extends OkHttpListener {

	final SanHuiDingDanActivity activity;

	UserInfoCallback(SanHuiDingDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, String response) {
		try {
			JSONObject object = new JSONObject(response);
			if ("success".equals(object.optString("op_flag"))) {
				JSONObject user = object.optJSONObject("userInfo");
				// A top-level integral wins. Otherwise userInfo.integral is used, and "0" when
				// both are absent.
				String integral = object.optString("integral",
						user == null ? "0" : user.optString("integral", "0"));
				int max;
				try {
					max = Integer.parseInt(integral);
				} catch (NumberFormatException e) {
					max = 0;
				}
				// Unparsable text such as "12.5" becomes 0, and a negative value such as -3 is
				// clamped to 0.
				activity.integralMax = max < 0 ? 0 : max;
				activity.refreshTotal();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles the reply of the balance and pay-password check for PayOrderActivity. A failed request
 * clears the activity's balanceInfo. A "success" reply with fewer than 5 errors shows the
 * activity's PayPasswordPopup at the bottom of the root view, creating it once and reusing it
 * later. It also attaches a PayPasswordCallbackImpl, which holds this object so the entered
 * password leads to submitOrder or commitOrder. Other replies toast the lockout notice or the
 * server's info text.
 */
package com.pelrevio.www.ui.food;

import android.view.Gravity;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.PayPasswordPopup;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceCheckCallback extends OkHttpListener {
	final PayOrderActivity activity;
	/**
	 * PayPasswordCallbackImpl reads this flag: true calls submitOrder, false calls commitOrder.
	 */
	final boolean isSubmit;

	BalanceCheckCallback(PayOrderActivity activity, boolean isSubmit) {
		this.activity = activity;
		this.isSubmit = isSubmit;
	}

	@Override
	public void onFail(int errorCode, String error) {
		super.onFail(errorCode, error);
		activity.balanceInfo = null;
	}

	@Override
	public void onSuccess(int code, String res) {
		try {
			JSONObject jsonObject = new JSONObject(res);
			String op_flag = jsonObject.optString("op_flag");
			String info = jsonObject.optString("info");
			// optInt returns 0 when the key is missing, so a reply without a count passes the
			// below-5 check.
			int errorCount = jsonObject.optInt("errorCount");
			if (op_flag.equals("success")) {
				if (errorCount < 5) {
					// 显示输入支付密码的Dialog
					if (activity.payPasswordPopup == null) {
						activity.payPasswordPopup = new PayPasswordPopup(activity);
						activity.payPasswordPopup.setIsCommit(true);
						activity.payPasswordPopup.setOnSetMimaResultCallback(
								new PayPasswordCallbackImpl(BalanceCheckCallback.this));
						activity.payPasswordPopup.showAtLocation(activity.balanceToggleImage.getRootView(), Gravity.BOTTOM, 0, 0);
					} else {
						activity.payPasswordPopup.setIsCommit(true);
						activity.payPasswordPopup.setOnSetMimaResultCallback(
								new PayPasswordCallbackImpl(BalanceCheckCallback.this));
						// A popup that is already showing gets the new callback but is neither
						// cleared nor shown again.
						if (!activity.payPasswordPopup.isShowing()) {
							activity.payPasswordPopup.clearET();
							activity.payPasswordPopup.showAtLocation(activity.balanceToggleImage.getRootView(), Gravity.BOTTOM, 0, 0);
						}
					}
				} else {
					CommonUtils.Toast("密码错误超过5次，请五分钟后再试或重置密码");
				}
			} else {
				CommonUtils.Toast(info);
			}
		} catch (JSONException e) {
			// Unparseable JSON is only logged; no popup or toast appears.
			e.printStackTrace();
		}
	}
}

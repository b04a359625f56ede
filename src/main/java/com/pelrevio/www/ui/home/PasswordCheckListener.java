/*
 * Handles the server's reply to a pay-password check for ShanHuiDingDanActivity. On success with
 * fewer than five recorded errors, it shows the activity's PayPasswordPopup. The popup is wired to
 * a PasswordInputCallback, which later submits the order with the code held here.
 */
package com.pelrevio.www.ui.home;

import android.view.Gravity;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.PayPasswordPopup;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordCheckListener extends OkHttpListener {
    final ShanHuiDingDanActivity activity;
    /**
     * Code passed to verifyPayPassword, null when no code dialog was shown; handed on to
     * submitOrder once the card password is typed.
     */
    final String password;

    PasswordCheckListener(ShanHuiDingDanActivity activity,String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override public void onFail(int eqtype, String msg) {
        super.onFail(eqtype, msg);
    }

    @Override public void onSuccess(int code, String response) {
        try {
            JSONObject object = new JSONObject(response);
            String op_flag = object.optString("op_flag");
            String info = object.optString("info");
            int errorCount = object.optInt("errorCount");
            if (op_flag.equals("success")) {
                // At five or more errors the popup is not shown, so this reply cannot lead to an
                // order.
                if (errorCount < 5) {
                    // The popup is created once and reused; each check gives it its own SMS code.
                    if (activity.passwordPopup == null) {
                        activity.passwordPopup = new PayPasswordPopup(activity);
                        //接口回调，接受支付密码
                        activity.passwordPopup.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                        activity.passwordPopup.showAtLocation(activity.balanceStatusIcon.getRootView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        // A popup already on screen is left alone, so a repeated reply neither
                        // clears the typed digits nor replaces its callback.
                        if (!activity.passwordPopup.isShowing()) {
                            activity.passwordPopup.clearET();
                            activity.passwordPopup.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                            activity.passwordPopup.showAtLocation(activity.balanceStatusIcon.getRootView(), Gravity.BOTTOM, 0, 0);
                        }
                    }
                } else {
                    CommonUtils.Toast("密码错误超过5次，请五分钟后再试或重置密码");
                }
            } else {
                CommonUtils.Toast(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

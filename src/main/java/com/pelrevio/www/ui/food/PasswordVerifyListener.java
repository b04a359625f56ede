/*
 * Handles the server's pay-password check for GoodGoodsPayActivity. On success with fewer than
 * five errors it shows, or shows again, the activity's one shared PayPasswordPopup wired to a
 * PasswordInputCallback, which then submits the order; other outcomes only toast.
 */
package com.pelrevio.www.ui.food;

import android.view.Gravity;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.PayPasswordPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证密码回调处理
 *
 */
class PasswordVerifyListener extends OkHttpListener {
    final GoodGoodsPayActivity activity;
    final boolean needCheck;

    PasswordVerifyListener(GoodGoodsPayActivity activity, boolean needCheck) {
        this.activity = activity;
        this.needCheck = needCheck;
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // A failed request drops the loaded balance, so later refreshPriceView calls return early
        // and commitOrder sends the "YP" card type.
        activity.balanceBean = null;
    }

    @Override
    public void onSuccess(int code, String str) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
            String op_flag = jsonObject.optString("op_flag");
            String info = jsonObject.optString("info");
            int errorCount = jsonObject.optInt("errorCount");
            if (op_flag.equals("success")) {
                // An errorCount of five or more blocks the popup: 4 shows it, while 5 toasts the
                // lockout message.
                if (errorCount < 5) {
                    // 弹出密码框
                    if (activity.passwordDialog == null) {
                        activity.passwordDialog = new PayPasswordPopup(activity);
                        activity.passwordDialog.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                        activity.passwordDialog.showAtLocation(activity.balanceStatusView.getRootView(),
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        // A popup that is already visible is left alone. A hidden one gets a fresh
                        // callback carrying this listener's needCheck and has its input cleared.
                        if (!activity.passwordDialog.isShowing()) {
                            activity.passwordDialog.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                            activity.passwordDialog.clearET();
                            activity.passwordDialog.showAtLocation(activity.balanceStatusView.getRootView(),
                                    Gravity.BOTTOM, 0, 0);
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

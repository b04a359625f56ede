package com.pelrevio.www.ui.home;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.PayPasswordPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the pay-password check. Fewer than 5 errors opens the password popup, once and reused.
 * On failure, balanceBean is cleared so balance paths are skipped.
 */
class PasswordCheckListener extends OkHttpListener {
    final ShanHuiZhiFuActivity activity;
    final String code;

    PasswordCheckListener(ShanHuiZhiFuActivity shanHuiZhiFuActivity, String str) {
        this.activity = shanHuiZhiFuActivity;
        this.code = str;
    }

    @Override
    public void onFail(int i, String str) {
        super.onFail(i, str);
        this.activity.balanceBean = null;
    }

    @Override
    public void onSuccess(int i, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("op_flag");
            String optString2 = jSONObject.optString("info");
            int optInt = jSONObject.optInt("errorCount");
            if (optString.equals("success")) {
                if (optInt < 5) {
                    if (this.activity.passwordDialog == null) {
                        ShanHuiZhiFuActivity shanHuiZhiFuActivity = this.activity;
                        shanHuiZhiFuActivity.passwordDialog = new PayPasswordPopup(shanHuiZhiFuActivity);
                        this.activity.passwordDialog.setOnSetMimaResultCallback(new PasswordInputCallback(this));
                        // Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom of the
                        // window.
                        this.activity.passwordDialog.showAtLocation(this.activity.balanceOpenStatusImage.getRootView(), 80, 0, 0);
                    } else if (!this.activity.passwordDialog.isShowing()) {
                        // A reused popup has its old input cleared before it is shown again.
                        this.activity.passwordDialog.clearET();
                        this.activity.passwordDialog.showAtLocation(this.activity.balanceOpenStatusImage.getRootView(), 80, 0, 0);
                    }
                } else {
                    CommonUtils.Toast("密码错误超过5次，请五分钟后再试或重置密码");
                }
            } else {
                CommonUtils.Toast(optString2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

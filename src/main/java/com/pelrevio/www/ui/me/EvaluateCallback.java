/*
 * Handles the additional review reply for SanHuiZuiJiaActivity using org.json; the dialog is
 * dismissed first, so it closes on every path.
 */
package com.pelrevio.www.ui.me;

import android.app.Activity;
import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追加评价的结果：成功时提示并关闭页面（结果为 RESULT_OK），失败时提示服务器的说明。
 */
class EvaluateCallback extends LoadingDialogListener {

    final SanHuiZuiJiaActivity activity;

    EvaluateCallback(SanHuiZuiJiaActivity activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if ("success".equals(object.optString("op_flag"))) {
                ViewUtils.Toast("追加评价成功");
                // RESULT_OK is set before finish so the caller can read it. A failed reply
                // finishes nothing and leaves the result unset.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                String info = object.optString("info");
                ViewUtils.Toast(StringUtils.isBlank(info) ? "追加评价失败" : info);
            }
        } catch (JSONException e) {
            // A body that is not JSON only prints the trace, with no toast.
            e.printStackTrace();
        }
    }
}

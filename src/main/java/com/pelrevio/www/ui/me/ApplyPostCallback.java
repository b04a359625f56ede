/*
 * Handles the friend apply reply for AddApplyActivity, reading op_flag and info with org.json.
 * Only op_flag "success" closes the page. Any other flag keeps the user on the page and shows the
 * server message or a fallback text.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请的结果：成功时提示并关闭页面，失败时提示服务器的说明。
 */
class ApplyPostCallback extends LoadingDialogListener {

    final AddApplyActivity activity;

    ApplyPostCallback(AddApplyActivity activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if ("success".equals(object.optString("op_flag"))) {
                ViewUtils.Toast("申请已发送");
                activity.finish();
            } else {
                String info = object.optString("info");
                ViewUtils.Toast(StringUtils.isBlank(info) ? "申请失败" : info);
            }
        } catch (JSONException e) {
            // A body that is not a JSON object ends up here with no toast; the dialog was already
            // dismissed above.
            e.printStackTrace();
        }
    }
}

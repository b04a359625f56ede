/*
 * Handles the delete friend reply for DeleteFriendActivity using org.json. The dialog is dismissed
 * before parsing, so it closes on every path. op_flag "success" finishes the activity; any other
 * flag shows info or a fallback text.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.LoadingDialogListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友的结果：成功时提示并关闭好友主页，失败时提示服务器的说明。
 */
class DeleteFriendCallback extends LoadingDialogListener {

    final DeleteFriendActivity activity;

    DeleteFriendCallback(DeleteFriendActivity activity, Dialog loadingDialog) {
        super(loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        dismiss();
        try {
            JSONObject object = new JSONObject(response);
            if ("success".equals(object.optString("op_flag"))) {
                ViewUtils.Toast("删除成功");
                activity.finish();
            } else {
                String info = object.optString("info");
                ViewUtils.Toast(StringUtils.isBlank(info) ? "删除失败" : info);
            }
        } catch (JSONException e) {
            // A body that is not a JSON object only prints the trace; no toast appears and the
            // page stays open.
            e.printStackTrace();
        }
    }
}

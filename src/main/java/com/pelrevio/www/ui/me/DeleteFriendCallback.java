package com.pelrevio.www.ui.me;

import android.app.Dialog;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友的结果：成功时提示并关闭好友主页，失败时提示服务器的说明。
 */
class DeleteFriendCallback extends OkHttpListener {

    final DeleteFriendActivity activity;
    final Dialog loadingDialog;

    DeleteFriendCallback(DeleteFriendActivity activity, Dialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFail(int code, String error) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onFail(code, error);
    }

    @Override
    public void onSuccess(int code, String response) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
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
            e.printStackTrace();
        }
    }
}

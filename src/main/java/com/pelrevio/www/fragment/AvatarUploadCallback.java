/*
 * Holds the progress dialog shown during the upload, so that both onFail and onSuccess can close
 * it before doing anything else.
 */
package com.pelrevio.www.fragment;

import com.orhanobut.dialogplus.DialogPlus;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;

import org.json.JSONObject;

/** Answer of MeFrag's avatar upload: closes the progress, and on success reloads the profile. */
class AvatarUploadCallback extends OkHttpListener {

    final MeFrag fragment;
    final DialogPlus progress;

    AvatarUploadCallback(MeFrag fragment, DialogPlus progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void onFail(int code, String result) {
        // progress may be null or already closed, so dismiss runs only on a dialog that is
        // showing; the base onFail then does its usual failure handling.
        if (progress != null && progress.isShowing())
            progress.dismiss();
        super.onFail(code, result);
    }

    @Override
    public void onSuccess(int code, String result) {
        if (progress != null && progress.isShowing())
            progress.dismiss();
        LogUtils.i("MeFrag", " update photo response:" + result);
        try {
            JSONObject object = new JSONObject(result);
            // optString returns "" for a missing op_flag, so that counts as a refusal and the info
            // text is toasted.
            if ("success".equals(object.optString("op_flag"))) {
                ViewUtils.Toast("上传成功");
                fragment.loadProfile();
            } else {
                ViewUtils.Toast(object.optString("info"));
            }
        } catch (Exception e) {
            // A parse failure is only printed; by then the dialog is already closed.
            e.printStackTrace();
        }
    }
}

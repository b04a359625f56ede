/*
 * Logs every successful reply in full, then parses it only to decide whether to show the server's
 * message.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * Answer of MeFrag's account info request. MeFrag has no view for it, so a success is only logged;
 * a refusal shows the server's info.
 */
class AccountInfoCallback extends OkHttpListener {

    final MeFrag fragment;

    AccountInfoCallback(MeFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        LogUtils.i("MeFrag", "account info:" + result);
        try {
            JSONObject json = JSON.parseObject(result);
            // Any op_flag other than "success", a missing one included, counts as a refusal.
            if (!"success".equals(json.getString("op_flag"))) {
                ViewUtils.Toast(json.getString("info"));
            }
        } catch (Exception e) {
            LogUtils.i("MeFrag", e.toString());
        }
    }
}

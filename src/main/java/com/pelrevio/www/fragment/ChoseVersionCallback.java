/*
 * Parses the version check reply into a User and hands its version info to ChoseFrag.showVersion;
 * failures, of the request or of the parsing, are only logged.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the version check of ChoseFrag: the published version is offered for update. */
class ChoseVersionCallback extends OkHttpListener {

    final ChoseFrag fragment;

    ChoseVersionCallback(ChoseFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(int code, String result) {
        LogUtils.i("ChoseFrag", "version check failed:" + result);
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            User user = JSON.parseObject(result, User.class);
            // All three must hold: a success flag, a version info object, and a fragment still
            // attached to an activity; otherwise nothing is shown.
            if ("success".equals(user.getOp_flag()) && user.getVersionInfo() != null
                    && fragment.getActivity() != null) {
                fragment.showVersion(user.getVersionInfo());
            }
        } catch (Exception e) {
            LogUtils.i("ChoseFrag", e.toString());
        }
    }
}

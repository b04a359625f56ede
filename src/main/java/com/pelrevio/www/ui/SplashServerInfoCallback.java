/*
 * Reads op_flag from the server info response; "success" runs huanJing then decideStartPage on
 * Splash, and every other outcome ends in fetchErrorInfo.
 */
package com.pelrevio.www.ui;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/**
 * Answer of the server info request of Splash: a reachable server with op_flag "success" lets the
 * start page be chosen; otherwise the server's error notice is fetched.
 */
class SplashServerInfoCallback extends OkHttpListener {

    final Splash splash;

    SplashServerInfoCallback(Splash splash) {
        this.splash = splash;
    }

    @Override public void onSuccess(int code, String response) {
        LogUtils.i("Splash", "serverInfo" + response);
        // Stays null when the text cannot be read as JSON, so a bad body takes the fetchErrorInfo
        // branch.
        String opFlag = null;
        try {
            opFlag = JSONObject.parseObject(response).getString("op_flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("success".equals(opFlag)) {
            splash.huanJing();
            splash.decideStartPage();
        } else {
            splash.fetchErrorInfo();
        }
    }

    @Override public void onFail(int code, String error) {
        // super shows the network error toast before the error notice is requested.
        super.onFail(code, error);
        splash.fetchErrorInfo();
    }
}

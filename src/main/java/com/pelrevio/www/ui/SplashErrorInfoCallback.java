/*
 * Parses the notice response and, when op_flag is "success", shows its "info" text in a WarnDialog
 * whose OK button finishes Splash.
 */
package com.pelrevio.www.ui;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.view.dialog.WarnDialog;

/**
 * Answer of the server error notice of Splash: when the server publishes one, it is shown and the
 * splash closes once it is confirmed.
 */
class SplashErrorInfoCallback extends OkHttpListener {

    final Splash splash;

    SplashErrorInfoCallback(Splash splash) {
        this.splash = splash;
    }

    @Override public void onSuccess(int code, String response) {
        try {
            JSONObject json = JSONObject.parseObject(response);
            if ("success".equals(json.getString("op_flag"))) {
                WarnDialog warnDialog = new WarnDialog(splash, json.getString("info"));
                warnDialog.show();
                // The OK listener is attached after show and runs only when the user confirms, so
                // Splash stays open while the dialog is up.
                warnDialog.setOkListener(new WarnDialog.WarnDialogListener() {
                    @Override public void clickOk() {
                        splash.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Both outcomes are logged with the status and text under the tag "Splash".
 */
package com.pelrevio.www.ui;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the push client id upload of Splash: only logged. */
class SplashPushClientCallback extends OkHttpListener {

    final Splash splash;

    SplashPushClientCallback(Splash splash) {
        this.splash = splash;
    }

    @Override public void onSuccess(int code, String response) {
        LogUtils.i("Splash", "http_state:" + code + "-->response-->" + response);
    }

    /**
     * Overrides without calling super, so a failed upload shows no toast and is only logged.
     */
    @Override public void onFail(int code, String error) {
        LogUtils.i("Splash", "http_state:" + code + "-->response-->" + error);
    }
}

/*
 * Logs the bulletin response and hands the raw text to Splash.parsePlayList; failures use the
 * inherited onFail, which logs and toasts.
 */
package com.pelrevio.www.ui;

import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;

/** Answer of the bulletin board request of Splash: the first bulletin's play settings are stored. */
class SplashBulletinCallback extends OkHttpListener {

    final Splash splash;

    SplashBulletinCallback(Splash splash) {
        this.splash = splash;
    }

    @Override public void onSuccess(int code, String response) {
        LogUtils.i("Splash", "Playlist" + response);
        splash.parsePlayList(response);
    }
}

/*
 * An Intent subclass whose two getTCMIntent factories check AppPreferences.getAppIsLogin() and,
 * when it is false, build an intent for LoginActivity in place of the requested class; every
 * constructor just forwards to Intent.
 */
package com.pelrevio.www.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.config.AppPreferences;

import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.Logger;

public final class TCMIntent extends Intent {
    private TCMIntent() {
    }

    public static TCMIntent getTCMIntent(Context packageContext, Class<?> cls) {
        Logger.i("TCMIntent","success");
        // When logged out, cls is dropped, so the returned intent carries no record of the screen
        // that was asked for.
        if(AppPreferences.getAppIsLogin() == false)
            return new TCMIntent(packageContext, LoginActivity.class);
        return new TCMIntent(packageContext, cls);
    }

    public TCMIntent(Intent intent) {
        super(intent);
    }

    public TCMIntent(String action) {
        super(action);
    }

    public TCMIntent(String action, Uri uri) {
        super(action, uri);
    }

    public TCMIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
    }

    public static TCMIntent getTCMIntent( Class<?> cls) {
        Logger.i("TCMIntent","success");
        if(AppPreferences.getAppIsLogin() == false)
            return new TCMIntent(MyApp.getSingleInstance(), LoginActivity.class);
        return new TCMIntent(MyApp.getSingleInstance(), cls);
    }

    public TCMIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
        super(action, uri, packageContext, cls);
    }

}

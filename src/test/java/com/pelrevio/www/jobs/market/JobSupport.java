package com.pelrevio.www.jobs.market;

import android.app.Activity;
import android.content.Intent;

import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.utils.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.AppPreferences;

/** Shared steps of the job tests: log in the way the app does, open a screen, read a toast. */
final class JobSupport {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    private JobSupport() {
    }

    /** Logs in through the app's own LoginManager and waits until the session is stored. */
    static void login(String phone, String password) throws Exception {
        final String[] error = new String[1];
        final boolean[] done = new boolean[1];
        new LoginManager(null, phone, password, false, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                error[0] = message;
                done[0] = true;
            }
        });
        LocalShop.waitFor(() -> done[0], 10000);
        if (error[0] != null || !AppPreferences.getAppIsLogin()) {
            throw new AssertionError("login failed: " + error[0]);
        }
    }

    static void login() throws Exception {
        login(PHONE, PASSWORD);
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }
}

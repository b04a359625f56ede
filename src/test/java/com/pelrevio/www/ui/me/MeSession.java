package com.pelrevio.www.ui.me;

import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.utils.LoginManager;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Test support for the Me-tab, wallet, evaluation and mall tests: logs in through the app's own LoginManager. */
public final class MeSession {

    private MeSession() {
    }

    /** Starts the shop stand-in and logs in as the seed user with this phone and password. */
    public static ShopServer login(String phone, String password) throws Exception {
        ShopServer server = LocalShop.start();
        final AtomicReference<String> result = new AtomicReference<>();
        new LoginManager(null, phone, password, false, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String message) {
                result.set("error: " + message);
            }
        });
        LocalShop.waitFor(() -> result.get() != null, 10000);
        if (!"ok".equals(result.get()) || !AppPreferences.getAppIsLogin()) {
            throw new AssertionError("login failed: " + result.get());
        }
        return server;
    }

    /** The first seed user (balance, pay password set and opened, red packs, points). */
    public static ShopServer loginUser1() throws Exception {
        return login("13800000001", "123456");
    }
}

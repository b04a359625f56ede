package com.pelrevio.www.account;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.utils.LoginManager;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Test support for the account tests: a fresh buyer in the server store, logged in through the app's LoginManager. */
public final class Accounts {

    private Accounts() {
    }

    /** A new phone number no other test uses. */
    public static String freshPhone() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** Adds a registered buyer with this phone and password to the server store; returns its row. */
    public static JSONObject newUser(ShopServer server, String phone, String password) {
        JSONObject u = new JSONObject(true);
        u.put("userId", server.store().newId());
        u.put("telephone", phone);
        u.put("userName", phone);
        u.put("trueName", "测试用户");
        u.put("sex", "1");
        u.put("birthday", "1991-02-03");
        u.put("userAvatar", "");
        u.put("password", password);
        u.put("token", "tok-" + u.getString("userId"));
        u.put("newUser", "0");
        server.store().table("users").add(u);
        return u;
    }

    /** Logs phone in the way the app does after a password change (LoginManager), and waits for the session. */
    public static void login(String phone, String password) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        new LoginManager(null, phone, password, false, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(String message) {
                result.set(message);
            }
        });
        LocalShop.waitFor(() -> result.get() != null, 10000);
        if (!"ok".equals(result.get()) || !AppPreferences.getAppIsLogin()) {
            throw new AssertionError("login failed: " + result.get());
        }
    }
}

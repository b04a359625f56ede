/*
 * Test helpers that give the account tests a buyer, a phone number and an SMS key by writing
 * straight into the ShopServer store. newUser adds a complete user row, with a token built from
 * the id the store hands out. msgKey puts the key both in the server's msgKeys table and in
 * AppPreferences, so a test that opens LoginActivity directly still has the key that MainActivity
 * would otherwise have fetched.
 */
package com.pelrevio.www.account;

import com.alibaba.fastjson.JSONObject;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Test support for the account tests: a fresh buyer in the server store (BuyerSession.login logs him in). */
public final class Accounts {

    private Accounts() {
    }

    /** A new phone number no other test uses. */
    public static String freshPhone() {
        // The result is "137" followed by the current microseconds modulo 10^8, padded to eight
        // digits, which gives 11 digits; for example, nanoTime 123456789012345 gives 123456789012,
        // then 56789012, then "13756789012".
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
        // The token is derived from the store id, so id "7" gives "tok-7".
        u.put("token", "tok-" + u.getString("userId"));
        u.put("newUser", "0");
        server.store().table("users").add(u);
        return u;
    }

    /** The SMS key MainActivity fetches from MSG_KEY_URL at start: handed out by the server and stored by the app. */
    public static void msgKey(ShopServer server, String key) {
        JSONObject k = new JSONObject();
        k.put("key", key);
        server.store().table("msgKeys").add(k);
        AppPreferences.setMsgKey(key);
    }
}

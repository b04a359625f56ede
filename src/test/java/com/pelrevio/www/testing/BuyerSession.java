/*
 * Logs a buyer in through the app's LoginManager against the shop server, and gives tests helpers
 * for the server's order store and the stored session cookie. login starts the server through
 * LocalShop, then runs the main looper until the login callback arrives. It fails unless the
 * callback reported ok and the preferences also show a logged-in state. The order helpers store a
 * copy of an order under a new id, so a test can change the copy without touching the seed order.
 */
package com.pelrevio.www.testing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.utils.LoginManager;

import java.util.concurrent.atomic.AtomicReference;

import app.config.AppPreferences;
import shopserver.ShopServer;

/**
 * Test support: logs a seeded buyer in through the app's own LoginManager (which stores the
 * session cookie, token and user id the way the login screen does).
 */
public final class BuyerSession {

    /** Seed user 1 (stubs/server/data/accounts.json): balance, pay password 123456, orders. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    public static final String PAY_PASSWORD = "123456";

    private BuyerSession() {
    }

    /** Starts the shop stand-in and logs seed user 1 in; returns the server. */
    public static ShopServer login() throws Exception {
        return login(PHONE, PASSWORD);
    }

    public static ShopServer login(String phone, String password) throws Exception {
        ShopServer server = LocalShop.start();
        final AtomicReference<String> result = new AtomicReference<>();
        // The LoginManager is created with a null first argument; the callback records ok or the
        // error message, and any result ends the wait below.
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
        // Waits at most 10 seconds; an error result also ends the wait and is reported by the
        // check that follows.
        LocalShop.waitFor(() -> result.get() != null, 10000);
        // Both checks are needed: an ok callback without the stored login flag still counts as a
        // failure.
        if (!"ok".equals(result.get()) || !AppPreferences.getAppIsLogin()) {
            throw new AssertionError("login failed: " + result.get());
        }
        return server;
    }

    /**
     * Adds to the server store a copy of seed order 20261201001 (user 1, market, awaiting
     * payment, 26.80 payable) under a new id, in the given state; returns the stored record.
     */
    public static JSONObject copyOfUnpaidOrder(ShopServer server, String status) {
        // fluentPut returns the same object, so the record returned is the one insert gave back,
        // with its status changed.
        return copyOfOrder(server, "20261201001").fluentPut("order_status", status);
    }

    /** A copy of the seed order seedId under a new id, stored; the test changes its copy as it needs. */
    public static JSONObject copyOfOrder(ShopServer server, String seedId) {
        // Round-tripping through JSON text makes a deep copy, so changes to the copy never reach
        // the stored seed record.
        JSONObject o = JSON.parseObject(server.store().find("orders", "orderId", seedId).toJSONString());
        // The id is cleared before insert, so the copy is stored under a new id and does not
        // collide with the seed.
        o.put("orderId", null);
        return server.store().insert("orders", "orderId", o);
    }

    /** The session id the app sends (its stored JSESSIONID cookie). */
    public static String sessionId() {
        String cookie = AppPreferences.getAppCookie();
        // For example, "JSESSIONID=abc" gives "abc", and no stored cookie gives "".
        return cookie == null ? "" : cookie.replace("JSESSIONID=", "");
    }
}

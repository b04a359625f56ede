/*
 * Starts the shop server once per JVM and gives tests a polling wait for app code that posts its
 * answers to the main looper. waitFor alternates draining the main looper, checking the condition,
 * and sleeping 20 ms of real time, so background threads can finish and post their results. Once
 * the deadline has passed, it throws AssertionError.
 */
package com.pelrevio.www.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Test support: the shop backend stand-in (stubs/server), started once per test JVM on the port
 * the app's setting {@code pelrevio.server} names, and a wait that lets the app's background
 * requests post their answers to the main looper.
 */
public final class LocalShop {

    private static ShopServer server;

    private LocalShop() {
    }

    /** Starts the stand-in server if this JVM has not yet. */
    public static synchronized ShopServer start() throws Exception {
        if (server == null) {
            server = ShopServer.startFromSetting();
        }
        return server;
    }

    /** Runs the main looper until done returns true; fails after timeoutMs. */
    public static void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle() runs every task already due without moving the clock forward.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that turns true on the
            // last pass after 10000 ms still counts as success.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }
}

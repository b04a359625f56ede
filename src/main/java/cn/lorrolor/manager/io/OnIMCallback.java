/*
 * Receives the IM login status of a site as a numeric code.
 */
package cn.lorrolor.manager.io;

/**
 * Login status of the IM connection: 10 logged in, 11 failed, 20 disconnected.
 */
public interface OnIMCallback {

    void onLoginStatus(String siteid, int status);
}

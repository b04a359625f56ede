/*
 * Tells the caller whether initialisation or login succeeded, or its error code.
 */
package cn.lorrolor.manager.inf.outer;

/**
 * Result of initSDK and login.
 */
public interface LorrolorCoreCallback {

    void successed();

    void failed(int errorCode);
}

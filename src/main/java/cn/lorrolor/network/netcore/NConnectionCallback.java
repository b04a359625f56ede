/*
 * Reports whether a connection attempt ended in success or failure.
 */
package cn.lorrolor.network.netcore;

/**
 * Result of a connection attempt (MQTT connect, subscribe and handshake).
 */
public interface NConnectionCallback {

    void onSuccessed();

    void onFailed();
}

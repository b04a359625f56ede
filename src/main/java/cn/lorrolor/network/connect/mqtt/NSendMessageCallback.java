/*
 * Tells the sender whether a single MQTT publish succeeded or failed.
 */
package cn.lorrolor.network.connect.mqtt;

/**
 * Result of one MQTT publish.
 */
public interface NSendMessageCallback {

    void onSuccessed();

    void onFailed();
}

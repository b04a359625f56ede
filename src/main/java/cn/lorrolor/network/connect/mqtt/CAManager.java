package cn.lorrolor.network.connect.mqtt;

/**
 * The MQTT side's name for the SDK's CA manager: the same class as {@link cn.lorrolor.http.CAManager}.
 */
public class CAManager extends cn.lorrolor.http.CAManager {
}

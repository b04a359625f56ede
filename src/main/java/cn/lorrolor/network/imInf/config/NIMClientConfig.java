/*
 * Holds the settings for one IM connection as plain getters and setters. They cover identity (user
 * id and name, appkey, token, portrait), endpoints (HTTP server, MQTT broker and client id),
 * connection type, version and CA. A Device is also held, and its toString gives the JSON device
 * description. Nothing here validates values. Every field starts null or zero until set, except
 * ip, so connectionType defaults to 0.
 */
package cn.lorrolor.network.imInf.config;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of one IM connection: who connects (user, site = appkey, token), where to (MQTT broker,
 * HTTP server), how (connection type 0 MQTT first, 1 HTTP only), and the device description sent in
 * the handshake.
 */
public class NIMClientConfig {

    private String _userId;
    private String _userName;
    private String _appkey;
    private String _token;
    private String _portraitUri;
    private String _http_serverUrl;
    private String _mqtt_brokerUrl;
    private String _mqtt_clientId;
    /**
     * Stored as given; a value other than 0 or 1 is kept without any check.
     */
    private int connectionType;
    private String version;
    private String ca;
    /**
     * Starts as an empty string, and getIp also returns an empty string if it is ever null.
     */
    private String ip = "";

    /** The device, sent (as JSON text) in the handshake. */
    public final Device _device = new Device();

    /**
     * Only id is settable; the other fields are read from android.os.Build each time toString
     * runs.
     */
    public static class Device {
        public String id;

        @Override
        public String toString() {
            JSONObject o = new JSONObject();
            try {
                // A null id is sent as an empty string, so the "id" key is always present.
                o.put("id", id == null ? "" : id);
                o.put("os", "android");
                // The API level as text, such as "29", not the release name.
                o.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
                o.put("model", String.valueOf(Build.MODEL));
            } catch (JSONException ignored) {
            }
            return o.toString();
        }
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    public String get_userName() {
        return _userName;
    }

    public void set_userName(String _userName) {
        this._userName = _userName;
    }

    public String get_appkey() {
        return _appkey;
    }

    public void set_appkey(String _appkey) {
        this._appkey = _appkey;
    }

    public String get_token() {
        return _token;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    public String get_portraitUri() {
        return _portraitUri;
    }

    public void set_portraitUri(String _portraitUri) {
        this._portraitUri = _portraitUri;
    }

    public String get_http_serverUrl() {
        return _http_serverUrl;
    }

    public void set_http_serverUrl(String _http_serverUrl) {
        this._http_serverUrl = _http_serverUrl;
    }

    public String get_mqtt_brokerUrl() {
        return _mqtt_brokerUrl;
    }

    public void set_mqtt_brokerUrl(String _mqtt_brokerUrl) {
        this._mqtt_brokerUrl = _mqtt_brokerUrl;
    }

    public String get_mqtt_clientId() {
        return _mqtt_clientId;
    }

    public void set_mqtt_clientId(String _mqtt_clientId) {
        this._mqtt_clientId = _mqtt_clientId;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }

    public Device get_device() {
        return _device;
    }

    /**
     * Leaves out the token, portrait, CA and ip; the device appears as its JSON text.
     */
    @Override
    public String toString() {
        return "NIMClientConfig{_userId=" + _userId + ", _userName=" + _userName + ", _appkey=" + _appkey
                + ", _http_serverUrl=" + _http_serverUrl + ", _mqtt_brokerUrl=" + _mqtt_brokerUrl
                + ", _mqtt_clientId=" + _mqtt_clientId + ", connectionType=" + connectionType
                + ", version=" + version + ", device=" + _device + "}";
    }
}

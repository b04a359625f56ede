/*
 * Plain public fields read by other SDK code; clientType starts at 2, the visitor SDK value.
 */
package cn.lorrolor.utils.base;

/**
 * What the SDK is started with (GlobalUtilFactory.init): the chat server-config address
 * (serverHeader), the site id, and the client type (2 visitor SDK, 1 agent app).
 */
public class GlobalConfig {

    public String serverHeader;
    public String siteId;
    public int clientType = 2;
}

package cn.lorrolor.network.imInf;

import cn.lorrolor.network.message.NIMMessage;

/**
 * What the IM connection reports to its owner.
 */
public interface NIMCallback {

    /** A document message (type 6) has arrived. */
    void onMessageArrived(NIMMessage message);

    /** Login status of the connection of a site: 10 logged in, 11 failed, 20 disconnected. */
    void onLoginStatus(String siteid, int status);

    /** Whether a sent message was acknowledged by the server. */
    void onMessageSendStatus(String messageid, boolean isSuccess);
}

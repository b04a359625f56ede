/*
 * Converts outgoing NIMMessage objects into a JSON envelope or a protobuf NetworkMessage, and
 * converts incoming NetworkMessage values back into NIMMessage. Both outgoing builders read user
 * id, appkey, token and device from the config, and session id and local max version from the
 * manager. initCreater must therefore run before any other call, or those reads fail on null
 * fields. The numeric message type selects which nested sub-message is filled: 0 handshake, 1
 * keepalive, 2 disconnect, 5 order and 6 document when sending, and 5, 6 and 8 (result) when
 * receiving. Any other type carries only the common header fields.
 */
package cn.lorrolor.network.message;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NIJsonObject;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create Message
 * <p>
 */
public class MessageCreater {

    /**
     * Parent class object pointer
     */
    private NIMLogicManager manager;

    /**
     * Reference to configuration information
     */
    private NIMClientConfig config;

    /**
     * Initialize configuration information
     *
     * @param manager Parent class pointer
     * @param config  Configuration information
     */
    public void initCreater(NIMLogicManager manager, NIMClientConfig config) {

        // Both references must be non-null, since every builder below dereferences them without
        // checks.
        this.config = config;
        this.manager = manager;

    }

    /**
     * Build json message
     *
     * @param messageType message type (0 handshake, 1 keepalive, 6 document)
     * @param msg         target message
     * @return message after json
     */
    public JSONObject messageToJson(int messageType, NIMMessage msg) {

        // Every envelope carries user, site and session at its top level, so a type other than 0,
        // 1 or 6 returns just these three keys.
        JSONObject content = new JSONObject();
        try {
            content.put("userid", config.get_userId());
            content.put("siteid", config.get_appkey());
            content.put("sessionid", manager.sessionId);

            // A handshake nests a single object under "message", while types 1 and 6 wrap their
            // object in a one-element array.
            if (0 == messageType) {

                JSONObject object = new JSONObject();
                object.put("fromUser", config.get_userId());
                // The id is the current time in milliseconds with "android" appended, so a clock
                // reading of 1234 gives "1234android".
                object.put("messageid", System.currentTimeMillis() + "android");
                object.put("sendStatus", 1);
                object.put("type", 0);
                // The handshake sends a fixed sendTime of 0, while the document branch sends the
                // current time.
                object.put("sendTime", 0);

                JSONObject handshakeMessage = new JSONObject();
                // The JSON handshake always sends an empty ip, whereas the protobuf handshake
                // takes it from config.getIp().
                handshakeMessage.put("ip", "");
                handshakeMessage.put("appkey", config.get_appkey());
                handshakeMessage.put("sessionid", manager.sessionId);
                handshakeMessage.put("device", config.get_device().toString());
                handshakeMessage.put("userid", config.get_userId());
                handshakeMessage.put("token", config.get_token());
                object.put("handshakeMessage", handshakeMessage);

                content.put("message", object);

            } else if (1 == messageType) {

                JSONObject object = new JSONObject();
                object.put("fromUser", config.get_userId());
                object.put("type", 1);
                object.put("messageid", System.currentTimeMillis() + "android");

                JSONArray message = new JSONArray();
                JSONObject keepAliveMessage = new JSONObject();
                keepAliveMessage.put("sessionid", manager.sessionId);
                // lastversion is the manager's localMaxVersion at the moment of building.
                keepAliveMessage.put("lastversion", manager.localMaxVersion);
                object.put("keepAliveMessage", keepAliveMessage);

                message.put(object);

                content.put("message", message);

            } else if (6 == messageType) {

                JSONArray message = new JSONArray();

                // The inner try catches every exception, so a failure part-way still adds the
                // partly filled object to the array.
                NIJsonObject object = new NIJsonObject();
                NIJsonObject documentMessage = new NIJsonObject();

                try {
                    object.put("messageid", msg.getMessageid());
                    object.put("type", msg.getType());
                    object.put("sendTime", System.currentTimeMillis());
                    object.put("sendStatus", 1);
                    object.put("fromUser", config.get_userId());
                    object.put("toUser", msg.getToUser());

                    // documentMessage
                    documentMessage.put("versionid", msg.getVersionid());
                    documentMessage.put("contentString", msg.getContentString());
                    // This "type" is the message's sub-type, which is separate from the outer
                    // "type" set from getType().
                    documentMessage.put("type", msg.getSubType());

                    object.put("documentMessage", documentMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.put(object);
                content.put("message", message);

            }
        } catch (JSONException e) {
            // On a JSONException, the partly built content is still logged and returned rather
            // than null.
            e.printStackTrace();
        }
        NLogger.t("IMCC-连接-消息").i("创建发送消息json  : %s ", content.toString());

        return content;
    }

    /**
     * According to protobuf specification, encapsulate NIMMessage
     *
     * @param msg message objects
     * @return Packaged type
     */
    public NetworkMessage messageToProbuf(NIMMessage msg) {
        NetworkMessage.Builder body = NetworkMessage.newBuilder();

        switch (msg.getType()) {

            // handshake
            case 0:
                // When the token is null or empty, the user id is sent in its place.
                String token = config.get_token();
                if (TextUtils.isEmpty(token)) {
                    token = config.get_userId();
                }
                // Handshake, keepalive and disconnect overwrite the caller's message id with the
                // current milliseconds and set its sender, so the passed msg is mutated; document
                // and order keep the caller's id.
                msg.setMessageid(String.valueOf(System.currentTimeMillis()));
                msg.setFromUser(config.get_userId());
                NetworkMessage.HandshakeMessage.Builder handshake =
                        NetworkMessage.HandshakeMessage.newBuilder()
                                .setAppkey(config.get_appkey())
                                .setDevice(config.get_device().toString())
                                .setIp(config.getIp())
                                .setSessionid(manager.sessionId)
                                .setToken(token)
                                .setUserid(config.get_userId());
                body.setHandshakeMessage(handshake);
                break;

            // keepalive
            case 1:
                msg.setMessageid(String.valueOf(System.currentTimeMillis()));
                msg.setFromUser(config.get_userId());
                NetworkMessage.KeepAliveMessage.Builder keepAliveMessage =
                        NetworkMessage.KeepAliveMessage.newBuilder()
                                .setSessionid(manager.sessionId)
                                .setLastversion(manager.localMaxVersion);
                body.setKeepaliveMessage(keepAliveMessage);
                break;

            // disconnect
            case 2:
                msg.setMessageid(String.valueOf(System.currentTimeMillis()));
                msg.setFromUser(config.get_userId());
                // The disconnect carries the appkey as its content and the manager's local max
                // version as versionid.
                NetworkMessage.DisconnectMessage.Builder dissMsg =
                        NetworkMessage.DisconnectMessage.newBuilder()
                                .setSessionid(manager.sessionId)
                                .setContent(config.get_appkey())
                                .setVersionid(manager.localMaxVersion);
                body.setDisconnectMessage(dissMsg);
                break;

            // document
            case 6:
                msg.setFromUser(config.get_userId());
                NetworkMessage.DocumentMessage.Builder dcoMsg =
                        NetworkMessage.DocumentMessage.newBuilder()
                                .setContentString(msg.getContentString())
                                .setType(msg.getSubType())
                                .setVersionid(msg.getVersionid());
                body.setDocumentMessage(dcoMsg);
                break;

            // order
            case 5:
                msg.setFromUser(config.get_userId());
                NetworkMessage.OrderMessage.Builder odrMsg =
                        NetworkMessage.OrderMessage.newBuilder()
                                .setType(msg.getSubType())
                                .setTargetid(msg.getTargetid())
                                .setExpire(msg.getExpire())
                                .setVersionid(msg.getVersionid())
                                .setValidtime(msg.getValidtime())
                                .setContent(msg.getContent());
                body.setOrderMessage(odrMsg);
                break;
        }

        // The common header is copied after the switch so that the id and sender set above are
        // included; for unlisted types these values come unchanged from msg.
        body.setMessageid(msg.getMessageid());
        body.setFromUser(msg.getFromUser());
        body.setType(msg.getType());
        // The optional fields are set only when non-null, because protobuf builder setters throw
        // NullPointerException on null.
        if (msg.getToUser() != null)
            body.setToUser(msg.getToUser());
        if (msg.getFromConversation() != null)
            body.setFromConversation(msg.getFromConversation());
        if (msg.getToConversation() != null)
            body.setToConversation(msg.getToConversation());

        NLogger.t("IMCC-连接-消息").i("创建发送消息pb : %s ", body.toString());

        return body.build();
    }

    /**
     * According to protobuf specification, NIMMessage is restored
     *
     * @param msg Packaged type
     * @return message objects
     */
    public NIMMessage probufToMessage(NetworkMessage msg) {

        // The header is always copied; protobuf getters return an empty string for unset fields,
        // so a missing toUser or conversation becomes "" rather than null.
        NIMMessage message = new NIMMessage();
        message.setMessageid(msg.getMessageid());
        message.setFromUser(msg.getFromUser());
        message.setToUser(msg.getToUser());
        message.setFromConversation(msg.getFromConversation());
        message.setToConversation(msg.getToConversation());
        message.setType(msg.getType());

        switch (msg.getType()) {

            // result
            case 8:
                // A result message maps only its type, as the sub-type, and its content.
                NetworkMessage.ResultMessage resultMessage = msg.getResultMessage();
                message.setSubType(resultMessage.getType());
                message.setContent(resultMessage.getContent());
                break;

            // document
            case 6:
                NetworkMessage.DocumentMessage documentMessage =
                        msg.getDocumentMessage();
                message.setContentString(documentMessage.getContentString());
                message.setSubType(documentMessage.getType());
                message.setVersionid(documentMessage.getVersionid());

                break;
            // order
            case 5:
                NetworkMessage.OrderMessage orderMessage =
                        msg.getOrderMessage();
                message.setVersionid(orderMessage.getVersionid());
                message.setContent(orderMessage.getContent());
                message.setExpire(orderMessage.getExpire());
                message.setTargetid(orderMessage.getTargetid());
                message.setSubType(orderMessage.getType());
                message.setValidtime(orderMessage.getValidtime());
                break;

        }

        // For types other than 5, 6 and 8, the returned message holds only the header fields.
        return message;

    }

}

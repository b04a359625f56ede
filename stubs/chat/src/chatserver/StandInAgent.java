package chatserver;

import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the site's human agents and robot at their desk: one IM client on the broker that
 * logs each agent in (handshake on {@code s/im/<siteid>/route/<agentId>/desk}), takes the documents
 * routed to them ({@code c/im/<siteid>/message/<agentId>/desk}) and acts on them like an agent:
 * answers each visitor message by quoting what it got, accepts the transfer tasks offered to it,
 * and declines video calls (it has no camera). An agent who is also signed in elsewhere (the SDK in
 * agent mode, logged in with his agent id) is left to answer himself.
 */
public class StandInAgent extends MqttPeer {

    static final String SESSION = "desk";

    StandInAgent(ChatStore store, String brokerUrl) {
        super(store, brokerUrl, "chatserver agent", "agent");
    }

    void start() throws Exception {
        connect("desk");
        subscribe();
    }

    /** Subscribes to each agent's inbox and logs him in. */
    @Override
    void subscribe() throws Exception {
        List<String> agentIds;
        synchronized (store) {
            agentIds = new ArrayList<>(store.agents.keySet());
        }
        for (String id : agentIds) {
            client.subscribe(inbox(id), 1).waitForCompletion(10000);
            NetworkMessage handshake = NetworkMessage.newBuilder().setType(0)
                    .setMessageid(String.valueOf(System.currentTimeMillis())).setFromUser(id)
                    .setHandshakeMessage(NetworkMessage.HandshakeMessage.newBuilder().setAppkey(store.siteId)
                            .setUserid(id).setSessionid(SESSION).setToken(id).setDevice("{\"os\":\"desk\"}"))
                    .build();
            publish("s/im/" + store.siteId + "/route/" + id + "/" + SESSION, handshake);
        }
    }

    private String inbox(String agentId) {
        return "c/im/" + store.siteId + "/message/" + agentId + "/" + SESSION;
    }

    @Override
    void onMessage(String topic, NetworkMessage msg) {
        String[] parts = topic.split("/");
        if (msg.getType() == 6 && parts.length == 6) {
            onDocument(parts[4], msg.getFromUser(), JSON.parseObject(msg.getDocumentMessage().getContentString()));
        }
    }

    private void onDocument(String agentId, String fromUser, JSONObject content) {
        if (content == null || agentId.equals(fromUser) || signedInElsewhere(agentId) || store.agentsAway) return;
        String method = String.valueOf(content.getString("m"));
        String converId = content.getString("converid");
        switch (method) {
            case "remoteSendMessage":
                send(agentId, reply(agentId, converId, quote(content)));
                break;
            case "onCooperate": {
                JSONObject o = envelope("remoteConversationCooperateResult", converId);
                o.put("result", 0);
                o.put("taskid", content.getString("taskid"));
                o.put("type", content.getIntValue("type"));
                o.put("remark", "");
                send(agentId, o);
                break;
            }
            case "remoteVideoChat":
                if ("invite".equals(content.getString("action"))) {
                    JSONObject o = envelope("remoteVideoChat", converId);
                    o.put("action", "refuse");
                    o.put("videotaskid", content.getString("videotaskid"));
                    o.put("content", agentName(agentId) + "暂时无法接听视频");
                    send(agentId, o);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The agent serving the conversation asks its visitor for a video call from the desk (for
     * tests: the stand-in agents never do it by themselves).
     */
    void inviteToVideo(String converId) {
        String agentId;
        synchronized (store) {
            ChatStore.Conversation c = store.conversations.get(converId);
            agentId = c == null ? null : c.agentId;
        }
        if (agentId == null) throw new IllegalArgumentException("no agent serves conversation " + converId);
        JSONObject o = envelope("remoteVideoChat", converId);
        o.put("action", "invite");
        o.put("videotaskid", "video-" + converId);
        o.put("content", agentName(agentId) + "邀请您视频通话");
        send(agentId, o);
    }

    /** The agent serving the conversation withdraws its video invitation ("cancel") or hangs up (for tests). */
    void endVideo(String converId, String action) {
        String agentId;
        synchronized (store) {
            ChatStore.Conversation c = store.conversations.get(converId);
            agentId = c == null ? null : c.agentId;
        }
        if (agentId == null) throw new IllegalArgumentException("no agent serves conversation " + converId);
        JSONObject o = envelope("remoteVideoChat", converId);
        o.put("action", action);
        o.put("videotaskid", "video-" + converId);
        o.put("content", "");
        send(agentId, o);
    }

    /**
     * The agent serving the conversation sends its visitor a file of that message type (12 a
     * picture, 14 a video of {@code seconds}) at that address (for tests).
     */
    void sendFile(String converId, int msgtype, String name, String url, int seconds) {
        String agentId;
        synchronized (store) {
            ChatStore.Conversation c = store.conversations.get(converId);
            agentId = c == null ? null : c.agentId;
        }
        if (agentId == null) throw new IllegalArgumentException("no agent serves conversation " + converId);
        JSONObject o = reply(agentId, converId, name);
        o.put("msgtype", msgtype);
        o.put("url", url);
        o.put("sourceurl", url);
        o.put("duration", seconds);
        send(agentId, o);
    }

    /** The agent is signed in from somewhere else too (the SDK in agent mode): he answers himself. */
    private boolean signedInElsewhere(String agentId) {
        synchronized (store) {
            for (String session : store.user(agentId).sessions.keySet()) {
                if (!SESSION.equals(session)) return true;
            }
            return false;
        }
    }

    /** The answer to a visitor message: what the agent got, quoted. */
    private static String quote(JSONObject m) {
        String text = m.getString("message") == null ? "" : m.getString("message");
        switch (m.getIntValue("msgtype")) {
            case 12:
                return "收到您的图片「" + text + "」: " + m.getString("sourceurl");
            case 13:
                return "收到您的语音「" + text + "」(" + m.getIntValue("duration") + "秒): " + m.getString("sourceurl");
            case 14:
                return "收到您的视频「" + text + "」(" + m.getIntValue("duration") + "秒): " + m.getString("sourceurl");
            case 17:
                return "收到您的文件「" + text + "」: " + m.getString("sourceurl");
            default:
                return "收到您的消息：「" + text + "」";
        }
    }

    private String agentName(String agentId) {
        synchronized (store) {
            ChatStore.Agent a = store.agents.get(agentId);
            return a == null ? agentId : a.name;
        }
    }

    private JSONObject envelope(String method, String converId) {
        JSONObject o = new JSONObject(true);
        o.put("m", method);
        o.put("siteid", store.siteId);
        o.put("converid", converId == null ? "" : converId);
        return o;
    }

    private JSONObject reply(String agentId, String converId, String text) {
        JSONObject o = envelope("remoteSendMessage", converId);
        o.put("messageid", "agent" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        o.put("msgtype", 11);
        o.put("submsgtype", 0);
        o.put("supermsgtype", 2);
        o.put("customresid", 0);
        o.put("createat", System.currentTimeMillis());
        o.put("message", text);
        o.put("username", agentName(agentId));
        return o;
    }

    private void send(String agentId, JSONObject content) {
        String id = content.containsKey("messageid") ? content.getString("messageid")
                : "agent" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        publish("s/im/" + store.siteId + "/message/" + agentId + "/" + SESSION,
                NetworkMessage.newBuilder().setType(6).setMessageid(id).setFromUser(agentId)
                        .setDocumentMessage(NetworkMessage.DocumentMessage.newBuilder()
                                .setContentString(content.toJSONString()).setType(0)).build());
    }
}

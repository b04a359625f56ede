/*
 * Routes IM traffic: onMessage splits the topic into site, user and session and answers handshakes
 * (type 0), keepalives (1) and disconnects (2) with result messages. Documents (6) go to
 * document(), which parses the JSON, handles each message id once under the store lock and passes
 * the message to fromVisitor or fromAgent; an unparsable document gets no ack. deliver appends to
 * the receiver's log and publishes only to his MQTT sessions, while HTTP sessions read through
 * pull and maxVersion. robotSwitch queues the visitor and, after queueDelayMs, gives the
 * conversation to the agent picked at the start, if any, unless remoteExitQueue cleared queuing.
 */
package chatserver;

import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the chat vendor's IM server and chat server behind the MQTT broker: it takes the
 * IM users' handshakes, keepalives, disconnects and documents from the broker (topics
 * {@code s/im/<siteid>/route|message/<userId>/<session>}, protobuf NetworkMessage) and from the IM
 * HTTP endpoints (ChatServer), acknowledges each document, stores it and routes it: every document
 * goes into the receiving user's log under the next version and out to his MQTT sessions
 * ({@code c/im/<siteid>/message/<userId>/<session>}); HTTP sessions pull the log. The business
 * messages inside the documents ("m", see the SDK's NMsgCode) open and follow conversations
 * between visitors and the site's agents (the stand-in agents of {@link StandInAgent}).
 */
public class ImRouter extends MqttPeer {

    /** Poll interval the IM clients are told (ms). */
    static final long CHECK_INTERVAL = 6000;

    private final long queueDelayMs;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "chatserver-queue");
        t.setDaemon(true);
        return t;
    });

    ImRouter(ChatStore store, String brokerUrl, long queueDelayMs) {
        super(store, brokerUrl, "chatserver", "router");
        this.queueDelayMs = queueDelayMs;
    }

    ChatStore store() {
        return store;
    }

    void start() throws Exception {
        connect("router");
        subscribe();
    }

    @Override
    void subscribe() throws Exception {
        String site = store.siteId;
        client.subscribe(new String[]{"s/im/" + site + "/route/#", "s/im/" + site + "/message/#"}, new int[]{1, 1})
                .waitForCompletion(10000);
    }

    void stop() {
        timer.shutdownNow();
        super.stop();
    }

    // ------------------------------------------------------------------ MQTT side

    /** s/im/{site}/{route|message}/{userId}/{sessionId} */
    @Override
    void onMessage(String topic, NetworkMessage msg) {
        String[] parts = topic.split("/", 6);
        if (parts.length < 6 || !store.siteId.equals(parts[2])) return;
        String userId = parts[4];
        String session = parts[5];
        String reply = "c/im/" + parts[2] + "/message/" + userId + "/" + session;
        switch (msg.getType()) {
            case 0: {
                JSONObject content = handshake(msg.getHandshakeMessage().getAppkey(), userId, session, "mqtt");
                publish(reply, result(userId, 61, content != null, content == null ? "" : content.toJSONString()));
                break;
            }
            case 1:
                publish(reply, result(userId, 63, true, ""));
                break;
            case 2:
                synchronized (store) {
                    store.user(userId).sessions.remove(session);
                }
                publish(reply, result(userId, 62, true, ""));
                break;
            case 6:
                if (document(userId, msg.getMessageid(), msg.getDocumentMessage().getContentString())) {
                    publish(reply, NetworkMessage.newBuilder().setType(5).setMessageid("ack" + msg.getMessageid())
                            .setToUser(userId).setOrderMessage(NetworkMessage.OrderMessage.newBuilder()
                                    .setType(41).setTargetid(msg.getMessageid())).build());
                }
                break;
            default:
                break;
        }
    }

    private static NetworkMessage result(String userId, int type, boolean ok, String content) {
        return NetworkMessage.newBuilder().setType(8).setMessageid(String.valueOf(System.nanoTime()))
                .setToUser(userId).setResultMessage(NetworkMessage.ResultMessage.newBuilder()
                        .setType(type).setResult(ok).setContent(content)).build();
    }

    // ------------------------------------------------------------------ IM (both channels)

    /**
     * A user's handshake on a session ("mqtt" or "http"): registers the session; a visitor's first
     * handshake opens his conversation with a waiting agent of the default reception group.
     * Returns {nextCheckInterval, versionid}, or null when the site is not this one.
     */
    JSONObject handshake(String siteId, String userId, String session, String channel) {
        if (!store.siteId.equals(siteId) || userId == null || userId.isEmpty()) return null;
        synchronized (store) {
            ChatStore.User u = store.user(userId);
            u.sessions.put(session, channel);
            if (!store.isAgent(userId) && store.openConversation(userId, null) == null) {
                openConversation(userId, "", null);
            }
            JSONObject o = new JSONObject(true);
            o.put("nextCheckInterval", CHECK_INTERVAL);
            o.put("versionid", u.maxVersion());
            return o;
        }
    }

    /** The documents of a user's log from a version on. */
    List<ChatStore.Doc> pull(String userId, long fromVersion) {
        synchronized (store) {
            List<ChatStore.Doc> out = new ArrayList<>();
            for (ChatStore.Doc d : store.user(userId).log) {
                if (d.version >= fromVersion) out.add(d);
            }
            return out;
        }
    }

    long maxVersion(String userId) {
        synchronized (store) {
            return store.user(userId).maxVersion();
        }
    }

    /**
     * A document a user sent (its content is a business message). Handled once per message id
     * (resends are only acknowledged again). Returns whether it is acknowledged.
     */
    boolean document(String fromUser, String messageid, String contentString) {
        JSONObject content;
        try {
            content = JSON.parseObject(contentString);
        } catch (Exception e) {
            return false;
        }
        if (content == null) return false;
        synchronized (store) {
            ChatStore.User u = store.user(fromUser);
            if (messageid != null && !messageid.isEmpty() && !u.handled.add(messageid)) return true;
            if (store.isAgent(fromUser)) {
                fromAgent(fromUser, messageid, content);
            } else {
                fromVisitor(fromUser, messageid, content);
            }
        }
        return true;
    }

    /** Puts a business message into a user's log and sends it to his MQTT sessions. */
    private void deliver(String toUser, String fromUser, String messageid, JSONObject content) {
        ChatStore.User u = store.user(toUser);
        String text = content.toJSONString();
        ChatStore.Doc d = store.append(u, messageid, fromUser, text);
        for (Map.Entry<String, String> s : u.sessions.entrySet()) {
            if (!"mqtt".equals(s.getValue())) continue;
            publish("c/im/" + store.siteId + "/message/" + toUser + "/" + s.getKey(),
                    NetworkMessage.newBuilder().setType(6).setMessageid(messageid).setFromUser(fromUser)
                            .setToUser(toUser).setDocumentMessage(NetworkMessage.DocumentMessage.newBuilder()
                                    .setContentString(text).setType(0).setVersionid(d.version)).build());
        }
    }

    private JSONObject serverMsg(String method, ChatStore.Conversation c) {
        JSONObject o = new JSONObject(true);
        o.put("m", method);
        o.put("siteid", store.siteId);
        if (c != null) o.put("converid", c.id);
        return o;
    }

    private static String newId() {
        return "srv" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private void toVisitor(ChatStore.Conversation c, JSONObject msg) {
        deliver(c.visitorId, c.agentId == null ? "" : c.agentId, newId(), msg);
    }

    private void toAgent(ChatStore.Conversation c, String fromUser, String messageid, JSONObject msg) {
        if (c.agentId != null) deliver(c.agentId, fromUser, messageid == null ? newId() : messageid, msg);
    }

    // ------------------------------------------------------------------ conversations

    /** Opens a conversation of the visitor with a reception group: robot first or a human agent. */
    private ChatStore.Conversation openConversation(String visitorId, String templateId, JSONObject request) {
        ChatStore.Template t = store.template(templateId);
        ChatStore.Conversation c = store.newConversation(visitorId, t.id, System.currentTimeMillis());
        ChatStore.Agent a = t.robotFirst ? store.robot() : store.pickAgent(t.groupId);
        c.agentId = a == null ? null : a.id;
        if (request != null) c.visitorName = request.getString("username") == null ? "" : request.getString("username");
        return c;
    }

    /** The conversation a visitor's message belongs to (by converid, else his open one). */
    private ChatStore.Conversation conversationOf(String userId, JSONObject content) {
        String converId = content.getString("converid");
        // an evaluation carries its values (and conversation) in "body"
        if (converId == null && content.getJSONObject("body") != null) converId = content.getJSONObject("body").getString("converid");
        ChatStore.Conversation c = converId == null ? null : store.conversations.get(converId);
        if (c != null && (userId.equals(c.visitorId) || userId.equals(c.agentId))) return c;
        c = store.openConversation(userId, null);
        if (c == null && !store.isAgent(userId)) c = openConversation(userId, content.getString("templateid"), content);
        return c;
    }

    private void sendStatus(ChatStore.Conversation c) {
        ChatStore.Template t = store.template(c.templateId);
        JSONObject o = serverMsg("onConversationStatus", c);
        o.put("templateid", c.templateId);
        o.put("status", c.status);
        o.put("servertime", System.currentTimeMillis());
        o.put("evaluated", c.evaluated ? 1 : 0);
        o.put("initiativeevaluate", 1);
        o.put("requestid", "");
        o.put("settings", settings(t));
        if (!c.goodsId.isEmpty()) o.put("goods", ChatServer.goods(c.goodsId));
        toVisitor(c, o);
    }

    private void sendWaiter(ChatStore.Conversation c) {
        ChatStore.Agent a = c.agentId == null ? null : store.agents.get(c.agentId);
        JSONObject o = serverMsg("onWaiterInfo", c);
        o.put("waiterid", a == null ? "" : a.id);
        o.put("waitername", a == null ? "" : a.name);
        o.put("waitericon", a == null ? "" : store.portraitBase + a.id + ".png");
        o.put("signature", a == null ? "" : a.signature);
        o.put("waitertype", a == null ? 2 : a.type);
        o.put("status", a == null || store.agentsAway ? 0 : 1);
        toVisitor(c, o);
    }

    /** The conversation settings of a reception group (features, the site's notice, leave-message form, evaluation). */
    private JSONObject settings(ChatStore.Template t) {
        JSONObject s = new JSONObject(true);
        s.put("enable_evaluate", 1);
        s.put("enable_face", 1);
        s.put("enable_voiceInfo", 1);
        s.put("enable_picture", 1);
        s.put("enable_smallVideo", 1);
        s.put("enable_staffservice", 1);
        s.put("enable_input_guide", 1);
        s.put("autoconnect", 0);
        s.put("leaveuseable", 1);
        s.put("leaveMsgPlan", 1);
        s.put("leaveMsgURL", "");
        s.put("enterpriseName", store.enterpriseName);
        s.put("enterpriseLogo", "");
        s.put("templateName", t.name);
        s.put("isNotice", store.isNotice);
        s.put("noticeContent", store.noticeContent);
        JSONArray leave = new JSONArray();
        leave.add(field("姓名", "请输入您的姓名", "请填写姓名", 0));
        leave.add(field("电话", "请输入您的电话", "请填写正确的电话", 1));
        leave.add(field("邮箱", "请输入您的邮箱", "请填写正确的邮箱", 0));
        leave.add(field("留言", "请输入留言内容", "请填写留言内容", 1));
        s.put("leaveMsgSettings", leave);
        JSONArray evaluation = new JSONArray();
        evaluation.add(evalItem("1", "满意度", "请对本次服务进行评价",
                new String[]{"非常满意", "满意", "一般", "不满意", "非常不满意"}, 0));
        evaluation.add(evalItem("2", "解决状态", "您的问题是否已解决", new String[]{"已解决", "解决中", "未解决"}, 0));
        evaluation.add(evalItem("3", "意见", "意见和建议", new String[]{"意见"}, 0));
        s.put("evaluation", evaluation);
        return s;
    }

    private static JSONObject field(String title, String hint, String message, int required) {
        JSONObject o = new JSONObject(true);
        o.put("title", title);
        o.put("value", hint);
        o.put("message", message);
        o.put("required", required);
        o.put("show", 1);
        return o;
    }

    private static JSONObject evalItem(String id, String title, String evaluateTitle, String[] options, int def) {
        JSONObject o = new JSONObject(true);
        o.put("usealbe", 1);
        o.put("itemid", id);
        o.put("title", title);
        o.put("evaluatetitle", evaluateTitle);
        o.put("optiontype", 1);
        o.put("rank", Integer.parseInt(id));
        JSONArray opts = new JSONArray();
        for (int i = 0; i < options.length; i++) {
            JSONObject option = new JSONObject(true);
            option.put("optionid", id + "_" + (i + 1));
            option.put("content", options[i]);
            option.put("score", options.length == 5 ? options.length - i : 0);
            JSONObject opt = new JSONObject(true);
            opt.put("optionid", id + "_" + (i + 1));
            opt.put("content", options[i]);
            opt.put("option", option.toJSONString());
            opt.put("usable", 1);
            opt.put("default", i == def ? 1 : 0);
            opts.add(opt);
        }
        o.put("options", opts);
        return o;
    }

    /** A chat message of the conversation as it is stored and shown to both sides. */
    private JSONObject storeMessage(ChatStore.Conversation c, String fromUser, String messageid, JSONObject content) {
        JSONObject m = new JSONObject(true);
        m.putAll(content);
        m.put("m", "remoteSendMessage");
        m.put("converid", c.id);
        m.put("messageid", messageid);
        m.put("fromuser", fromUser);
        if (!m.containsKey("createat") || m.getLongValue("createat") == 0) m.put("createat", System.currentTimeMillis());
        ChatStore.Agent a = store.agents.get(fromUser);
        if (!m.containsKey("username")) m.put("username", a != null ? a.name : c.visitorName);
        m.put("supermsgtype", a != null ? 2 : 1);
        c.messages.add(m);
        return m;
    }

    private void fromVisitor(String userId, String messageid, JSONObject content) {
        String method = String.valueOf(content.getString("m"));
        if ("remoteLeaveMessage".equals(method)) {
            JSONObject leave = new JSONObject(true);
            leave.putAll(content);
            leave.remove("m");
            leave.put("guestid", userId);
            leave.put("receivedat", System.currentTimeMillis());
            store.leaveMessages.add(leave);
            return;
        }
        if ("remoteGetPendingConversation".equals(method)) return;
        if ("remoteRequestConversation".equals(method)) {
            String templateId = content.getString("templateid");
            ChatStore.Template t = store.template(templateId);
            ChatStore.Conversation c = store.openConversation(userId, t.id);
            ChatStore.Conversation other = store.openConversation(userId, null);
            // the conversation the handshake opened, still empty, gives way to the asked group
            if (c == null && other != null && other.messages.isEmpty()) other.status = 0;
            if (c == null) c = openConversation(userId, t.id, content);
            if (content.getString("username") != null) c.visitorName = content.getString("username");
            store.user(userId).name = c.visitorName;
            if (content.getString("goodsid") != null) c.goodsId = content.getString("goodsid");
            if (content.getString("startpageurl") != null) c.startPage = content.getString("startpageurl");
            sendStatus(c);
            sendWaiter(c);
            return;
        }
        if ("remoteGetHistory".equals(method)) {
            String templateId = content.getString("templateid");
            JSONArray messages = new JSONArray();
            for (ChatStore.Conversation c : store.conversations.values()) {
                if (!userId.equals(c.visitorId)) continue;
                if (templateId != null && !templateId.isEmpty() && !store.template(templateId).id.equals(c.templateId)) continue;
                messages.addAll(c.messages);
            }
            ChatStore.Conversation c = store.openConversation(userId, null);
            JSONObject o = serverMsg("onHistory", c);
            o.put("messages", messages);
            deliver(userId, "", newId(), o);
            return;
        }
        ChatStore.Conversation c = conversationOf(userId, content);
        if (c == null) return;
        switch (method) {
            case "remoteSendMessage": {
                JSONObject m = storeMessage(c, userId, messageid, content);
                deliver(userId, userId, messageid, m);
                toAgent(c, userId, messageid, m);
                break;
            }
            case "remotePredictMessage":
                c.predict = String.valueOf(content.getString("message"));
                toAgent(c, userId, messageid, content);
                break;
            case "remoteLeaveConversation":
                c.status = 0;
                toAgent(c, userId, messageid, content);
                break;
            case "remoteEvaluationConverstion": {
                JSONObject body = content.getJSONObject("body");
                JSONObject r = serverMsg("onEvaluationResult", c);
                if (c.evaluated) {
                    r.put("result", 1);
                    r.put("content", "本次会话已评价");
                } else {
                    c.evaluated = true;
                    JSONObject e = new JSONObject(true);
                    e.put("converid", c.id);
                    e.put("visitorid", userId);
                    e.put("agentid", c.agentId);
                    e.put("body", body);
                    // each item's title with the visitor's choice (an item sends its question as content)
                    JSONObject choices = new JSONObject(true);
                    JSONArray items = body == null ? null : body.getJSONArray("evaluation");
                    for (int i = 0; items != null && i < items.size(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String text = chosen(item);
                        if (item.getString("title") != null && text != null && !text.isEmpty()) choices.put(item.getString("title"), text);
                    }
                    e.put("choices", choices);
                    e.put("receivedat", System.currentTimeMillis());
                    c.evaluation = e;
                    store.evaluations.add(e);
                    StringBuilder sb = new StringBuilder("评价已提交");
                    for (String title : choices.keySet()) {
                        sb.append(sb.length() == "评价已提交".length() ? ": " : ", ").append(title).append(" ").append(choices.getString(title));
                    }
                    r.put("result", 0);
                    r.put("content", sb.toString());
                    toAgent(c, userId, messageid, content);
                }
                toVisitor(c, r);
                break;
            }
            case "remoteRobotSwitch":
                robotSwitch(c);
                break;
            case "remoteExitQueue": {
                c.queuing = false;
                JSONObject q = serverMsg("onQueue", c);
                q.put("position", 0);
                q.put("content", "");
                toVisitor(c, q);
                break;
            }
            case "remoteVideoChat":
                toAgent(c, userId, messageid, content);
                break;
            default:
                break;
        }
    }

    /** What the visitor gave for an evaluation item: the option its result names, else the result written, else its content. */
    private static String chosen(JSONObject item) {
        String result = item.getString("result");
        JSONArray options = item.getJSONArray("option");
        for (int i = 0; options != null && i < options.size(); i++) {
            Object o = options.get(i);
            if (o instanceof JSONObject && result != null && result.equals(((JSONObject) o).getString("optionid"))) {
                return ((JSONObject) o).getString("content");
            }
        }
        return result == null || result.isEmpty() ? item.getString("content") : result;
    }

    /** The robot hands the visitor to a human agent of its group after a short queue. */
    private void robotSwitch(ChatStore.Conversation c) {
        ChatStore.Agent current = c.agentId == null ? null : store.agents.get(c.agentId);
        if (current != null && current.type != 3) {
            sendWaiter(c);
            return;
        }
        final ChatStore.Agent next = store.pickAgent(store.template(c.templateId).groupId);
        c.queuing = true;
        JSONObject q = serverMsg("onQueue", c);
        q.put("position", 1);
        // the queue note: position@@agent@@reception group@@conversation@@tip ({$queue}: the position)
        q.put("content", String.join("@@", "1", next == null ? "" : next.name, c.templateId, c.id,
                "正在为您转接人工客服，您排在第{$queue}位，可以{$giveUp}排队或{$leaveMessage}"));
        q.put("waitername", next == null ? "" : next.name);
        toVisitor(c, q);
        final String converId = c.id;
        timer.schedule(() -> worker.execute(() -> {
            synchronized (store) {
                ChatStore.Conversation conv = store.conversations.get(converId);
                if (conv == null || !conv.queuing) return;
                conv.queuing = false;
                JSONObject done = serverMsg("onQueue", conv);
                done.put("position", 0);
                done.put("content", "");
                toVisitor(conv, done);
                if (next != null) conv.agentId = next.id;
                sendWaiter(conv);
            }
        }), queueDelayMs, TimeUnit.MILLISECONDS);
    }

    private void fromAgent(String agentId, String messageid, JSONObject content) {
        String method = String.valueOf(content.getString("m"));
        ChatStore.Conversation c = store.conversations.get(content.getString("converid"));
        if ("remoteConversationCooperateResult".equals(method)) {
            cooperateResult(agentId, content);
            return;
        }
        if (c == null || !agentId.equals(c.agentId)) return;
        switch (method) {
            case "remoteSendMessage": {
                JSONObject m = storeMessage(c, agentId, messageid, content);
                deliver(c.visitorId, agentId, messageid, m);
                deliver(agentId, agentId, messageid, m);
                break;
            }
            case "remoteVideoChat": {
                JSONObject v = serverMsg("onVideoChat", c);
                v.put("action", content.getString("action"));
                v.put("videotaskid", content.getString("videotaskid"));
                v.put("content", content.getString("content"));
                toVisitor(c, v);
                break;
            }
            case "remoteInviteEvaluation": {
                JSONObject v = serverMsg("onInviteEvaluation", c);
                v.put("content", "请对本次服务进行评价");
                toVisitor(c, v);
                break;
            }
            case "remoteSummaryConversation": {
                JSONArray items = content.getJSONArray("summary");
                for (int i = 0; items != null && i < items.size(); i++) c.summaries.add(items.getJSONObject(i));
                break;
            }
            case "remoteConversationAssociate":
                associate(agentId, c, content);
                break;
            default:
                break;
        }
    }

    /** An agent asks others (agents or groups) to take the conversation: a transfer task. */
    private void associate(String agentId, ChatStore.Conversation c, JSONObject content) {
        JSONArray targets = content.getJSONArray("targets");
        for (int i = 0; targets != null && i < targets.size(); i++) {
            JSONObject target = targets.getJSONObject(i);
            String to = target.getString("targetid");
            ChatStore.Agent a = target.getIntValue("type") == 2 ? store.pickAgent(to) : store.agents.get(to);
            if (a == null) continue;
            JSONObject task = new JSONObject(true);
            task.put("taskid", store.newTaskId());
            task.put("converid", c.id);
            task.put("from", agentId);
            task.put("to", a.id);
            task.put("requestid", content.getString("requestid"));
            task.put("showname", content.getString("showname"));
            task.put("type", content.getIntValue("type"));
            task.put("remark", content.getString("remark"));
            task.put("status", "pending");
            store.cooperations.put(task.getString("taskid"), task);
            JSONObject o = serverMsg("onCooperate", c);
            o.put("taskid", task.getString("taskid"));
            o.put("name", store.agents.get(agentId).name);
            o.put("timeout", 30);
            o.put("type", task.getIntValue("type"));
            deliver(a.id, agentId, newId(), o);
        }
    }

    /** The asked agent answers a transfer task: 0 takes the conversation, else declines. */
    private void cooperateResult(String agentId, JSONObject content) {
        JSONObject task = store.cooperations.get(content.getString("taskid"));
        if (task == null || !"pending".equals(task.getString("status"))) return;
        boolean toMe = agentId.equals(task.getString("to"));
        boolean fromMe = agentId.equals(task.getString("from"));
        if (!toMe && !fromMe) return;
        ChatStore.Conversation c = store.conversations.get(task.getString("converid"));
        if (content.getIntValue("result") == 0 && toMe && c != null) {
            task.put("status", "accepted");
            c.agentId = agentId;
            sendWaiter(c);
        } else {
            task.put("status", fromMe ? "cancelled" : "refused");
        }
    }
}

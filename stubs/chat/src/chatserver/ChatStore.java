/*
 * Keeps the whole chat state in insertion-ordered maps and lists, which the constructor seeds with
 * groups, agents, reception groups, fast responses and a summary tree whose ids all start with the
 * site id. user() creates a user on first lookup, so any query registers him. append numbers a
 * user's documents from 1 by log size, which stays dense because logs only grow. pickAgent takes
 * the human agent (type 2) of a group with the fewest open conversations, the earliest on a tie,
 * and none when agentsAway is set. template falls back to the first reception group, and
 * openConversation returns the last matching open conversation.
 */
package chatserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the chat vendor's data store: the site's agents, agent groups, reception groups
 * (templates) and notice, each IM user's message log (the documents sent to him, numbered by
 * version), the conversations with their messages, and what visitors and agents leave behind
 * (leave messages, evaluations, summaries, transfer tasks, fast responses, uploaded files). In memory; every
 * method is called under the store's lock (see {@link ImRouter}).
 */
public class ChatStore {

    /** One agent of the site (or the robot). */
    static class Agent {
        final String id;
        final String name;
        final String groupId;
        /** 2 a human agent, 3 the robot (the chat window shows the transfer button for 3). */
        final int type;
        final String signature;

        Agent(String id, String name, String groupId, int type, String signature) {
            this.id = id;
            this.name = name;
            this.groupId = groupId;
            this.type = type;
            this.signature = signature;
        }
    }

    /** A reception group the visitor's chat window names (templateid). */
    static class Template {
        final String id;
        final String name;
        final String groupId;
        final boolean robotFirst;

        Template(String id, String name, String groupId, boolean robotFirst) {
            this.id = id;
            this.name = name;
            this.groupId = groupId;
            this.robotFirst = robotFirst;
        }
    }

    /** A document in a user's log. */
    static class Doc {
        final long version;
        final String messageid;
        final String fromUser;
        final String content;

        Doc(long version, String messageid, String fromUser, String content) {
            this.version = version;
            this.messageid = messageid;
            this.fromUser = fromUser;
            this.content = content;
        }
    }

    /** An IM user (visitor or agent): his sessions and the log of documents sent to him. */
    static class User {
        final String id;
        final List<Doc> log = new ArrayList<>();
        /** sessionid -> "mqtt" or "http". */
        final Map<String, String> sessions = new LinkedHashMap<>();
        /** Message ids already handled (the SDK resends unacknowledged ones over HTTP). */
        final Set<String> handled = new HashSet<>();
        String name = "";

        User(String id) {
            this.id = id;
        }

        long maxVersion() {
            return log.size();
        }
    }

    /** A conversation of a visitor with an agent. */
    static class Conversation {
        final String id;
        final String visitorId;
        final String templateId;
        final long createdAt;
        String visitorName = "";
        String agentId;
        /** 1 open, 0 closed (the visitor left). */
        int status = 1;
        boolean queuing;
        boolean evaluated;
        String predict = "";
        String goodsId = "";
        /** The page the visitor came from (its address), as the conversation request names it. */
        String startPage = "";
        final List<JSONObject> messages = new ArrayList<>();
        final List<JSONObject> summaries = new ArrayList<>();
        JSONObject evaluation;

        Conversation(String id, String visitorId, String templateId, long createdAt) {
            this.id = id;
            this.visitorId = visitorId;
            this.templateId = templateId;
            this.createdAt = createdAt;
        }
    }

    final String siteId;
    final String enterpriseName;
    /** The site's notice over the leave-message form: on (1) or off (0), and its text. */
    volatile int isNotice = 1;
    volatile String noticeContent;
    final Map<String, Agent> agents = new LinkedHashMap<>();
    final Map<String, String> groups = new LinkedHashMap<>();
    final Map<String, Template> templates = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    final List<JSONObject> leaveMessages = new ArrayList<>();
    final List<JSONObject> evaluations = new ArrayList<>();
    final Map<String, JSONObject> cooperations = new LinkedHashMap<>();
    /** groupId -> fast responses (plain text, or JSON text with imgUrl/imgName or fileUrl/fileName). */
    final Map<String, List<String>> fastResponses = new LinkedHashMap<>();
    final JSONArray summaryTree = new JSONArray();
    /** No agent is at his desk: none takes a conversation or answers (setting chatserver.agentsAway). */
    volatile boolean agentsAway = Boolean.getBoolean("chatserver.agentsAway");
    /** Where the agents' portraits are served ({@code <base><agentId>.png}). */
    String portraitBase = "";
    private int conversationSeq;
    private int taskSeq;

    /** The site's directory: two agent groups with their agents, a robot, three reception groups. */
    ChatStore(String siteId) {
        this.siteId = siteId;
        this.enterpriseName = "Pelrevio";
        this.noticeContent = "客服在线时间：每天8:00-22:00，其余时间的留言将在次日上午回复。请留下您的电话，方便我们与您联系。"
                + "订单问题请注明订单编号；退款会在1-3个工作日原路退回；生鲜商品签收后如有质量问题，请在24小时内留言并说明情况。";
        groups.put(siteId + "_g1", "售前客服");
        groups.put(siteId + "_g2", "售后客服");
        addAgent(new Agent(siteId + "_a1", "小美", siteId + "_g1", 2, "售前咨询"));
        addAgent(new Agent(siteId + "_a2", "小王", siteId + "_g1", 2, "售前咨询"));
        addAgent(new Agent(siteId + "_a3", "小李", siteId + "_g2", 2, "售后服务"));
        addAgent(new Agent(siteId + "_robot", "智能助手", siteId + "_g1", 3, "自动应答"));
        templates.put(siteId + "_template_1", new Template(siteId + "_template_1", "售前咨询", siteId + "_g1", false));
        templates.put(siteId + "_template_2", new Template(siteId + "_template_2", "售后服务", siteId + "_g2", false));
        templates.put(siteId + "_template_robot", new Template(siteId + "_template_robot", "智能客服", siteId + "_g1", true));
        fastResponses.put(siteId + "_g1", new ArrayList<>(List.of("您好，请问有什么可以帮您？",
                "订单付款后一般30分钟内送达。", "满49元免配送费。")));
        fastResponses.put(siteId + "_g2", new ArrayList<>(List.of("请提供您的订单号。",
                "退款会在1-3个工作日原路退回。")));
        summaryTree.add(summary("s1", "售前咨询", summary("s11", "商品咨询"), summary("s12", "配送咨询")));
        summaryTree.add(summary("s2", "售后服务", summary("s21", "退款"), summary("s22", "投诉")));
    }

    private static JSONObject summary(String id, String content, JSONObject... children) {
        JSONObject o = new JSONObject(true);
        o.put("summaryid", id);
        o.put("content", content);
        JSONArray c = new JSONArray();
        for (JSONObject child : children) c.add(child);
        o.put("children", c);
        return o;
    }

    private void addAgent(Agent a) {
        agents.put(a.id, a);
        user(a.id).name = a.name;
    }

    User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    boolean isAgent(String userId) {
        return agents.containsKey(userId);
    }

    /** The reception group of a template id (an unknown or empty id gets the first one). */
    Template template(String id) {
        Template t = id == null ? null : templates.get(id);
        return t != null ? t : templates.values().iterator().next();
    }

    /** The human agent of a group with the fewest open conversations (none when all are away). */
    Agent pickAgent(String groupId) {
        if (agentsAway) return null;
        Agent best = null;
        int bestLoad = Integer.MAX_VALUE;
        for (Agent a : agents.values()) {
            if (a.type != 2 || !a.groupId.equals(groupId)) continue;
            int load = 0;
            for (Conversation c : conversations.values()) {
                if (c.status == 1 && a.id.equals(c.agentId)) load++;
            }
            if (load < bestLoad) {
                best = a;
                bestLoad = load;
            }
        }
        return best;
    }

    Agent robot() {
        for (Agent a : agents.values()) {
            if (a.type == 3) return a;
        }
        return null;
    }

    Conversation newConversation(String visitorId, String templateId, long now) {
        Conversation c = new Conversation(siteId + "_conv_" + (++conversationSeq), visitorId, templateId, now);
        conversations.put(c.id, c);
        return c;
    }

    /** The visitor's open conversation with a reception group, if any. */
    Conversation openConversation(String visitorId, String templateId) {
        Conversation found = null;
        for (Conversation c : conversations.values()) {
            if (c.status == 1 && c.visitorId.equals(visitorId)
                    && (templateId == null || c.templateId.equals(templateId))) {
                found = c;
            }
        }
        return found;
    }

    String newTaskId() {
        return siteId + "_task_" + (++taskSeq);
    }

    /** Appends a document to a user's log; returns it with its version. */
    Doc append(User u, String messageid, String fromUser, String content) {
        Doc d = new Doc(u.maxVersion() + 1, messageid, fromUser, content);
        u.log.add(d);
        return d;
    }
}

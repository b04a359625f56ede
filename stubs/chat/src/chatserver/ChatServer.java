package chatserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Stands in for the chat vendor's servers reached over HTTP, on 127.0.0.1: the server config the
 * SDK fetches at init ({@code /serverconfig}, naming the local MQTT broker and this server for
 * every other server), the IM HTTP endpoints ({@code /app/<siteid>/handshake|publish|pullmessage}),
 * the agent server ({@code /evs/<siteid>/...}: agent groups and members for transfer, fast
 * responses, summaries, and what the site collected: leave messages, evaluations, conversations,
 * transfer tasks), the file server ({@code /upload}, {@code /files/...}), the reception-group list
 * ({@code /templates}), input guide ({@code /inputguide}) and hypermedia pages
 * ({@code /magicbox/index}). The IM work itself is done by {@link ImRouter} on the broker, the
 * agents' side by {@link StandInAgent}.
 * <p>
 * Settings (system properties): {@code lorrolor.server} (default http://127.0.0.1:18081; its port
 * is the HTTP port, and the SDK reads the same property), {@code chatserver.broker} (default
 * tcp://127.0.0.1:18883; a local broker is started by stubs/chat/start-broker.sh when it does not
 * answer), {@code chatserver.siteid} (kf_9999) and {@code chatserver.sdkkey} (local), the site and
 * key the SDK must present, {@code chatserver.queueDelay} (ms before a human agent takes over
 * from the robot, 1500) and {@code chatserver.agentsAway} (true: no agent is online).
 */
public class ChatServer {

    private static ChatServer running;

    private final HttpServer http;
    private final ImRouter router;
    private final StandInAgent agent;
    private final String base;
    private final String brokerUrl;
    private final String sdkKey;
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private final AtomicLong fileSeq = new AtomicLong();

    private ChatServer(int port, String brokerUrl, String siteId, String sdkKey, long queueDelay) throws Exception {
        this.base = "http://127.0.0.1:" + port;
        this.brokerUrl = brokerUrl;
        this.sdkKey = sdkKey;
        ChatStore store = new ChatStore(siteId);
        store.portraitBase = base + "/portraits/";
        router = new ImRouter(store, brokerUrl, queueDelay);
        agent = new StandInAgent(store, brokerUrl);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chatserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts with the settings of the system properties (see the class comment). */
    public static synchronized ChatServer start() throws Exception {
        URI server = URI.create(System.getProperty("lorrolor.server", "http://127.0.0.1:18081"));
        return start(server.getPort() > 0 ? server.getPort() : 18081,
                System.getProperty("chatserver.broker", "tcp://127.0.0.1:18883"));
    }

    /** Starts on an HTTP port with a broker (started first when it is local and silent). */
    public static synchronized ChatServer start(int port, String brokerUrl) throws Exception {
        if (running != null) return running;
        startBroker(brokerUrl);
        ChatServer s = new ChatServer(port, brokerUrl, System.getProperty("chatserver.siteid", "kf_9999"),
                System.getProperty("chatserver.sdkkey", "local"),
                Long.getLong("chatserver.queueDelay", 1500L));
        s.router.start();
        s.agent.start();
        s.http.start();
        running = s;
        return s;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running.agent.stop();
        running.router.stop();
        running = null;
    }

    /** For tests: the agent serving the conversation invites its visitor to a video call. */
    public void agentInvitesToVideo(String converId) {
        agent.inviteToVideo(converId);
    }

    /** For tests: the agent serving the conversation withdraws its video invitation. */
    public void agentWithdrawsVideo(String converId) {
        agent.endVideo(converId, "cancel");
    }

    /** For tests: the agent serving the conversation hangs up the running video call. */
    public void agentHangsUp(String converId) {
        agent.endVideo(converId, "hangup");
    }

    /**
     * For tests: the agent serving the conversation sends its visitor a video of {@code seconds},
     * kept by the file server like an upload.
     */
    public void agentSendsVideo(String converId, String name, byte[] data, int seconds) {
        agent.sendFile(converId, 14, name, keep(name, "video/mp4", data), seconds);
    }

    /** For tests: the agent serving the conversation sends its visitor a picture, kept like an upload. */
    public void agentSendsPicture(String converId, String name, byte[] data) {
        agent.sendFile(converId, 12, name, keep(name, "image/png", data), 0);
    }

    /** For tests: no agent is at his desk (true) or all are back (false); see ChatStore.agentsAway. */
    public void agentsAway(boolean away) {
        router.store().agentsAway = away;
    }

    /** For tests: the site's notice over the leave-message form on (true) or off (false); see ChatStore.isNotice. */
    public void notice(boolean on) {
        router.store().isNotice = on ? 1 : 0;
    }

    /** Keeps a file for the file server; returns its address. */
    private String keep(String name, String mime, byte[] data) {
        String id = String.valueOf(fileSeq.incrementAndGet());
        files.put(id, new Object[]{name, mime, data});
        return base + "/files/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * For tests: stops the local broker that start-broker.sh started (its pid file), so that the
     * IM clients lose their MQTT connection.
     */
    public void stopBroker() throws Exception {
        String pid = new String(java.nio.file.Files.readAllBytes(new File(root(), "target/chat-broker/mosquitto.pid").toPath()),
                StandardCharsets.UTF_8).trim();
        ProcessHandle broker = ProcessHandle.of(Long.parseLong(pid)).orElseThrow(() -> new IllegalStateException("no broker " + pid));
        broker.destroy();
        broker.onExit().get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** For tests: starts the broker again and waits until the stand-in's clients are back on it. */
    public void restartBroker() throws Exception {
        startBroker(brokerUrl);
        for (MqttPeer peer : new MqttPeer[]{router, agent}) {
            for (int i = 0; i < 200 && !peer.subscribed; i++) {
                try {
                    if (i % 20 == 0 && !peer.client.isConnected()) peer.client.reconnect();
                } catch (Exception connecting) {
                    // its own reconnect is under way
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * The site's goods item the visitor came from, for the chat's goods card ({id, params:{pn name,
     * mp price, iu picture, url}}): asked of the shop (setting pelrevio.server, its goods detail);
     * null when the shop does not answer or does not know the id.
     */
    static JSONObject goods(String goodsId) {
        String detail = System.getProperty("pelrevio.server", "http://127.0.0.1:18080/") + "api/goods/detail?goods_id="
                + URLEncoder.encode(goodsId, StandardCharsets.UTF_8);
        try (InputStream in = new java.net.URL(detail).openStream()) {
            JSONObject g = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("goods");
            if (g == null) return null;
            JSONObject params = new JSONObject(true);
            params.put("pn", g.getString("goods_name"));
            params.put("mp", g.getString("goods_current_price"));
            params.put("iu", g.getString("img"));
            params.put("url", detail);
            return new JSONObject(true).fluentPut("id", goodsId).fluentPut("params", params);
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs stubs/chat/start-broker.sh for a tcp://127.0.0.1 broker that does not answer yet. */
    static void startBroker(String brokerUrl) throws Exception {
        URI uri = URI.create(brokerUrl);
        if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) return;
        try (Socket ignored = new Socket("127.0.0.1", uri.getPort())) {
            return;
        } catch (IOException notUp) {
            // start it
        }
        ProcessBuilder pb = new ProcessBuilder("bash", "stubs/chat/start-broker.sh").directory(root()).inheritIO();
        pb.environment().put("CHAT_BROKER_PORT", String.valueOf(uri.getPort()));
        if (pb.start().waitFor() != 0) throw new IllegalStateException("the MQTT broker did not start");
    }

    /** The project root (where stubs/chat/start-broker.sh is). */
    private static File root() {
        File root = new File(".").getAbsoluteFile();
        while (root != null && !new File(root, "stubs/chat/start-broker.sh").exists()) root = root.getParentFile();
        if (root == null) throw new IllegalStateException("stubs/chat/start-broker.sh not found");
        return root;
    }

    public static void main(String[] args) throws Exception {
        ChatServer s = start();
        System.out.println("chat stand-in on " + s.base + ", broker " + s.brokerUrl);
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] p = path.split("/");
            if (path.equals("/serverconfig")) {
                serverConfig(ex, q);
            } else if (p.length == 4 && p[1].equals("app")) {
                im(ex, p[2], p[3]);
            } else if (p.length >= 4 && p[1].equals("evs")) {
                evs(ex, p, q);
            } else if (path.equals("/upload") && "POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else if (p.length == 4 && p[1].equals("files")) {
                Object[] f = files.get(p[2]);
                if (f == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) f[1], (byte[]) f[2]);
                }
            } else if (p.length == 3 && p[1].equals("portraits") && p[2].endsWith(".png")
                    && router.store().agents.containsKey(p[2].substring(0, p[2].length() - 4))) {
                send(ex, 200, "image/png", portrait(p[2]));
            } else if (path.equals("/templates")) {
                templates(ex, q);
            } else if (path.equals("/inputguide")) {
                inputGuide(ex, q);
            } else if (path.equals("/magicbox/index")) {
                magicbox(ex, q);
            } else {
                json(ex, 404, code(404));
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, code(500));
        } finally {
            ex.close();
        }
    }

    /** An agent's portrait: a plain square in a colour of its own. */
    private static byte[] portrait(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JSONObject code(int code) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        return o;
    }

    /** The site's servers: the broker and this server (the key must be the site's). */
    private void serverConfig(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!router.store().siteId.equals(q.get("siteid")) || !sdkKey.equals(q.get("key"))) {
            json(ex, 200, code(403));
            return;
        }
        JSONObject im = new JSONObject(true);
        im.put("im_server", brokerUrl);
        im.put("im_http", base);
        JSONObject hyper = new JSONObject(true);
        hyper.put("magicServer", base);
        JSONObject service = new JSONObject(true);
        service.put("waiterServer", base);
        service.put("fileServer", base);
        service.put("inputGuideServer", base);
        service.put("templateServer", base);
        JSONObject data = new JSONObject(true);
        data.put("IM连接", im);
        data.put("超媒体", hyper);
        data.put("服务", service);
        JSONObject o = code(200);
        o.put("data", data);
        json(ex, 200, o);
    }

    /** The IM over HTTP: handshake, publish (documents and keepalives), pullmessage. */
    private void im(HttpExchange ex, String siteId, String action) throws IOException {
        JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        if (body == null || !router.store().siteId.equals(siteId)) {
            json(ex, 200, code(400));
            return;
        }
        String userId = body.getString("userid");
        String session = body.getString("sessionid");
        switch (action) {
            case "handshake": {
                JSONObject content = router.handshake(siteId, userId, session, "http");
                if (content == null) {
                    json(ex, 200, code(403));
                    return;
                }
                JSONObject result = new JSONObject(true);
                result.put("type", 61);
                result.put("result", true);
                result.put("content", content.toJSONString());
                JSONObject data = new JSONObject(true);
                data.put("resultMessage", result);
                JSONObject o = code(200);
                o.put("data", data);
                json(ex, 200, o);
                return;
            }
            case "publish": {
                Object m = body.get("message");
                JSONArray list = m instanceof JSONArray ? (JSONArray) m : new JSONArray();
                if (m instanceof JSONObject) list.add(m);
                for (int i = 0; i < list.size(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    JSONObject doc = item.getJSONObject("documentMessage");
                    if (item.getIntValue("type") == 6 && doc != null) {
                        router.document(userId, item.getString("messageid"), doc.getString("contentString"));
                    }
                }
                JSONObject o = code(200);
                o.put("nextCheckInterval", ImRouter.CHECK_INTERVAL);
                json(ex, 200, o);
                return;
            }
            case "pullmessage": {
                long from = body.getLongValue("versionid");
                JSONArray data = new JSONArray();
                for (ChatStore.Doc d : router.pull(userId, from)) {
                    JSONObject doc = new JSONObject(true);
                    doc.put("contentString", d.content);
                    doc.put("type", 0);
                    doc.put("versionid", d.version);
                    JSONObject e = new JSONObject(true);
                    e.put("type", 6);
                    e.put("messageid", d.messageid);
                    e.put("fromUser", d.fromUser);
                    e.put("toUser", userId);
                    e.put("documentMessage", doc);
                    data.add(e);
                }
                JSONObject content = new JSONObject(true);
                content.put("maxVersion", router.maxVersion(userId));
                content.put("nextCheckInterval", ImRouter.CHECK_INTERVAL);
                JSONObject result = new JSONObject(true);
                result.put("type", 67);
                result.put("result", true);
                result.put("content", content.toJSONString());
                JSONObject r = new JSONObject(true);
                r.put("type", 8);
                r.put("resultMessage", result);
                data.add(r);
                JSONObject o = code(200);
                o.put("data", data);
                json(ex, 200, o);
                return;
            }
            default:
                json(ex, 404, code(404));
        }
    }

    /** The agent server of the site. */
    private void evs(HttpExchange ex, String[] p, Map<String, String> q) throws IOException {
        ChatStore store = router.store();
        if (!store.siteId.equals(p[2])) {
            json(ex, 200, code(404));
            return;
        }
        JSONObject o = code(200);
        synchronized (store) {
            o = evsAnswer(ex, store, p, q, o);
            json(ex, 200, o);
        }
    }

    private JSONObject evsAnswer(HttpExchange ex, ChatStore store, String[] p, Map<String, String> q, JSONObject o)
            throws IOException {
        switch (p[3]) {
            case "groups":
                if (p.length == 4) {
                    JSONArray groups = new JSONArray();
                    for (Map.Entry<String, String> g : store.groups.entrySet()) {
                        JSONObject group = new JSONObject(true);
                        group.put("groupId", g.getKey());
                        group.put("groupName", g.getValue());
                        group.put("createdAt", 0);
                        group.put("children", new JSONArray());
                        groups.add(group);
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("groups", groups);
                    o.put("data", data);
                } else {
                    String name = store.groups.get(p[4]);
                    if (name == null) {
                        o = code(404);
                        break;
                    }
                    JSONArray users = new JSONArray();
                    for (ChatStore.Agent a : store.agents.values()) {
                        if (a.type != 2 || !a.groupId.equals(p[4])) continue;
                        JSONObject u = new JSONObject(true);
                        u.put("userid", a.id);
                        u.put("username", a.id);
                        u.put("showname", a.name);
                        u.put("level", 1);
                        u.put("status", store.user(a.id).sessions.isEmpty() ? 0 : 1);
                        users.add(u);
                    }
                    JSONObject data = new JSONObject(true);
                    data.put("groupId", p[4]);
                    data.put("groupName", name);
                    data.put("children", new JSONArray());
                    data.put("users", users);
                    o.put("data", data);
                }
                break;
            case "fastresponses":
                if ("POST".equals(ex.getRequestMethod())) {
                    JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                    String group = body == null ? null : body.getString("groupid");
                    String response = body == null ? null : body.getString("response");
                    if (group == null || !store.groups.containsKey(group) || response == null || response.isEmpty()) {
                        o = code(400);
                    } else {
                        store.fastResponses.computeIfAbsent(group, k -> new java.util.ArrayList<>()).add(response);
                    }
                    break;
                }
                o.put("data", fastResponses(store, q.get("groupid"), q.get("keyword")));
                break;
            case "summarys":
                o.put("data", store.summaryTree);
                break;
            case "leavemessages":
                o.put("data", store.leaveMessages);
                break;
            case "evaluations":
                o.put("data", store.evaluations);
                break;
            case "cooperations":
                o.put("data", store.cooperations.values());
                break;
            case "conversations": {
                JSONArray list = new JSONArray();
                for (ChatStore.Conversation c : store.conversations.values()) {
                    if (p.length > 4 && !c.id.equals(p[4])) continue;
                    JSONObject conv = new JSONObject(true);
                    conv.put("converid", c.id);
                    conv.put("visitorid", c.visitorId);
                    conv.put("visitorname", c.visitorName);
                    conv.put("templateid", c.templateId);
                    conv.put("agentid", c.agentId);
                    conv.put("status", c.status);
                    conv.put("createdat", c.createdAt);
                    conv.put("predict", c.predict);
                    conv.put("goodsid", c.goodsId);
                    conv.put("startpageurl", c.startPage);
                    conv.put("messages", c.messages);
                    conv.put("summaries", c.summaries);
                    conv.put("evaluation", c.evaluation);
                    list.add(conv);
                }
                o.put("data", list);
                break;
            }
            default:
                o = code(404);
        }
        return o;
    }

    private static JSONArray fastResponses(ChatStore store, String groupId, String keyword) {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, List<String>> g : store.fastResponses.entrySet()) {
            if (groupId != null && !groupId.isEmpty() && !groupId.equals(g.getKey())) continue;
            JSONArray responses = new JSONArray();
            for (String r : g.getValue()) {
                if (keyword == null || keyword.isEmpty() || r.contains(keyword)) responses.add(r);
            }
            if (responses.isEmpty()) continue;
            JSONObject group = new JSONObject(true);
            group.put("groupid", g.getKey());
            group.put("groupname", store.groups.get(g.getKey()));
            group.put("responses", responses);
            data.add(group);
        }
        return data;
    }

    /** The site's reception groups (a plain JSON array). */
    private void templates(HttpExchange ex, Map<String, String> q) throws IOException {
        ChatStore store = router.store();
        JSONArray list = new JSONArray();
        if (store.siteId.equals(q.get("siteid"))) {
            for (ChatStore.Template t : store.templates.values()) {
                JSONObject o = new JSONObject(true);
                o.put("templateid", t.id);
                o.put("name", t.name);
                o.put("status", store.pickAgent(t.groupId) != null ? 1 : 0);
                list.add(o);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", list.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Typing suggestions: the site's fast responses and earlier visitor questions holding the keyword. */
    private void inputGuide(HttpExchange ex, Map<String, String> q) throws IOException {
        ChatStore store = router.store();
        String keyword = q.get("keyword");
        JSONArray data = new JSONArray();
        if (keyword != null && !keyword.isEmpty() && store.siteId.equals(q.get("siteid"))) {
            synchronized (store) {
                String group = q.get("templateid") == null || q.get("templateid").isEmpty() ? null
                        : store.template(q.get("templateid")).groupId;
                for (Map.Entry<String, List<String>> g : store.fastResponses.entrySet()) {
                    if (group != null && !group.equals(g.getKey())) continue;
                    for (String r : g.getValue()) {
                        if (r.contains(keyword) && !r.startsWith("{") && !data.contains(r)) data.add(r);
                    }
                }
                for (ChatStore.Conversation c : store.conversations.values()) {
                    for (JSONObject m : c.messages) {
                        String text = m.getString("message");
                        if (m.getIntValue("supermsgtype") == 1 && m.getIntValue("msgtype") == 11 && text != null
                                && text.contains(keyword) && !data.contains(text)) data.add(text);
                    }
                }
            }
        }
        JSONObject o = code(200);
        o.put("data", data);
        json(ex, 200, o);
    }

    /** A hypermedia card: the page of the card's parameters. */
    private void magicbox(HttpExchange ex, Map<String, String> q) throws IOException {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><dl>");
        for (Map.Entry<String, String> e : q.entrySet()) {
            sb.append("<dt>").append(escape(e.getKey())).append("</dt><dd>").append(escape(e.getValue())).append("</dd>");
        }
        sb.append("</dl></body></html>");
        send(ex, 200, "text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A multipart upload (fields siteid, file): keeps the file, answers its address. */
    private void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            json(ex, 400, code(400));
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int fn = head.indexOf("filename=\"");
            if (fn >= 0) {
                String name = head.substring(fn + 10, head.indexOf('"', fn + 10));
                String mime = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) mime = line.substring(13).trim();
                }
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                JSONObject o = new JSONObject(true);
                o.put("url", keep(name, mime, data));
                json(ex, 200, o);
                return;
            }
            pos = next;
        }
        json(ex, 400, code(400));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, JSONObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

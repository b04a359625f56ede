/*
 * Process-wide holder of the site's server addresses, keyed by server name and then by address
 * key. fetchServers builds the serverconfig url, reads the reply, checks for code 200 and hands
 * the "data" object to setServers. setServers parses it and replaces the whole table only when at
 * least one server was found. getServer hands out copies, so callers can change them freely.
 */
package cn.lorrolor.servercenter;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

/**
 * The chat servers of the site, from the server-config reply:
 * {@code GET {serverHeader}/serverconfig?siteid=..&key=..} answers
 * {@code {"code":200,"data":{"IM连接":{"im_server":"tcp://..","im_http":"http://.."},"超媒体":{"magicServer":".."},..}}}:
 * one object of addresses per server name.
 */
public class NServersManager {

    private final Map<String, Map<String, String>> servers = new ConcurrentHashMap<>();

    /**
     * Holder class idiom: the instance is created on the first getInstance, under the JVM's
     * class-initialisation lock.
     */
    private static class Holder {
        private static final NServersManager instance = new NServersManager();
    }

    private NServersManager() {
    }

    public static NServersManager getInstance() {
        return Holder.instance;
    }

    /**
     * The addresses of the named server; an empty name gives every address of every server in one
     * map. Never null.
     */
    public Map<String, String> getServer(String name) {
        // On an empty name the servers are merged; when two servers share an address key, which
        // value wins depends on the map's iteration order.
        if (TextUtils.isEmpty(name)) {
            Map<String, String> all = new HashMap<>();
            for (Map<String, String> m : servers.values()) {
                all.putAll(m);
            }
            return all;
        }
        Map<String, String> m = servers.get(name);
        return m == null ? new HashMap<String, String>() : new HashMap<>(m);
    }

    public boolean hasServers() {
        return !servers.isEmpty();
    }

    /** Fetches the server config; returns the reply's "data" text, or null when it fails. */
    public String fetchServers(String serverHeader, String siteId, String key) {
        if (TextUtils.isEmpty(serverHeader)) return null;
        // A slash is added only when missing, so "h" and "h/" both give
        // "h/serverconfig?siteid=...". Both parameters are URL-encoded.
        String url = serverHeader + (serverHeader.endsWith("/") ? "" : "/") + "serverconfig?siteid="
                + encode(siteId) + "&key=" + encode(key);
        Map<String, String> ret = NHttpUitls.getInstance().doGet(url);
        String body = ret.get("10");
        NLogger.t("服务器配置").i("url: %s; 结果: %s", url, ret.toString());
        if (TextUtils.isEmpty(body)) return null;
        try {
            JSONObject o = new JSONObject(body);
            // A missing code reads as 0 and fails like any code other than 200.
            if (o.optInt("code", 0) != 200) return null;
            JSONObject data = o.optJSONObject("data");
            if (data == null) return null;
            setServers(data.toString());
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Takes the servers from a server-config "data" object (JSON text). */
    public boolean setServers(String dataJson) {
        if (TextUtils.isEmpty(dataJson)) return false;
        try {
            JSONObject data = new JSONObject(dataJson);
            Map<String, Map<String, String>> parsed = new HashMap<>();
            Iterator<String> names = data.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject addresses = data.optJSONObject(name);
                // Entries that are not objects are skipped; each address value is read as text,
                // and missing ones as empty.
                if (addresses == null) continue;
                Map<String, String> m = new HashMap<>();
                Iterator<String> keys = addresses.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    m.put(k, addresses.optString(k, ""));
                }
                parsed.put(name, m);
            }
            // When nothing usable was parsed, the previous servers are kept instead of being
            // cleared.
            if (parsed.isEmpty()) return false;
            servers.clear();
            servers.putAll(parsed);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String encode(String s) {
        try {
            // Null is encoded as empty text, and an encoding failure also yields empty text.
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

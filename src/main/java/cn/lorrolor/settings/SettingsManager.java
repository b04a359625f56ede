/*
 * Fetches the agent's settings over HTTP and turns them into beans. Both public fetchers build a
 * path under the waiterServer address, getData makes the request and unwraps the data array, and
 * each fetcher maps the array's elements. One instance serves the whole process through a lazily
 * loaded holder class. Every failure of a fetch becomes a null return, while parseSummaryJson used
 * on its own gives an empty list for a null array.
 */
package cn.lorrolor.settings;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;

/**
 * The agent's settings from the agent server ({@code waiterServer} of the server config):
 * fast responses and conversation summaries. Both answer {code:200, data:[...]}.
 */
public class SettingsManager {

    /**
     * The nested class is loaded on the first getInstance call, so the instance is built lazily,
     * and the JVM's class initialisation makes that thread-safe without locks.
     */
    private static class Holder {
        private static final SettingsManager instance = new SettingsManager();
    }

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return Holder.instance;
    }

    /**
     * Returns null when waiterServer is empty, the body is empty, code is not 200 or missing, or
     * the body is not valid JSON; a missing or non-array data also yields null.
     */
    private static JSONArray getData(String path) {
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("");
        String server = servers.get("waiterServer");
        if (TextUtils.isEmpty(server)) return null;
        String body = NHttpUitls.getInstance().doGet(server + path).get("10");
        if (TextUtils.isEmpty(body)) return null;
        try {
            JSONObject o = new JSONObject(body);
            if (o.optInt("code", 0) != 200) return null;
            return o.optJSONArray("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The fast responses of the site (of one group and keyword when given): GET
     * {waiterServer}/evs/{siteId}/fastresponses?groupid=..&keyword=.., data
     * [{groupname, responses:[text, ...]}]. Null when the server cannot be reached.
     */
    public List<NFastResponseBean> getFastRespones(String siteId, String groupId, String keyword) {
        // siteId goes into the path as given, while groupId and keyword are form-encoded; a null
        // for either becomes an empty parameter, as in groupid=&keyword=.
        JSONArray data = getData("/evs/" + siteId + "/fastresponses?groupid=" + enc(groupId) + "&keyword=" + enc(keyword));
        if (data == null) return null;
        List<NFastResponseBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject g = data.optJSONObject(i);
            // Non-object entries are skipped, and a group without a responses array is still
            // added, with an empty list.
            if (g == null) continue;
            NFastResponseBean bean = new NFastResponseBean();
            bean.groupName = g.optString("groupname", "");
            JSONArray responses = g.optJSONArray("responses");
            if (responses != null) {
                for (int j = 0; j < responses.length(); j++) {
                    NFastResponseBean.FastResponse r = new NFastResponseBean.FastResponse();
                    Object v = responses.opt(j);
                    // String.valueOf keeps plain text as it is and turns an object element, such
                    // as a picture or file, into its JSON text, which is the form the response
                    // field holds.
                    r.response = v == null ? "" : String.valueOf(v);
                    bean.fastResponses.add(r);
                }
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * The conversation-summary tree of the site: GET {waiterServer}/evs/{siteId}/summarys, data
     * [{summaryid, content, children:[...]}]. Null when the server cannot be reached.
     */
    public List<NConversationSummary> getSummarys(String siteId) {
        JSONArray data = getData("/evs/" + siteId + "/summarys");
        if (data == null) return null;
        return parseSummaryJson(data);
    }

    /** Summary items of a JSON array (one level; children kept as JSON text). */
    public ArrayList<NConversationSummary> parseSummaryJson(JSONArray array) {
        ArrayList<NConversationSummary> list = new ArrayList<>();
        // A null array gives an empty list, unlike getSummarys, which returns null when the fetch
        // fails.
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            NConversationSummary s = new NConversationSummary();
            s.summaryid = o.optString("summaryid", "");
            s.content = o.optString("content", "");
            JSONArray children = o.optJSONArray("children");
            // Only one level is parsed here; passing new JSONArray(children) back to this method
            // gives the next level, and a leaf gets an empty string.
            s.children = children == null ? "" : children.toString();
            list.add(s);
        }
        return list;
    }

    private static String enc(String s) {
        try {
            // Form encoding in UTF-8, so a space becomes '+' and "a b" is sent as "a+b"; null is
            // sent empty, and an encoding failure also yields an empty string.
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

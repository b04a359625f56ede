/*
 * Builds the JSON text of a conversation summary. The constructor stores the conversation id and
 * the items, and createMsg4Send puts them into the BaseMsg envelope under "converid" and
 * "summary".
 */
package cn.lorrolor.conversation.send;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

/**
 * The agent's summary (chosen summary items) of a conversation.
 */
public class RemoteSummaryConversation extends BaseMsg {

    public static class NtSummary {
        public String id = "";
        public String content = "";
    }

    private final NtSummary[] summaries;

    public RemoteSummaryConversation(String converId, NtSummary... summaries) {
        this.converid = converId;
        // An explicit null array becomes empty, which gives "summary":[] in the output.
        this.summaries = summaries == null ? new NtSummary[0] : summaries;
    }

    @Override
    public String createMsg4Send() {
        // The method is set on every call, before the envelope is taken.
        method = NMsgCode.remoteSummaryConversation;
        try {
            JSONObject o = envelope();
            o.put("converid", converid == null ? "" : converid);
            JSONArray array = new JSONArray();
            for (NtSummary s : summaries) {
                // Null items are skipped, and a null id or content is written as "".
                if (s == null) continue;
                JSONObject item = new JSONObject();
                item.put("id", s.id == null ? "" : s.id);
                item.put("content", s.content == null ? "" : s.content);
                array.put(item);
            }
            o.put("summary", array);
            return o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields "" rather than null.
            return "";
        }
    }
}

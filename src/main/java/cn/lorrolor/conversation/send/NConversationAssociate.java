/*
 * Builds the JSON text of a request that asks agents or groups to join a conversation. The
 * constructor only stores the values. createMsg4Send then sets the method, takes the envelope from
 * BaseMsg, and adds the conversation fields and a targets array.
 */
package cn.lorrolor.conversation.send;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

/**
 * Asks another agent (or group) to take part in a conversation: a transfer or cooperation request.
 */
public class NConversationAssociate extends BaseMsg {

    /** Who is asked: type 1 an agent (targetid his user id), 2 a group. */
    public static class NCooperateTargets {
        public String targetid = "";
        public int type = 0;
    }

    private final String requestId;
    private final String showName;
    private final int type;
    private final String remark;
    private final NCooperateTargets[] targets;

    public NConversationAssociate(String converId, String requestId, String showName, int type, String remark,
                                  NCooperateTargets... targets) {
        this.converid = converId;
        this.requestId = requestId;
        this.showName = showName;
        this.type = type;
        this.remark = remark;
        // An explicit null passed for the varargs gives an empty array, so the loop in
        // createMsg4Send never meets a null array.
        this.targets = targets == null ? new NCooperateTargets[0] : targets;
    }

    @Override
    public String createMsg4Send() {
        // The method is set on every call, before the envelope is taken.
        method = NMsgCode.remoteConversationAssociate;
        try {
            JSONObject o = envelope();
            // Null strings are written as "", so every key is always present in the JSON.
            o.put("converid", converid == null ? "" : converid);
            o.put("requestid", requestId == null ? "" : requestId);
            o.put("showname", showName == null ? "" : showName);
            o.put("type", type);
            o.put("remark", remark == null ? "" : remark);
            JSONArray array = new JSONArray();
            for (NCooperateTargets t : targets) {
                // Null entries are skipped: targets (null, t) yields a one-element array.
                if (t == null) continue;
                JSONObject target = new JSONObject();
                target.put("targetid", t.targetid == null ? "" : t.targetid);
                target.put("type", t.type);
                array.put(target);
            }
            o.put("targets", array);
            return o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the caller gets an empty string, not null.
            return "";
        }
    }
}

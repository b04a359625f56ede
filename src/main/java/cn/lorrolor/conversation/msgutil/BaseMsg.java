/*
 * Builds the JSON text of business messages. envelope() starts each object with the method name
 * and the global site id, and each builder then adds its own fields from the public fields or its
 * arguments and serializes the result. Callers set method, which is protected, and the needed
 * fields before calling a builder. Every builder returns an empty string instead of throwing when
 * building the JSON fails.
 */
package cn.lorrolor.conversation.msgutil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * A business message to the chat server, sent as the content of an IM document: a JSON object whose
 * "m" names the method (NMsgCode) and whose other fields are the method's values.
 */
public class BaseMsg {

    /** Method name (NMsgCode). */
    protected String method;

    public String converid;
    public String messageid;
    public String templateId;
    public int msgtype;
    public int subMsgType;
    public int superMsgType;
    public int customResId;
    public long createat;
    public String message;
    public String url;
    public String sourceurl;
    public String size;
    public int duration;

    /** The envelope every business message starts from. */
    protected JSONObject envelope() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("m", method);
        // A null site id is sent as an empty string, so the key is always present.
        o.put("siteid", GlobalUtilFactory.siteId == null ? "" : GlobalUtilFactory.siteId);
        return o;
    }

    /** A chat message (text, picture, voice, video ...) of a conversation. */
    public String createMsg4Send() {
        try {
            JSONObject o = envelope();
            // The core keys are always written, with null strings sent as empty and unset ints as
            // 0.
            o.put("converid", converid == null ? "" : converid);
            o.put("messageid", messageid == null ? "" : messageid);
            o.put("templateid", templateId == null ? "" : templateId);
            o.put("msgtype", msgtype);
            o.put("submsgtype", subMsgType);
            o.put("supermsgtype", superMsgType);
            o.put("customresid", customResId);
            o.put("createat", createat);
            o.put("message", message == null ? "" : message);
            // Media keys are left out when null, and duration is left out when 0, so a plain text
            // message carries none of them.
            if (url != null) o.put("url", url);
            if (sourceurl != null) o.put("sourceurl", sourceurl);
            if (size != null) o.put("size", size);
            if (duration != 0) o.put("duration", duration);
            return o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** An evaluation of a conversation; its values are in {@code body}. */
    public String ntEvaluation(JSONObject body) {
        try {
            JSONObject o = envelope();
            // A null body is sent as an empty object, so "body" is always present.
            o.put("body", body == null ? new JSONObject() : body);
            return o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Asks for a page ({@code page}, from 1) of {@code rp} pending conversations. */
    public String ntGetPengdingConversation(int rp, int page) {
        try {
            JSONObject o = envelope();
            // For example, rp 20 and page 2 add "rp":20 and "page":2 after "m" and "siteid".
            o.put("rp", rp);
            o.put("page", page);
            return o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}

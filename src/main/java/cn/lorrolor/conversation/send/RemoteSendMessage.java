/*
 * Wraps a chat message for sending. Both constructors copy the message fields into BaseMsg state,
 * read createTime from the message body (which is JSON), and set the template id. createMsg4Send
 * re-reads the body, fills the fields specific to the message type, and then delegates to
 * BaseMsg.createMsg4Send.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSendMessage extends BaseMsg {

    /**
     * The template id comes from the global util when one exists; otherwise it keeps the value
     * BaseMsg gave it. If the body is not JSON or lacks createTime, only a stack trace is printed
     * and createat stays unchanged.
     */
    public RemoteSendMessage(int subMsgType, int customResId,String converid,  int msgtype, String message, int superMsgType, String messageid){
        this.converid = converid;
        this.subMsgType = subMsgType;
        this.customResId = customResId;
        this.msgtype = msgtype;
        this.message = message;
        this.messageid = messageid;
        this.superMsgType = superMsgType;

        try {
            JSONObject jsonObject = new JSONObject(this.message);
            this.createat = jsonObject.getLong("createTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GlobalUtil global = GlobalUtilFactory.getGlobalUtil();
        if (global != null) {
            this.templateId = global.templateId;
        }

    }

    @Override
    public String createMsg4Send() {
        method = NMsgCode.remoteSendMessage;
        try{
            // For types 11 to 14, message is replaced by the extracted text, so a later call
            // cannot parse it as JSON. The exception is swallowed, the earlier field values stay,
            // and sending still goes ahead.
            JSONObject jsonObject = new JSONObject(this.message);
            if (jsonObject.has("createTime")) {
                this.createat = jsonObject.getLong("createTime");
            }
            // The types differ only in the extras they copy: 12 takes url, sourceurl and size,
            // while 13 and 14 take url, sourceurl and duration. Any other type keeps the raw body
            // as message. Missing keys give "" or 0 through the opt getters.
            if(11 == this.msgtype){
                this.message = jsonObject.optString("message");
            }else if(12 == this.msgtype){
                this.message = jsonObject.optString("message");
                this.url = jsonObject.optString("url");
                this.sourceurl = jsonObject.optString("sourceurl");
                this.size = jsonObject.optString("size");
            }else if(13 == this.msgtype){
                this.message = jsonObject.optString("message");
                this.sourceurl = jsonObject.optString("sourceurl");
                this.url = jsonObject.optString("url");
                this.duration = jsonObject.optInt("duration");
            }else if(14 == this.msgtype){
                this.message = jsonObject.optString("message");
                this.url = jsonObject.optString("url");
                this.sourceurl = jsonObject.optString("sourceurl");
                this.duration = jsonObject.optInt("duration");
            }
        }catch (Exception e){

        }
        return super.createMsg4Send();
    }

    /**
     * Works like the first constructor, except that the caller's templateId is used directly
     * instead of the global one, even when it is null.
     */
    public RemoteSendMessage(int subMsgType, int customResId,String converid,  int msgtype, String message, int superMsgType, String messageid, String templateId){
        this.converid = converid;
        this.subMsgType = subMsgType;
        this.customResId = customResId;
        this.msgtype = msgtype;
        this.message = message;
        this.messageid = messageid;
        this.superMsgType = superMsgType;
        try {
            JSONObject jsonObject = new JSONObject(this.message);
            this.createat = jsonObject.getLong("createTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.templateId = templateId;

    }
}

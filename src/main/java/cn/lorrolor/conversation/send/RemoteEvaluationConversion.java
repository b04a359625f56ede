/*
 * Builds the outgoing message for a conversation evaluation. The constructor stores the
 * conversation id, type, remark and evaluation items. createMsg4Send sets the method code, packs
 * these values into a JSON object with an "evaluation" array, and hands the finished object to
 * BaseMsg.ntEvaluation, which produces the string to send.
 */
package cn.lorrolor.conversation.send;

import android.text.TextUtils;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteEvaluationConversion extends BaseMsg {
    String converid;
    int type;
    NtEvaluation[] evaluation;
    String remark;

   public static class NtOption {
       public String optionid = "";
       public String content = "";
       public int score = 0;
   }

   public static class NtEvaluation {
       public String itemid = "";
       public String title = "";
       public String content = "";
       public int rank = 0;
       public int optiontype = 0;
       public String result = "";
       /**
        * Only the first entry is ever read, and only when content is non-empty. Later entries are
        * never sent.
        */
       public ArrayList<String> option = new ArrayList<>();
   }

    public RemoteEvaluationConversion() {
    }

    /**
     * The evaluation parameter is varargs. Calling with no items sends an empty "evaluation"
     * array, while passing an explicit null array makes the loop throw, so createMsg4Send returns
     * an empty string.
     */
    public RemoteEvaluationConversion(String converid, int type, String remark, NtEvaluation... evaluation) {
        this.converid = converid;
        this.type = type;
        this.evaluation = evaluation;
        this.remark = remark;
    }

    @Override
    public String createMsg4Send() {
        this.method = NMsgCode.remoteEvaluationConverstion;
        JSONObject jsonOb = null;
        try {
            jsonOb = new JSONObject();
            jsonOb.put("converid", converid);
            jsonOb.put("type", type);
            jsonOb.put("remark", remark);
            JSONArray jsonArray = new JSONArray();
            // Items keep their input order in the array. Each kept item carries all six scalar
            // fields plus an "option" array.
            for (NtEvaluation eval :
                    evaluation) {
                // Items with an empty itemid are left out of the message; a null itemid throws, and
                // nothing is sent.
                if (!eval.itemid.isEmpty()){
                    JSONObject evalJson = new JSONObject();
                    JSONArray optionJsonArray = new JSONArray();
                    evalJson.put("itemid", eval.itemid);
                    evalJson.put("title", eval.title);
                    evalJson.put("content", eval.content);
                    evalJson.put("optiontype", eval.optiontype);
                    evalJson.put("rank", eval.rank);
                    evalJson.put("result", eval.result);
                    // The "option" array always holds exactly one element: an empty string when
                    // content is empty, otherwise the object parsed from the first option string.
                    JSONArray optJsArr = new JSONArray();
                    if (TextUtils.isEmpty(eval.content)) {
                        optJsArr.put("");
                    } else{
                        // Needs at least one option holding a JSON object string when content is
                        // set; otherwise nothing is sent.
                        optJsArr.put(new JSONObject(eval.option.get(0)));                }
                    evalJson.put("option", optJsArr);
                    jsonArray.put(evalJson);
                }

            }
            jsonOb.put("evaluation", jsonArray);
        } catch (Exception e) {
            // If building the JSON fails, nothing is sent: sendMsg reports an empty message as
            // failed.
            return "";
        }
        return super.ntEvaluation(jsonOb);
    }
}

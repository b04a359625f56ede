/*
 * Turns stored chat message content into short preview text and passes it on. closeChatSendMsg
 * reduces the last message of a list to a plain string and hands it, with usertype 6, to the
 * waiter chat listener's onLastMsg. saveExitInfo writes the exited group's id and name into the
 * SDK config under "callback". saveLastMsg runs on a pool thread and either writes a last-message
 * summary for the current conversation or resets the stored list entries. Content is read as
 * either a JSON array of text objects or a JSON object naming an image or file.
 */
package cn.lorrolor.newchatwindow.mvp;

import android.content.res.Resources;
import android.text.TextUtils;

import app.res.drawable.StringResources;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.waiterapi.NChat4Waiter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatModel {
    /**
     * 处理关闭会话的最后一条消息
     */
    public void closeChatSendMsg(JSONObject jsonData, final List<NMsg> msgList) {
        NMsg nMsg = msgList.get(msgList.size() - 1);

        try {
            String string = "";
            try {
                string = nMsg.msgContent;
                // Content without the substring "notText" is read as an array whose first object
                // has "text", so [{"text":"hi"}] gives "hi". Otherwise it is read as one object,
                // and when both "imgName" and "fileName" exist, fileName wins because it is read
                // last.
                if (!string.contains("notText")) {
                    JSONArray contentArray = new JSONArray(string);
                    JSONObject contentObject = contentArray.getJSONObject(0);
                    string = contentObject.optString("text");
                } else {
                    JSONObject object = new JSONObject(string);
                    if (object.has("imgName")) {
                        string = object.optString("imgName");
                    }
                    if (object.has("fileName")) {
                        string = object.optString("fileName");
                    }
                }
            } catch (Exception e) {
                // Runs when the first parse fails, for example an array whose text holds
                // "notText": [{"text":"{\"notText\":1,\"fileName\":\"a.doc\"}"}] parses the inner
                // text as an object and yields "a.doc".
                JSONArray contentArray = new JSONArray(nMsg.msgContent);
                JSONObject contentObject = contentArray.getJSONObject(0);
                string = contentObject.optString("text");
                JSONObject object = new JSONObject(string);
                if (object.has("imgName")) {
                    string = object.optString("imgName");
                }
                if (object.has("fileName")) {
                    string = object.optString("fileName");
                }
            }

            jsonData.put("msg", string);
        } catch (Exception e) {
            // If both parse routes fail, the raw content is sent instead; if even that put fails,
            // the method returns without calling the listener.
            try {
                jsonData.put("msg", nMsg.msgContent);
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }

        try {
            jsonData.put("usertype", 6);
            //回调最后一条消息
            NChat4Waiter.getInstance().chatListener.onLastMsg(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存退出客服组信息
     */
    public void saveExitInfo(String groupId, String groupName) {
        // A null or empty group id writes nothing. An empty group name only skips the "content"
        // entry, so the group id is still saved.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        //保存客服组退出信息
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group", groupId);
            SDKCoreManager.getInstance().saveConfig("group", groupId, "callback");
            if (!TextUtils.isEmpty(groupName)) {
                SDKCoreManager.getInstance().saveConfig("content", groupName, "callback");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将数据存储到数据库中
     */
    public void saveLastMsg(final GlobalUtil globalUtil, final NMsg lastMsg) {
        // The database work is queued on a pool thread, so this method returns before anything is
        // written.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
                // A missing DB helper, a null message or a superMsgType of 0 takes the reset path.
                // When globalUtil and the helper both exist, the customer-list row keyed by
                // templateId and the waiter-list row keyed by waiterId are updated with empty
                // strings, and no summary is saved.
                if (NDbManger.getInstance().getNDBHelper() == null || lastMsg == null || lastMsg.superMsgType == 0) {
                    if (globalUtil != null && NDbManger.getInstance().getNDBHelper() != null) {
                        NDbManger.getInstance().getNDBHelper().upDateLastMsg(
                                globalUtil.templateId,
                                NDbManger.getInstance().getCustListTableName(),
                                "", "",
                                3,
                                true
                        );

                        NDbManger.getInstance().getNDBHelper().upDateLastMsg(
                                conversationManager.waiterId,
                                NDbManger.getInstance().getWaiterListTableName(),
                                "", "",
                                3,
                                false
                        );
                    }

                    return;
                }
                Resources resources = GlobalUtilFactory.appContext.getResources();

                String lastContent = "";
                // Types 12, 14, 13 and 15 store a localized label and type 11 keeps its text. Any
                // other type stores an empty string.
                if (lastMsg.msgType == 12) {
                    lastContent = resources.getString(StringResources.nt_picture_message);
                } else if (lastMsg.msgType == 14) {
                    lastContent = resources.getString(StringResources.nt_video_message);
                } else if (lastMsg.msgType == 13) {
                    lastContent = resources.getString(StringResources.nt_voice_message);
                } else if (lastMsg.msgType == 11) {
                    lastContent = lastMsg.msgContent;
                    // Array-form text is reduced to the first object's "text". If it does not
                    // parse, the raw content is kept.
                    if (!TextUtils.isEmpty(lastContent) && lastContent.contains("text")) {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(lastContent);
                            JSONObject o = jsonArray.getJSONObject(0);
                            lastContent = o.optString("text");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (lastMsg.msgType == 15) {
                    lastContent = resources.getString(StringResources.nt_hypermedia_message);
                }


                // The saved name prefers the template name and falls back to the waiter name when
                // it is empty.
                String waiterName = conversationManager.templateName;
                if (TextUtils.isEmpty(waiterName)) {
                    waiterName = conversationManager.waitername;
                }


                // globalUtil is read here without a check, so this path needs a non-null
                // globalUtil. The message time is stored as a string.
                NDbManger.getInstance().getNDBHelper().saveLastMsg(
                        globalUtil.templateId,
                        waiterName,
                        conversationManager.waiterId,
                        conversationManager.waitername,
                        lastContent,
                        "0", "" + lastMsg.msgTime,
                        conversationManager.waiterIconUrl
                );
            }
        });
    }
}

/*
 * Links the chat window activity to the shared conversation manager. onCreatView registers the
 * activity for events and marks the window open. setBuilder stores the reception group and goods
 * ids, also saving them to config, and then asks for the conversation through getConfig, which
 * either requests it now or leaves it to the IM login. The close paths save a draft or send a
 * closing message and leave the conversation before closing the activity, and destroy clears the
 * open flags again. Activity-only steps are skipped when the context is not a ChatActivity.
 */
package cn.lorrolor.newchatwindow.mvp;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.cockroach.Cockroach;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.imfsm.NImLifecycleFsm;
import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

/**
 * The chat window's presenter: opens the conversation of the window's reception group, shows its
 * history, and closes or leaves it.
 */
public class ChatPresenter {

    private final Context context;
    private final ChatModel model = new ChatModel();
    private ChatBuilder builder;
    private BubbleTool bubbleTool;

    public ChatPresenter(Context context) {
        this.context = context;
    }

    /**
     * Null when the context is not a ChatActivity.
     */
    private ChatActivity activity() {
        return context instanceof ChatActivity ? (ChatActivity) context : null;
    }

    /** The window is up: it receives the conversation's events. */
    public void onCreatView() {
        NSDKMsgUtils.getInstance().setNChatUICoreListener(activity());
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        manager.chatWindowOpen = true;
        manager.setChatWindowStatus(true);
        Cockroach.install();
    }

    /** Opens the conversation with the builder's reception group and goods item. */
    public void setBuilder(ChatBuilder builder) {
        this.builder = builder;
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        // A non-empty builder id replaces the global one, and an empty one keeps it. For example,
        // builder "" with global "t1" gives the manager "t1". Without a global util, the builder's
        // value is used, possibly "".
        if (util != null && !TextUtils.isEmpty(builder.getTemplateID())) util.templateId = builder.getTemplateID();
        manager.templateid = util == null ? builder.getTemplateID() : util.templateId;
        manager.goodsId = builder.getGoodsID();
        // Both ids are saved with saveConfig under sdkParamData, even when they are empty.
        SDKCoreManager.getInstance().saveConfig("TEMPLETE_ID", manager.templateid, "sdkParamData");
        SDKCoreManager.getInstance().saveConfig("GOODS_ID", manager.goodsId, "sdkParamData");
        getConfig();
    }

    /** (Again) asks for the conversation; connects the IM first when it is down. */
    public void getConfig() {
        if (NImLifecycleManager.isImAvaliable()) {
            NSDKMsgUtils.getInstance().requestConversation();
        } else {
            // the request goes out when the IM has logged in (NSDKMsgUtils.onIMLogin)
            NImLifecycleFsm.setImStatus(1);
        }
    }

    /** Agent mode: joins the conversation the window was opened for. */
    public void kfRequestConversation() {
        getConfig();
    }

    /** The agent's name (and the visitor's chat status) in the title. */
    public void setNameView(int chatStatus, String name) {
        ChatActivity a = activity();
        if (a != null && !TextUtils.isEmpty(name)) a.setKeFuInfo(name);
    }

    /** Shows the history at once, unless the visitor pulls for it (history mode 0 and status 1). */
    public void showHistoryMsg(int status) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // History is left to the visitor only when all three hold: history mode 0, status 1 and
        // autoconnect not 0. For example, mode 0, status 1 and autoconnect 0 still loads the
        // history at once.
        boolean manual = util != null && util.getHistoryDataMode() == 0 && status == 1
                && NSDKMsgUtils.getInstance().getConversationManager().autoconnect != 0;
        if (!manual) {
            NSDKMsgUtils.getInstance().showHistoryMsgForDb(20, true);
        }
    }

    public void setBubbleTool(BubbleTool bubbleTool) {
        this.bubbleTool = bubbleTool;
    }

    private NMsg lastMsg() {
        List<NMsg> list = NSDKMsgUtils.getInstance().getMsgList();
        // Walks back from the newest message and skips those with superMsgType 0; an empty list,
        // or one holding only such messages, gives null.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).superMsgType != 0) return list.get(i);
        }
        return null;
    }

    /** Keeps the conversation's last message for the conversation list. */
    public void saveLastMsg() {
        model.saveLastMsg(GlobalUtilFactory.getGlobalUtil(), lastMsg());
    }

    /** Back: the host's back listener, the draft kept, then the window closes. */
    public void backKeyFunc(String kfName, String draft) {
        // The draft is stored before the host's listener runs, with null saved as empty text.
        SDKCoreManager.getInstance().saveConfig("draft", draft == null ? "" : draft, "chatwindowsettings");
        if (NSDKMsgUtils.getInstance()._backBtnClickListener != null) {
            NSDKMsgUtils.getInstance()._backBtnClickListener.OnBackBtnClick();
        }
        closeWindow();
    }

    public void closeWindow() {
        ChatActivity a = activity();
        if (a != null) a.closeChatWindow();
    }

    /** Ends the conversation (the agent is told) and closes the window. */
    public void finishConversationAndCloseWindow() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        ChatActivity a = activity();
        // The closing message goes out only for client type 1, with an activity, a closing JSON
        // and at least one message in the list.
        if (util != null && util.clientType == 1 && a != null) {
            JSONObject json = a.getCloseChatWindowJson();
            List<NMsg> list = NSDKMsgUtils.getInstance().getMsgList();
            if (json != null && !list.isEmpty()) model.closeChatSendMsg(json, list);
        }
        if (util != null && !TextUtils.isEmpty(util.converId)) {
            NSDKMsgUtils.getInstance().leaveConversation(util.converId);
            // Cleared after leaving, so a second call does not leave the same conversation again.
            util.converId = "";
        }
        closeWindow();
    }

    public void destroy() {
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        // Undoes the open flags set in onCreatView; the builder and bubble tool references are
        // dropped too.
        manager.setChatWindowStatus(false);
        manager.chatWindowOpen = false;
        bubbleTool = null;
        builder = null;
    }
}

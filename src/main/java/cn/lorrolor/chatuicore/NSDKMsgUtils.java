/*
 * Keeps the open conversation's message list and turns sends, receipts and server events into list
 * changes and chat window calls. Outgoing: newOwnMsg builds a message, addMsg puts it in the list
 * (and database) and tells the window, then send or uploadAndSend hands it to SDKCoreManager;
 * onSendMsgStatus later marks it sent or failed. Incoming: onServerMessage routes on the method
 * name; agent messages go through toNMsg and onAgentMessage into the same list, and conversation
 * status fills ConversationInfo and the manager's settings. Window calls always go through onUI to
 * the registered ChatActivity or, without one, ChatActivity._instance; the single getInstance
 * object keeps this state between windows.
 */
package cn.lorrolor.chatuicore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.support.v4.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import cn.lorrolor.api.inf.inner.OnDefaultPlusFunctionClickListener;
import cn.lorrolor.api.inf.outer.CustomGoodsUICallback;
import cn.lorrolor.api.inf.outer.OnBackBtnClickListener;
import cn.lorrolor.api.inf.outer.OnCloseBtnClickListener;
import cn.lorrolor.api.inf.outer.OnCustomButtonListener;
import cn.lorrolor.api.inf.outer.OnGoodsBtnClickListener;
import cn.lorrolor.api.inf.outer.OnHyperPageListener;
import cn.lorrolor.api.inf.outer.OnHyperUrlListener;
import cn.lorrolor.api.inf.outer.OnMsgLongClickListener;
import cn.lorrolor.api.inf.outer.OnPlusFunctionClickListener;
import cn.lorrolor.api.inf.outer.OnReceiveNMsgListener;
import cn.lorrolor.api.inf.outer.OnSendMsgResultListener;
import cn.lorrolor.api.inf.outer.OnShowCustomMsgListener;
import cn.lorrolor.api.inf.outer.OnUnreadMsgListener;
import cn.lorrolor.api.inf.outer.OnUrlClickListener;
import cn.lorrolor.api.inf.outer.XNGoodsListener;
import cn.lorrolor.chatvideo.VideoWaitingActivity;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversation.msgutil.LeaveMsgSettingBody;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.conversation.msgutil.NMsgCode;
import cn.lorrolor.conversation.send.RemoteEvaluationConversion;
import cn.lorrolor.conversation.send.RemoteSendMessage;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.hypermedia.parser.HyperMsgManager;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imcloud.NIMManager;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.nsettings.LocalConfig;
import cn.lorrolor.settings.EvaluateInfo;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNExplorerActivity;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static cn.lorrolor.manager.SDKCoreManager.values;

/**
 * The chat window's side of the SDK: the messages of the open conversation (sending, receiving,
 * history, system notes), the host's listeners, and the server's conversation events turned into
 * calls on the chat window (ChatActivity.vOn...).
 */
public class NSDKMsgUtils {

    /** A push channel of the host; paused while the chat window is in front. */
    public interface PushManager {
        void stopPush(Context context);

        void resumePush(Context context);
    }

    /**
     * The SDK's own push channel: with push enabled (setPushEnable), an agent's message that comes
     * while no chat window is in front (onAgentMessage, chatWindowOpen false) is posted as a
     * notification; its tap opens the chat of its reception group. The window coming to the front
     * takes the notification away.
     */
    public static class NotificationPushManager implements PushManager {
        private static final String CHANNEL = "lorrolor_chat";
        /**
         * One fixed notification id, so each post replaces the previous notification and stopPush
         * cancels the only one.
         */
        private static final int ID = 0x6e74;

        @Override
        public void stopPush(Context context) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
        }

        /** Nothing to turn on: whether a window is in front is the conversation's chatWindowOpen. */
        @Override
        public void resumePush(Context context) {
        }

        void post(Context context, String templateId, NMsg msg) {
            if (context == null) return;
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8 and later need a channel before notify; it is created before every
                // post and named after the message's sender.
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, msg.userName, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The tap starts ChatActivity from a non-activity context, so it needs a new task; the
            // extra carries the reception group's template id.
            Intent open = new Intent(context, ChatActivity.class).putExtra("templateId", templateId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With request code 0 and FLAG_UPDATE_CURRENT every post reuses one PendingIntent and
            // overwrites its extras, so the tap opens the group of the latest message; auto-cancel
            // removes the notification on tap.
            nm.notify(ID, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(msg.userName).setContentText(msg.msgContent).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)).build());
        }
    }

    /** Video chat signalling (invite, join, refuse, end) of the agent. */
    public interface OnChatVideoMsgListener {
        void onChatVideoMsg(String action, JSONObject values);
    }

    /**
     * volatile makes a fully built instance visible to other threads in the double-checked
     * getInstance.
     */
    private static volatile NSDKMsgUtils instance;

    // the host's listeners (LorrolorAPI4User)
    public XNGoodsListener _xnGoodsListener;
    public CustomGoodsUICallback _customGoodsUICallback;
    public OnGoodsBtnClickListener _goodsBtnClickListener;
    public OnShowCustomMsgListener _onShowCustomMsgListener;
    public OnDefaultPlusFunctionClickListener _onDefaultPlusFuncClickListener;
    public OnPlusFunctionClickListener _OnPlusFunctionClickListener;
    public NotifyCloseChatActivity _notifyCloseChatActivity;
    public OnCloseBtnClickListener _closeBtnClickListener;
    public OnBackBtnClickListener _backBtnClickListener;
    public OnUnreadMsgListener _OnUnreadmsgListener;
    public OnHyperPageListener _hyperPageListener;
    public OnHyperUrlListener _hyperUrlListener;
    public OnUrlClickListener _urlClickListener;
    public OnReceiveNMsgListener _receiveNMsgListener;
    public OnSendMsgResultListener _sendNMsgResultListener;
    public OnMsgLongClickListener _msgLongClickListener;
    private OnCustomButtonListener onCustomButtonListener;
    private OnChatVideoMsgListener onChatVideoMsgListener;
    private ChatActivity chatUI;

    /** When the welcome (logo) note of the conversation was shown. */
    public long welcomeTipTime;

    /** Messages of the open conversation, oldest first. */
    private final List<NMsg> msgList = new CopyOnWriteArrayList<>();
    /** Unread received messages per conversation (template or agent id). */
    private final Map<String, Integer> unreadMsgMap = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Used by onUI to post window updates from other threads to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared when a database page comes back empty, and set again whenever the list is cleared.
     */
    private volatile boolean hasMoreHistory = true;
    /**
     * Set by requestConversation and cleared by removeIMCallback and leaveConversation; send and
     * onIMLogin request a conversation only while it is false, so repeated sends make one request.
     */
    private volatile boolean conversationRequested;

    private NSDKMsgUtils() {
    }

    public static NSDKMsgUtils getInstance() {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (NSDKMsgUtils.class) {
                if (instance == null) {
                    instance = new NSDKMsgUtils();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ state and listeners

    public NConversationManager getConversationManager() {
        return SDKCoreManager.getInstance().getConversationManager();
    }

    public Object getConfig(String key, Object def, String column) {
        return SDKCoreManager.getInstance().getConfig(key, def, column);
    }

    public String getUserId() {
        return SDKCoreManager.getInstance().getUserId();
    }

    public ConversationInfo getCurrentConversationInfo() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Null when there is no global state or no conversation id yet.
        if (util == null || TextUtils.isEmpty(util.converId)) return null;
        return getConversationManager().getConversationInfo(util.converId);
    }

    public PushManager getPushManager() {
        return SDKCoreManager.getInstance().getPushmanagerFactory();
    }

    public OnCustomButtonListener getOnCustomButtonListener() {
        return onCustomButtonListener;
    }

    public void setOnCustomButtonListener(OnCustomButtonListener listener) {
        this.onCustomButtonListener = listener;
    }

    /** The chat window that shows this conversation (null when it closes). */
    public void setNChatUICoreListener(ChatActivity chatActivity) {
        // ui() prefers this window and falls back to ChatActivity._instance when it is null.
        this.chatUI = chatActivity;
    }

    public void setOnChatVideoMsgListener(OnChatVideoMsgListener listener) {
        this.onChatVideoMsgListener = listener;
    }

    public void setOnDefaultPlusFuncClickListener(OnDefaultPlusFunctionClickListener listener) {
        this._onDefaultPlusFuncClickListener = listener;
    }

    public void setOnNotifyCloseChatActivity(NotifyCloseChatActivity listener) {
        this._notifyCloseChatActivity = listener;
    }

    public void removeIMCallback() {
        // Only clears the request flag, so the next send or IM login asks for a conversation
        // again.
        conversationRequested = false;
    }

    public void saveLocalConfig(LocalConfig localConfig) {
        if (localConfig == null) return;
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Only isShowKFName is kept: in the global state for this run and, as a string, in the
        // stored config.
        if (util != null) util.isShowKFName = localConfig.isShowKFName;
        SDKCoreManager.getInstance().saveConfig("isShowKFName", String.valueOf(localConfig.isShowKFName), "localConfig");
    }

    public void clearUnreadMsgMap() {
        unreadMsgMap.clear();
        // The per-conversation counts and the manager's total are reset together.
        getConversationManager().unReadMsgNum = 0;
    }

    /** The messages of the open conversation, oldest first. */
    public List<NMsg> getMsgList() {
        // A copy: callers can read or change it without touching the list that is shown.
        return new ArrayList<>(msgList);
    }

    public void clearMsgquene() {
        msgList.clear();
        // A fresh list may again have older messages in the database.
        hasMoreHistory = true;
    }

    private void onUI(Runnable r) {
        // On the main thread the runnable runs at once, in the caller's order; from any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private ChatActivity ui() {
        // Window calls go to the registered window or, without one, to ChatActivity._instance;
        // with neither they are skipped.
        return chatUI != null ? chatUI : ChatActivity._instance;
    }

    private static String templateId() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Empty string when there is no global state, so database lookups and requests still get a
        // non-null id.
        return util == null ? "" : util.templateId;
    }

    // ------------------------------------------------------------------ the message list

    private void addMsg(final NMsg msg, boolean save) {
        msgList.add(msg);
        // System notes (superMsgType 0) never reach the database, so they never come back as
        // history.
        if (save && msg.superMsgType != 0) {
            NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
            if (db != null) db.saveMsg(templateId(), msg);
        }
        // The window is told about the one new item on the main thread; the list itself was
        // changed on the calling thread.
        onUI(new Runnable() {
            @Override
            public void run() {
                ChatActivity ui = ui();
                if (ui != null) ui.vOnNotifyFreshOneItem(msg);
            }
        });
    }

    private void refreshList(final int type) {
        // The copy is taken now, so the window gets the list as it was at this change even if more
        // changes happen before the post runs.
        final List<NMsg> copy = new ArrayList<>(msgList);
        onUI(new Runnable() {
            @Override
            public void run() {
                ChatActivity ui = ui();
                if (ui != null) ui.vOnNotifyFreshListview(copy, type);
            }
        });
    }

    private NMsg findMsg(String msgId) {
        if (msgId == null) return null;
        // Linear search by id; a null id matches nothing.
        for (NMsg m : msgList) {
            if (msgId.equals(m.msgID)) return m;
        }
        return null;
    }

    /** Removes the system notes with these ids (e.g. "queen", "offline") from the list. */
    public void removeSameMsg(String... ids) {
        boolean changed = false;
        // The CopyOnWriteArrayList iterator walks a snapshot, so removing while looping is
        // allowed; only system notes are considered, and one refresh covers all removals.
        for (NMsg m : msgList) {
            if (m.superMsgType != 0) continue;
            for (String id : ids) {
                if (id != null && id.equals(m.msgID)) {
                    msgList.remove(m);
                    changed = true;
                    break;
                }
            }
        }
        if (changed) refreshList(3);
    }

    /** Shows a system note (id such as "offline", "evaluate", "historytip") now. */
    public void sendSystemMsg(String id, String content) {
        sendSystemMsg(id, content, MsgUtils.getMsgTime());
    }

    /** Shows a system note at a given time; a note with the same id is replaced. */
    public void sendSystemMsg(String id, String content, long msgTime) {
        for (NMsg m : msgList) {
            // A note with the same id is removed first, so each id appears once; messages other
            // than system notes are never removed here.
            if (m.superMsgType == 0 && id != null && id.equals(m.msgID)) msgList.remove(m);
        }
        NMsg msg = new NMsg();
        msg.msgID = id;
        msg.superMsgType = 0;
        msg.msgType = 11;
        msg.msgContent = content;
        msg.msgTime = msgTime;
        // Inserts after the last message not newer than msgTime. Example: times 100, 200, 300 and
        // a note at 250: index 3 drops to 2 at 300 and stops at 200, so the note goes at 2 and the
        // refresh type is 3; a note at 400 stays at index 3, the last slot, giving type 1.
        int index = msgList.size();
        while (index > 0 && msgList.get(index - 1).msgTime > msgTime) index--;
        msgList.add(index, msg);
        refreshList(index == msgList.size() - 1 ? 1 : 3);
    }

    /** Shows a text on the visitor's side without sending it (e.g. video chat tips). */
    public void showRightTextMsg(String text, int sendStatus) {
        // Own text (superMsgType 1) with the given status; addMsg is told not to store it.
        NMsg msg = newOwnMsg(11);
        msg.msgContent = text;
        msg.sendStatus = sendStatus;
        addMsg(msg, false);
    }

    /** Messages still sending when the window closes or the connection is lost are failed. */
    public void changeMsgStatus() {
        boolean changed = false;
        for (NMsg m : msgList) {
            // Own messages still at status 0 (sending) become 2 (failed).
            if (m.superMsgType == 1 && m.sendStatus == 0) {
                m.sendStatus = 2;
                changed = true;
            }
        }
        NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
        // The database is told as well, even when the list holds no such message.
        if (db != null) db.failSendingMsgs();
        if (changed) refreshList(3);
    }

    public boolean hashHistoryMsg() {
        NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
        // True when the database has at least one message before the oldest stored message shown.
        return db != null && !db.getMsgs(templateId(), oldestTime(), 1).isEmpty();
    }

    private long oldestTime() {
        for (NMsg m : msgList) {
            // The list is oldest first, so the first non-system message is the oldest; system
            // notes are skipped because they are never stored. 0 when none is shown.
            if (m.superMsgType != 0) return m.msgTime;
        }
        return 0;
    }

    /**
     * Puts up to {@code count} older messages of the conversation from the database before those
     * shown ({@code fromStart}: the first page, before the messages of this visit). Returns whether
     * any were found.
     */
    public boolean showHistoryMsgForDb(int count, boolean fromStart) {
        NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
        if (db == null) return false;
        // Asks for up to count messages bounded by the oldest stored message shown.
        List<NMsg> older = db.getMsgs(templateId(), oldestTime(), count);
        if (older.isEmpty()) {
            hasMoreHistory = false;
            return false;
        }
        for (NMsg m : older) {
            if (findMsg(m.msgID) != null) continue;
            // A stored message still marked sending cannot be in progress any more, so it is shown
            // as failed; history is never marked new.
            if (m.sendStatus == 0) m.sendStatus = 2;
            m.isNewMsg = false;
        }
        // The page goes in front of everything shown, system notes included, in the order the
        // database returned it.
        msgList.addAll(0, older);
        refreshList(3);
        return true;
    }

    /** Asks the server for the conversation's messages it holds (they arrive as messages). */
    public void getHistoryFromNet() {
        // The answer comes back as onHistory, which only stores the messages; they reach the list
        // through showHistoryMsgForDb.
        SDKCoreManager.getInstance().sendRemote(NMsgCode.remoteGetHistory, values("templateid", templateId()));
    }

    // ------------------------------------------------------------------ sending

    private NMsg newOwnMsg(int msgType) {
        NMsg msg = new NMsg();
        msg.msgID = MsgUtils.getMsgId();
        msg.msgTime = MsgUtils.getMsgTime();
        msg.msgType = msgType;
        // superMsgType 1 marks the visitor's own messages; status 0 means sending until
        // onSendMsgStatus sets 1 or 2.
        msg.superMsgType = 1;
        msg.sendStatus = 0;
        msg.userName = SDKCoreManager.getInstance().getUserName();
        return msg;
    }

    private void send(NMsg msg, JSONObject content) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        try {
            // The send time goes into the content; a failed put only drops that field.
            content.put("createTime", msg.msgTime);
        } catch (Exception ignored) {
        }
        // The message id is passed along so the later status report can be matched back to this
        // message by onSendMsgStatus.
        RemoteSendMessage remote = new RemoteSendMessage(msg.subMsgType, msg.customResId,
                util == null ? "" : util.converId, msg.msgType, content.toString(), 1, msg.msgID);
        SDKCoreManager.getInstance().sendMsg(remote, msg.msgID);
        NBusinessConditionQuerier.updateChatStatus(true); // the visitor has chatted: the IM comes back with the app
        // The first message sent without a conversation also requests one.
        if (!conversationRequested) requestConversation();
    }

    /** Sends a text message of the visitor. */
    public void sendTextMsg(String text) {
        // Empty or null text sends nothing.
        if (TextUtils.isEmpty(text)) return;
        NMsg msg = newOwnMsg(11);
        msg.msgContent = text;
        addMsg(msg, true);
        send(msg, values("message", text));
    }

    /** Sends what the visitor is typing (the agent sees it before it is sent). */
    public void sendPredictMsg(String text) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Sent directly and never added to the list; null text is sent as an empty string.
        SDKCoreManager.getInstance().sendRemote(NMsgCode.remotePredictMessage,
                values("converid", util == null ? "" : util.converId, "message", text == null ? "" : text));
    }

    /** Asks to switch from the robot to a human agent. */
    public void sendRobotSwitchMsg() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        SDKCoreManager.getInstance().sendRemote(NMsgCode.remoteRobotSwitch,
                values("converid", util == null ? "" : util.converId, "templateid", templateId()));
    }

    /** Sends a picture (local file; thumbnail path). */
    public void sendPicMsg(String path, String thumbPath, int subType) {
        NMsg msg = newOwnMsg(12);
        msg.subMsgType = subType;
        msg.filePath = path;
        // Without a thumbnail the picture itself is used.
        msg.thumbPath = TextUtils.isEmpty(thumbPath) ? path : thumbPath;
        // String.valueOf turns a null path into the name "null" instead of throwing, as new File
        // with a null string would.
        msg.msgContent = new File(String.valueOf(path)).getName();
        addMsg(msg, true);
        uploadAndSend(msg, path, "image/*", null);
    }

    /** Sends a recorded voice message of {@code length} seconds. */
    public void sendVoiceMsg(String path, float length) {
        NMsg msg = newOwnMsg(13);
        msg.filePath = path;
        msg.voiceLength = length;
        msg.msgContent = new File(String.valueOf(path)).getName();
        addMsg(msg, true);
        uploadAndSend(msg, path, "audio/*", null);
    }

    /** Sends a recorded video ({@code thumb}: its first frame) of {@code length} seconds. */
    public void sendVideoMsg(String thumb, String path, float length) {
        NMsg msg = newOwnMsg(14);
        msg.filePath = path;
        msg.videoPath = path;
        msg.picPath = thumb;
        msg.voiceLength = length;
        msg.msgContent = new File(String.valueOf(path)).getName();
        addMsg(msg, true);
        // The video's first frame is uploaded as a second file and becomes the thumbnail address.
        uploadAndSend(msg, path, "video/*", thumb);
    }

    /** Sends a file/picture that already has an address (a fast response of the agent). */
    public void sendUrlMsg(int msgType, String name, String url) {
        NMsg msg = newOwnMsg(msgType);
        msg.msgContent = name;
        msg.sourceUrl = url;
        msg.thumbUrl = url;
        addMsg(msg, true);
        // No upload: the given address is used as both thumbnail and source.
        send(msg, values("message", name, "url", url, "sourceurl", url));
    }

    /**
     * Uploads a media file to the site's file server ({@code fileServer}/upload, answer
     * {"url":".."}), then sends the message with its address; a failed upload fails the message.
     */
    private void uploadAndSend(final NMsg msg, final String path, final String mime, final String thumb) {
        // The upload blocks, so it runs on a pool thread; the message is already in the list as
        // sending.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                String url = upload(path, mime);
                if (TextUtils.isEmpty(url)) {
                    // A failed upload goes through onSendMsgStatus, which stores status 2, tells
                    // the host's listener and refreshes the list.
                    onSendMsgStatus(msg.msgID, false);
                    return;
                }
                msg.sourceUrl = url;
                // Without a thumbnail the file's own address is used; if the thumbnail upload
                // fails, thumbUrl is null and the content falls back to the file's address.
                String thumbUrl = TextUtils.isEmpty(thumb) ? url : upload(thumb, "image/*");
                msg.thumbUrl = thumbUrl;
                JSONObject content = values("message", msg.msgContent, "url", thumbUrl == null ? url : thumbUrl,
                        "sourceurl", url, "size", String.valueOf(new File(path).length()));
                if (msg.msgType == 13 || msg.msgType == 14) {
                    try {
                        // Only voice and video carry a duration, truncated to whole seconds: 3.7
                        // becomes 3.
                        content.put("duration", (int) msg.voiceLength);
                    } catch (Exception ignored) {
                    }
                }
                NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
                // Stored again with the addresses, so a resend can skip the upload.
                if (db != null) db.saveMsg(templateId(), msg);
                send(msg, content);
            }
        });
    }

    /**
     * Blocking multipart POST of siteid and the file; returns the url field of the JSON answer, or
     * null on an empty or missing path, no fileServer, a status other than 200 or any exception.
     * The response is closed in every case.
     */
    private static String upload(String path, String mime) {
        try {
            if (TextUtils.isEmpty(path) || !new File(path).exists()) return null;
            String server = SDKCoreManager.getInstance().getServer("").get("fileServer");
            if (TextUtils.isEmpty(server)) return null;
            File file = new File(path);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("siteid", GlobalUtilFactory.siteId == null ? "" : GlobalUtilFactory.siteId)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime), file))
                    .build();
            // A new client per call, with 30 s to connect and 60 s to read or write.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
            Response rsp = client.newCall(new Request.Builder().url(server + "/upload").post(body).build()).execute();
            try {
                if (rsp.code() != 200) return null;
                return new JSONObject(rsp.body().string()).optString("url", null);
            } finally {
                rsp.close();
            }
        } catch (Exception e) {
            NLogger.t("上传文件").e("上传失败: " + e);
            return null;
        }
    }

    /** Sends the visitor's evaluation (1 invited, 2 on his own): score, solved state, remark. */
    public void sendValuationMsg(int evaType, String remark, RemoteEvaluationConversion.NtEvaluation... items) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        String converId = util == null ? "" : util.converId;
        RemoteEvaluationConversion msg = new RemoteEvaluationConversion(converId, evaType, remark, items);
        SDKCoreManager.getInstance().sendMsg(msg, null);
        ConversationInfo info = getCurrentConversationInfo();
        // Marked evaluated locally as soon as it is sent, without waiting for onEvaluationResult.
        if (info != null) info.setEvaluated(1);
    }

    /** Sends a leave message (JSON of the form, see LeaveMsgActivity). */
    public void sendLeaveMsg(String leaveMsgJson) {
        JSONObject values;
        try {
            values = new JSONObject(leaveMsgJson);
        } catch (Exception e) {
            // Text that is not JSON is sent as the content field; the call still reaches the
            // static values helper because a local variable does not hide a method name.
            values = values("content", leaveMsgJson);
        }
        SDKCoreManager.getInstance().sendRemote(NMsgCode.remoteLeaveMessage, values);
    }

    public void leaveConversation(String converId) {
        SDKCoreManager.getInstance().leaveConversation(converId);
        // Clearing the flag makes the next send request a new conversation.
        conversationRequested = false;
    }

    /** Retries a failed message. */
    public void resendMsg(NMsg msg) {
        if (msg == null) return;
        // Three paths: text is sent again; media with a source address is sent without uploading;
        // media never uploaded goes through the upload again, its type choosing the MIME type and
        // only video uploading its first frame.
        msg.sendStatus = 0;
        if (msg.msgType == 11) {
            send(msg, values("message", msg.msgContent));
        } else if (!TextUtils.isEmpty(msg.sourceUrl)) {
            send(msg, values("message", msg.msgContent, "url", msg.thumbUrl, "sourceurl", msg.sourceUrl));
        } else {
            uploadAndSend(msg, msg.filePath, msg.msgType == 12 ? "image/*" : msg.msgType == 13 ? "audio/*" : "video/*",
                    msg.msgType == 14 ? msg.picPath : null);
        }
        // Refreshes so the message shows as sending again.
        refreshList(3);
    }

    // video chat signalling
    private void sendVideo(String action) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        String converId = util == null ? "" : util.converId;
        // A task id is made once and reused by invite, join and refuse until the server sends
        // another.
        if (util != null && TextUtils.isEmpty(util.videoTaskId)) util.videoTaskId = util.getVideoTaskId(1);
        SDKCoreManager.getInstance().sendRemote(NMsgCode.remoteVideoChat, values("converid", converId,
                "action", action, "videotaskid", util == null ? "" : util.videoTaskId));
    }

    public void startChatVideo() {
        sendVideo("invite");
    }

    public void jionVideoChat() {
        sendVideo("join");
    }

    public void refuseVideoChat() {
        sendVideo("refuse");
    }

    // ------------------------------------------------------------------ the conversation

    /** Asks the server for a conversation with the window's reception group. */
    public void requestConversation() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        if (util == null) return;
        // Set before the request so a send made meanwhile does not request again; without global
        // state nothing is requested and the flag stays as it was.
        conversationRequested = true;
        SDKCoreManager.getInstance().requestConversation(util.templateId, getConversationManager().goodsId);
    }

    /** The IM logged in: an open chat window gets its conversation. */
    public void onIMLogin() {
        // Only for a window that exists and is open, and only when no request is outstanding.
        if (ui() != null && getConversationManager().chatWindowOpen && !conversationRequested) {
            requestConversation();
        }
    }

    /** The IM tells whether a sent message reached the server. */
    public void onSendMsgStatus(String msgId, boolean success) {
        final NMsg msg = findMsg(msgId);
        int status = success ? 1 : 2;
        NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
        // The database is updated even for a message no longer in the list; the host's listener
        // and the list only for one that is.
        if (db != null) db.updateMsgStatus(msgId, status);
        if (msg == null) return;
        if (_sendNMsgResultListener != null) _sendNMsgResultListener.onSendMsgResult(msgId, success);
        msg.sendStatus = status;
        refreshList(3);
    }

    /** A hypermedia card asks to open an address, or ("leavemsg") the leave-message page. */
    public void onHyperAction(final String url) {
        onUI(new Runnable() {
            @Override
            public void run() {
                ChatActivity ui = ui();
                // "leavemsg" opens the leave-message page instead of an address; otherwise the
                // host's listener, when set, takes the address in place of the built-in browser
                // page.
                if ("leavemsg".equals(url)) {
                    if (ui != null) ui.vNotifyEnterLeavmsg();
                    return;
                }
                if (_hyperUrlListener != null) {
                    _hyperUrlListener.onHyperUrl(url);
                } else if (ui != null) {
                    Intent intent = new Intent(ui, XNExplorerActivity.class);
                    intent.putExtra("urlintextmsg", url);
                    ui.vOnNotifyOpenHyperPage(intent);
                }
            }
        });
    }

    public void onHyperOpenOtherPage(final String page) {
        onUI(new Runnable() {
            @Override
            public void run() {
                if (_hyperPageListener != null) _hyperPageListener.onHyperPage(page);
            }
        });
    }

    /** A business message of the chat server (see NMsgCode for the methods). */
    public void onServerMessage(String method, final JSONObject json) {
        final NConversationManager manager = getConversationManager();
        final GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Routes on method; each branch changes state on the calling thread and leaves window
        // calls to onUI.
        if (NMsgCode.remoteSendMessage.equals(method)) {
            onAgentMessage(json);
        } else if (NMsgCode.onConversationStatus.equals(method)) {
            // A missing converid becomes the empty string, which is still used as the current id
            // and conversation key.
            final String converId = json.optString("converid", "");
            if (util != null) {
                util.converId = converId;
                if (json.has("templateid")) util.templateId = json.optString("templateid");
                long serverTime = json.optLong("servertime", 0);
                // Offset of server time over local time. Example: server 1,000,500 ms while local
                // is 1,000,000 ms gives +500; a missing or zero servertime keeps the old offset.
                if (serverTime > 0) util.serverTime_correct = serverTime - System.currentTimeMillis();
            }
            ConversationInfo info = manager.getConversationInfo(converId);
            info.setConverId(converId);
            info.setTemplateid(json.optString("templateid", util == null ? "" : util.templateId));
            info.setRequestID(json.optString("requestid", ""));
            info.setEvaluated(json.optInt("evaluated", 0));
            // A missing initiativeevaluate counts as 1, that is, true.
            info.setInitiative_evaluate(json.optInt("initiativeevaluate", 1) == 1);
            readSettings(manager, json.optJSONObject("settings"));
            final int status = json.optInt("status", 1);
            // The welcome time taken here orders the logo and goods notes and bounds
            // hasHistoryBeforeVisit; status defaults to 1 when missing.
            welcomeTipTime = MsgUtils.getMsgTime();
            if (GlobalUtilFactory.enterpiseLogoVisiblity && !TextUtils.isEmpty(manager.enterpriseLogo)) {
                sendSystemMsg("logo", manager.enterpriseLogo, welcomeTipTime);
            }
            // the goods item the chat is about: {id, params:{pn name, mp/sp price, iu picture, url}}
            JSONObject goods = json.optJSONObject("goods");
            // At welcomeTipTime + 1 the goods note sorts right after the logo note sent at
            // welcomeTipTime.
            if (goods != null) sendSystemMsg("goodsinfo", goods.toString(), welcomeTipTime + 1);
            onUI(new Runnable() {
                @Override
                public void run() {
                    ChatActivity ui = ui();
                    if (ui == null) return;
                    ui.notifySettingsInfo(manager.enterpriseName);
                    ui.vOnNotifyConverStatus(status);
                    ui.vOnNotifyFreshHistoryMsg(hasHistoryBeforeVisit(), 0);
                }
            });
        } else if (NMsgCode.onWaiterInfo.equals(method)) {
            // Each waiter field keeps its old value when its key is missing, but status falls back
            // to 1 every time.
            manager.waiterId = json.optString("waiterid", manager.waiterId);
            manager.waitername = json.optString("waitername", manager.waitername);
            manager.waiterIconUrl = json.optString("waitericon", manager.waiterIconUrl);
            manager.waiterSignature = json.optString("signature", manager.waiterSignature);
            manager.waiterType = json.optInt("waitertype", manager.waiterType);
            manager.kefustatus = json.optInt("status", 1);
            if (util != null) util.toUser = manager.waiterId;
            // An assigned agent ends queuing.
            manager.isQueuing = false;
            onUI(new Runnable() {
                @Override
                public void run() {
                    ChatActivity ui = ui();
                    if (ui != null) ui.vOnNotifyKefuStatus(manager.waitername, manager.kefustatus);
                }
            });
        } else if (NMsgCode.onQueue.equals(method)) {
            // A positive position means queuing: the "queen" note is replaced with the new text; 0
            // or a missing position removes it.
            manager.isQueuing = json.optInt("position", 0) > 0;
            final String content = json.optString("content", "");
            if (manager.isQueuing) sendSystemMsg("queen", content);
            else removeSameMsg("queen");
            onUI(new Runnable() {
                @Override
                public void run() {
                    ChatActivity ui = ui();
                    if (ui != null) ui.vOnNotifyQueuingKFName(json.optString("waitername", ""));
                }
            });
        } else if (NMsgCode.onInviteEvaluation.equals(method)) {
            onUI(new Runnable() {
                @Override
                public void run() {
                    ChatActivity ui = ui();
                    if (ui != null) ui.vOnNotifyInviteEvaluate(json.optString("content", ""));
                }
            });
        } else if (NMsgCode.onEvaluationResult.equals(method)) {
            final int result = json.optInt("result", 0);
            ConversationInfo info = getCurrentConversationInfo();
            // Only result 0 marks the conversation evaluated.
            if (info != null && result == 0) info.setEvaluated(1);
            onUI(new Runnable() {
                @Override
                public void run() {
                    ChatActivity ui = ui();
                    if (ui != null) ui.vOnNotifyEvaluatedResult(result, json.optString("content", ""), MsgUtils.getMsgTime());
                }
            });
        } else if (NMsgCode.onCooperate.equals(method)) {
            onUI(new Runnable() {
                @Override
                public void run() {
                    ChatActivity ui = ui();
                    // timeout defaults to 30 when missing.
                    if (ui != null) ui.vOnShowTransferTip(json.optString("name", ""), json.optInt("timeout", 30),
                            json.optString("taskid", ""));
                }
            });
        } else if (NMsgCode.onVideoChat.equals(method)) {
            final String action = json.optString("action", "");
            // The server's task id is stored before the UI runs, so later signals from sendVideo
            // reuse it.
            if (util != null && json.has("videotaskid")) util.videoTaskId = json.optString("videotaskid");
            onUI(new Runnable() {
                @Override
                public void run() {
                    // The host's listener hears every action first; then invite opens the answer
                    // screen from the application context and the other actions notify the
                    // CHAT_VIDEO observer.
                    if (onChatVideoMsgListener != null) onChatVideoMsgListener.onChatVideoMsg(action, json);
                    if ("invite".equals(action) && GlobalUtilFactory.appContext != null) {
                        VideoWaitingActivity.startActivity(GlobalUtilFactory.appContext,
                                VideoWaitingActivity.ACTIVITY_TYPE_ANSWER, json.optString("converid", ""),
                                json.optString("content", ""));
                    } else if ("join".equals(action)) { // the agent answered the visitor's call: keys as VideoWaitingActivity.onNext reads them
                        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).setMsg(1);
                    } else if ("error".equals(action)) {
                        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).setMsg(4, json.optString("content", ""));
                    } else { // refuse, cancel (invitation withdrawn), hangup
                        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).setMsg(5);
                    }
                }
            });
        } else if (NMsgCode.onHistory.equals(method)) {
            JSONArray messages = json.optJSONArray("messages");
            NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
            // History is only stored, under the current template id; nothing is added to the list
            // here.
            if (messages != null && db != null) {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject o = messages.optJSONObject(i);
                    if (o != null) db.saveMsg(templateId(), toNMsg(o));
                }
            }
        } else {
            // Unknown methods are only logged.
            NLogger.t("接收消息").i("未处理的消息: " + method);
        }
    }

    private boolean hasHistoryBeforeVisit() {
        NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
        // True when the database has a message bounded by the welcome time, that is, one from
        // before this visit's conversation.
        return db != null && !db.getMsgs(templateId(), welcomeTipTime, 1).isEmpty();
    }

    private static void readSettings(NConversationManager manager, JSONObject s) {
        // Null settings change nothing; a missing key keeps the manager's current value, and the
        // two lists are replaced whole only when their array is present.
        if (s == null) return;
        manager.enable_evaluate = s.optInt("enable_evaluate", manager.enable_evaluate);
        manager.enable_face = s.optInt("enable_face", manager.enable_face);
        manager.enable_voiceInfo = s.optInt("enable_voiceInfo", manager.enable_voiceInfo);
        manager.enable_picture = s.optInt("enable_picture", manager.enable_picture);
        manager.enable_smallVideo = s.optInt("enable_smallVideo", manager.enable_smallVideo);
        manager.enable_staffservice = s.optInt("enable_staffservice", manager.enable_staffservice);
        manager.enable_input_guide = s.optInt("enable_input_guide", manager.enable_input_guide);
        manager.autoconnect = s.optInt("autoconnect", manager.autoconnect);
        manager.leaveuseable = s.optInt("leaveuseable", manager.leaveuseable);
        manager.leaveMsgPlan = s.optInt("leaveMsgPlan", manager.leaveMsgPlan);
        manager.leaveMsgURL = s.optString("leaveMsgURL", manager.leaveMsgURL);
        manager.enterpriseName = s.optString("enterpriseName", manager.enterpriseName);
        manager.enterpriseLogo = s.optString("enterpriseLogo", manager.enterpriseLogo);
        manager.templateName = s.optString("templateName", manager.templateName);
        manager.isNotice = s.optInt("isNotice", manager.isNotice);
        manager.noticeContent = s.optString("noticeContent", manager.noticeContent);
        JSONArray leave = s.optJSONArray("leaveMsgSettings");
        if (leave != null) {
            List<LeaveMsgSettingBody> list = new ArrayList<>();
            for (int i = 0; i < leave.length(); i++) {
                JSONObject o = leave.optJSONObject(i);
                // Non-object entries are skipped; a missing show counts as 1 and a missing
                // required as 0.
                if (o == null) continue;
                LeaveMsgSettingBody b = new LeaveMsgSettingBody();
                b.title = o.optString("title", "");
                b.value = o.optString("value", "");
                b.message = o.optString("message", "");
                b.required = o.optInt("required", 0);
                b.show = o.optInt("show", 1);
                list.add(b);
            }
            manager.leaveMsgSettingList = list;
        }
        JSONArray evaluation = s.optJSONArray("evaluation");
        if (evaluation != null) {
            ArrayList<EvaluateInfo> infos = new ArrayList<>();
            for (int i = 0; i < evaluation.length(); i++) {
                JSONObject o = evaluation.optJSONObject(i);
                if (o != null) infos.add(EvaluateInfo.fromJson(o));
            }
            manager.evaluateInfos = infos;
        }
    }

    private NMsg toNMsg(JSONObject json) {
        NConversationManager manager = getConversationManager();
        NMsg msg = new NMsg();
        // Missing fields get defaults: a new local id, the current time, type 11 (text),
        // superMsgType 2 and the current waiter's name.
        msg.msgID = json.optString("messageid", MsgUtils.getMsgId());
        msg.msgTime = json.optLong("createat", MsgUtils.getMsgTime());
        msg.msgType = json.optInt("msgtype", 11);
        msg.subMsgType = json.optInt("submsgtype", 0);
        msg.superMsgType = json.optInt("supermsgtype", 2);
        msg.customResId = json.optInt("customresid", 0);
        msg.msgContent = json.optString("message", "");
        msg.userName = json.optString("username", manager.waitername);
        msg.sourceUrl = json.optString("sourceurl", null);
        // Without url the thumbnail is the source address, and the thumb path points at the same
        // address.
        msg.thumbUrl = json.optString("url", msg.sourceUrl);
        msg.thumbPath = msg.thumbUrl;
        msg.voiceLength = json.optInt("duration", 0);
        // It arrived from the server, so it is already sent (status 1) and new.
        msg.sendStatus = 1;
        msg.isNewMsg = true;
        return msg;
    }

    private void onAgentMessage(JSONObject json) {
        NMsg msg = toNMsg(json);
        // A message id already in the list is dropped before any counting, so a repeated delivery
        // changes nothing.
        if (findMsg(msg.msgID) != null) return;
        // Type 15 is parsed as hypermedia; without a parse result the card fields stay unset.
        if (msg.msgType == 15) {
            JSONObject hyper = new HyperMsgManager().parserHyperMsg(json);
            if (hyper != null) {
                msg.hyperhtml = hyper.optString("hyperhtml", "");
                msg.hyperurl = hyper.optString("hyperurl", "");
                msg.position = hyper.optInt("position", 0);
            }
        }
        NConversationManager manager = getConversationManager();
        // Counting only happens while no chat window is open.
        if (!manager.chatWindowOpen) {
            // The count key is the template id when hasBeenListType is 0, otherwise the waiter id;
            // null becomes the empty string. Example: two messages for one key give counts 1 then
            // 2, and the manager's total mirrors the last count.
            String key = GlobalUtilFactory.hasBeenListType == 0 ? templateId() : manager.waiterId;
            Integer n = unreadMsgMap.get(key == null ? "" : key);
            final int count = n == null ? 1 : n + 1;
            unreadMsgMap.put(key == null ? "" : key, count);
            manager.unReadMsgNum = count;
            // Posted only with push enabled and the SDK's own push manager in place.
            if (GlobalUtilFactory.checkPushEnable() && getPushManager() instanceof NotificationPushManager) {
                ((NotificationPushManager) getPushManager()).post(GlobalUtilFactory.appContext, templateId(), msg);
            }
            if (_OnUnreadmsgListener != null) {
                _OnUnreadmsgListener.onUnReadMsg(key, msg.userName, msg.msgContent, msg.msgTime, count,
                        !TextUtils.isEmpty(GlobalUtilFactory.platFormID));
            }
        }
        // The host hears every new message, window open or not, before it is added and stored.
        if (_receiveNMsgListener != null) _receiveNMsgListener.onReceiveNMsg(msg.msgContent);
        addMsg(msg, true);
    }
}

/*
 * Singleton that carries the visitor from start-up to messaging. initSDK stores the app context
 * and global config, then fetches the site's servers on a pool thread and releases a latch. login
 * records the visitor's identity and, after waiting on that latch, sets the IM lifecycle to status
 * 1. Outgoing business messages become JSON and are published only once NImLifecycleManager
 * reports the IM available. Incoming documents are parsed and dispatched by their "m" field to
 * NSDKMsgUtils. A column-switching settings store, guarded by configLock, persists identity,
 * servers and options.
 */
package cn.lorrolor.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.conversation.msgutil.NMsgCode;
import cn.lorrolor.conversation.send.NConversationAssociate;
import cn.lorrolor.conversation.send.RemoteSummaryConversation;
import cn.lorrolor.dbcenter.configdb.NtConfigDbHelper;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imcloud.NIMManager;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.imfsm.NImEvent;
import cn.lorrolor.imfsm.NImLifecycleFsm;
import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.manager.io.OnIMCallback;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.servercenter.NServersManager;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.NetworkNotifier;
import cn.lorrolor.utils.base.GlobalConfig;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * The SDK's core: start-up (server config), the visitor's identity and login, the settings store,
 * and the business messages to and from the chat server, which travel as the content of IM
 * documents (type 6) through {@link NIMManager}.
 * <p>
 * The app's settings (manifest meta-data of the application) name the chat server-config address
 * ({@value #META_SERVER}) and the site's key ({@value #META_KEY}); the site id is given to initSDK,
 * or read from {@value #META_SITEID}.
 */
public class SDKCoreManager implements OnIMCallback {

    public static final String META_SITEID = "lorrolor.siteid";
    public static final String META_KEY = "lorrolor.sdkkey";
    public static final String META_SERVER = "lorrolor.server";

    /** Error codes of initSDK/login. */
    public static final int ERROR_PARAMS = 20001;
    public static final int ERROR_SERVER_CONFIG = 20002;
    public static final int ERROR_NOT_INIT = 20003;
    public static final int ERROR_IM_LOGIN = 11;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SDKCoreManager instance;

    private final NConversationManager conversationManager = new NConversationManager();
    private volatile String userId = "";
    private volatile String userName = "";
    private volatile String ntid = "";
    private volatile String token = "";
    private volatile LorrolorCoreCallback loginCallback;
    /**
     * Starts as a zero-count latch, so a login before any initSDK does not wait; initSDK replaces
     * it with a latch of one that its server fetch releases.
     */
    private volatile CountDownLatch initDone = new CountDownLatch(0);
    /**
     * Serializes the two-step use of the shared database helper, selecting a column and then
     * reading or writing it, so another thread cannot switch the column in between.
     */
    private final Object configLock = new Object();

    /** The push channel: the SDK's own notifications (NSDKMsgUtils.NotificationPushManager). */
    private NSDKMsgUtils.PushManager pushManager = new NSDKMsgUtils.NotificationPushManager();

    private SDKCoreManager() {
    }

    public static SDKCoreManager getInstance() {
        if (instance == null) {
            synchronized (SDKCoreManager.class) {
                if (instance == null) {
                    instance = new SDKCoreManager();
                }
            }
        }
        return instance;
    }

    // ------------------------------------------------------------------ start-up

    /** Reads one value of the app's settings (application meta-data); null when absent. */
    public static String readAppSetting(Context context, String name) {
        // a system property of the same name overrides it (tests point the SDK at their stand-ins)
        if (System.getProperty(name) != null) return System.getProperty(name);
        // Any failure while reading the package's metadata is reported as null, the same as an
        // absent key.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || !meta.containsKey(name)) return null;
            Object v = meta.get(name);
            // Non-string metadata, such as a numeric value in the manifest, comes back in its
            // string form.
            return v == null ? null : String.valueOf(v);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts the SDK for a site: keeps the app context, takes the server-config address and key from
     * the app's settings and fetches the site's servers (falling back to the last ones saved).
     * Returns 0 when started (the callback then tells the result of the server config), or an error
     * code.
     */
    public int initSDK(Context context, String siteId, final LorrolorCoreCallback callback) {
        if (context == null) {
            fail(callback, ERROR_PARAMS);
            return ERROR_PARAMS;
        }
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not what the global state holds.
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        GlobalUtilFactory.appContext = app;
        // An empty siteId argument falls back to the manifest value, which may itself be null;
        // GlobalUtilFactory.init then decides whether the parameters are usable.
        if (TextUtils.isEmpty(siteId)) siteId = readAppSetting(app, META_SITEID);
        final String server = readAppSetting(app, META_SERVER);
        final String key = readAppSetting(app, META_KEY);
        GlobalConfig config = new GlobalConfig();
        config.siteId = siteId;
        config.serverHeader = server;
        config.clientType = 2;
        // When init rejects the config, initSDK stops here: isInitSDK stays unset and no server
        // fetch runs.
        if (!GlobalUtilFactory.init(config)) {
            NLogger.t("sdk初始化").e("初始化失败: siteid=%s, server=%s", siteId, server);
            fail(callback, ERROR_PARAMS);
            return ERROR_PARAMS;
        }
        GlobalUtilFactory.isInitSDK = true;
        // the visitor's own settings (NSDKMsgUtils.saveLocalConfig) hold from one start to the next
        GlobalUtilFactory.getGlobalUtil().isShowKFName = !"false".equals(getConfig("isShowKFName", "true", "localConfig"));
        // LifecycleHandler needs an Application; with any other context type, the app-state
        // listening is not set up.
        if (app instanceof Application) {
            LifecycleHandler.init((Application) app, ChatActivity.class);
        }
        try {
            NetworkNotifier.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveConfig("SITE_ID", siteId, "sdkParamData");
        final String site = siteId;
        // The latch is published before the background work starts, so a login issued right after
        // initSDK captures this latch and waits for the server config.
        final CountDownLatch done = new CountDownLatch(1);
        initDone = done;
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String data = NServersManager.getInstance().fetchServers(server, site, key);
                    // A successful fetch is saved per site; a null result loads the last saved
                    // data for the site instead, and success is then judged only by hasServers,
                    // whichever source filled it.
                    if (data != null) {
                        saveConfig(site + "servers", data, "saveServer");
                    } else {
                        NServersManager.getInstance().setServers((String) getConfig(site + "servers", "", "saveServer"));
                    }
                    boolean ok = NServersManager.getInstance().hasServers();
                    GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
                    if (util != null) util.initSuccess = ok;
                    NLogger.t("sdk初始化").i("服务器配置: " + (ok ? "成功" : "失败"));
                    if (ok) {
                        if (callback != null) callback.successed();
                    } else {
                        fail(callback, ERROR_SERVER_CONFIG);
                    }
                } finally {
                    // Counted down in finally, so a login waiting on the latch is released even if
                    // the fetch throws.
                    done.countDown();
                }
            }
        });
        // 0 only means the request was started; the outcome arrives later, on the pool thread,
        // through the callback.
        return 0;
    }

    /**
     * Logs the visitor in: a host user id (or, without one, a guest id of this device) and name,
     * then connects the IM. The callback tells the IM login result.
     */
    public int login(String uid, String uname, LorrolorCoreCallback callback) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        if (util == null) {
            fail(callback, ERROR_NOT_INIT);
            return ERROR_NOT_INIT;
        }
        // A null uid is treated as no host user, which leads to the guest id below: "guest"
        // followed by the machine id.
        String checked = uid == null ? "" : util.getUserId(uid);
        String former = ntid;
        userId = checked;
        ntid = TextUtils.isEmpty(checked) ? "guest" + util.getMachineId() : checked;
        if (!TextUtils.equals(former, ntid)) util.isNIMOK = false; // a new visitor's connection is not up yet
        // Without a name, the visitor is shown by the ntid.
        userName = TextUtils.isEmpty(uname) ? ntid : util.getUserName(uname);
        // The token is looked up per ntid, so switching visitors also switches tokens; an unknown
        // ntid gets "".
        token = (String) getConfig(ntid, "", "token");
        saveConfig("ntid", ntid, "ntid");
        saveConfig("USER_ID", userId, "sdkParamData");
        saveConfig("USER_NAME", userName, "sdkParamData");
        loginCallback = callback;
        // Captured now, so only an initSDK that has already started is waited for, not one begun
        // after this call.
        final CountDownLatch done = initDone;
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait is capped at 30 s and its outcome is ignored, so the IM is started
                    // even if the server config never finished.
                    done.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                NLogger.t("登录").i("登录 ntid=%s, 连接IM", ntid);
                // a new user means a new connection
                NIMManager.getInstance().isInit = false;
                // 1 is ESTABLISH in NImLifecycleStatus, the state that connects now.
                NImLifecycleFsm.setImStatus(1);
            }
        });
        return 0;
    }

    /** Logs the visitor out: leaves the conversation and closes the IM connection. */
    public int logout() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // The leave request is queued while the conversation id is still known; the id is cleared
        // right after so it is not reused.
        if (util != null && !TextUtils.isEmpty(util.converId)) {
            leaveConversation(util.converId);
            util.converId = "";
        }
        loginCallback = null;
        NBusinessConditionQuerier.updateChatStatus(false);
        // 0 is IDLE in NImLifecycleStatus.
        NImLifecycleFsm.setImStatus(0);
        // idle from establish keeps the connection: one still being set up (or a repeated login's) closes too
        NIMManager.getInstance().isInit = false;
        NIMManager.getInstance().disconnectXNIMCC();
        // The identity is cleared both in memory and in the settings store, so hasLogin reports
        // false afterwards.
        userId = "";
        userName = "";
        ntid = "";
        token = "";
        saveConfig("ntid", "", "ntid");
        saveConfig("USER_ID", "", "sdkParamData");
        saveConfig("USER_NAME", "", "sdkParamData");
        conversationManager.clearConversationInfo();
        return 0;
    }

    public boolean hasLogin(String siteId, String uid) {
        // Example: after a guest login, hasLogin(site, null) is true while hasLogin(site, "u1") is
        // false, since userId is then empty.
        return !TextUtils.isEmpty(ntid) && TextUtils.equals(siteId, GlobalUtilFactory.siteId)
                && (TextUtils.isEmpty(uid) || TextUtils.equals(uid, userId));
    }

    private static void fail(LorrolorCoreCallback callback, int code) {
        if (callback != null) callback.failed(code);
    }

    @Override
    public void onLoginStatus(String siteid, int status) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // isNIMOK follows every status: true only on success, false for any other.
        if (util != null) util.isNIMOK = status == NIMLogicManager.STATUS_LOGIN_SUCCESS;
        LorrolorCoreCallback callback = loginCallback;
        if (status == NIMLogicManager.STATUS_LOGIN_SUCCESS) {
            // The callback is cleared before it is called, so each login reports its result at
            // most once.
            loginCallback = null;
            if (callback != null) callback.successed();
            NSDKMsgUtils.getInstance().onIMLogin();
        } else if (status == NIMLogicManager.STATUS_LOGIN_FAILED) {
            loginCallback = null;
            fail(callback, ERROR_IM_LOGIN);
        }
    }

    // ------------------------------------------------------------------ identity and servers

    public String getNtid() {
        return ntid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /** The addresses of a server of the site (see NServersManager); "" gives all of them. */
    public Map<String, String> getServer(String name) {
        return NServersManager.getInstance().getServer(name);
    }

    public NConversationManager getConversationManager() {
        return conversationManager;
    }

    public NSDKMsgUtils.PushManager getPushmanagerFactory() {
        return pushManager;
    }

    public void setPushManager(NSDKMsgUtils.PushManager pushManager) {
        this.pushManager = pushManager;
    }

    // ------------------------------------------------------------------ settings store

    /** A value of the SDK's settings store (a column of the config database); def when absent. */
    public Object getConfig(String key, Object def, String column) {
        // Before initSDK stores an app context, reads return def itself and writes are dropped.
        if (GlobalUtilFactory.appContext == null) return def;
        synchronized (configLock) {
            try {
                NtConfigDbHelper db = NtConfigDbHelper.getInstance();
                db.setConfigDBKeyName(column);
                // The stored value comes back as a String; def is passed on in its string form,
                // and a null def stays null.
                return db.getString(key, def == null ? null : String.valueOf(def));
            } catch (Exception e) {
                return def;
            }
        }
    }

    public void saveConfig(String key, String value, String column) {
        if (GlobalUtilFactory.appContext == null) return;
        synchronized (configLock) {
            try {
                NtConfigDbHelper db = NtConfigDbHelper.getInstance();
                db.setConfigDBKeyName(column);
                db.putString(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ messages to the server

    /** A business message of a method (NMsgCode) with the given values. */
    private static class RemoteMsg extends BaseMsg {
        private final JSONObject values;

        RemoteMsg(String method, JSONObject values) {
            this.method = method;
            this.values = values == null ? new JSONObject() : values;
        }

        @Override
        public String createMsg4Send() {
            try {
                JSONObject o = envelope();
                java.util.Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // Values are written over the envelope's fields, so a key present in both
                    // takes the value given here.
                    o.put(k, values.get(k));
                }
                return o.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // An empty string makes sendMsg report the message as failed without publishing
                // it.
                return "";
            }
        }
    }

    /** Sends a business message of a method with the given values; returns its message id. */
    public String sendRemote(String method, JSONObject values) {
        return sendMsg(new RemoteMsg(method, values), null);
    }

    /**
     * Sends a business message through the IM as a document. Waits (off the UI thread) up to 10 s
     * for the IM to be logged in; when it is not, the message is reported as failed.
     */
    public String sendMsg(BaseMsg msg, String messageId) {
        // A non-empty messageId is kept as the message's id, otherwise a new one is generated;
        // that id is returned to the caller either way.
        final String id = TextUtils.isEmpty(messageId) ? MsgUtils.getMsgId() : messageId;
        final String content = msg.createMsg4Send();
        if (TextUtils.isEmpty(content)) {
            onSendMsgStatus(id, false);
            return id;
        }
        // SEND_MSG is posted on the caller's thread before the wait begins, so the lifecycle hears
        // of the send while the pool thread polls.
        NImLifecycleManager.postEvent(NImEvent.SEND_MSG);
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // 100 polls at 100 ms each give the 10 s limit; an interrupt ends the wait early,
                // and the check below then decides.
                for (int i = 0; i < 100 && !NImLifecycleManager.isImAvaliable(); i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // the IM is closed (logout) under this lock: a message that lost the race is not sent,
                // or the IM would be opened again without a user (a rejected login on the shared client)
                synchronized (NImLifecycleFsm.class) {
                    if (!NImLifecycleManager.isImAvaliable()) {
                        NLogger.t("发送消息").e("IM 不可用, 发送失败: %s", id);
                        onSendMsgStatus(id, false);
                        return;
                    }
                    NIMMessage message = new NIMMessage();
                    message.setType(6);
                    message.setSubType(0);
                    message.setMessageid(id);
                    message.setContentString(content);
                    GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
                    // The recipient is set only when a toUser is known; otherwise it is left
                    // unset.
                    if (util != null && !TextUtils.isEmpty(util.toUser)) message.setToUser(util.toUser);
                    NLogger.t("发送消息").i("发送: %s", content);
                    NIMManager.getInstance().publishMessage(message);
                }
            }
        });
        return id;
    }

    /** A JSON object of key, value pairs (a null value as ""). */
    public static JSONObject values(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            // Pairs are read two at a time, and a trailing key without a value is dropped:
            // values("a", 1, "b") gives {"a":1}.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /** Asks the server for a conversation with a reception group (template), for a goods item. */
    public void requestConversation(String templateId, String goodsId) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Missing global state yields empty page and ERP fields rather than stopping the request.
        sendRemote(NMsgCode.remoteRequestConversation, values(
                "templateid", templateId,
                "goodsid", goodsId,
                "userid", ntid,
                "username", userName,
                "startpageurl", util == null ? "" : util.startPageUrl,
                "startpagetitle", util == null ? "" : util.startPageTitle,
                "erpparam", util == null ? "" : util.erpparam));
    }

    public void leaveConversation(String converId) {
        if (TextUtils.isEmpty(converId)) return;
        sendRemote(NMsgCode.remoteLeaveConversation, values("converid", converId));
    }

    public void sendSummary(String converId, RemoteSummaryConversation.NtSummary summary) {
        sendMsg(new RemoteSummaryConversation(converId, summary), null);
    }

    public void sendInviteEvaluationConverstion(String converId) {
        sendRemote(NMsgCode.remoteInviteEvaluation, values("converid", converId));
    }

    public void sendConversationAssociate(String converId, String requestId, String showName, int type,
                                          String remark, NConversationAssociate.NCooperateTargets... targets) {
        sendMsg(new NConversationAssociate(converId, requestId, showName, type, remark, targets), null);
    }

    /** Answers a transfer (cooperation) request: result, its task, type and remark. */
    public void sendConversationCooperateResult(String converId, int result, String taskId, int type, String remark) {
        sendRemote(NMsgCode.remoteConversationCooperateResult, values(
                "converid", converId, "result", result, "taskid", taskId, "type", type, "remark", remark));
    }

    /** Leaves the queue for a human agent (0: the visitor gives up). */
    public void exitQueue(int reason) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // The queuing flag is cleared locally before the request is sent, without waiting for the
        // server's answer.
        conversationManager.isQueuing = false;
        sendRemote(NMsgCode.remoteExitQueue, values("converid", util == null ? "" : util.converId, "reason", reason));
    }

    // ------------------------------------------------------------------ hypermedia actions

    /** A hypermedia card asks to open an address, or ("leavemsg") the leave-message page. */
    public void setHyperMsg(String url) {
        NSDKMsgUtils.getInstance().onHyperAction(url);
    }

    /** A hypermedia card asks to open a page of the host app. */
    public void setHyper4OpenOtherPage(String page) {
        NSDKMsgUtils.getInstance().onHyperOpenOtherPage(page);
    }

    /** A hypermedia card sends a text for the visitor. */
    public void sendHyperText(String text) {
        NSDKMsgUtils.getInstance().sendTextMsg(text);
    }

    // ------------------------------------------------------------------ messages from the IM

    /** A document arrived from the IM: a business message of the chat server (JSON text). */
    public void receiveMessage(String siteid, String content) {
        // RECEIVE_MSG is posted before the empty check, so every arriving document counts for the
        // lifecycle, even one with no content.
        NImLifecycleManager.postEvent(NImEvent.RECEIVE_MSG);
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject json = new JSONObject(content);
            NLogger.t("接收消息").i("site: %s, 消息: %s", siteid, content);
            // The method name comes from the "m" field, "" when absent, and the whole object goes
            // with it.
            NSDKMsgUtils.getInstance().onServerMessage(json.optString("m", ""), json);
        } catch (Exception e) {
            // Text that is not a JSON object is logged and dropped; nothing is passed on.
            NLogger.t("接收消息").e("无法解析的消息: " + content);
        }
    }

    /** The IM tells whether a sent message reached the server. */
    public void onSendMsgStatus(String msgId, boolean success) {
        NSDKMsgUtils.getInstance().onSendMsgStatus(msgId, success);
    }

    /** The UI thread stalled (ANRService): drop the IM connection now; it comes back on use. */
    public void handleANR() {
        NLogger.t("ANR").e("主线程无响应, 断开IM");
        NImLifecycleManager.postEvent(NImEvent.DISCONNECT_AT_ONCE);
    }
}

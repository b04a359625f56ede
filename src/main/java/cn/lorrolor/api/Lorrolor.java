package cn.lorrolor.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.api.inf.LorrolorAPI4User;
import cn.lorrolor.api.inf.inner.OnRefreshCurrentMsgListener;
import cn.lorrolor.api.inf.outer.CustomGoodsUICallback;
import cn.lorrolor.api.inf.outer.CustomVideoProfileCallback;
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
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.restful.templateid.TemplateidManager;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.inputguide.InputGuidePresenterImpl;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.bean.ChatParamsBody;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.manager.inf.outer.LorrolorGetTemplateIdsCallbak;
import cn.lorrolor.multilingual.LocaleUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.push.OnDealWithNotifiListener;
import cn.lorrolor.push.PushType;
import cn.lorrolor.trailcollector.TrailCollector;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;
import app.util.PrefsHelper;

/**
 * The chat SDK's API for the host app: start the SDK for a site, log the shop's user in and out,
 * open the chat window, and the host's hooks into the chat.
 * <p>
 * The site id, its key and the chat server-config address come from the app's settings
 * (application meta-data {@code lorrolor.siteid}, {@code lorrolor.sdkkey}, {@code lorrolor.server}):
 * login starts the SDK from them when the host did not call initSDK before.
 */
public class Lorrolor implements LorrolorAPI4User {

    private static final Lorrolor instance = new Lorrolor();

    private CustomVideoProfileCallback customVideoProfile;
    private OnDealWithNotifiListener onDealWithNotifiListener;
    /** 0 text keyboard first, 1 voice first. */
    private int keyBoardType;
    private int customMsgFlags;
    private String[] customHeadIconUrls;

    private Lorrolor() {
    }

    public static Lorrolor getInstance() {
        return instance;
    }

    private static GlobalUtil util() {
        return GlobalUtilFactory.getGlobalUtil();
    }

    // ------------------------------------------------------------------ start

    @Override
    public int setPermissions(Activity activity, int pCode, String... permssionArr) {
        return XNSDKUICore.getInstance().setPermissions(activity, pCode, permssionArr);
    }

    @Override
    public void requestPermissions(Activity activity, String... permissions) {
        if (activity != null && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, 1000);
        }
    }

    @Override
    public int initSDK(Context context, String siteId) {
        return SDKCoreManager.getInstance().initSDK(context, siteId, null);
    }

    @Override
    public void initSDK(Context context, String siteId, LorrolorCoreCallback xnCoreCallback) {
        SDKCoreManager.getInstance().initSDK(context, siteId, xnCoreCallback);
    }

    /** The config file of older versions is not used: the settings come from the app's meta-data. */
    @Override
    public int initSDK(Context context, String configFileLocalPath, String siteId) {
        return initSDK(context, siteId);
    }

    @Override
    public void initSDK(Context context, String configFileLocalPath, String siteId, LorrolorCoreCallback SDKCallback) {
        initSDK(context, siteId, SDKCallback);
    }

    @Override
    public int enableDebug(boolean enable) {
        NLogger.enabled = enable;
        GlobalUtil util = util();
        if (util != null) util.isDebug = enable;
        return 0;
    }

    @Override
    public void setPushEnable(boolean enable) {
        GlobalUtilFactory.pushEnable = enable;
    }

    @Override
    public void settLoadHistoryMsgMode(int mode) {
        GlobalUtil util = util();
        if (util != null) util.setHistoryDataMode(mode);
    }

    @Override
    public void setLanguage(Locale locale) {
        if (locale == null) return;
        LocaleUtils.language = locale;
        if (GlobalUtilFactory.appContext != null) {
            new PrefsHelper("xnlanguage", GlobalUtilFactory.appContext).putString("xnlanguage", locale.toString());
        }
    }

    @Override
    public boolean hasLogin(String siteId, String userId) {
        return SDKCoreManager.getInstance().hasLogin(siteId, userId);
    }

    @Override
    public void setEncryption(int type) {
        GlobalUtilFactory.encryption = type;
        SDKCoreManager.getInstance().saveConfig(GlobalUtilFactory.siteId + "encryption", String.valueOf(type), "sdkParamData");
    }

    /** The visitor's conversations (one map per reception group) with their last messages. */
    @Override
    public void getConversationList(final OnRefreshCurrentMsgListener callback) {
        if (callback == null) return;
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                List<Map<String, Object>> list = new ArrayList<>();
                NDbManger.NDBHelper db = NDbManger.getInstance().getNDBHelper();
                GlobalUtil util = util();
                if (db != null && util != null && !TextUtils.isEmpty(util.templateId)) {
                    List<NMsg> msgs = db.getMsgs(util.templateId, 0, 1);
                    if (!msgs.isEmpty()) {
                        Map<String, Object> m = new HashMap<>();
                        m.put("templateid", util.templateId);
                        m.put("lastmsg", msgs.get(0).msgContent);
                        m.put("lasttime", msgs.get(0).msgTime);
                        list.add(m);
                    }
                }
                callback.onRefreshCurrentMsg(list);
            }
        });
    }

    @Override
    public void setSttAppid(String sttAppId) {
        GlobalUtil util = util();
        if (util != null && !TextUtils.isEmpty(sttAppId)) util.xfyunAppKey = sttAppId;
    }

    @Override
    public void syncHistoryMsg(boolean bool) {
        GlobalUtilFactory.isSyncHistoryMsg = bool;
    }

    @Override
    public void setIsHistoryPull2Bottom(boolean bool) {
        GlobalUtilFactory.historyPull2Bottom = bool;
    }

    /** The site changed (another site's key): the open conversation and connection are dropped. */
    @Override
    public void changeSiteId() {
        SDKCoreManager.getInstance().logout();
    }

    // ------------------------------------------------------------------ login

    /**
     * Logs the shop's user in to the chat (without a user id: as a guest). Starts the SDK from the
     * app's settings first when needed.
     */
    @Override
    public int login(final String userId, final String pwid, final LorrolorCoreCallback lorrolorCoreCallback) {
        if (GlobalUtilFactory.getGlobalUtil() == null) {
            Context app = GlobalUtilFactory.appContext;
            if (app == null) {
                if (lorrolorCoreCallback != null) lorrolorCoreCallback.failed(SDKCoreManager.ERROR_NOT_INIT);
                return SDKCoreManager.ERROR_NOT_INIT;
            }
            int r = SDKCoreManager.getInstance().initSDK(app, null, null);
            if (r != 0) {
                if (lorrolorCoreCallback != null) lorrolorCoreCallback.failed(r);
                return r;
            }
        }
        return SDKCoreManager.getInstance().login(userId, pwid, lorrolorCoreCallback);
    }

    @Override
    public int login(String userId, String pwid, int superOfficeId, LorrolorCoreCallback lorrolorCoreCallback) {
        GlobalUtil util = util();
        if (util == null && GlobalUtilFactory.appContext != null
                && SDKCoreManager.getInstance().initSDK(GlobalUtilFactory.appContext, null, null) == 0) {
            util = util();
        }
        if (util != null) util.ulevel = superOfficeId;
        return login(userId, pwid, lorrolorCoreCallback);
    }

    @Override
    public int logout() {
        return SDKCoreManager.getInstance().logout();
    }

    @Override
    public int destroySDK() {
        SDKCoreManager.getInstance().logout();
        NSDKMsgUtils.getInstance().clearMsgquene();
        GlobalUtilFactory.isInitSDK = false;
        return 0;
    }

    // ------------------------------------------------------------------ chat window

    @Override
    public int startChat(Context context) {
        return startChat(context, new ChatParamsBody());
    }

    @Override
    public int startChat(Context context, ChatParamsBody body) {
        return XNSDKUICore.getInstance().startChat(context, body);
    }

    /** The pages the visitor saw; the last one goes with the conversation request. */
    @Override
    public int startTrail(TrailCollector... collectors) {
        GlobalUtil util = util();
        if (util == null) return SDKCoreManager.ERROR_NOT_INIT;
        if (collectors == null || collectors.length == 0) return SDKCoreManager.ERROR_PARAMS;
        TrailCollector last = collectors[collectors.length - 1];
        util.startPageTitle = last.title == null ? "" : last.title;
        util.startPageUrl = last.url == null ? "" : last.url;
        return 0;
    }

    @Override
    public void setTrailSignId(String signId) {
        GlobalUtil util = util();
        if (util != null) util.setTrailSignId(signId);
    }

    // ------------------------------------------------------------------ push

    @Override
    public void initNtPush(Context context, PushType pushType) {
        GlobalUtilFactory.pushType = pushType == null ? null : pushType.name;
    }

    /** The device's push token, for the chat server to reach the visitor when the app is away. */
    @Override
    public void initPush(Context context, String deviceToken) {
        SDKCoreManager.getInstance().saveConfig("token", deviceToken == null ? "" : deviceToken, "UPLOAD_PUSH");
    }

    /** A chat notification was tapped: the host's handler, or the chat window of its group. */
    @Override
    public void onReceivePushMessage(Bundle bundle) {
        if (bundle == null) return;
        if (onDealWithNotifiListener != null) {
            onDealWithNotifiListener.onDealWithNotifi(bundle);
            return;
        }
        Context app = GlobalUtilFactory.appContext;
        if (app == null) return;
        ChatParamsBody body = new ChatParamsBody();
        String templateId = bundle.getString("templateId");
        if (!TextUtils.isEmpty(templateId)) body.templateId = templateId;
        startChat(app, body);
    }

    @Override
    public void setOnDealWithNotifiListener(OnDealWithNotifiListener onDealWithNotifiListener) {
        this.onDealWithNotifiListener = onDealWithNotifiListener;
    }

    // ------------------------------------------------------------------ reception groups

    /** The site's reception groups: GET {templateServer}/templates?siteid=.. (off the UI thread). */
    @Override
    public void getTemplateIdInfo(final LorrolorGetTemplateIdsCallbak callback) {
        if (callback == null) return;
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                String server = SDKCoreManager.getInstance().getServer("").get("templateServer");
                if (TextUtils.isEmpty(server)) {
                    callback.onGetTemplateIds(null);
                    return;
                }
                callback.onGetTemplateIds(TemplateidManager.getInstance().getTemplateidInfo(
                        server + "/templates?siteid=" + GlobalUtilFactory.siteId));
            }
        });
    }

    /** The reception groups the chat may use (comma-separated); the first opens the chat. */
    @Override
    public void setTemplateID(String ids) {
        GlobalUtil util = util();
        if (util != null && !TextUtils.isEmpty(ids)) util.templateId = ids.split(",")[0].trim();
    }

    // ------------------------------------------------------------------ hooks

    @Override
    public void setOnHyperPageListener(OnHyperPageListener onHyperPageListener) {
        NSDKMsgUtils.getInstance()._hyperPageListener = onHyperPageListener;
    }

    @Override
    public void setOnHyperUrlListener(OnHyperUrlListener onHyperUrlListener) {
        NSDKMsgUtils.getInstance()._hyperUrlListener = onHyperUrlListener;
    }

    @Override
    public void setOnUrlClickListener(OnUrlClickListener onUrlClickListener) {
        NSDKMsgUtils.getInstance()._urlClickListener = onUrlClickListener;
    }

    @Override
    public void setOnUnreadMsgListener(OnUnreadMsgListener onUnreadMsgListener) {
        NSDKMsgUtils.getInstance()._OnUnreadmsgListener = onUnreadMsgListener;
    }

    @Override
    public void removeHyperMsgListener() {
        NSDKMsgUtils.getInstance()._hyperPageListener = null;
        NSDKMsgUtils.getInstance()._hyperUrlListener = null;
    }

    @Override
    public void setXNGoodsListenerCallback(XNGoodsListener commodityListener) {
        NSDKMsgUtils.getInstance()._xnGoodsListener = commodityListener;
    }

    @Override
    public void removeXNGoodsListenerCallback() {
        NSDKMsgUtils.getInstance()._xnGoodsListener = null;
    }

    @Override
    public void setCustomGoodsUICallback(CustomGoodsUICallback commodityUICallback) {
        NSDKMsgUtils.getInstance()._customGoodsUICallback = commodityUICallback;
    }

    @Override
    public void setCustomVideoProfile(CustomVideoProfileCallback customVideoProfileCallback) {
        this.customVideoProfile = customVideoProfileCallback;
    }

    @Override
    public void setHyperMediaData(Map<String, String> dataMap) {
        GlobalUtil util = util();
        if (util != null) util.hyperdata = dataMap;
    }

    @Override
    public CustomVideoProfileCallback getCustomVideoProfile() {
        return customVideoProfile;
    }

    @Override
    public void removeCustomVideoProfile() {
        customVideoProfile = null;
    }

    @Override
    public void removeCustomGoodsUICallback() {
        NSDKMsgUtils.getInstance()._customGoodsUICallback = null;
    }

    @Override
    public void setOnGoodsBtnClickListener(OnGoodsBtnClickListener commodityBtnListener) {
        NSDKMsgUtils.getInstance()._goodsBtnClickListener = commodityBtnListener;
    }

    @Override
    public void setOnBackBtnListener(OnBackBtnClickListener onBackBtnListener) {
        NSDKMsgUtils.getInstance()._backBtnClickListener = onBackBtnListener;
    }

    @Override
    public void removeBackBtnClickListener() {
        NSDKMsgUtils.getInstance()._backBtnClickListener = null;
    }

    @Override
    public void setOnCloseBtnListener(OnCloseBtnClickListener onCloseBtnListener) {
        NSDKMsgUtils.getInstance()._closeBtnClickListener = onCloseBtnListener;
    }

    @Override
    public void removeCloseBtnClickListener() {
        NSDKMsgUtils.getInstance()._closeBtnClickListener = null;
    }

    @Override
    public void setOnReceiveNMsgListener(OnReceiveNMsgListener onReceiveNmsgListener) {
        NSDKMsgUtils.getInstance()._receiveNMsgListener = onReceiveNmsgListener;
    }

    @Override
    public void removeReceiveNmsgListener() {
        NSDKMsgUtils.getInstance()._receiveNMsgListener = null;
    }

    @Override
    public void setOnSendNmsgResultListener(OnSendMsgResultListener onSendNMsgResultListener) {
        NSDKMsgUtils.getInstance()._sendNMsgResultListener = onSendNMsgResultListener;
    }

    @Override
    public void removeSendNmsgResultListener() {
        NSDKMsgUtils.getInstance()._sendNMsgResultListener = null;
    }

    /** Sends a text message for the visitor (as if he typed it). */
    @Override
    public void sendNMsg(String xnMsgContent) {
        NSDKMsgUtils.getInstance().sendTextMsg(xnMsgContent);
    }

    @Override
    public void setKeyBoardType(int type) {
        this.keyBoardType = type;
    }

    public int getKeyBoardType() {
        return keyBoardType;
    }

    /** Which of the visitor's messages are the host's own kind (flags), and their head icons. */
    @Override
    public void setOnSendCustomMsgListener(int flags, String[] headIconUrls) {
        this.customMsgFlags = flags;
        this.customHeadIconUrls = headIconUrls;
    }

    @Override
    public void setOnShowCustomMsgListener(int showMsgType, int showMsgFrom, OnShowCustomMsgListener onShowCustomMsgListener) {
        NSDKMsgUtils.getInstance()._onShowCustomMsgListener = onShowCustomMsgListener;
    }

    @Override
    public void removeUrlClickListener() {
        NSDKMsgUtils.getInstance()._urlClickListener = null;
    }

    @Override
    public void setentErpriseLogoVisible(boolean bool) {
        GlobalUtilFactory.enterpiseLogoVisiblity = bool;
    }

    @Override
    public void setUsersHeadIcon(Bitmap thomeIcon) {
        GlobalUtil util = util();
        if (util != null) util.vistorPortrait = thomeIcon;
    }

    @Override
    public void statusBarDarkMode(boolean bool) {
        GlobalUtilFactory.statusBarDarkMode = bool;
    }

    @Override
    public int addPlusFunction(String plusFunction, int resId) {
        return XNSDKUICore.getInstance().addDefinePlusFunction(plusFunction, resId);
    }

    @Override
    public void setOnPlusFunctionClickListener(OnPlusFunctionClickListener plusFunctionClickListener) {
        NSDKMsgUtils.getInstance()._OnPlusFunctionClickListener = plusFunctionClickListener;
    }

    @Override
    public void removePlusFunctionClickListener() {
        NSDKMsgUtils.getInstance()._OnPlusFunctionClickListener = null;
    }

    @Override
    public void setCustomButton(OnCustomButtonListener onCustomButtonListener) {
        NSDKMsgUtils.getInstance().setOnCustomButtonListener(onCustomButtonListener);
    }

    @Override
    public void removeCustomButton() {
        NSDKMsgUtils.getInstance().setOnCustomButtonListener(null);
    }

    @Override
    public void toggleEnableInputGuideLocal(boolean bool) {
        InputGuidePresenterImpl.toggleEnableInputGuideLocal(bool);
    }

    @Override
    public void setOnMsgLongClickListener(OnMsgLongClickListener onMsgLongClickListener) {
        NSDKMsgUtils.getInstance()._msgLongClickListener = onMsgLongClickListener;
    }

    @Override
    public void removeMsgLongClickListener() {
        NSDKMsgUtils.getInstance()._msgLongClickListener = null;
    }
}

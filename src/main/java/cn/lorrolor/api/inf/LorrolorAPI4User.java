/*
 * Declares the calls a host app makes into the chat SDK: permission requests, initialization by
 * site id, login and logout, opening the chat screen, push setup, and setting or removing UI and
 * message hooks. It holds signatures only, so each behavior comes from the implementing class.
 * initSDK has four overloads: the forms without a LorrolorCoreCallback return an int, and the
 * forms with one return void. Two of them put a local config file path before siteId, and since
 * both are Strings, swapping them still compiles. login likewise has a form with an extra int
 * superOfficeId before the callback. Many setters have a matching no-argument remove method.
 */
package cn.lorrolor.api.inf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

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
import cn.lorrolor.manager.bean.ChatParamsBody;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.manager.inf.outer.LorrolorGetTemplateIdsCallbak;
import cn.lorrolor.push.OnDealWithNotifiListener;
import cn.lorrolor.push.PushType;
import cn.lorrolor.trailcollector.TrailCollector;

import java.util.Locale;
import java.util.Map;

/**
 * Each int return is a result code whose values are defined by implementations; the interface
 * declares no constants for them.
 */
public interface LorrolorAPI4User {

    /**
     * @param activity     传入的activity
     * @param pCode        请求码
     * @param permssionArr 请求的权限数组
     */
    int setPermissions(Activity activity, int pCode, String... permssionArr);

    /**
     * Unlike setPermissions above, this takes no request code and returns nothing; permissions is
     * varargs, so a call with none compiles and passes an empty array.
     */
    void requestPermissions(Activity activity, String... permissions);

    /**
     *
     * @param context 传入的activity
     * @param siteId 企业id
     */
    int initSDK(Context context, String siteId);

    /**
     *
     * @param context 传入的activity
     * @param siteId 企业id
     * @param xnCoreCallback 回调
     */
    void initSDK(Context context, String siteId, LorrolorCoreCallback xnCoreCallback);

    /**
     *
     * @param context 传入的activity
     * @param configFileLocalPath 配置文件的本地路径
     * @param siteId 企业id
     */
    int initSDK(Context context, String configFileLocalPath, String siteId);

    /**
     *
     * @param context 传入的activity
     * @param configFileLocalPath 配置文件的本地路径
     * @param siteId 企业id
     * @param SDKCallback 回调
     */
    void initSDK(Context context, String configFileLocalPath, String siteId, LorrolorCoreCallback SDKCallback);

    /**
     * Returns an int result code, while setPushEnable below returns void.
     */
    int enableDebug(boolean enable);

    void setPushEnable(boolean enable);

    /**
     * mode is a bare int; no accepted values are declared here.
     */
    void settLoadHistoryMsgMode(int mode);

    /**
     * 设置sdk语言
     */
    void setLanguage(Locale locale);

    /**
     *
     * @param siteId 企业id
     * @param userId 用户id
     */
    boolean hasLogin(String siteId, String userId);

    /**
     * type is a bare int with no named values declared in this interface.
     */
    void setEncryption(int type);

    /**
     * Delivers its result through the OnRefreshCurrentMsgListener rather than a return value.
     */
    void getConversationList(OnRefreshCurrentMsgListener callback);

    /**
     *
     * @param sttAppId 语音识别appid
     */
    void setSttAppid(String sttAppId);

    void syncHistoryMsg(boolean bool);

    /**
     * 设置是否拉取下一页之后跳转到最后
     */
    void setIsHistoryPull2Bottom(boolean bool);

    /**
     * Takes no arguments, so no new site id is passed here.
     */
    void changeSiteId();

    /**
     *
     * @param userId 用户Id
     * @param pwid 用户密码
     */
    int login(String userId, String pwid, LorrolorCoreCallback lorrolorCoreCallback);

    /**
     *
     * @param userId 用户Id
     * @param pwid 用户密码
     */
    int login(String userId, String pwid, int superOfficeId, LorrolorCoreCallback lorrolorCoreCallback);

    /**
     * 退出登陆。
     */
    int logout();

    /**
     * Like logout, this returns an int result code and takes no arguments.
     */
    int destroySDK();

    /**
     * 启动聊天窗口
     * @param context 上下文信息
     */
    int startChat(Context context);

    /**
     * 启动聊天窗口
     * @param context 上下文信息
     * @param body   聊天参数配置
     */
    int startChat(Context context, ChatParamsBody body);

    /**
     * collectors is varargs, so a call with zero collectors is legal and passes an empty array.
     */
    int startTrail(TrailCollector... collectors);
    /**
     * 设置用户信息追踪标识
     */
    void setTrailSignId(String bool);

    /**
     * 应用通知注册
     */
    void initNtPush(Context context, PushType pushType);

    /**
     * 初始化通知SDK
     */
    void initPush(Context context, String deviceToken);


    /**
     * 接收推送消息
     */
    void onReceivePushMessage(Bundle bundle);

    /**
     * Results come back through the callback; setTemplateID takes ids as one String.
     */
    void getTemplateIdInfo(LorrolorGetTemplateIdsCallbak mLorrolorGetTemplateIdCallbak);

    void setTemplateID(String ids);

    /**
     * 注册通知消息监听
     */
    void setOnDealWithNotifiListener(OnDealWithNotifiListener onDealWithNotifiListener);

    void setOnHyperPageListener(OnHyperPageListener onHyperPageListener);

    void setOnHyperUrlListener(OnHyperUrlListener onHyperUrlListener);

    void setOnUrlClickListener(OnUrlClickListener onUrlClickListener);

    /**
     * No remove method for this listener is declared in the interface.
     */
    void setOnUnreadMsgListener(OnUnreadMsgListener onUnreadMsgListener);

    /**
     * This is the only remove method declared for the hyper page and hyper url listeners; neither
     * has its own remover.
     */
    void removeHyperMsgListener();

    /**
     * 添加商品信息监听
     */
    void setXNGoodsListenerCallback(XNGoodsListener commodityListener);

    /**
     * 移除商品信息监听
     */
    void removeXNGoodsListenerCallback();

    /**
     * 设置商品UI
     * @param commodityUICallback 商品自定义展示接口
     */
    void setCustomGoodsUICallback(CustomGoodsUICallback commodityUICallback);

    /***
     * 设置视频展示样式
     * @param customVideoProfileCallback 自定义视频展示接口
     */
    void setCustomVideoProfile(CustomVideoProfileCallback customVideoProfileCallback);

    /***
     * 设置数据data
     * @param dataMap 自定义媒体数据
     */
    void setHyperMediaData(Map<String, String> dataMap);

    /**
     * 获取自定义视频展示类
     */
    CustomVideoProfileCallback getCustomVideoProfile();

    /**
     * 移除自定义视频展示类
     */
    void removeCustomVideoProfile();

    /**
     * 移除自定义商品展示类
     */
    void removeCustomGoodsUICallback();

    /**
     * 监听商品的点击状态
     */
    void setOnGoodsBtnClickListener(OnGoodsBtnClickListener commodityBtnListener);

    /**
     * 返回按钮点击监听
     */
    void setOnBackBtnListener(OnBackBtnClickListener onBackBtnListener);

    /**
     * 移除返回按钮点击监听
     */
    void removeBackBtnClickListener();

    /**
     * 关闭按钮点击监听
     */
    void setOnCloseBtnListener(OnCloseBtnClickListener onCloseBtnListener);

    /**
     * 移除关闭按钮点击监听
     */
    void removeCloseBtnClickListener();
    /**
     * 收到消息回调
     */
    void setOnReceiveNMsgListener(OnReceiveNMsgListener onReceiveNmsgListener);
    /**
     * 移除接收消息回调
     */
    void removeReceiveNmsgListener();

    /**
     * 设置发送消息状态监听
     */
    void setOnSendNmsgResultListener(OnSendMsgResultListener onSendNMsgResultListener);
    /**
     * 移除发送消息监听
     */
    void removeSendNmsgResultListener();

    /**
     * 发送文本消息
     * @param xnMsgContent 发送文本内容
     */
    void sendNMsg(String xnMsgContent);

    /**
     * 设置输入框类型
     */
    void setKeyBoardType(int type);

    /**
     * 设置发送自定义消息的监听
     */
    void setOnSendCustomMsgListener(int flags,String[] headIconUrls);

    /**
     * 设置接收自定义消息监听（卡片消息监听）
     */
    void setOnShowCustomMsgListener(int showMsgType, int showMsgFrom, OnShowCustomMsgListener onShowCustomMsgListener);

    /**
     * Takes no arguments and is declared apart from setOnUrlClickListener above.
     */
    void removeUrlClickListener();

    void setentErpriseLogoVisible(boolean bool);

    /**
     * 设置访客头像
     */
    void setUsersHeadIcon(Bitmap thomeIcon);

    void statusBarDarkMode(boolean bool);

    /**
     * 追加插件功能
     */
    int addPlusFunction(String plusFunction,int resId);

    /**
     * addPlusFunction above takes the function name and an int drawable resource id and returns an
     * int; this only sets the click listener.
     */
    void setOnPlusFunctionClickListener(OnPlusFunctionClickListener plusFunctionClickListener);

    void removePlusFunctionClickListener();

    void setCustomButton(OnCustomButtonListener onCustomButtonListener);
    /**
     * 删除自定义按钮
     */
    void removeCustomButton();

    /**
     * Takes only a boolean; no listener or data source is declared for the input guide.
     */
    void toggleEnableInputGuideLocal(boolean bool);

    void setOnMsgLongClickListener(OnMsgLongClickListener onMsgLongClickListener);

    void removeMsgLongClickListener();
}

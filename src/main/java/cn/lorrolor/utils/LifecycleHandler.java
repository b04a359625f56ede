/*
 * Tracks, through a single registered set of Activity lifecycle callbacks, whether the app is in
 * the foreground and whether the configured chat window is showing. Comparing started and stopped
 * counts decides the foreground state. A change in that state triggers notifyForeBackAlter, which
 * sets the push channel, leaves the current conversation when going to the background, and informs
 * the listeners. Resume and pause of the chat window class toggle a flag and tell listeners it was
 * entered or left. init must run first, since it registers the callbacks and stores the chat
 * window class.
 */
package cn.lorrolor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final Set<OnActivityAlterListener> LISTENERS = new CopyOnWriteArraySet<>();
    private static final LifecycleHandler INSTANCE = new LifecycleHandler();
    private static Class sChatWindowClass;
    /**
     * Counts only grow, and the app is in the foreground while more activities have started than
     * stopped. Example: start A (1>0, foreground), start B (2>0), stop A (2>1, still foreground),
     * stop B (2>2, background).
     */
    private static int sCountStarted;
    private static int sCountStopped;
    /**
     * Wall-clock millis of the latest foreground-to-background change, set in onActivityStopped; 0
     * until one happens.
     */
    private static long sLastAlteredIntoBackgroundTime;
    private static boolean sInChatWindow;

    /**
     * 构造函数
     */
    private LifecycleHandler() {
    }

    /**
     * 获取单例对象
     *
     * @return
     */
    public static LifecycleHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 获取最后转入后台的时间
     *
     * @return
     */
    public static long getLastAlteredIntoBackgroundTime() {
        return sLastAlteredIntoBackgroundTime;
    }

    /**
     * 初始化应用程序，并获取生命周期事件
     *
     * @param application
     */
    public static void init(Application application, Class chatWindowClass) {
        if (application == null) {
            throw new NullPointerException("application is null");
        }
        // Unregistering first keeps repeated init calls from registering the callbacks twice.
        application.unregisterActivityLifecycleCallbacks(getInstance());
        application.registerActivityLifecycleCallbacks(getInstance());
        // The set ignores a listener already present, so repeated init adds it only once.
        registerListener(NImLifecycleManager.APP_STATUS_LISTENER);
        // 获取聊窗类
        if (chatWindowClass == null) {
            throw new NullPointerException("chat window class is null");
        }
        sChatWindowClass = chatWindowClass;
    }

    /**
     * 检查应用程序是否在前台运行
     *
     * @return
     */
    public static boolean isApplicationInForeground() {
        return sCountStarted > sCountStopped ? true : false;
    }

    /**
     * 检查进聊窗是否是在指定的聊窗类中
     *
     * @return
     */
    public static boolean isInChatWindow() {
        return sInChatWindow;
    }

    /**
     * 当聊窗界面发生变化时，执行对应界面的回调函数
     */
    private void notifyChatWindowAlter() {
        // Reads sInChatWindow, which the resume or pause callback sets just before calling this.
        if (LISTENERS.size() > 0) {
            for (OnActivityAlterListener listener : LISTENERS) {
                if (listener != null) {
                    if (isInChatWindow()) {
                        listener.onEnterChatWindow();
                    } else {
                        listener.onLeaveChatWindow();
                    }
                }
            }
        }
    }

    /**
     * 添加监听器用于监听应用程序生命周期的变化
     *
     * @param listener
     */
    public static void registerListener(OnActivityAlterListener listener) {
        LISTENERS.add(listener);
    }

    /**
     * 移除监听器
     *
     * @param listener
     */
    public static void removeListener(OnActivityAlterListener listener) {
        LISTENERS.remove(listener);
    }

    /**
     * 当应用程序的前后台发生变化时，执行对应状态的回调函数
     */
    public void notifyForeBackAlter() {
        if (LISTENERS.size() > 0) {
            for (OnActivityAlterListener listener : LISTENERS) {
                if (listener != null) {
                    // Coming back to the foreground sets PUSH_CHANNEL to 0 if the IM layer is
                    // unavailable and 2 if it is available. Going to the background sets 1 if
                    // available and 2 if not. All of this runs inside the loop, so with no
                    // registered listener the channel is not touched.
                    if (isApplicationInForeground()) {
                        if (!NImLifecycleManager.isImAvaliable()) {
                            GlobalUtilFactory.PUSH_CHANNEL = 0;
                            listener.onAppBackToFore();
                        } else {
                            GlobalUtilFactory.PUSH_CHANNEL = 2;
                            listener.onAppBackToFore();
                        }
                    } else {
                        if (NImLifecycleManager.isImAvaliable()) {
                            GlobalUtilFactory.PUSH_CHANNEL = 1;
                        } else {
                            GlobalUtilFactory.PUSH_CHANNEL = 2;
                        }
                        // Before the background callback runs, the current conversation is left
                        // whenever a conversation id is set.
                        if (!TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().converId)) {
                            SDKCoreManager.getInstance().leaveConversation(GlobalUtilFactory.getGlobalUtil().converId);
                        }
                        listener.onAppForeToBack();
                    }
                }
            }
        }
    }

    /**
     * 事件的回调
     *
     * @param activity
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the exact chat window class matches; equals on Class excludes subclasses.
        if (activity.getClass().equals(sChatWindowClass)) {
            sInChatWindow = false;
            NLogger.t("聊窗监听").d(" 离开聊窗");
            notifyChatWindowAlter();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getClass().equals(sChatWindowClass)) {
            sInChatWindow = true;
            NLogger.t("聊窗监听").d(" 进入聊窗");
            notifyChatWindowAlter();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean wasInForegroundBefore = isApplicationInForeground();
        ++sCountStarted;
        // XOR is true only when this start moved the state from background to foreground, that is,
        // the start made while started equalled stopped.
        if (wasInForegroundBefore ^ isApplicationInForeground()) {
            NLogger.t("前后台监听").d("后台 -> 前台");
            notifyForeBackAlter();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean wasInForegroundBefore = isApplicationInForeground();
        ++sCountStopped;
        // Likewise true only for the stop that makes the two counts equal.
        if (wasInForegroundBefore ^ isApplicationInForeground()) {
            NLogger.t("前后台监听").d("前台 -> 后台");
            sLastAlteredIntoBackgroundTime = System.currentTimeMillis();

            notifyForeBackAlter();
        }
    }


    public interface OnActivityAlterListener {
        /**
         * 后台切换到前台
         */
        void onAppBackToFore();

        /**
         * 前台切换到后台
         */
        void onAppForeToBack();

        void onEnterChatWindow();

        void onLeaveChatWindow();
    }
}

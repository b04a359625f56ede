/*
 * Bridges two sources into the IM lifecycle: app-state callbacks and IM login results both become
 * NImEvent codes. These are handed straight to NImEventHandler.handleEvent on the caller's own
 * thread, with no queue. The login callback also records in one shared flag whether the IM is
 * logged in, which isImAvaliable exposes to senders such as SDKCoreManager.sendMsg.
 */
package cn.lorrolor.imfsm;

import cn.lorrolor.manager.io.OnIMCallback;
import cn.lorrolor.network.netcore.NIMLogicManager;
import cn.lorrolor.utils.LifecycleHandler;

/**
 * Entry of the IM lifecycle: turns app-state changes (LifecycleHandler) and IM login results
 * (NIMManager) into events for NImEventHandler, and tells whether the IM is usable.
 */
public class NImLifecycleManager {

    /**
     * Volatile because the IM callback writes it while background send threads poll it; it starts
     * false and turns true only on a successful login status.
     */
    private static volatile boolean sImAvaliable;

    /** App foreground/background and chat window enter/leave. */
    public static final LifecycleHandler.OnActivityAlterListener APP_STATUS_LISTENER = new LifecycleHandler.OnActivityAlterListener() {
        @Override
        public void onAppBackToFore() {
            postEvent(NImEvent.BACK_TO_FORE);
        }

        @Override
        public void onAppForeToBack() {
            postEvent(NImEvent.FORE_TO_BACK);
        }

        @Override
        public void onEnterChatWindow() {
            postEvent(NImEvent.ENTER_CHAT_WINDOW);
        }

        @Override
        public void onLeaveChatWindow() {
            postEvent(NImEvent.LEAVE_CHAT_WINDOW);
        }
    };

    /** IM login status: 10 logged in, 11 failed, 20 disconnected. */
    public static final OnIMCallback IM_CALLBACK_DISPATCHER = new OnIMCallback() {
        @Override
        public void onLoginStatus(String siteid, int status) {
            if (status == NIMLogicManager.STATUS_LOGIN_SUCCESS) {
                sImAvaliable = true;
                postEvent(NImEvent.IM_CONNECT_SUCCESS);
            } else {
                // Every other status, disconnected included, clears the flag and is reported as a
                // failed connection.
                sImAvaliable = false;
                postEvent(NImEvent.IM_CONNECT_FAILED);
            }
        }
    };

    public static boolean isImAvaliable() {
        return sImAvaliable;
    }

    /** Hands one business event (NImEvent) to the lifecycle. */
    public static void postEvent(int which) {
        NImEventHandler.handleEvent(which);
    }
}

/*
 * Holds the IM status in static fields and acts on each change in setImStatus. Idle closes a
 * connection that is up, establish starts a connect on a pool thread, keep stops the countdown,
 * and decay posts a disconnect timer on the main looper. When the timer ends it sets idle itself,
 * unless another status has come first.
 */
package cn.lorrolor.imfsm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imcloud.NIMManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

/**
 * The IM lifecycle state machine: idle (disconnected), establish (connecting), keep, and decay (a
 * countdown to disconnecting). Decay with reset restarts the countdown; without reset a running
 * countdown goes on.
 */
public class NImLifecycleFsm implements NImLifecycleStatus {

    /**
     * Volatile, so getImStatus on any thread sees the latest value without taking the lock.
     */
    private static volatile int sStatus = IDLE;
    private static long sDecayDelay = NBusinessConditionQuerier.FOREGROUND_IM_COUNTDOWN;
    private static boolean sDecayReset = true;
    private static boolean sDecayRunning;

    /**
     * Bound to the main looper, so DECAY_END always runs on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** One connect at a time: two at once would each open a connection under the same MQTT client id. */
    private static final Object CONNECT_LOCK = new Object();

    private static final Runnable DECAY_END = new Runnable() {
        @Override
        public void run() {
            sDecayRunning = false;
            // The status is checked again, so a countdown that outlived a change to another status
            // does nothing.
            if (sStatus == DECAY) {
                NLogger.t("IM生命周期").i("衰减结束, 断开IM");
                setImStatus(IDLE);
            }
        }
    };

    public static int getImStatus() {
        return sStatus;
    }

    public static void setDecayDelay(long delayMillis) {
        sDecayDelay = delayMillis;
    }

    public static void setDecayReset(boolean reset) {
        sDecayReset = reset;
    }

    /**
     * Synchronized on the class, so changes from callers and from DECAY_END are applied one at a
     * time.
     */
    public static synchronized void setImStatus(int status) {
        int old = sStatus;
        sStatus = status;
        NLogger.t("IM生命周期").i("IM 状态: " + old + " -> " + status);
        switch (status) {
            case IDLE:
                stopDecay();
                // a connection that is up (keep, decay) is closed even while its init has not yet
                // returned (isInit is set only then); idle from establish is a failed or replaced one
                if (old != IDLE && old != ESTABLISH) {
                    NIMManager.getInstance().isInit = false;
                    NIMManager.getInstance().disconnectXNIMCC();
                }
                break;
            case ESTABLISH:
                // The status is still set to establish when the ntid below is empty, but no
                // connect is started then.
                stopDecay();
                // only a logged-in visitor has an IM identity
                if (!TextUtils.isEmpty(SDKCoreManager.getInstance().getNtid())) {
                    NIMManager.getInstance().addIMCallback(SDKCoreManager.getInstance());
                    // connecting waits for the broker (seconds): never on the caller's (UI) thread
                    NtThreadPools.getInstance().getThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The lock makes a second establish wait until the first init has
                            // returned.
                            synchronized (CONNECT_LOCK) {
                                NIMManager.getInstance().init();
                            }
                        }
                    });
                }
                break;
            case KEEP:
                stopDecay();
                break;
            case DECAY:
                // Example with reset false: a decay at 0 s posts the end for the full delay, and a
                // second decay 5 s later keeps that deadline. With reset true, the second decay
                // restarts the countdown from 5 s.
                if (sDecayReset || !sDecayRunning) {
                    HANDLER.removeCallbacks(DECAY_END);
                    sDecayRunning = true;
                    // A zero or negative delay becomes 1 ms, so the end still comes through the
                    // handler, after this call has returned.
                    HANDLER.postDelayed(DECAY_END, Math.max(1, sDecayDelay));
                }
                break;
            default:
                break;
        }
    }

    private static void stopDecay() {
        // Removing the pending end and clearing the flag lets the next decay post a fresh
        // countdown.
        HANDLER.removeCallbacks(DECAY_END);
        sDecayRunning = false;
    }
}

/*
 * Gathers the conditions that IM lifecycle decisions read, as static methods with no instances.
 * Most queries read live state from the SDK conversation manager, the lifecycle handler, the
 * network notifier or the lifecycle manager. Three static fields are written through public
 * setters from outside the package and read back by the package-private queries. The timeout and
 * countdown values are public mutable statics in milliseconds.
 */
package cn.lorrolor.imfsm;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.NetworkNotifier;

/**
 * 业务条件查询器
 *
 */

// 业务条件解释:
//
// 在此处将与IM生命周期有关的业务条件集合起来, 读取并转换成有逻辑意义的布尔值.
// 本类属于数据持有者, 没有处理业务逻辑的功能, 也不持有生命周期状态机.

public class NBusinessConditionQuerier {

    // SDK 超时与计时配置 (毫秒)

    public static long BACKGROUND_TIMEOUT = 600000L;
    public static long NET_INVALID_TIMEOUT = 600000L;
    public static long BACKGROUND_IM_COUNTDOWN = 600000L;
    public static long FOREGROUND_IM_COUNTDOWN = 600000L;
    /**
     * A one-millisecond countdown, used when IM is disconnected on demand.
     */
    static final long AT_ONCE_IM_COUNTDOWN = 1; // 马上

    // 内部状态持有

    private static long sLastNetInvalidTimeMillis = 0;
    private static boolean sHasChatted = false;
    private static boolean sOnVideoChatting = false;

    // 条件查询器, 用于判断各种时机所需要的条件

    static boolean isAutoConnect() { // 直连模式判断接口
        return SDKCoreManager.getInstance().getConversationManager().autoconnect == 1;
    }

    static boolean isImAvaliable() {
        return NImLifecycleManager.isImAvaliable();
    }
    static boolean isNetValid() {
        return NetworkNotifier.hasConnected();
    }
    static boolean inChatWindow() {
        return LifecycleHandler.isInChatWindow();
    }
    static boolean inForeground() {
        return LifecycleHandler.isApplicationInForeground();
    }
    static boolean tooLongInBackground() {
        // Uses a strict comparison, so with the default 600000: entered background at t, now
        // t+600000 gives false, now t+600001 gives true.
        return System.currentTimeMillis() - LifecycleHandler.getLastAlteredIntoBackgroundTime() > BACKGROUND_TIMEOUT;
    }
    /**
     * If setNetInvalidTime was never called, the stored time is 0, so the difference is the whole
     * epoch time and this returns true.
     */
    static boolean tooLongNetInvalid() {
        return System.currentTimeMillis() - sLastNetInvalidTimeMillis > NET_INVALID_TIMEOUT;
    }
    static boolean hasChatted() {
        return sHasChatted;
    }
    static boolean onVideoChatting() { return sOnVideoChatting; }

    // 条件管理器, 用于记录各条件变量, 可用于从某些事件入口捕获想要更新的状态

    public static void setNetInvalidTime(long milliSec) {
        // Takes an absolute timestamp; tooLongNetInvalid compares it against
        // System.currentTimeMillis(), so callers should pass a value on that clock.
        sLastNetInvalidTimeMillis = milliSec;
    }
    public static void updateChatStatus(boolean chatted) {
        sHasChatted = chatted;
    }
    public static void updateVideoChattingStatus(boolean onChatting) {
        sOnVideoChatting = onChatting;
    }
}

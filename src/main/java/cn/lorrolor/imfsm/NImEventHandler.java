/*
 * Turns IM lifecycle events, given as int codes, into new states for NImLifecycleFsm, using the
 * values 0 idle, 1 establish, 2 keep and 3 decay. handleEvent logs the event and its thread, then
 * switches to one handler per code. Each handler checks conditions from NBusinessConditionQuerier
 * and at most one state change follows. Decay always goes through one of two helpers, which store
 * the reset flag and countdown before setting status 3. Handlers run on whichever thread calls
 * handleEvent.
 */
package cn.lorrolor.imfsm;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

/**
 * IM生命周期事件处理者
 *
 */
class NImEventHandler implements NImLifecycleStatus, NImEvent {

    // IM 状态值: 0 闲置, 1 建立, 2 保持, 3 衰减

    static void handleEvent(int which) {

        NLogger.t("IM生命周期").i("处理业务事件: " + NImEvent.Helper.name(which)
                + ", 处理事件线程: " + Thread.currentThread().getName());

        // A code with no case, such as 0 or 13, matches nothing, so only the log line above runs.
        // The order of the cases has no effect.
        switch (which) {

            case 1: // 发送消息
                onEvent_SendMsg();
                break;

            case 2: // 收到消息
                onEvent_ReceiveMsg();
                break;

            case 3: // 进入聊窗
                onEvent_EnterChatWindow();
                break;

            case 4: // 离开聊窗
                onEvent_LeaveChatWindow();
                break;

            case 5: // 后台 -> 前台
                onEvent_BackToFore();
                break;

            case 6: // 前台 -> 后台
                onEvent_ForeToBack();
                break;

            case 7: // IM 连接成功
                onEvent_ImConnectSuccess();
                break;

            case 8: // IM 连接断开
                onEvent_ImConnectFailed();
                break;

            case 11: // 网络连接恢复
                onEvent_NetworkRestore();
                break;

            case 12: // 主动断开
                onEvent_DisconnectAtOnce();
                break;

            case 9: // 视频通话开始
                onEvent_VideoChatStart();
                break;

            case 10: // 视频通话结束
                onEvent_VideoChatStop();
                break;
        }
    }

    ///////////////////////////////////////////
    //                                       //
    //  各事件处理中考虑的业务情况如下, 重点参考:  //
    //  1, 现在是否在直连模式下               //
    //  2, 现在是否在聊天窗口中               //
    //  3, 现在是否断网                      //
    //  4, 现在所处于的程序所在位置 (前/后台) //
    //                                       //
    ///////////////////////////////////////////

    // 前往后台
    private static void onEvent_ForeToBack() {

        NLogger.t("IM生命周期").i("事件: 前台 -> 后台");

        // If IM is not available, going to background changes nothing.
        if (NBusinessConditionQuerier.isImAvaliable()) {

            NLogger.t("IM生命周期").i("IM可用");

            if (NBusinessConditionQuerier.onVideoChatting()) {
                NLogger.t("IM生命周期").i("当前视频聊天进行中, IM状态不做改变");
                // 正在视频聊天的话, 这里不处理. 以保持IM状态
            } else {
                // 没在视频聊天的话, 直接到后台
                NLogger.t("IM生命周期").i("当前没有视频聊天, IM状态置为 [衰减], 不重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                // Uses the non-reset helper, so as the log says the decay timer is not restarted;
                // the countdown passed is BACKGROUND_IM_COUNTDOWN.
                decayAsContinue(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
            }

        } else {
            NLogger.t("IM生命周期").i("IM不可用, 不做操作");
        }
    }

    // 返回前台
    private static void onEvent_BackToFore() {

        NLogger.t("IM生命周期").i("事件: 后台 -> 前台");

        if (NBusinessConditionQuerier.isImAvaliable()) {
            NLogger.t("IM生命周期").i("IM可用, IM状态置为 [保持]");
            NImLifecycleFsm.setImStatus(2); // 1. 把IM 状态置: 保持
        } else {
            NLogger.t("IM生命周期").i("IM不可用");

            // Example with the default timeout: the user has chatted, went to background at t and
            // returns at t+300000, which gives establish (1). Returning at t+700000 takes no
            // action. Without a chat, no action is taken whatever the time.
            boolean justConnectWhenBackToFore = // 如果刚从后台返回前台 ...
                                NBusinessConditionQuerier.hasChatted()
                                    && !NBusinessConditionQuerier.tooLongInBackground()
                                    // 条件:
                                    // 1, 有过聊天行为
                                    // 2, 在后台未超时
                                    ;

            if (justConnectWhenBackToFore) {
                NLogger.t("IM生命周期").i("上次IM连接中有过咨询行为, 且后台未超过10分钟, 应重连IM, IM状态置为 [建立]");
                NImLifecycleFsm.setImStatus(1); // 2. 满足重连条件, 直接连接
            } else {
                NLogger.t("IM生命周期").i("上次IM连接中没有咨询行为, 或后台已超过10分钟, 不重连IM");
                // 3. 按照不重连IM的模式进行, 不进行动作
            }
        }
    }

    // 进入聊窗
    private static void onEvent_EnterChatWindow() {
        NLogger.t("IM生命周期").i("事件: 进入聊窗");

        // In auto-connect mode this requests establish even if IM is already available, because
        // availability is not checked here.
        if (NBusinessConditionQuerier.isAutoConnect()) {
            NLogger.t("IM生命周期").i("直连模式, 将IM状态置为 [建立]");
            NImLifecycleFsm.setImStatus(1);
        } else {
            NLogger.t("IM生命周期").i("非直连模式, 不做操作");
        }
    }

    // 离开聊窗
    private static void onEvent_LeaveChatWindow() {

        NLogger.t("IM生命周期").i("事件: 离开聊窗");


        // Leaving the chat window never starts decay; an available IM is only set to keep.
        if (NBusinessConditionQuerier.isImAvaliable()) {
            NLogger.t("IM生命周期").i("IM可用, IM状态置为 [保持]");
            NImLifecycleFsm.setImStatus(2);
        } else {
            NLogger.t("IM生命周期").i("IM不可用, 不做操作");
        }
    }

    // 收到消息
    private static void onEvent_ReceiveMsg() {
        NLogger.t("IM生命周期").i("事件: 收到消息");

        // Only a message that arrives outside the chat window while in background changes state.
        // The other three combinations do nothing.
        if (NBusinessConditionQuerier.inChatWindow()) {
            NLogger.t("IM生命周期").i("在聊窗内, 不做操作");
        } else {
            NLogger.t("IM生命周期").i("不在聊窗内");

            if (NBusinessConditionQuerier.inForeground()) {
                NLogger.t("IM生命周期").i("在前台, 不做操作");
            } else {
                NLogger.t("IM生命周期").i("在后台, IM状态置为 [衰减], 重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                // Uses the reset helper, so as the log says each such message restarts the
                // background decay countdown.
                decayAsReset(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
            }
        }
    }

    // 发送消息
    private static void onEvent_SendMsg() {
        NLogger.t("IM生命周期").i("事件: 发送消息");

        // Sending requests establish only when IM is unavailable; an available connection is left
        // as it is.
        if (!NBusinessConditionQuerier.isImAvaliable()) {
            NLogger.t("IM生命周期").i("IM不可用, 将IM状态置为 [建立]");
            NImLifecycleFsm.setImStatus(1);
        } else {
            NLogger.t("IM生命周期").i("IM可用, 不做操作");
        }
    }

    // 网络连接恢复
    private static void onEvent_NetworkRestore() {
        NLogger.t("IM生命周期").i("事件: 网络连接恢复");

        if (!NBusinessConditionQuerier.isImAvaliable()) {
            NLogger.t("IM生命周期").i("IM连接不可用");

            // Example: setNetInvalidTime(t) and restore at t+60000 gives establish (1). Restore
            // after t+600000, or with no time ever recorded (stored 0), does nothing.
            if (!NBusinessConditionQuerier.tooLongNetInvalid()) {
                NLogger.t("IM生命周期").i("断网未超过超时: " + NBusinessConditionQuerier.NET_INVALID_TIMEOUT + "毫秒, 需重建IM");
                NImLifecycleFsm.setImStatus(1);
            } else {
                NLogger.t("IM生命周期").i("断网已超过超时: " + NBusinessConditionQuerier.NET_INVALID_TIMEOUT + "毫秒, 不做操作");
            }

        } else {
            NLogger.t("IM生命周期").i("IM连接可用, 不做操作");
        }
    }

    // IM 连接建立成功
    private static void onEvent_ImConnectSuccess() {
        NLogger.t("IM生命周期").i("事件: IM连接成功");

        // The chat window is checked before the foreground, so inside the window it is keep
        // whether or not the app is in foreground.
        if (NBusinessConditionQuerier.inChatWindow()) { // 在聊窗内, 应保持
            NLogger.t("IM生命周期").i("在聊窗内, IM状态置为 [保持]");
            NImLifecycleFsm.setImStatus(2);
        } else { // 在聊窗外
            NLogger.t("IM生命周期").i("在聊窗外");

            if (NBusinessConditionQuerier.inForeground()) { // 在前台, 应保持
                NLogger.t("IM生命周期").i("在前台, IM状态置为 [保持]");
                NImLifecycleFsm.setImStatus(2);
            } else { // 在后台, 应衰减
                NLogger.t("IM生命周期").i("在后台, IM状态置为 [衰减], 不重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                decayAsContinue(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
            }
        }
    }

    // IM 连接断开
    private static void onEvent_ImConnectFailed() {
        NLogger.t("IM生命周期").i("事件: IM连接断开");
        NLogger.t("IM生命周期").i("IM状态置为 [闲置]");
        // Disconnection sets idle unconditionally, with no condition checks.
        NImLifecycleFsm.setImStatus(0);
    }

    // 视频聊天开始
    private static void onEvent_VideoChatStart() {
        NLogger.t("IM生命周期").i("事件: 视频通话开始");
        NLogger.t("IM生命周期").i("IM状态置为 [保持]");
        // Video start forces keep without checking IM availability, which differs from the other
        // handlers.
        NImLifecycleFsm.setImStatus(2);
    }

    // 视频聊天结束
    private static void onEvent_VideoChatStop() {
        NLogger.t("IM生命周期").i("事件: 视频通话结束");

        // When IM is available this follows the same branching as onEvent_ImConnectSuccess: chat
        // window or foreground gives keep, and background gives non-reset decay.
        if (NBusinessConditionQuerier.isImAvaliable()) {
            NLogger.t("IM生命周期").i("IM可用");

            if (NBusinessConditionQuerier.inChatWindow()) {
                // 如果在聊窗内, 则应该保持IM
                NLogger.t("IM生命周期").i("在聊窗内, IM状态置为 [保持]");
                NImLifecycleFsm.setImStatus(2);
            } else {
                // 如果在聊窗外
                NLogger.t("IM生命周期").i("在聊窗外");
                if (NBusinessConditionQuerier.inForeground()) {
                    NLogger.t("IM生命周期").i("在前台, IM状态置为 [保持]");
                    NImLifecycleFsm.setImStatus(2);
                } else {
                    NLogger.t("IM生命周期").i("在后台, IM状态置为 [衰减], 不重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                    decayAsContinue(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
                }
            }

        } else {
            // IM连接已断, 置为闲置状态
            NLogger.t("IM生命周期").i("IM不可用, IM状态置为 [闲置]");
            NImLifecycleFsm.setImStatus(0);
        }
    }

    // 主动断开
    private static void onEvent_DisconnectAtOnce() {
        NLogger.t("IM生命周期").i("事件: 主动断开");

        if (NBusinessConditionQuerier.isImAvaliable()) {
            // 如果IM可用, 则进入衰减态
            NLogger.t("IM生命周期").i("IM可用: IM状态置为 [衰减], 重置衰减计时, 主动断开衰减计时: " + NBusinessConditionQuerier.AT_ONCE_IM_COUNTDOWN + "毫秒");
            // Reset decay with AT_ONCE_IM_COUNTDOWN, so the countdown restarts at 1 ms instead of
            // continuing a longer background countdown.
            decayAsReset(NBusinessConditionQuerier.AT_ONCE_IM_COUNTDOWN);
        } else {
            // IM连接已断, 则不用动, 已经是闲置状态
            NLogger.t("IM生命周期").i("IM不可用, 不做操作");
        }
    }

    /**
     * Stores the reset flag and delay before switching to status 3, so both are already set when
     * the status change is made.
     */
    private static void decayAsReset(long countdownMillis) {
        NImLifecycleFsm.setDecayReset(true);
        NImLifecycleFsm.setDecayDelay(countdownMillis);
        NImLifecycleFsm.setImStatus(3);
    }

    /**
     * Same order as decayAsReset; the only difference is that the reset flag is false.
     */
    private static void decayAsContinue(long countdownMillis) {
        NImLifecycleFsm.setDecayReset(false);
        NImLifecycleFsm.setDecayDelay(countdownMillis);
        NImLifecycleFsm.setImStatus(3);
    }
}

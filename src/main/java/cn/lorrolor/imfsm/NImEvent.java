/*
 * Integer codes of the events that drive the IM lifecycle, plus a Helper that turns a code into a
 * readable label. The codes 1 to 12 are compared by value, so they must stay distinct.
 */
package cn.lorrolor.imfsm;

/**
 * The business events that move the IM lifecycle (see NImEventHandler.handleEvent).
 */
public interface NImEvent {

    int SEND_MSG = 1;
    int RECEIVE_MSG = 2;
    int ENTER_CHAT_WINDOW = 3;
    int LEAVE_CHAT_WINDOW = 4;
    int BACK_TO_FORE = 5;
    int FORE_TO_BACK = 6;
    int IM_CONNECT_SUCCESS = 7;
    int IM_CONNECT_FAILED = 8;
    int VIDEO_CHAT_START = 9;
    int VIDEO_CHAT_STOP = 10;
    int NETWORK_RESTORE = 11;
    int DISCONNECT_AT_ONCE = 12;

    class Helper {
        /**
         * Gives a label for each code; any other code, such as 13, gets the unknown-event label
         * with the number in brackets.
         */
        public static String name(int which) {
            switch (which) {
                case SEND_MSG: return "发送消息";
                case RECEIVE_MSG: return "收到消息";
                case ENTER_CHAT_WINDOW: return "进入聊窗";
                case LEAVE_CHAT_WINDOW: return "离开聊窗";
                case BACK_TO_FORE: return "后台 -> 前台";
                case FORE_TO_BACK: return "前台 -> 后台";
                case IM_CONNECT_SUCCESS: return "IM 连接成功";
                case IM_CONNECT_FAILED: return "IM 连接断开";
                case VIDEO_CHAT_START: return "视频通话开始";
                case VIDEO_CHAT_STOP: return "视频通话结束";
                case NETWORK_RESTORE: return "网络连接恢复";
                case DISCONNECT_AT_ONCE: return "主动断开";
                default: return "未知事件(" + which + ")";
            }
        }
    }
}

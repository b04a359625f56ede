/*
 * Makes ids and server-corrected timestamps for new messages.
 */
package cn.lorrolor.conversation.msgutil;

import java.util.UUID;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * Ids and times of new messages.
 */
public class MsgUtils {

    /** A new message id, unique on this device. */
    public static String getMsgId() {
        // 32 hex characters of a random UUID with the dashes removed, plus the "android" suffix,
        // make 39 characters in all.
        return UUID.randomUUID().toString().replace("-", "") + "android";
    }

    /** The current time in ms, corrected by the server's clock offset when it is known. */
    public static long getMsgTime() {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // With no global util yet, the offset is 0 and the device clock is used as it is.
        long correct = util == null ? 0 : util.serverTime_correct;
        return System.currentTimeMillis() + correct;
    }
}

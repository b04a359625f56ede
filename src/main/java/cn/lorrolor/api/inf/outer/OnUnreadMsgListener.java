/*
 * A single call carries the conversation's id, sender, preview, time and count, so the host needs
 * no further query to show it.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Unread messages of a conversation (template or agent id): sender name, last content, last time and
 * count; isFromNBAU tells a message from the platform's list.
 */
public interface OnUnreadMsgListener {

    void onUnReadMsg(String id, String name, String content, long msgTime, int unreadCount, boolean isFromNBAU);
}

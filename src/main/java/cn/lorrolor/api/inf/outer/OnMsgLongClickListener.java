/*
 * Receives only the pressed message's content string, not its view or id.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Long presses on a chat message.
 */
public interface OnMsgLongClickListener {

    void onMsgLongClick(String content);
}

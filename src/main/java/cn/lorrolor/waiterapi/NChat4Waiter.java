/*
 * One eagerly created, shared instance carries the agent app's ChatListener in a public field.
 * Anyone holding the instance through getInstance can read or replace that field, and it stays
 * null until set.
 */
package cn.lorrolor.waiterapi;

import org.json.JSONObject;

/**
 * The agent app's hooks into the chat (client type 1).
 */
public class NChat4Waiter {

    /** What the agent app is told about its chats. */
    public interface ChatListener {
        /** The last message of a chat the agent leaves (userid, converid, msg, usertype ...). */
        void onLastMsg(JSONObject lastMsg);
    }

    private static final NChat4Waiter instance = new NChat4Waiter();

    /** Set by the agent app. */
    public ChatListener chatListener;

    private NChat4Waiter() {
    }

    public static NChat4Waiter getInstance() {
        return instance;
    }
}

/*
 * Callback contract by which the SDK closes the open chat window.
 */
package cn.lorrolor.chatuicore;

/**
 * The SDK asks the open chat window to close (e.g. after an evaluation that ends the chat).
 */
public interface NotifyCloseChatActivity {

    void onNotifyCloseChatActivity();
}

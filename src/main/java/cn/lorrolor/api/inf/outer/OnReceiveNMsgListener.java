/*
 * Single callback that delivers each agent message's content as a string.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Messages received from the agent, handed to the host (text content).
 */
public interface OnReceiveNMsgListener {

    void onReceiveNMsg(String content);
}

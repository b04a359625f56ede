/*
 * Reports, for each message id, whether sending succeeded, as one boolean.
 */
package cn.lorrolor.api.inf.outer;

/**
 * Result of a message the host sent with sendNMsg.
 */
public interface OnSendMsgResultListener {

    void onSendMsgResult(String msgId, boolean success);
}

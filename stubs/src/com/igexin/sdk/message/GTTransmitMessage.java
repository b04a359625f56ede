// Stand-in for the Getui push SDK 2.x (com.igexin.sdk, vendor repository only; the real SDK talks
// to Getui's servers). A pass-through message: its payload bytes and the task and message ids it came with.
package com.igexin.sdk.message;

/**
 * Unlike the SDK's, it carries no app id, package name or client id.
 */
public class GTTransmitMessage {
    private final byte[] payload;
    private final String taskId;
    private final String messageId;

    public GTTransmitMessage(byte[] payload, String taskId, String messageId) {
        this.payload = payload;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}

// Stand-in for RongCloud IM 2.x (io.rong.*, vendor repository only; the real SDK needs its
// native library and RongCloud's servers). No IM connection is made here. The IM client: it never connects, so the connection status never changes; clearing
// the (locally empty) history of a conversation succeeds.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN, PARAMETER_ERROR
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    private ConnectionStatusListener connectionStatusListener;

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        this.connectionStatusListener = listener;
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        if (type == null || targetId == null) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
        } else {
            callback.onSuccess(true);
        }
    }
}

/*
 * Receives the whole conversation list in one call, each conversation given as a map of named
 * values.
 */
package cn.lorrolor.api.inf.inner;

import java.util.List;
import java.util.Map;

/**
 * The host's list of conversations (getConversationList): one map per conversation.
 */
public interface OnRefreshCurrentMsgListener {

    void onRefreshCurrentMsg(List<Map<String, Object>> conversations);
}

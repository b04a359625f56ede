/*
 * Starts a private RongIM conversation with the friend shown on DeleteFriendActivity, using the
 * page's userName as the title.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * “发消息”：和该好友开始单聊（好友的融云信息加载后才可点击）。
 */
class LetterTextListener implements View.OnClickListener {

    final DeleteFriendActivity activity;

    LetterTextListener(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // rongCloudUserId is null until the friend's chat info has arrived, so taps before then do
        // nothing.
        if (activity.rongCloudUserId == null) {
            return;
        }
        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE,
                activity.rongCloudUserId, activity.userName);
    }
}

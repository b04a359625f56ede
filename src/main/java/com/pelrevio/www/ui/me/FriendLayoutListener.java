/*
 * Click handler for the person found on AddFriendActivity; it chooses the target page from
 * friendType and the other friend fields the activity holds.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;

/**
 * 查到的人：已是好友（friend_type "1"）则打开好友主页，否则打开好友申请页。
 */
class FriendLayoutListener implements View.OnClickListener {

    final AddFriendActivity activity;

    FriendLayoutListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any friendType other than "1", including null, goes to the apply page.
        // DeleteFriendActivity gets the key "friendid", while AddApplyActivity gets "friend_id".
        if ("1".equals(activity.friendType)) {
            intent = new Intent(activity, DeleteFriendActivity.class);
            intent.putExtra("friendid", activity.friendId);
        } else {
            intent = new Intent(activity, AddApplyActivity.class);
            intent.putExtra("name", activity.friendName);
            intent.putExtra("phone", activity.friendInfo);
            intent.putExtra("imageUrl", activity.friendAvatar);
            intent.putExtra("friend_id", activity.friendId);
        }
        activity.startActivity(intent);
    }
}

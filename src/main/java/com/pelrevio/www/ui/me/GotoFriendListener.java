/*
 * Opens FriendContactsActivity when the contacts row is tapped; the held AddFriendActivity serves
 * both as the context and as the activity that starts it.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;

/**
 * “通讯录好友”一行：打开手机通讯录里的好友列表。
 */
class GotoFriendListener implements View.OnClickListener {

    final AddFriendActivity activity;

    GotoFriendListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FriendContactsActivity.class));
    }
}

/*
 * Row button handler that opens AddApplyActivity for one FriendChild, passing name, phone,
 * imageUrl and friend_id extras, the same keys FriendLayoutListener sends.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;

import com.pelrevio.www.bean.FriendChild;

/**
 * 通讯录一行的“添加”：打开向该联系人发送好友申请的页面。
 */
class FriendAddClickListener implements View.OnClickListener {

    final FriendContactsActivity.FriendContactsAdapter adapter;
    final FriendChild friend;

    FriendAddClickListener(FriendContactsActivity.FriendContactsAdapter adapter, FriendChild friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context starts the activity, since this listener holds no activity of
        // its own.
        Intent intent = new Intent(v.getContext(), AddApplyActivity.class);
        intent.putExtra("name", friend.getFriend_name());
        intent.putExtra("phone", friend.getFriend_mobile());
        intent.putExtra("imageUrl", friend.getFriend_avatar());
        intent.putExtra("friend_id", friend.getFriend_id());
        v.getContext().startActivity(intent);
    }
}

/*
 * Row button handler for a contact whose request is pending; it only shows a toast naming the
 * friend and sends nothing.
 */
package com.pelrevio.www.ui.me;

import android.view.View;

import com.pelrevio.www.bean.FriendChild;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 通讯录一行的“已申请”：申请已经发出，提示等待对方验证。
 */
class FriendApplyClickListener implements View.OnClickListener {

    final FriendContactsActivity.FriendContactsAdapter adapter;
    final FriendChild friend;

    FriendApplyClickListener(FriendContactsActivity.FriendContactsAdapter adapter, FriendChild friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // friend_name is concatenated as it is, so a null name appears as "null" in the toast.
        ViewUtils.Toast("已向" + friend.getFriend_name() + "发送好友申请，请等待对方验证");
    }
}

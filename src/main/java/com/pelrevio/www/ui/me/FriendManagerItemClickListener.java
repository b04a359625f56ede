/*
 * Turns a tap on a friend list row into opening DeleteFriendActivity for that friend, with the
 * friend's id passed as the "friendid" extra.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrevio.www.bean.FriendManager;

/**
 * 好友列表的一行：打开该好友的主页（列表有下拉刷新的头，位置要减去头的个数）。
 */
class FriendManagerItemClickListener implements AdapterView.OnItemClickListener {

    final FriendManagerActivity activity;

    FriendManagerItemClickListener(FriendManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position counts the list's header rows, so with one header a tap at position 3
        // maps to friendList index 2.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on a header, or past the end of friendList, give an index out of range and are
        // ignored.
        if (index < 0 || index >= activity.friendList.size()) {
            return;
        }
        FriendManager friend = activity.friendList.get(index);
        activity.startActivity(new Intent(activity, DeleteFriendActivity.class)
                .putExtra("friendid", friend.getFriend_id()));
    }
}

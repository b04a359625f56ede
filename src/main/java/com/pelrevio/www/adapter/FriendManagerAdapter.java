/*
 * Fills a friend-activity list row. Each call reuses or builds a RowViews row with a 44dp image
 * and three text lines. It then loads the avatar and sets the friend's name, content and time from
 * the FriendManager at that position.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.FriendManager;
import com.pelrevio.www.utils.GlideUtils;

/**
 * 好友动态列表：头像、好友名、动态内容和时间。
 */
public class FriendManagerAdapter extends ListBaseAdapter {

    public FriendManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row = RowViews.of(convertView, context, 44, 3);
        // The cast assumes the inherited list holds only FriendManager items; any other type
        // throws ClassCastException.
        FriendManager friend = (FriendManager) list.get(position);
        GlideUtils.LoadGlideBitmap(context, friend.getFriend_avatar(), row.image);
        row.texts[0].setText(friend.getFriend_name());
        row.texts[1].setText(friend.getState_content());
        row.texts[2].setText(friend.getState_time());
        return row.root;
    }
}

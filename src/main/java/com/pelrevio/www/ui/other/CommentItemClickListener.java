/*
 * Opens the reply menu for a tapped comment row, anchored under that row. It hands a
 * CommentMenuListener the row's Comment, its like-count TextView and its reply and user ids.
 */
package com.pelrevio.www.ui.other;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.ReplyPopup;

class CommentItemClickListener implements AdapterView.OnItemClickListener{
    final InformationActivity activity;

    CommentItemClickListener(InformationActivity informationActivity) {
        this.activity = informationActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // position indexes the activity's commentList directly, which lines up with the rows
        // because the adapter was given that same list.
        Comment co = activity.commentList.get(position);
        // 不能回复自己的评论
        if (co.getReplyUserId().equals(AppPreferences.getUserId())) {
            return;
        }
        View line = view.findViewById(R.id.line);
        final String id = co.getReplyId();
        final String userId = co.getReplyUserId();
        final String content = co.getContent();
        final TextView dianzan =
            (TextView) view.findViewById(R.id.tv_dianzan);
        ReplyPopup rep = new ReplyPopup(activity, view);
        // The x offset is half the first value from getScressDisplay minus dip2px(118); with 1080
        // and 354 that is 540 - 354 = 186. The y offset of -dip2px(45) moves the popup up from the
        // anchor line.
        rep.showAsDropDown(line, CommonUtils.getScressDisplay(activity)[0] / 2-CommonUtils.dip2px(118),
            -CommonUtils.dip2px(45));
        rep.setListener(new CommentMenuListener(this, co, id, dianzan, userId,
            content));
    }

}

/*
 * Opens the reply popup for a tapped comment row. Position 0 of the list is a header, so other
 * positions shift by one into the activity's comments list. Rows whose reply user id equals the
 * signed-in user's id get no popup. The popup receives a ReplyPopupListener holding the comment,
 * its ids and text, and the row's like-count view, which its later actions use.
 */
package com.pelrevio.www.ui.cookbar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.ReplyPopup;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final InformationCommentListActivity activity;
    
    CommentItemClickListener(InformationCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {  // 第0项为列表头部
            return;
        } else {
            // Position 1 maps to index 0 of comments because the header occupies position 0.
            Comment comment = activity.comments.get(position - 1);
            if(!comment.getReplyUserId().equals(AppPreferences.getUserId())){
                View line = view.findViewById(R.id.line);
                final String replyId = comment.getReplyId();
                final String replyUserId = comment.getReplyUserId();
                final String content = comment.getContent();
                final TextView zanCountView = (TextView) view.findViewById(R.id.tv_dianzan);
                ReplyPopup replyPopup = new ReplyPopup(activity, view);
                int width = CommonUtils.getScressDisplay(activity)[0];
                // The popup is placed against the row's divider view: half the screen width less
                // 118dp across, and 45dp upward.
                replyPopup.showAsDropDown(line, width / 2 - CommonUtils.dip2px(118.0F), -CommonUtils.dip2px(45.0F));
                replyPopup.setListener(new ReplyPopupListener(this, comment, replyId, zanCountView,
                        replyUserId, content));
            }
        }
    }
}

/*
 * Forwards text typed into the reply input box to the activity's submit request, addressed to the
 * tapped comment's author and reply id.
 */
package com.pelrevio.www.ui.cookbar;

import com.pelrevio.www.view.share.CommentPopup;

class CommentSubmitCallback implements CommentPopup.CommentSubmitListener {
    final ReplyPopupListener replyListener;
    
    CommentSubmitCallback(ReplyPopupListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public void comm(String s) {
        // 回复该评论
        replyListener.itemListener.activity.httpSubCom(s, replyListener.replyUserId, replyListener.replyId);
    }
}

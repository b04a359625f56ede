/*
 * Forwards text typed in a reply box to the activity's httpSubCom with the replied-to user id and
 * reply id, where a top-level comment sends empty strings for both.
 */
package com.pelrevio.www.ui.other;

import com.pelrevio.www.view.share.CommentPopup;

class CommentSubmitListener implements CommentPopup.OnCommentListener{
    final CommentMenuListener commentMenuListener;
    public CommentSubmitListener(CommentMenuListener commentMenuListener) {
        this.commentMenuListener = commentMenuListener;
    }
    @Override public void comm(String comments) {
       
        commentMenuListener.itemClickListener.activity.httpSubCom(comments, commentMenuListener.replyUserId, commentMenuListener.replyId);
    }
}

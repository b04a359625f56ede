/*
 * Carries out the three actions of a comment row's reply menu: opening a reply box, copying the
 * comment text, and toggling the user's like. Everything it needs is fixed at construction: the
 * Comment bean, the row's like-count view and the activity, reached through the item click
 * listener. Like requests go to the same endpoint in both directions. ZanCallback or
 * CancelZanCallback then read this object's fields to update the row once the server answers.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.CommentPopup;
import com.pelrevio.www.view.share.ReplyPopup;

import java.util.HashMap;
import java.util.Map;

class CommentMenuListener implements ReplyPopup.ReplyActionListener{
    
    /**
     * This is the bean held in the activity's commentList, so the callbacks' updates to its count
     * and haveZan flag are what a later menu for the same row reads.
     */
    final Comment comment;
    final CommentItemClickListener itemClickListener;
    final String replyId;
    final TextView zanCountView;
    final String replyUserId;
    final String content;
    public CommentMenuListener(
            CommentItemClickListener itemClickListener,
            Comment co, String resultId, TextView zanCountView,
            String userId, String content) {
        this.itemClickListener = itemClickListener;
        this.comment = co;
        this.replyId = resultId;
        this.zanCountView = zanCountView;
        this.replyUserId = userId;
        this.content = content;
    }
    @Override public void commPopu() {
        View rootView =
            new View(itemClickListener.activity);
        // A semi-transparent black backing view is made for the popup; the web view's root view
        // must be a FrameLayout, since show receives it cast to one.
        rootView.setBackgroundDrawable(new ColorDrawable(0x70000000));
        CommentPopup comment =
            new CommentPopup(itemClickListener.activity, rootView);
        comment.show((FrameLayout) itemClickListener.activity.webView.getRootView());
        // The submitted text goes through CommentSubmitListener, which attaches this row's reply
        // and user ids.
        comment.setListener(new CommentSubmitListener(this));
    }

    @Override
    public void copyPop() {
        ClipboardManager cmb = (ClipboardManager) itemClickListener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the content string captured when the row was tapped, not text read back from the
        // view.
        cmb.setText(content);
        CommonUtils.Toast("复制成功");
    }

    @Override public void dianZan() {
        // Only the exact string "1" counts as already liked; any other value sends a zan request.
        // Both branches post informationId, type "reply" and this row's replyId, and differ only
        // in opType and in which callback handles the result.
        if (comment.getHaveZan().equals("1")) {
            Map<String, String> params = new HashMap<>();
            params.put("informationId", itemClickListener.activity.informationId);
            params.put("type", "reply");
            params.put("replyId", replyId);
            params.put("opType", "cancel");
            HttpHelpImp okUtils =
                new HttpHelpImp(itemClickListener.activity.context, ApiUrls.INFO_ZAN_URL);
            okUtils.setPostParams("requestmodel", params);
            // The dialog is handed to the callback, which dismisses it whether the request
            // succeeds or fails.
            final Dialog loadingDialog =
                CommonUtils.getLoading(itemClickListener.activity);
            HttpManager.httpPost(okUtils, itemClickListener.activity,new CancelZanCallback(this,loadingDialog));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("informationId", itemClickListener.activity.informationId);

            params.put("type", "reply");
            params.put("replyId", replyId);

            params.put("opType", "zan");
            HttpHelpImp okUtils =
                new HttpHelpImp(itemClickListener.activity.context, ApiUrls.INFO_ZAN_URL);
            okUtils.setPostParams("requestmodel", params);
            final Dialog loadingDialog =
                CommonUtils.getLoading(itemClickListener.activity);
            HttpManager.httpPost(okUtils, itemClickListener.activity,new ZanCallback(this,loadingDialog));
        }
    
    }

}

/*
 * Carries out the three actions of the reply popup for one tapped comment: opening an input box to
 * answer it, copying its text, and toggling a like. The fields captured at tap time keep the
 * comment and its row's count view, so the like callbacks update that same row. Liking and
 * unliking send the same POST and differ only in opType. The Comment's haveZan flag picks the
 * direction and the callback, ZanCallback or CancelZanCallback.
 */
package com.pelrevio.www.ui.cookbar;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.CommentPopup;
import com.pelrevio.www.view.share.ReplyPopup;
import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

class ReplyPopupListener implements ReplyPopup.ReplyActionListener {
    final CommentItemClickListener itemListener;
    final Comment comment;
    final String replyId;
    final TextView zanCountView;
    final String replyUserId;
    final String content;
    
    ReplyPopupListener(CommentItemClickListener itemListener, Comment comment,
            String replyId, TextView zanCountView, String replyUserId, String content) {
        this.itemListener = itemListener;
        this.comment = comment;
        this.replyId = replyId;
        this.zanCountView = zanCountView;
        this.replyUserId = replyUserId;
        this.content = content;
    }

    @Override
    public void commPopu() {
            // 弹出评论输入框
            View emptyView = new View(itemListener.activity);
            // 半透明黑色背景
            emptyView.setBackgroundDrawable(new ColorDrawable(0x70000000));
            CommentPopup commentPopup = new CommentPopup(itemListener.activity, emptyView);
            // The box is attached to the activity window's root view, reached through the back
            // button and cast to FrameLayout.
            commentPopup.show((FrameLayout) itemListener.activity.backButton.getRootView());
            commentPopup.setListener(new CommentSubmitCallback(this));
    }

    @Override
    public void copyPop() { // 复制评论内容
        ClipboardManager clip = (ClipboardManager) itemListener.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard with the comment text captured when the row was
        // tapped.
        clip.setText(content);
        CommonUtils.Toast("复制成功");
    }
    @Override
    public void dianZan() {
        // 接口区别在于 opType 是赞和取消
        if (comment.getHaveZan().equals("1")) {
            // haveZan "1" means the reply is already liked, so this branch sends opType "cancel";
            // any other value, including "0", takes the like branch.
            Map<String, String> map = new HashMap<>();
            map.put("informationId", itemListener.activity.informationId);
            map.put("type", "reply");
            map.put("replyId", replyId);
            map.put("opType", "cancel");
            String url = ApiUrls.INFORMATION_ZAN;
            HttpHelpImp imp = new HttpHelpImp(itemListener.activity.app, url);
            imp.setPostParams("requestmodel", map);
            // The dialog goes to the callback, which dismisses it on success and on failure.
            final Dialog loading = CommonUtils.getLoading(itemListener.activity);
            HttpManager.httpPost(imp, itemListener.activity, new CancelZanCallback(this, loading));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("informationId", itemListener.activity.informationId);
            map.put("type", "reply");
            map.put("replyId", replyId);
            map.put("opType", "zan");
            String url = ApiUrls.INFORMATION_ZAN;
            HttpHelpImp imp = new HttpHelpImp(itemListener.activity.app, url);
            imp.setPostParams("requestmodel", map);
            final Dialog loading = CommonUtils.getLoading(itemListener.activity);
            HttpManager.httpPost(imp, itemListener.activity, new ZanCallback(this, loading));
        }
    }
}

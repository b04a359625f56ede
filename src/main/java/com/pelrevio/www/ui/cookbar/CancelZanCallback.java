/*
 * Handles the server reply to a request that withdraws a like on one comment reply. Either way it
 * closes the loading dialog. On a success flag it lowers the shown count by one, writes that count
 * and a "0" liked flag back into the Comment, and swaps the row icon to the unliked drawable. It
 * reaches the view, the Comment and the activity through the ReplyPopupListener that sent the
 * request.
 */
package com.pelrevio.www.ui.cookbar;

import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.Logger;

class CancelZanCallback extends OkHttpListener {
    final ReplyPopupListener replyListener;
    final Dialog loading;
    
    CancelZanCallback(ReplyPopupListener replyListener, Dialog loading) {
        this.replyListener = replyListener;
        this.loading = loading;
    }

    @Override
    public void onFail(int i, String s) {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
        super.onFail(i, s);
    }

    @Override
    public void onSuccess(int op, String s) {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
        Logger.e(replyListener.itemListener.activity.logTag," String response-->" + s);
        Information info = JSON.parseObject(s, Information.class);
        if (info.getOp_flag().equals("success")) {
            // The new count comes from the text the row currently shows, not from the Comment. For
            // example "5" becomes 4, and "4" is then written to both the view and the Comment.
            int i = Integer.parseInt(replyListener.zanCountView.getText().toString());
            i--;
            replyListener.zanCountView.setText("" + i);
            replyListener.comment.setZanCount("" + i);
            replyListener.comment.setHaveZan("0");
            Drawable comDianzan = replyListener.itemListener.activity.getResources().getDrawable(R.drawable.com_dianzan);
            // The bounds must be set by hand because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws with whatever bounds the drawable already has.
            comDianzan.setBounds(0, 0, comDianzan.getMinimumWidth(),
                    comDianzan.getMinimumHeight());
            replyListener.zanCountView.setCompoundDrawables(comDianzan, null, null, null);
        }
    }
}

/*
 * Handles the server reply to a like request on one comment reply, mirroring CancelZanCallback in
 * the other direction. It dismisses the loading dialog on any outcome. On a success flag it raises
 * the shown count by one, stores that count and "1" in the Comment, and switches the row icon to
 * the red like drawable.
 */
package com.pelrevio.www.ui.cookbar;

import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.Logger;

class ZanCallback extends OkHttpListener {
    final ReplyPopupListener replyListener;
    final Dialog loading;
    
    ZanCallback(ReplyPopupListener replyListener, Dialog loading) {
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
    public void onSuccess(int i, String s) {
        if (null != loading && loading.isShowing()) {
            loading.dismiss();
        }
        Logger.e(replyListener.itemListener.activity.logTag," String response-->" + s);
        Information info = JSON.parseObject(s, Information.class);
        if (info.getOp_flag().equals("success")) {
            // The count comes from the row's text, so "5" becomes "6". Setting haveZan to "1"
            // makes the next like action on this comment send a cancel.
            int index = Integer.parseInt(replyListener.zanCountView.getText().toString());
            index++;
            replyListener.zanCountView.setText("" + index);
            replyListener.comment.setZanCount("" + index);
            replyListener.comment.setHaveZan("1");
            Drawable comDianzan = replyListener.itemListener.activity.getResources().getDrawable(R.drawable.com_reddianzan);
            // Bounds are set explicitly because setCompoundDrawables draws with the drawable's
            // existing bounds.
            comDianzan.setBounds(0, 0, comDianzan.getMinimumWidth(),comDianzan.getMinimumHeight());
            replyListener.zanCountView.setCompoundDrawables(comDianzan, null, null, null);
        }
    }
}

/*
 * Handles the server reply to taking back a like on one comment row. The loading dialog is closed
 * first on either outcome. A success flag then lowers the row's count by one and restores the
 * plain icon. The row's TextView, its Comment bean and the activity's resources are all reached
 * through the CommentMenuListener passed in, so this callback changes the same objects the menu
 * acted on.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.Logger;

class CancelZanCallback extends OkHttpListener{
    
    final Dialog loadingDialog;
    final CommentMenuListener menuListener;
    public CancelZanCallback(CommentMenuListener commentMenuListener,
        Dialog loadingDialog) {
        menuListener = commentMenuListener;
        this.loadingDialog = loadingDialog;
    }

    @Override public void onFail(int state, String error) {
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onFail(state, error);
    }
    @Override public void onSuccess(int state, String response) {
        if(loadingDialog!=null&&loadingDialog.isShowing())
            loadingDialog.dismiss();

        Logger.e("InformationActivity", " String response-->" + response);
        Information info = JSON.parseObject(response, Information.class);
        String op = info.getOp_flag();
        if (op.equals("success")) {
            // The count is read back from the view's text, which must be a plain integer or
            // parseInt throws; "12" becomes 11, written to both the view and the bean.
            int n=Integer.parseInt(menuListener.zanCountView.getText().toString());
            n--;
            menuListener.zanCountView.setText(""+n);
            menuListener.comment.setZanCount(""+n);
            // Setting "0" makes the next dianZan on this comment send a zan request instead of a
            // cancel.
            menuListener.comment.setHaveZan("0");
            Drawable drawable=menuListener.itemClickListener.activity.getResources().getDrawable(R.drawable.com_dianzan);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            menuListener.zanCountView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}

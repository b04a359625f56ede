/*
 * Handles the server reply to liking one comment row, closing the loading dialog on either
 * outcome. A success flag adds one to the row's count and switches the row to the liked icon. It
 * updates the same TextView and Comment bean that the CommentMenuListener holds, in the opposite
 * direction to CancelZanCallback.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.Logger;

class ZanCallback extends OkHttpListener{
    
    final Dialog loadingDialog;
    final CommentMenuListener menuListener;
    public ZanCallback(CommentMenuListener commentMenuListener,
            Dialog loadingDialog) {
     this.menuListener= commentMenuListener;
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
            // The count comes from the view's text and must parse as an integer; "7" becomes 8 in
            // both the view and the bean.
            int n=Integer.parseInt(menuListener.zanCountView.getText().toString());
            n++;
            menuListener.zanCountView.setText(""+n);
            menuListener.comment.setZanCount(""+n);
            // "1" makes the next dianZan on this comment send a cancel request.
            menuListener.comment.setHaveZan("1");
            Drawable drawable=menuListener.itemClickListener.activity.getResources().getDrawable(R.drawable.com_reddianzan);
            // Bounds are set here because setCompoundDrawables does not size the drawable itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            menuListener.zanCountView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}

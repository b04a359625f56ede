/*
 * Row holder for messages no other holder handles: it only finds the avatar view and attaches
 * msgTools' avatar click listener, ignoring the message and position.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;

import app.res.drawable.ResId;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

public class UnknownHolder extends BaseHolder  {
    public XNCustomImageView iv_userhead;

    public UnknownHolder(View v, MsgTools msgTools) {
        super(v, msgTools);
    }

    @Override
    public void initView(View v) {
        // The avatar uses the div_userhead id, unlike the right-hand holders' ids.
        iv_userhead = (XNCustomImageView) v.findViewById(ResId.div_userhead);
    }


    /**
     * Neither argument is read.
     */
    public void setData(int position, NMsg nMsg) {
        try {
            msgTools.setUserIconClickListener(iv_userhead);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

/*
 * Item view whose only contribution is the layout id nt_chatting_item_msg_image_left; BaseView
 * inflates it on construction and stores the id as the tag.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class LeftImageView extends BaseView {

    public LeftImageView(Context context) {
        super(context);
    }

    public LeftImageView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    /**
     * The returned id doubles as the view tag, so changing it also changes what getTag() reports
     * for this view.
     */
    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_image_left;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }


    public LeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Item view that supplies nt_chatting_item_msg_gif_left to BaseView; every constructor ends in
 * BaseView.onCreate, which inflates it into this RelativeLayout.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class LeftGifView extends BaseView {

    public LeftGifView(Context context) {
        super(context);
    }

    public LeftGifView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    /**
     * Called from the superclass constructor, before this class's own fields are set, so it must
     * not read instance state.
     */
    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_gif_left;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public LeftGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

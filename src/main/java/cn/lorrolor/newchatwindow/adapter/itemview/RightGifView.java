/*
 * Item view supplying nt_chatting_item_msg_gif_right; BaseView handles density setup, inflation,
 * tagging and globalUtil on every constructor path.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class RightGifView extends BaseView {

    public RightGifView(Context context) {
        super(context);
    }

    public RightGifView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    /**
     * Called twice per construction by BaseView.onCreate, once to inflate and once for setTag, so
     * it must have no side effects.
     */
    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_gif_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public RightGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

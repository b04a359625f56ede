/*
 * Chat list item that inflates ResLayout.nt_chatting_item_msg_centerhyper; all four constructors
 * defer to BaseView, which inflates it and sets it as the view's tag.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class CenterHyperMediaView extends BaseView {

    public CenterHyperMediaView(Context context) {
        super(context);
    }

    public CenterHyperMediaView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    /**
     * Read twice by BaseView.onCreate during construction, once for inflation and once for the
     * tag, so it must return the same constant each time.
     */
    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_centerhyper;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public CenterHyperMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterHyperMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

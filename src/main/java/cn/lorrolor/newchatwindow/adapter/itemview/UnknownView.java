/*
 * Item view that inflates nt_chatting_item_msg_unknown through BaseView and defines nothing beyond
 * that layout id.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class UnknownView extends BaseView {

    public UnknownView(Context context) {
        super(context);
    }

    public UnknownView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    /**
     * BaseView.onCreate reads this during super construction to inflate the children and to set
     * the tag, so it returns a fixed constant.
     */
    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_unknown;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public UnknownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnknownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

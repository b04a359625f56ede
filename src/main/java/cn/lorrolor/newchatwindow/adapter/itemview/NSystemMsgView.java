/*
 * Item view that inflates nt_chatting_item_msg_system via BaseView when constructed and carries
 * that id as its tag, adding no behavior of its own.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class NSystemMsgView extends BaseView {

    public NSystemMsgView(Context context) {
        super(context);
    }

    public NSystemMsgView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    /**
     * Also used as the tag value, so code that reads getTag() sees this resource id for this view.
     */
    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_system;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public NSystemMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSystemMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

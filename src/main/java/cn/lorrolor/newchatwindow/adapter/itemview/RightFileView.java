/*
 * Item view for nt_chatting_item_msg_right_file; all constructors pass through to BaseView, which
 * inflates the layout into this view during construction.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class RightFileView extends BaseView {

    public RightFileView(Context context) {
        super(context);
    }

    public RightFileView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_right_file;
    }

    /**
     * Forwards unchanged; the Activity cast and density setup happen in BaseView.onCreate before
     * the layout is inflated.
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public RightFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Item view that hands BaseView the layout nt_chatting_item_msg_preview to inflate on
 * construction; the view's tag becomes that id.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class LeftPreviewView extends BaseView {

    public LeftPreviewView(Context context) {
        super(context);
    }

    public LeftPreviewView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_preview;
    }

    /**
     * Needs an Activity context, because BaseView.onCreate casts the context to Activity before
     * inflating anything.
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public LeftPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Item view that gives BaseView nt_chatting_item_msg_image_right to inflate and tag; it adds no
 * fields or behavior beyond that id.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

/**
 * 客服系统的右侧消息
 */
public class RightImageView extends BaseView {

    public RightImageView(Context context) {
        super(context);
    }

    /**
     * BaseView assigns msgTools before onCreate, so both msgTools and the inflated layout are
     * ready once this constructor returns.
     */
    public RightImageView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_image_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public RightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

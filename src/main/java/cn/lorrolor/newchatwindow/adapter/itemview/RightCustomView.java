/*
 * Item view that inflates nt_chatting_item_msg_custom_right through BaseView and can also inflate
 * another layout on demand via initLayout(int). mContext is set only by the Context-only
 * constructor, after BaseView has already run onCreate.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

/**
 * 客服系统的右侧消息
 */
public class RightCustomView extends BaseView {

    private Context mContext;
    public RightCustomView(Context context) {
        super(context);
        mContext=context;
    }


    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_custom_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    private int viewid;

    /**
     * Records id and returns a detached view inflated with a null parent, which the caller must
     * add; it reads mContext, so it suits views built with the Context-only constructor.
     */
    public View initLayout(int id)
    {
        viewid=id;
        return LayoutInflater.from(mContext).inflate(id, null);
    }

    public RightCustomView(Context context, MsgTools msgTools)
    {
        super(context,msgTools);
    }

    public RightCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

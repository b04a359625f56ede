/*
 * Item view that supplies nt_chatting_item_msg_voice_left for BaseView to inflate into itself and
 * record as the tag when constructed.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import app.res.drawable.ResLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

public class LeftVoiceView extends BaseView {

    public LeftVoiceView(Context context) {
        super(context);
    }

    public LeftVoiceView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_chatting_item_msg_voice_left;
    }

    /**
     * Kept only as an override point; it forwards to BaseView.onCreate unchanged, so removing it
     * changes nothing.
     */
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    public LeftVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

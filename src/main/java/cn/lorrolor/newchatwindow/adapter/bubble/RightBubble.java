/*
 * Same grow-in flow as LeftBubble, for sent messages; only the hidden bubble's holder type and its
 * text view differ.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.utils.entity.NMsg;

/**
 * Grow-in animation of a new sent text message, as {@link LeftBubble} on the right side.
 */
public class RightBubble extends LeftBubble {

    public RightBubble(Context context) {
        super(context);
    }

    /**
     * Lays the message out in the hidden right bubble; its layout then calls
     * {@link #startAnimal()}.
     */
    public void setText(MsgTools msgTools, RightTextHolder bubbleHolder, NMsg msg, int uiType, TextView target) {
        // Passes sdk_tvContent, the right holder's text view, as the hint; all state and the
        // timing fallback come from LeftBubble's package-private setText.
        setText(msgTools, bubbleHolder, bubbleHolder.sdk_tvContent, msg, uiType, target);
    }
}

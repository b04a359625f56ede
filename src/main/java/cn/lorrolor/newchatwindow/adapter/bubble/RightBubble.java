package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.utils.entity.NMsg;

/**
 * Grow-in animation of a new sent text message, as {@link LeftBubble} on the right side.
 */
public class RightBubble extends Bubble {

    private boolean mPending;

    public RightBubble(Context context) {
        super(context);
    }

    @Override
    public void setOnNextListener(final OnNextListener listener) {
        super.setOnNextListener(new OnNextListener() {
            @Override
            public void onNext() {
                LeftBubble.restoreSize(view);
                if (listener != null) {
                    listener.onNext();
                }
            }
        });
    }

    /**
     * Lays the message out in the hidden right bubble; its layout then calls
     * {@link #startAnimal()}.
     */
    public void setText(MsgTools msgTools, RightTextHolder bubbleHolder, NMsg msg, int uiType, TextView target) {
        isRunning = true;
        mPending = true;
        view = target;
        hint_content = bubbleHolder.sdk_tvContent;
        target.setText("");
        msgTools.setTextContent(bubbleHolder, msg, uiType);
        // Text equal to the bubble's previous text causes no new layout: start anyway.
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimal();
            }
        }, 300);
    }

    /**
     * Grows the row's text view to the size of the laid-out bubble.
     */
    public void startAnimal() {
        // One animation per setText; later layouts of the bubble change nothing.
        if (!mPending) {
            return;
        }
        mPending = false;
        if (view.getLayoutParams() == null) {
            isRunning = false;
            if (mListener != null) {
                mListener.onNext();
            }
            return;
        }
        startAnimal2();
    }
}

/*
 * Drives the grow-in of a received text row in two steps. setText puts the message into a hidden
 * bubble and empties the row's text view. startAnimal is then reached from the bubble's layout or
 * from a 300 ms fallback, and it hands over to the inherited startAnimal2. mPending lets only the
 * first of those two triggers run. The wrapped next-listener resets the row's text view to
 * wrap-content whenever the chain moves on.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.utils.entity.NMsg;

/**
 * Grow-in animation of a new received text message: the text is first laid out in the hidden
 * left bubble of the chat window, then the row's text view grows to that size and shows the
 * text when the animation ends.
 */
public class LeftBubble extends Bubble {

    /**
     * True from setText until the first startAnimal call, so the layout trigger and the delayed
     * fallback never both animate.
     */
    private boolean mPending;

    public LeftBubble(Context context) {
        super(context);
    }

    @Override
    public void setOnNextListener(final OnNextListener listener) {
        // The caller's listener is wrapped so the row's size is always reset first, even when the
        // caller passes null.
        super.setOnNextListener(new OnNextListener() {
            @Override
            public void onNext() {
                restoreSize(view);
                if (listener != null) {
                    listener.onNext();
                }
            }
        });
    }

    /**
     * Lays the message out in the hidden bubble; its layout then calls {@link #startAnimal()}.
     *
     * @param bubbleHolder the holder of the hidden bubble view
     * @param target       the row's text view that grows
     */
    public void setText(MsgTools msgTools, LeftTextHolder bubbleHolder, NMsg msg, int uiType, TextView target) {
        setText(msgTools, bubbleHolder, bubbleHolder.tvContent, msg, uiType, target);
    }

    /** The same for either side: {@code hint} is the bubble holder's text view. */
    void setText(MsgTools msgTools, BaseHolder bubbleHolder, TextView hint, NMsg msg, int uiType, TextView target) {
        // Both flags are set before the hidden bubble gets its text, so a startAnimal triggered by
        // the bubble's layout finds a pending run.
        isRunning = true;
        mPending = true;
        view = target;
        hint_content = hint;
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
        // Without layout params the row can't be resized, so the run ends and the next listener is
        // told at once.
        if (view.getLayoutParams() == null) {
            isRunning = false;
            if (mListener != null) {
                mListener.onNext();
            }
            return;
        }
        startAnimal2();
    }

    static void restoreSize(TextView view) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(lp);
        }
    }
}

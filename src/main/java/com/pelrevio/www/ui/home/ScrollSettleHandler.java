/*
 * Polls a view's scroll position after the finger lifts to find when a fling has stopped. Each
 * message compares the view's scrollY with the listener's last recorded value. A match calls
 * onScrollSettled; otherwise the handler records the new value and checks again 5 ms later.
 */
package com.pelrevio.www.ui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollSettleHandler extends Handler {     //当滑动停止的时候再处理

    final ScrollSettleTouchListener listener;

    ScrollSettleHandler(ScrollSettleTouchListener touchListener) {
        super();
        this.listener = touchListener;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        View view = (View) message.obj;
        // Messages with any other what value are ignored.
        if (message.what == this.listener.settleMessageWhat) {
            if (this.listener.lastScrollY == view.getScrollY()) {
                this.listener.onScrollSettled(view);
            } else {
                ScrollSettleTouchListener scrollSettleTouchListener = this.listener;
                scrollSettleTouchListener.settleHandler.sendMessageDelayed(this.listener.settleHandler.obtainMessage(this.listener.settleMessageWhat, view), 5L);
                this.listener.lastScrollY = view.getScrollY();
            }

        }
    }
}

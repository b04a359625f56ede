/*
 * Tracks whether the market page's scroll view is still moving. Touch down or move clears the
 * activity's isScrollStopped flag, and lifting the finger schedules a check 300 ms later through
 * ScrollSettleHandler. That handler keeps polling until scrollY stops changing, then calls
 * onScrollSettled to set the flag again.
 */
package com.pelrevio.www.ui.home;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手指抬起后检测滚动是否真正停止
 */
class ScrollSettleTouchListener implements View.OnTouchListener {
    final GoodGoodsMarketActivity activity;
    int lastScrollY;
    int settleMessageWhat;
    Handler settleHandler;

    ScrollSettleTouchListener(GoodGoodsMarketActivity activity) {
        this.activity = activity;
        this.lastScrollY = 0;
        this.settleMessageWhat = -9983761;
        this.settleHandler = new ScrollSettleHandler(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.isScrollStopped = false;
                break;
            case MotionEvent.ACTION_UP:
                this.settleHandler.sendMessageDelayed(this.settleHandler.obtainMessage(this.settleMessageWhat, v), 300);
                break;
            case MotionEvent.ACTION_MOVE:
                this.activity.isScrollStopped = false;
                break;
        }

        // Returning false leaves every event to the scroll view, so scrolling itself behaves as
        // before.
        return false;
    }

    final void onScrollSettled(Object obj) {
        this.activity.isScrollStopped = true;
    }
}

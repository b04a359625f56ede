/*
 * Periodic timer job holding the order bean and its activity. Each run posts a CountdownTick to
 * the activity's UI thread, because the Timer thread must not touch views.
 */
package com.pelrevio.www.ui.other;

import com.pelrevio.www.bean.YouPinOrderInfo;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final YouPinOrderInfo.OrderInfoBean bean;
    final YouPinOrderInfoActivity activity;

        CountdownTask(YouPinOrderInfoActivity youPinOrderInfoActivity, YouPinOrderInfo.OrderInfoBean bean) {
            this.activity = youPinOrderInfoActivity;
            this.bean = bean;
        }
    @Override
    public void run() {
        this.activity.runOnUiThread(new CountdownTick(this));
    }
}

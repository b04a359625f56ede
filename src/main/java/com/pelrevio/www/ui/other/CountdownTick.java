/*
 * Advances the QR dialog's minute and second countdown by one second on the UI thread. When both
 * reach zero it cancels the shared timer, closes the dialog, hides the QR icon and asks the server
 * for the coupon status.
 */
package com.pelrevio.www.ui.other;

import android.view.View;

class  CountdownTick implements Runnable {
    final CountdownTask task;

    CountdownTick(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        if (task.activity.remainingSeconds > 0) {
            task.activity.remainingSeconds--;
        } else if (task.activity.remainingSeconds <= 0 && task.activity.remainingMinutes > 0) {
            // Seconds are used up but minutes remain, so one minute is borrowed: 3:00 becomes
            // 2:59.
            task.activity.remainingSeconds = 59;
            task.activity.remainingMinutes--;
        } else if (task.activity.remainingMinutes <= 0 && task.activity.remainingSeconds <= 0) {
            task.activity.timer.cancel();
            task.activity.qrDialog.dismiss();

            task.activity.two_code.setVisibility(View.INVISIBLE);
            task.activity.refreshCouponStatus(task.bean);
        }

        // Pads each value to two digits, so 7 shows as "07" and 12 as "12".
        if (task.activity.remainingMinutes < 10) {
            task.activity.minuteView.setText("0" + task.activity.remainingMinutes);
        } else {
            task.activity.minuteView.setText(task.activity.remainingMinutes + "");
        }
        if (task.activity.remainingSeconds < 10) {
            task.activity.secondView.setText("0" + task.activity.remainingSeconds);
        } else {
            task.activity.secondView.setText(task.activity.remainingSeconds + "");
        }
    }
}

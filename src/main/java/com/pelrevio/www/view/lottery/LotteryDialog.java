/*
 * Thin subclass that passes the activity, the order id and the order time unchanged to
 * LuckyDrawDialog.
 */
package com.pelrevio.www.view.lottery;

import android.app.Activity;

import com.pelrevio.www.view.dialog.LuckyDrawDialog;

/**
 * 评价后的抽奖弹窗，同 {@link LuckyDrawDialog}（经静态 handler 延时弹出）。
 */
public class LotteryDialog extends LuckyDrawDialog {

    public LotteryDialog(Activity activity, String orderId, String orderTime) {
        super(activity, orderId, orderTime);
    }
}

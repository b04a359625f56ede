/*
 * Runs an Alipay payment off the main thread, then turns Alipay's resultStatus into a call to one
 * PayCallback method on the main thread.
 */
package com.pelrevio.www.ui.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Starts an Alipay payment for an order string from the server and reports how it ended to the
 * PayCallback, on the main thread.
 */
public class AlipayHelper {

    private final Activity activity;
    private final PayCallback callback;

    public AlipayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @param orderInfo the signed order string (the order's payUrl); Alipay's pay call blocks, so
     *                  it runs on its own thread.
     */
    public void pay(final String orderInfo) {
        // The Handler is tied to the main looper explicitly, so pay can be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends; passing true asks the SDK to show its
                // own loading view.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // A null result map leaves status null, which deliver reports as payFail.
                final String status = result == null ? null : result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(status);
                    }
                });
            }
        }).start();
    }

    private void deliver(String status) {
        // When there is no callback, the result is dropped.
        if (callback == null) {
            return;
        }
        if ("9000".equals(status)) {
            callback.paySuccess();
        } else if ("8000".equals(status)) {
            callback.payConfirm();
        } else if ("6001".equals(status)) {
            callback.payCancel();
        } else {
            callback.payFail();
        }
    }
}

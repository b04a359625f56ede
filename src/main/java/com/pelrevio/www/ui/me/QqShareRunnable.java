/*
 * Shares the prepared Bundle to QQ through the page's tencent instance, with a new ShareCallback
 * for each share; when tencent is null, nothing happens.
 */
package com.pelrevio.www.ui.me;

import android.os.Bundle;

/**
 * 在主线程里把分享内容发给QQ好友，结果由页面的 ShareCallback 提示。
 */
class QqShareRunnable implements Runnable {

    final ShareMe activity;
    final Bundle bundle;

    QqShareRunnable(ShareMe activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (activity.tencent != null) {
            activity.tencent.shareToQQ(activity, bundle, activity.new ShareCallback());
        }
    }
}

/*
 * Finishes the given activity after five minutes without onActivity calls, using a delayed task on
 * the main looper. The constructor starts the countdown, onActivity restarts it, and shutdown
 * cancels it.
 */
package com.pelrevio.www.zxingjava.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页无操作5分钟后自动关闭，以免一直占用相机和耗电。
 */
public final class ActivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public ActivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /** 有操作时重新计时 */
    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}

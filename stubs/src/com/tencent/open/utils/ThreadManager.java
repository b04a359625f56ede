// Stand-in for the Tencent QQ Open SDK (com.tencent.*, pre-3.5, not served; sharing needs the QQ
// app, which is not here). The SDK's main-thread handler.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}

/*
 * Installs one process-wide default uncaught-exception handler that logs and swallows crashes of
 * non-main threads and passes main-thread crashes to the handler that was set before. The earlier
 * handler is kept in a shared static, and install and uninstall are synchronized and idempotent so
 * that they pair up around that one saved handler.
 */
package cn.lorrolor.cockroach;

import android.os.Looper;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

/**
 * Keeps a crash of one of the SDK's background threads from ending the host app while the chat is
 * open: the exception is logged and the thread ends. Crashes on the main thread still go to the
 * app's own handler. {@link #uninstall()} puts the app's handler back.
 */
public class Cockroach {

    private static Thread.UncaughtExceptionHandler sPrevious;
    private static boolean sInstalled;

    public static synchronized void install() {
        // A second install would save this class's own handler as the previous one, so a
        // main-thread crash would be forwarded back into itself.
        if (sInstalled) return;
        sInstalled = true;
        sPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (Looper.getMainLooper() != null && t == Looper.getMainLooper().getThread()) {
                    if (sPrevious != null) sPrevious.uncaughtException(t, e);
                    return;
                }
                NLogger.t("Cockroach").e("线程 %s 异常: %s", t.getName(), String.valueOf(e));
            }
        });
    }

    public static synchronized void uninstall() {
        if (!sInstalled) return;
        sInstalled = false;
        // Restores whatever was saved, which may be null and then clears the default handler.
        Thread.setDefaultUncaughtExceptionHandler(sPrevious);
        sPrevious = null;
    }
}

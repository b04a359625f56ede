/*
 * Runs periodic tasks on a shared two-thread scheduler. Each task is keyed by its Runnable, so
 * passing the same object to removeRunable stops it. Adding and removing are synchronized on the
 * class, which keeps the check-then-put on the task map atomic.
 */
package cn.lorrolor.network.imInf.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One timer for the IM connection's periodic tasks (keepalive, pull, send checks, reconnect).
 * A task added runs every {@code period} ms, first after one period, until it is removed; adding a
 * task that is already running leaves it as it is.
 */
public class GlobalTimer {

    /**
     * Daemon threads, so scheduled tasks never keep the process alive.
     */
    private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NIM-GlobalTimer");
            t.setDaemon(true);
            return t;
        }
    });

    private static final Map<Runnable, ScheduledFuture<?>> TASKS = new ConcurrentHashMap<>();

    public static synchronized void addRunable(final Runnable runnable, long period) {
        // A Runnable already in the map (by equals) is ignored, so adding it again never changes
        // its period.
        if (runnable == null || TASKS.containsKey(runnable)) return;
        // scheduleAtFixedRate throws on a non-positive period, so such a period becomes 1 ms.
        if (period <= 0) period = 1;
        ScheduledFuture<?> future = TIMER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Caught so that one failure does not end the fixed-rate schedule, which stops for
                // good on an uncaught exception.
                try {
                    runnable.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, period, period, TimeUnit.MILLISECONDS);
        TASKS.put(runnable, future);
    }

    public static synchronized void removeRunable(Runnable runnable) {
        if (runnable == null) return;
        ScheduledFuture<?> future = TASKS.remove(runnable);
        // cancel(false) lets a run in progress finish and drops all later runs.
        if (future != null) future.cancel(false);
    }
}

/*
 * Hands out one lazily created shared cached thread pool through a holder-class singleton, plus a
 * new single-thread scheduler on each request.
 */
package cn.lorrolor.network.netcore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class NIMThreadPool {
    /**
     * 线程池的ES
     */
    ExecutorService mES = null;

    private NIMThreadPool() {
    }

    /**
     * 获取单例
     *
     * @return 每次都返回同一个ThreadPool对象实例
     */
    public static NIMThreadPool getInstance() {
        // The holder class is initialised on first access, and JVM class initialisation guarantees
        // that exactly one instance is built.
        return NtThreadPoolsFactory.instance;
    }

    private static class NtThreadPoolsFactory {
        private static NIMThreadPool instance =
                new NIMThreadPool();
    }

    /**
     * 关闭线程池
     */
    public void closeThread() {
        // shutdown lets already submitted tasks finish; clearing the field makes the next
        // getThread() build a new pool.
        if (mES != null) {
            mES.shutdown();
            mES = null;
        }
    }

    /**
     * 获取核心线程池即时执行.
     *
     * @return 返回核心线程池ES
     */
    public ExecutorService getThread() {
        // The pool is created on first use, and again after closeThread().
        if (mES == null) {
            mES = Executors.newCachedThreadPool();
        }
        return mES;
    }

    /**
     * 创建新的单线程定时执行线程池.
     *
     * @return 返回定时执行线程池
     */
    public ScheduledExecutorService getThreadDelay() {
        // Each call builds a new executor that the caller owns and must shut down itself.
        return Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 返回单例实例
     *
     * @return 每次都返回同一个ThreadPool对象实例
     */
    @SuppressWarnings("UnusedDeclaration")
    public Object readResolve() {
        // Replaces any deserialised copy with the singleton.
        return getInstance();
    }
}

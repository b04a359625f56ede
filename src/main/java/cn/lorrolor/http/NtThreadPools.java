/*
 * Forwards to NIMThreadPool's single instance, so the UI code and the IM core run their work on
 * the same pool.
 */
package cn.lorrolor.http;

import cn.lorrolor.network.netcore.NIMThreadPool;

/**
 * The SDK's thread pool under the name the UI code uses: the one pool of
 * {@link NIMThreadPool}.
 */
public class NtThreadPools {

    private NtThreadPools() {
    }

    public static NIMThreadPool getInstance() {
        return NIMThreadPool.getInstance();
    }
}

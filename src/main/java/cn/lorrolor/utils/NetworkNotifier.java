/*
 * Reports network connectivity changes to registered listeners. Adding a listener lazily registers
 * one static receiver for CONNECTIVITY_ACTION on the application context. Each broadcast becomes a
 * single connected or disconnected result that every listener receives.
 * GlobalUtilFactory.appContext must be set before the first add, since init registers against it.
 */
package cn.lorrolor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 判断是否有网络连接
 */

public class NetworkNotifier {

    /**
     * A copy-on-write set, so listeners may be added or removed from inside a callback during
     * iteration.
     */
    private static final Set<OnNetStatusChangeListener> mOnNetStatusChangeListeners = new CopyOnWriteArraySet<>();
    private static final BroadcastReceiver mNetStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetStatusChanged(context);
        }
    };
    private static boolean sHasInit;

    private NetworkNotifier() {
    }

    /**
     * 添加监听
     *
     * @param listener
     */
    public static void add(OnNetStatusChangeListener listener) {
        mOnNetStatusChangeListeners.add(listener);
        // init returns at once after the first success, so calling it on every add is cheap.
        init();
    }

    /**
     * 清楚监听
     */
    public static void clear() {
        // Removes listeners only; the receiver stays registered.
        mOnNetStatusChangeListeners.clear();
    }


    /**
     * 判断是否连接上网络（存在且可用）
     *
     * @return
     */
    public static boolean hasConnected() {
        return hasConnected(GlobalUtilFactory.appContext);
    }

    public static synchronized void init() {
        // sHasInit and synchronized together register the receiver at most once. A failed
        // registration leaves the flag false, so the next add or init retries.
        if (!sHasInit) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                GlobalUtilFactory.appContext.registerReceiver(mNetStatusReceiver, filter);

                sHasInit = true;
            } catch (Exception e) {
                NLogger.e("网络监听初始化失败");
                sHasInit = false;
                e.printStackTrace();
            }
        }
    }

    private static void onNetStatusChanged(Context context) {
        // Connectivity is computed once per broadcast, so all listeners see the same value.
        boolean hasConnected = hasConnected(context);

        for (OnNetStatusChangeListener listener : mOnNetStatusChangeListeners) {
            listener.onNetStatusChanged(hasConnected);
        }
    }

    /**
     * 删除某个特定的网络状态监听
     *
     * @param listener
     */
    public static void remove(OnNetStatusChangeListener listener) {
        mOnNetStatusChangeListeners.remove(listener);
    }

    private static boolean hasConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isConnected();
                }
                return false;
            }
        }
        // With no context or no ConnectivityManager the result is true; with a manager but no
        // active network it is false.
        return true;
    }

    public interface OnNetStatusChangeListener {
        void onNetStatusChanged(boolean hasConnect);
    }
}

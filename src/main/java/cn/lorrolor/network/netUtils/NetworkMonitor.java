/*
 * Checks whether a host is reachable by running a single ping about every two seconds, on whatever
 * thread executes run(), and reports only changes of state to the registered listener. start()
 * must set the flag before run() begins, because run() returns at once while the flag is false.
 * The availability result is static, so isNetworkAvailable() reflects whichever monitor probed
 * last.
 */
package cn.lorrolor.network.netUtils;

import android.util.Log;

/**
 * 网络监听类
 */
public class NetworkMonitor implements Runnable {

    /**
     * 标志
     */
    private boolean isRunning;
    /**
     * 设置及上次网络状态
     */
    private static boolean networkAvailable;

    /**
     * 监听网络状态接口
     */
    public interface OnNetworkListener {
        void netStatus(boolean isConnected);
    }

    private OnNetworkListener onNetworkListener;

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    private boolean lastNetworkStatus;

    private String monitor_url = "www.baidu.com";

    public NetworkMonitor() {

    }

    public NetworkMonitor(String url) {
        this.monitor_url = url;
    }

    public void run() {
        while (isRunning) {
            //外网联通
            try {
                // The command sends one packet with a one-second deadline, and exit code 0 means
                // reachable; any exception, such as a missing ping binary, counts as unreachable.
                networkAvailable = 0 == Runtime.getRuntime().exec("ping -c 1 -w 1 " + monitor_url).waitFor();
            } catch (Exception e) {
                networkAvailable = false;
            }

            if (null != onNetworkListener) {
                // lastNetworkStatus starts false, so a host that is unreachable from the start
                // produces no callback until it first becomes reachable.
                if (lastNetworkStatus != networkAvailable) {
                    lastNetworkStatus = networkAvailable;
                    onNetworkListener.netStatus(lastNetworkStatus);
                }
            }

            try {
                // An interrupt during the pause is only logged, and the loop keeps running while
                // the flag is set.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册网络监听接口
     *
     * @param onNetworkListener 监听接口
     */
    public void setNetworkListener(OnNetworkListener onNetworkListener) {
        this.onNetworkListener = onNetworkListener;
    }

    /**
     * 开始网络监听
     */
    public void start() {
        isRunning = true;
        Log.i("网络测试", "开始网络监听");
    }

    /**
     * 取消网络监听
     */
    public void stop() {
        // The loop ends after finishing its current probe and pause.
        isRunning = false;
        if (null != onNetworkListener) {
            onNetworkListener = null;
        }
        Log.i("网络测试", "结束网络监听");
    }
}

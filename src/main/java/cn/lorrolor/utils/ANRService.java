/*
 * Watches the main thread for hangs. Once created, the service starts a background thread that
 * loops every five seconds: it records the tick counter, posts a runnable that advances the
 * counter through the main-thread handler, then sleeps. If the counter has not moved when the
 * thread wakes, the main thread never ran the runnable. The loop then stops and SDKCoreManager's
 * ANR handling is invoked once.
 */
package cn.lorrolor.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

public class ANRService extends Service {

    /**
     * Advanced only by tickerRunnable and kept in 0..9. Each check expects exactly one step, so a
     * wrap from 9 to 0 still counts as a change.
     */
    private int    mTick;
    private int lasttick;
    private Handler mHandler=new Handler();
    private boolean flag=true;

    private final Runnable tickerRunnable=new Runnable() {
      @Override
      public void run() {
          mTick = (mTick + 1) % 10;
      }
    };

    // 后台线程每5秒向主线程投递一次计数，若计数未变化则认为主线程卡死
    private void exception(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(flag){
                    lasttick=mTick;
                    mHandler.post(tickerRunnable);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Clearing flag ends the loop, so a hang is reported only once per service
                    // instance.
                    if(mTick==lasttick){
                        flag=false;
                        NLogger.e("anr happned in here");
                        handleAnrError();
                    }
                }
            }
        }).start();
    }

    private void handleAnrError(){
        SDKCoreManager.getInstance().handleANR();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        exception();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}

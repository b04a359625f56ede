/*
 * Animates the ring chart on a background thread. It resets the activity's shared progress to 0
 * and counts it to 100, posting a redraw to the UI thread after each sleep of about 10 ms.
 */
package com.pelrevio.www.ui.me;

class CircleAnimRunnable implements Runnable{
    final ZhangBenActivity activity;
    final float ratio;

    CircleAnimRunnable(ZhangBenActivity activity, float curTime) {
        this.activity = activity;
        ratio = curTime;
    }


    @Override
    public void run() {
        runCircle();
    }

    public void runCircle() {
        activity.progress = 0;
        while (activity.progress < 100) {
            try {
                Thread.sleep(10);
                // 更新界面 主要表示环形图进度增加
                activity.runOnUiThread(new ProgressUiUpdater(this));
            } catch (InterruptedException e) {
                // An interrupt is only logged: the loop keeps running and still advances progress.
                e.printStackTrace();
            }
            activity.progress++;
        }

    }
}

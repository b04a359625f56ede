/*
 * Runs on the UI thread and pushes the activity's current progress and the stored spare ratio into
 * the ring view.
 */
package com.pelrevio.www.ui.me;

class ProgressUiUpdater implements Runnable {
    final CircleAnimRunnable cr;

    ProgressUiUpdater(CircleAnimRunnable anim) {
        this.cr = anim;
    }

    @Override
    public void run() {
        // 更新界面 主要表示环形图进度增加
        cr.activity.circleView.setProgress(cr.activity.progress, "", cr.ratio, "");
    }
}

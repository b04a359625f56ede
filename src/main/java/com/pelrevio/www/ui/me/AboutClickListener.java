/*
 * Settings row handler that starts the AboutMe activity on top of SetActivity without finishing
 * it.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;

/**
 * 设置页的“关于我们”：打开关于页面。
 */
class AboutClickListener implements View.OnClickListener {

    final SetActivity activity;

    AboutClickListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutMe.class));
    }
}

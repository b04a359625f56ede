/*
 * Reads the activity's webView directly: with history it steps back one page and keeps the screen,
 * otherwise it finishes CookBarWebActivity.
 */
package com.pelrevio.www.ui.cookbar;

import android.view.View;

/** Back arrow of CookBarWebActivity: steps back in the page history, or closes the screen. */
class CookBarBackListener implements View.OnClickListener {

    final CookBarWebActivity activity;

    CookBarBackListener(CookBarWebActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}

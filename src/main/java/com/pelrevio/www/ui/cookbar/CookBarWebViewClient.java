/*
 * WebView client that loads every clicked link into the same view.
 */
package com.pelrevio.www.ui.cookbar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links of the cook bar pages inside CookBarWebActivity's web view. */
class CookBarWebViewClient extends WebViewClient {

    final CookBarWebActivity activity;

    CookBarWebViewClient(CookBarWebActivity activity) {
        this.activity = activity;
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl tells WebView the load was handled, so no other app is
        // asked to open the link.
        view.loadUrl(url);
        return true;
    }
}

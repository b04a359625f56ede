/*
 * Keeps links on a friend's page inside the same WebView: each clicked URL is loaded there, and
 * returning true tells the WebView the load is handled.
 */
package com.pelrevio.www.ui.me;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 好友主页里的链接在本页的 WebView 中打开，而不是交给系统浏览器。
 */
class FriendWebViewClient extends WebViewClient {

    final DeleteFriendActivity activity;

    FriendWebViewClient(DeleteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

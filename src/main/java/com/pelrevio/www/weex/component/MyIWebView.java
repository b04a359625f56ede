/*
 * Declares the contract for a web view wrapper: navigation, reload, destruction, the Android View
 * to embed, a loading-indicator toggle, and listeners for page start, page finish with
 * back/forward state, page title and errors.
 */
package com.pelrevio.www.weex.component;

import android.view.View;

public interface MyIWebView {

    void loadUrl(String urlString);

    void goForward();

    void goBack();

    View getView();

    void reload();

    void destroy();

    interface OnPageListener {

        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);

        void onReceivedTitle(String title);
    }

    interface OnErrorListener {
        void onError(String errMsg, Object e);
    }

    public void setOnPageListener(OnPageListener pageListener);

    void setOnErrorListener(OnErrorListener errorListener);

    void setShowLoading(boolean show);

}

/*
 * A web view that installs its own client at construction, so each finished page load can be
 * reported to an optional callback.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView，页面加载完成时通知 {@link PageLoadCallBack}（只在没有另设 WebViewClient 时）。
 */
public class MyWebView extends WebView {

    private PageLoadCallBack callBack;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The callback field is read at each load finish, so it can be set or cleared at
                // any time. While it is null, no notification is sent.
                super.onPageFinished(view, url);
                if (callBack != null) {
                    callBack.onPageLoadFinish();
                }
            }
        });
    }

    public void setCallBack(PageLoadCallBack callBack) {
        this.callBack = callBack;
    }

    public interface PageLoadCallBack {
        void onPageLoadFinish();
    }
}

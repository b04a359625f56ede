/*
 * Shows a state detail page inside a web view. initView binds the title, back button and web view,
 * turns on JavaScript and network-only caching, then calls loadStatePage. loadStatePage builds the
 * page address from two intent extras and the session cookie. setListener wires the back button,
 * which needs initView to have set it first.
 */
package com.pelrevio.www.ui.other;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyWebView;

public class DetailStateActivity extends BasicActivity {

    private MyWebView webView;
    private TextView titleView;
    private ImageView backButton;

    @Override
    public void initView() {
        setContentView(R.layout.detail_webview);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (MyWebView) findViewById(R.id.frag_webview);
        backButton = (ImageView) findViewById(R.id.image_back);
        titleView.setText("状态详情");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than use a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        loadStatePage();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void fillData() {

    }

    private void loadStatePage() {
        // The query value is a JSON-like object with single-quoted strings. It carries the intent
        // extras "id" and "stateType" inserted verbatim, with no escaping.
        String url = ApiUrls.stateDetailUrl + "?requestmodel={stateId:'" + getIntentString("id") + "',stateInfoType:'" + getIntentString("stateType") + "'}";
        // 拼接sessionId

        if (!StringUtils.isBlank(AppSession.getAppCookie())) {

            // Expects the cookie in name=value form. Index 1 is the text between the first and
            // second '=', so "k=v" sends "v".
            String[] sessionBo = AppSession.getAppCookie().split("=");

            url = url + "&sessionId=" + sessionBo[1];
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             * 所有跳转的链接都在此方法中回调
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to follow links itself, and nothing else
                // loads them, so links tapped inside the page go nowhere.
                return true;

            }
        });
    }


}

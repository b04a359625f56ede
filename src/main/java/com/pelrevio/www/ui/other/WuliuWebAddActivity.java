/*
 * Opens a carrier's tracking website inside the app's web view. initView sets the title, enables
 * JavaScript and the app cache, and then loads the address from the websiteAddress extra; when
 * there is no address, nothing is loaded. Links tapped inside the page are loaded into the same
 * web view by the client set after the first load.
 */
package com.pelrevio.www.ui.other;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.MyWebView;

/**
 * 物流官网地址
 */
public class WuliuWebAddActivity extends BasicActivity {
    private ImageView backButton;
    private MyWebView webView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_help);
        backButton = (ImageView) findViewById(R.id.iv_left);
        webView = (MyWebView) findViewById(R.id.help_webview);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("物流查询");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        loadWebsite();
    }

    private void loadWebsite() {
        String webAddress = getIntentString("websiteAddress");
        // An empty or missing address leaves the web view blank, and no client is installed.
        if (StringUtils.isEmpty(webAddress)) return;
        webView.loadUrl(webAddress);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the tapped link in this web view itself. The value returned comes from the
                // base WebViewClient.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void fillData() {

    }

    /**
     * Relies on initView having already assigned backButton.
     */
    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}

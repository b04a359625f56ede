/*
 * Shows the delivery-range page from ApiUrls.deliveryRangeUrl in a web view with JavaScript and
 * app cache enabled. initView sets up the view, fillData triggers the load, and the back icon
 * closes the page through CommonUtils.finishActivity followed by finish.
 */
package com.pelrevio.www.ui.other;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.widget.MyWebView;

/**
 * 查看配送范围
 */
public class LookDistance extends BasicActivity implements View.OnClickListener {


    private MyWebView webView;
    private ImageView backButton;
    private TextView titleView;

    @Override
    public void fillData() {
        // Needs the web view that initView looks up, so it must run after initView.
        loadDistanceMap();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_lookdistance);
        webView = (MyWebView) findViewById(R.id.myweb);
        backButton = (ImageView) findViewById(R.id.image_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("淘菜猫配送范围");
        final WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //开启缓存
        mWebSettings.setAppCacheEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                CommonUtils.finishActivity("LookDistance");
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setListener() {
        // Only the back icon is wired up; onClick ignores every other id.
        backButton.setOnClickListener(this);
    }


    /**
     * webview 加载
     */
    private void loadDistanceMap() {
        String url = ApiUrls.deliveryRangeUrl;
        webView.loadUrl(url);
        //给webview设置监听,如果目标是链接的话,就直接处理
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前webview中打开
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

}

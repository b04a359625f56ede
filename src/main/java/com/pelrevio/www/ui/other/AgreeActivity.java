/*
 * Shows either the privacy policy or the user agreement in a web view. The "title" extra chooses
 * which one: only the exact privacy title picks the policy page, and any other value, even a
 * missing one, shows the agreement. JavaScript and the app cache are enabled before loading, and
 * the back icon finishes the screen.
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
import com.pelrevio.www.widget.MyWebView;

/**
 * 用户协议
 */

public class AgreeActivity extends BasicActivity{

    private MyWebView webView;
    private TextView titleView;
    private ImageView backView;
    /**
     * Set in initView from the title extra and read only by loadAgreement.
     */
    private String agreementUrl;

    @Override
    public void initView() {
        setContentView(R.layout.activity_agree);
        String from=getIntentString("title");
        titleView = (TextView) findViewById(R.id.tv_title);
        if ("隐私协议".equals(from)){
            titleView.setText("隐私权政策");
            agreementUrl="https://s3.cn-north-1.amazonaws.com" +
                    ".cn/www.shop.example/webResources/app_page/lawInfo.html\n";
        }else {
            titleView.setText("用户协议");
            agreementUrl="http://www.shop.example/agreement/";
        }
        backView = (ImageView) findViewById(R.id.iv_left);
        webView = (MyWebView) findViewById(R.id.agree_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        //开启应用缓存
        settings.setAppCacheEnabled(true);
        loadAgreement();
    }

    @Override
    public void setListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadAgreement() {
        // The page starts loading first, and the client attached next keeps any links the user
        // follows inside this web view instead of an external browser.
        webView.loadUrl(agreementUrl);
            //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //调用loadUrl方法为WebView加入链接
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
    });
    }

    @Override
    public void fillData() {

    }
}

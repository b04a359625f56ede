/*
 * Shows a remote help page inside an embedded web view with JavaScript and app cache turned on.
 * initView inflates the layout and configures the web view, fillData loads the page and installs a
 * client that loads followed links in the same view, and setListener wires the back icon. The back
 * icon and the hardware back key both step back through the web view's history first, and leave
 * the screen only once there is no page to go back to.
 */
package com.pelrevio.www.ui.me;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.widget.MyWebView;

public class CommonProblems extends BasicActivity implements View.OnClickListener {

    private MyWebView webView;
    private ImageView backButton;
    private TextView titleView;

    @Override
    public void fillData() {
        loadHelpPage();
    }

    private void loadHelpPage() {
        // Depends on initView having already assigned webView; if it has not, this call throws a
        // NullPointerException.
        webView.loadUrl("https://help.example/webResources/help/helpList.html");
        //在本地进行访问不调用系统所带的浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_common_problems);
        webView = (MyWebView) findViewById(R.id.myweb);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("常见问题");
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本  
        webSettings.setJavaScriptEnabled(true);
        // 缓存
        webSettings.setAppCacheEnabled(true);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // With no history left, the screen closes: CommonUtils.finishActivity is given the
                // key "InviteCode", and then this activity finishes.
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    CommonUtils.finishActivity("InviteCode");
                    finish();
                }
                break;
        }
    }



    @Override protected void  onDestroy(){
        super.onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed (returns true) only for back with web history; other keys, and back
        // on the first page, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

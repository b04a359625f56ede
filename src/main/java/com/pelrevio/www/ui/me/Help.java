/*
 * Shows the help web page with a title bar and a back button. All loading happens in `initView`:
 * it sets the layout, enables JavaScript and the app cache, then loads the page. `fillData` is
 * left empty. `setListener` wires the back arrow to close the screen.
 */
package com.pelrevio.www.ui.me;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.widget.MyWebView;

public class Help extends BasicActivity {
    private MyWebView helpWebView;
    private ImageView backView;

    @Override
    public void fillData() {

    }

    private void loadHelpPage(){
        Logger.info("AboutMe","load url:"+"http://www.shop.example/help/");
        helpWebView.loadUrl("http://www.shop.example/help/");
        // The client makes links opened from the page load inside this web view, rather than being
        // handed to another app.
        helpWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_help);
        backView = (ImageView) findViewById(R.id.iv_left);
        helpWebView = (MyWebView) findViewById(R.id.help_webview);
        TextView t = (TextView) findViewById(R.id.tv_title);
        t.setText("帮助");

        //参数设置
        WebSettings mWebSettings = helpWebView.getSettings();
        //支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        loadHelpPage();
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
}

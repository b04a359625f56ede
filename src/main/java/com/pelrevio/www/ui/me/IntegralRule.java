/*
 * Shows a rules page, taken from the "url" intent extra, in a web view with JavaScript and the app
 * cache enabled. The page is loaded at the end of initView, so fillData has nothing to do.
 */
package com.pelrevio.www.ui.me;

import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyWebView;

public class IntegralRule extends BasicActivity {
    private ImageView backButton;
    private MyWebView ruleWebView;
    private String ruleUrl;

    @Override
    public void initView() {
        ruleUrl = getIntent().getStringExtra("url");
        setActivity(this);
        setContentView(R.layout.activity_integral_rule1);
        backButton = (ImageView) findViewById(R.id.image_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("积分规则");
        ruleWebView = (MyWebView) findViewById(R.id.rule_web);
        WebSettings wSet = ruleWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setAppCacheEnabled(true);
        // Must run after the web view is looked up above; with no "url" extra, nothing is loaded
        // and no web view client is set.
        loadRuleUrl();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new IntegralRuleBackClickListener(this));
    }

    @Override
    public void fillData() {

    }

    private void loadRuleUrl() {
        if (ruleUrl != null) {
            ruleWebView.loadUrl(ruleUrl);
            ruleWebView.setWebViewClient(new IntegralRuleWebViewClient(this));
        }
    }

}

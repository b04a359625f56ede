/*
 * Shows one fixed web page full screen and turns each link tapped in it into a shop page. initView
 * inflates the layout, finds the WebView and wires the back button to finish before setupWebView
 * configures that view. A tapped URL is parsed for its id query parameter, which is passed as
 * storeId to ShopActivity; a link without it passes null. Returning true keeps the page itself
 * from navigating, so going back returns to the same page.
 */
package com.pelrevio.www.ui.other;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.ShopActivity;

public class QualityMarketWebActivity extends BasicActivity {

  private ImageView backButton;
  private WebView webView;

  @Override
  public void initView() {
    super.initView();
    getIntent();
    setContentView(R.layout.ac_quality_market_webview);
    backButton = (ImageView) findViewById(R.id.image_back);
    webView = (WebView) findViewById(R.id.my_webview);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    setupWebView();
  }


  private void setupWebView() {
    Intent intent = getIntent();
    if (intent != null) {
      intent.getStringExtra("url");
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      webView.getSettings().setUseWideViewPort(true);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Uri uri = Uri.parse(url);
          String storeId=uri.getQueryParameter("id");
          // 这里进入ShopActivity店铺首页
          Intent intent =new Intent(QualityMarketWebActivity.this, ShopActivity.class);
          intent.putExtra("storeId",storeId);
          startActivity(intent);
          return true;
        }
      });
      webView.loadUrl("https://assets.example/webResources/yaxiya/index.html");
    }
  }

}

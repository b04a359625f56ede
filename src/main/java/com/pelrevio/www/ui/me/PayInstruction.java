/*
 * Shows a fixed payment instructions page in a WebView with JavaScript and the app cache enabled,
 * loaded once from initView; the back image closes the screen.
 */
package com.pelrevio.www.ui.me;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyWebView;

public class PayInstruction extends BasicActivity{
	private ImageView backImageView;  
	private MyWebView webView;
	
	private String payInfoUrl;
	
	@Override
	public void initView() {
		payInfoUrl = "https://static.shop.example/app/business/pay/payInfo.html";
		setActivity(this);
		setContentView(R.layout.activity_pay_instruction);
		backImageView = (ImageView) findViewById(R.id.image_back);
		TextView titleView =  (TextView)findViewById(R.id.tv_title);
		titleView.setText("支付说明");
		webView =  (MyWebView)findViewById(R.id.rule_web);
		WebSettings websetting = webView.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setAppCacheEnabled(true);
		loadPayInfo();
	}

	@Override
	public void setListener() {
		backImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Nothing to fetch here, because the page is loaded in initView.
	 */
	@Override
	public void fillData() {

	}
	/**
	 * Loads the URL when it is set, then installs a WebViewClient whose callbacks do nothing;
	 * having a client set keeps link navigation inside this WebView instead of handing it to
	 * another app.
	 */
	private void loadPayInfo() {
		
		if(payInfoUrl != null){
			
			webView.loadUrl(payInfoUrl);
			webView.setWebViewClient(new WebViewClient(){

				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}
			});
			
		}
		
	}

}

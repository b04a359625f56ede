/*
 * Shows a web page in a WebView, picked by the "from" intent extra. 0 opens the welfare page and
 * shows a share button, 100 loads the caller's "linkUrl" and later takes the title from the loaded
 * page, and any other value opens the game URL with the stored app cookie. initView sets up the
 * views and web settings, then loads the page. setListener wires the back and share buttons.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.share.WebSharePopup;
import com.pelrevio.www.widget.MyWebView;

import app.config.ApiUrls;
import app.config.AppPreferences;

public class GameActivity extends BasicActivity {
	private TextView titleView;
	private WebSharePopup shareDialog;
	/**
	 * Read once in initView; 0, 100 and any other value decide the title, share button, URL and
	 * link handling.
	 */
	private int sourceType;
	private MyWebView webView;
	private ImageView leftButton;
	private ImageView rightButton;

	@Override
	public void initView() {
		setContentView(R.layout.activity_game);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (MyWebView) findViewById(R.id.game_webview);
		leftButton = (ImageView) findViewById(R.id.iv_left);
		rightButton = (ImageView) findViewById(R.id.iv_right);
		// A missing extra gives 0, the welfare branch.
		sourceType = getIntent().getIntExtra("from", 0);
		if (sourceType == 0) {
			titleView.setText("企业福利");
			rightButton.setVisibility(View.VISIBLE);
		} else if (sourceType == 100) {
			titleView.setText("优选");
			rightButton.setVisibility(View.GONE);
		} else {
			titleView.setText("游戏");
			rightButton.setVisibility(View.GONE);
		}

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes each load come from the network, even though the app cache is
		// enabled.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Must come after the views are found and sourceType is set, since loadGameUrl reads both.
		loadGameUrl();
	}

	@Override
	public void setListener() {
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String realUrl = "";
				WebShare shareInfo = new WebShare();

				// Only 0 takes the welfare share; the button is shown only for 0.
				if (sourceType == 0) {
					shareInfo.setImageUrl("https://h5.shop.example/webResources/welfare/images/shareImg.png");
					shareInfo.setShareContent("我们以最新鲜商品，全价值的服务，满足企业客户对福利礼品采购的各种需求。");
					shareInfo.setShareTitle("【优鲜坊】企业福利特供");
					realUrl = "http://h5.shop.example/webResources/welfare/index.html?tag=wechat";
				} else {
					shareInfo.setImageUrl("https://images.shop.example/img/upload/system/resources/image/game/apple/images/pic300.png");
					shareInfo.setShareContent("20秒内来您能吃多少小苹果？用战绩兑换生鲜好礼积分！邀请好友参与游戏还加生命值！");
					shareInfo.setShareTitle("敢挑战吗？您是我的小苹果");
					String user_id = AppPreferences.getUserId();
					// For user id 42 this gives GAME_URL?fromUserId=42&playGameId=1, with no
					// session value.
					realUrl = ApiUrls.GAME_URL + "?fromUserId=" + user_id + "&playGameId=1";
				}
				Logger.i("GameActivity", "url___" + realUrl);
				shareInfo.setShareUrl(realUrl);
				// The popup is built on the first tap and then reused, so its content is fixed at
				// that point.
				if (shareDialog == null) {
					shareDialog = new WebSharePopup(GameActivity.this, shareInfo.getShareTitle(),
							shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImageUrl());
					shareDialog.showAtWindowBotm(webView);
				} else {
					shareDialog.showAtWindowBotm(webView);
				}
			}
		});
	}

	private void loadGameUrl() {
		String url = "";
		if (sourceType == 0) {
			url = "https://h5.shop.example/webResources/welfare/index.html";
		} else if (sourceType == 100) {
			url = getIntent().getStringExtra("linkUrl");
		} else {
			url = ApiUrls.GAME_URL + "?playGameId=1&sessionId=" + AppPreferences.getAppCookie() + "&type=app";
		}
		// Masks the session value before logging, and String.valueOf gives "null" when linkUrl is
		// absent.
		Log.e("GameActivity", "url--" + String.valueOf(url).replaceAll("sessionId=[^&]*", "sessionId=***"));
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.e("GameActivity", "");
				// Only for 100 is the header title taken from the loaded page.
				if (sourceType == 100) {
					String title = webView.getTitle().toString();
					titleView.setText(title);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load rather than going on with an invalid certificate.
				handler.cancel(); // 拒绝无效证书
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// For the welfare page, tel: links open the dialer and are consumed, and returning
				// false lets the WebView load other links itself.
				if (sourceType == 0) {
					if (url.contains("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return true;
					}
					return false;
				} else {
					// For other sources, the link is loaded into this same view by an explicit
					// call.
					view.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

		});

	}

}

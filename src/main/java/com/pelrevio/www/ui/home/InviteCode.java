/*
 * Shows the invite-code web page with JavaScript on. fillData builds the page address by appending
 * a token cut from the session cookie to INVITE_CODE_URL, then loads it. Back taps call
 * ViewUtils.finishActivity("InviteCode") and then finish().
 */
package com.pelrevio.www.ui.home;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyWebView;

public class InviteCode extends BasicActivity implements View.OnClickListener {
	/* 标题 */
	private TextView titleText;

	private ImageView backButton;

	private MyWebView webView;

	@Override
	public void initView() {
		setContentView(R.layout.activity_invitecode);
		webView = (MyWebView) findViewById(R.id.myweb);
		backButton = (ImageView) findViewById(R.id.image_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("邀请码");
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);

	}

	@Override
	public void setListener() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			ViewUtils.finishActivity("InviteCode");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void fillData() {
		loadInviteUrl();
	}

	private void loadInviteUrl() {
		/* 处理cookie获取token */
		String cookie = AppSession.getAppCookie();
		// The cookie must look like "name=value": split("=") followed by index 1 takes the text
		// after the first '=' up to any next one, so "t=abc" gives "abc". A cookie without '=' has
		// no index 1 and throws.
		String[] split = cookie.split("=");
		String token = split[1];
		String url = ApiUrls.INVITE_CODE_URL + token;
		webView.loadUrl(url);
		/* 页面跳转 */
		webView.setWebViewClient(new InviteWebViewClient(this));
	}

}

/*
 * Shows a web page whose address comes from the launching intent's "url" extra, under a header
 * with a delivery-address label and a login button. initView binds the views, turns on JavaScript
 * with LOAD_NO_CACHE, fills the address label and loads the page. onResume repeats the address
 * step only when a session cookie exists, sets the button to "编辑" or "登录" by login state, and
 * calls loadPage again. Address and back taps go to listener objects that receive this activity.
 */
package com.pelrevio.www.ui.cookbar;

import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.DefaultAddress;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyWebView;

public class CookBarWebActivity extends BasicActivity {

	private ImageView backButton;

	private TextView loginButton;
	/* 配送地址 */
	private TextView addressText;
	private LinearLayout addressLayout;

	/* 加载网页控件 */
	public MyWebView webView;
	/* 地址 */
	private String url;

	/**
	 * 此页面展示淘菜吧的网页
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_cookbar_web);
		/* 器件 */
		webView = (MyWebView) findViewById(R.id.frag_webview);
		addressText = (TextView) findViewById(R.id.tv_default_address);
		addressLayout = (LinearLayout) findViewById(R.id.line_address1);
		loginButton = (TextView) findViewById(R.id.button_login_ok);
		backButton = (ImageView) findViewById(R.id.image_back);

		/* 网页 */
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network instead of using cached copies.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		/* 根据地址改变TextView显示 */
		DefaultAddress defaultAddress = AppSession.getDefaultAddress();
		try {
			// Only the last space-separated part of the default address is shown: "A B C" shows
			// "C", and a string without spaces is shown whole. A null session address or address
			// text throws and is swallowed by the catch, so the label keeps its previous text.
			String[] address = defaultAddress.getDefaultAddress().split(" ");
			addressText.setText(address[address.length - 1]);
		} catch (Exception e) {
			e.toString();
		}
		loadPage();
	}

	@Override
	public void setListener() {
		addressLayout.setOnClickListener(new AddressClickListener(this));
		/* 返回 */
		backButton.setOnClickListener(new CookBarBackListener(this));
	}

	/**
	 * 填充数据
	 */
	@Override
	public void fillData() {
		super.fillData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* cookie存在 */
		if (!StringUtils.isBlank(AppSession.getAppCookie())) {
			/* 默认地址 */
			DefaultAddress defaultAddress = AppSession.getDefaultAddress();
			try {
				String[] address = defaultAddress.getDefaultAddress().split(
						" ");
				addressText.setText(address[address.length - 1]);
			} catch (Exception e) {
				e.toString();
			}
		}
		/* 登录或者编辑 */
		if (AppSession.getAppIsLogin()) {
			loginButton.setText("编辑");
		} else {
			loginButton.setText("登录");
		}
		/* 加载数据 */
		loadPage();
	}

	private void loadPage() {
		url = getIntentString("url");
		LogUtils.i("CookBarWebActivity", "url--》" + url);
		webView.loadUrl(url);
		/* 页面跳转 */
		webView.setWebViewClient(new CookBarWebViewClient(this));

	}

}

/*
 * Hosts a web payment page in a MyWebView. initView reads the order data and page URL from the
 * intent, titles the screen by payType, clears all cookies and loads the page. The WebViewClient
 * watches navigations for a completion URL. When AppPreferences' go-to-order-list flag is set, it
 * records analytics and clears the flag. It then either fetches the order (orderType "0") to
 * choose between order detail and order list, or opens the order list directly. Other URLs go to
 * CMBKeyboardFunc unless payType is "cesCoin". The back key and back icon open the order list when
 * the flag is set, and otherwise just close.
 */
package com.pelrevio.www.ui.food;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.DummyModel;
import app.config.ApiUrls;
import app.config.AppPreferences;

import cmb.pb.util.CMBKeyboardFunc;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.OrderInfoActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.widget.MyWebView;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

public class CMBWebActivity extends BasicActivity {

	private ImageView ivBack;
	private MyWebView webView;
	private String orderId;
	private String orderType;
	private String payId;
	/**
	 * Defaults to 0 when the extra is absent and is passed on to OrderActivity.
	 */
	private int from;
	private String payType;
	private String totalPrice;

	@Override
	public void fillData() {
		super.fillData();
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		orderId = intent.getStringExtra("id");
		orderType = intent.getStringExtra("order_type");
		payId = intent.getStringExtra("pay_id");
		from = intent.getIntExtra("from", 0);
		payType = intent.getStringExtra("payType");
		totalPrice = intent.getStringExtra("totalprice");
		setContentView(R.layout.activity_cmb_web);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		TextView title = (TextView) findViewById(R.id.tv_title);
		if ("cesCoin".equals(payType)) {
			title.setText("灵光币支付");
		} else {
			title.setText("一网通支付");
		}
		webView = (MyWebView) findViewById(R.id.cmb_webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSaveFormData(false);
		ws.setSavePassword(false);
		ws.setSupportZoom(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.e("@@@@@@@@@@@@" + url);
				// A payment counts as finished when the URL contains "hello.json" or exactly
				// equals the local notify URL.
				if (url.contains("hello.json") || url.equals("http://127.0.0.1/notify/url?param=1")) {
					if (AppPreferences.getIsGoOrderList()) {
						EventBus.getDefault().post(new DummyModel());
						CommonUtils.Toast("支付成功");
						//友盟打点
						Map<String,String> map = new HashMap<>();
						map.put("userid",AppPreferences.getPhone());
						map.put("amount",totalPrice);
						map.put("orderid",orderId);
						MobclickAgent.onEvent(CMBWebActivity.this, "__finish_payment", map);
						WxConvTracker.getInstance(CMBWebActivity.this).payOrder();
						// Clearing the flag here means a later completion URL on this page skips
						// this success branch.
						AppPreferences.setIsGoOrderList(false);
						Intent intent;
						// fetchOrderInfo finishes this activity itself once its request returns;
						// this path returns true without finishing.
						if(!StringUtils.isBlank(orderType) && "0".equals(orderType)){
							fetchOrderInfo();
						}else{
							intent = new Intent(CMBWebActivity.this, OrderActivity.class);
							intent.putExtra("from", from);
							if (!StringUtils.isBlank(orderId)) {
								intent.putExtra("id", orderId);
							}
							if (!StringUtils.isBlank(orderType)) {
								intent.putExtra("buyType", orderType);
								if (!StringUtils.isBlank(payId)) {
									intent.putExtra("pay_id", payId);
								}
							}
				
							startActivity(intent);
							finish();
						}
						return true;
					} else {
						// With the flag unset, only the notify URL closes the page; a "hello.json"
						// URL falls through to the handling below.
						if(url.equals("http://127.0.0.1/notify/url?param=1")){
							finish();
						}
					}
				}

				if("cesCoin".equals(payType)){
					// The default WebViewClient returns false, so the WebView loads the URL
					// itself.
					return super.shouldOverrideUrlLoading(view, url);
				} else{
					CMBKeyboardFunc kbf = new CMBKeyboardFunc(CMBWebActivity.this);
					// HandleUrlCall returning true means the keyboard helper consumed the URL, so
					// the WebView must not load it.
					if (!kbf.HandleUrlCall(webView, url)) {
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						return true;
					}
				}
			}
		});
		
		loadPayUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppPreferences.getIsGoOrderList()) {
				Intent intent = new Intent(CMBWebActivity.this,
						OrderActivity.class);
				intent.putExtra("id", orderId);
				intent.putExtra("from", from);
				startActivity(intent);
				finish();
			} else{
				finish();
			}
			// Returning true stops the default back handling from running after the activity has
			// already been finished here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setListener() {
		super.setListener();
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppPreferences.getIsGoOrderList()) {
					Intent intent = new Intent(CMBWebActivity.this,
							OrderActivity.class);
					intent.putExtra("id", orderId);
					intent.putExtra("from", from);
					startActivity(intent);
					finish();
				} else{
					finish();
				}
			}
		});
	}

	private void handleOrderInfo(String res) {
		try {
			BeanList commonData = JSON.parseObject(res, BeanList.class);
			if (commonData.getOp_flag().equals("success")) {
				Intent intent;
				OrderInfo orderInfo = commonData.getOrderInfo();
				String orderStatus = orderInfo.getOrder_status();
				// Statuses "20", "16" and "30" open the order detail with its id and
				// canEvaluateStatus; any other status opens the order list with from 1.
				if ("20".equals(orderStatus) || "16".equals(orderStatus)
						|| "30".equals(orderStatus)) {
					intent = new Intent(this, OrderInfoActivity.class);
					intent.putExtra("orderId", orderInfo.getId());
					intent.putExtra("canEvaluateStatus", orderInfo.canEvaluateStatus);
				} else {
					intent = new Intent(this, OrderActivity.class);
					intent.putExtra("from", 1);
					intent.putExtra("id", orderId);
				}
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("id", orderId);
			startActivity(intent);
		} finally {
			// Finishes on every path, including a non-"success" op_flag where no activity was
			// started.
			finish();
		}
	}

	private void fetchOrderInfo() {
		String url = ApiUrls.ORDER_INFO;
		HttpHelpImp helper = new HttpHelpImp(app, url);
		final Dialog dialog = CommonUtils.getLoading(this);
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("orderId", orderId);
		HttpManager.httpPost(helper, this, builder.build(), new OkHttpListener() {

					@Override
					public void onFail(int errorCode, String error) {
						super.onFail(errorCode, error);
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
						Intent intent = new Intent(CMBWebActivity.this,
								OrderActivity.class);
						// If the order lookup fails, the user is still taken to the order list for
						// this order id.
						intent.putExtra("from", 1);
						intent.putExtra("id", orderId);
						startActivity(intent);
						finish();
					}

					@Override
					public void onSuccess(int code, String res) {
						Logger.i(className, "OrderInfo-->" + res);
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
						handleOrderInfo(res);
					}
				});
	}

	private void loadPayUrl(String url) {
		try {
			// createInstance must run before CookieSyncManager.getInstance; every cookie is
			// removed so the page opens without earlier session cookies.
			CookieSyncManager.createInstance(getApplicationContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
		// Any cookie error is ignored so the page still loads.
		webView.loadUrl(url);
	}
}

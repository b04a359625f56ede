/*
 * Shows a web page in a MyWebView with JavaScript enabled and turns some in-page navigations into
 * app screens. initView builds the final url and reads an optional nextIntent to launch when
 * leaving. When from is 1, it also shows an extra button and pulls storeId out of the url. That
 * button runs verifyStoreAndOrder, which checks the store with the server and opens the order
 * screen, going through login when needed. PageWebViewClient reacts to url endings, and
 * onBackPressed walks the page history before falling back to nextIntent.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MyAccountActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.MyWebView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.HashMap;

public class WebActivity extends BasicActivity implements View.OnClickListener {
    private TextView titleText;
    private MyWebView webView;
    /**
     * The intent launched when the user leaves through onBackPressed. It may be null, and every
     * use checks for that.
     */
    private Intent nextIntent;
    private String url;
    private String storeId;
    private int from = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_web);
        titleText = (TextView) findViewById(R.id.tv_title);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.in_webact_title);
        ImageView backtn = (ImageView) findViewById(R.id.iv_left);
        View someLine = findViewById(R.id.view_line);    //中间暂时不需要的那条线
        from = getIntent().getIntExtra("from", 0);

        // Urls containing this one fixed address are loaded as given; all others go through
        // CommonUtils.addWebViewUrlInfo first.
        if (getIntent().getStringExtra("url").contains("http://t.siti.net.cn/sh.aspx")) {
            url = getIntent().getStringExtra("url");
        } else {
            url = CommonUtils.addWebViewUrlInfo(getIntent().getStringExtra("url"));
        }
        Logger.i("angel1111111111:" + AppPreferences.getElement());
        Logger.i("angel1111111111:" + url);
        Logger.i("url", getIntent().getStringExtra("url"));
        //传递进来的 intent
        nextIntent = getIntent().getParcelableExtra("nextIntent");
        String title = getIntent().getStringExtra("title");
        titleText.setText(StringUtils.isBlank(title) ? "详情" : title);
        //如果是扫码进入
        if (from == 1) {
            ImageView shanHui = (ImageView) findViewById(R.id.iv_webact_sanhui);
            shanHui.setVisibility(View.VISIBLE);
            shanHui.setOnClickListener(this);
            // Takes the text between storeId= and the next &, so a url ending ?storeId=42&a=1
            // gives 42. If the url lacks storeId=, the index 1 lookup throws.
            storeId = url.split("storeId=")[1].split("&")[0];
            //统计
            HashMap<String, String> map = new HashMap<>();
            map.put("店铺id", storeId);
            AnalyticsUtils.onEvent("闪惠付款", "扫码", map);
        }
        //初始化webview
        webView = (MyWebView) findViewById(R.id.web_webact_web);
        //设置Web视图
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            // From Android 5.0 on, http resources inside an https page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Urls with this path get the literal text versionType=1 appended, with no separator
        // added.
        if (url.contains("/banner/single_second_kill.htm")) {
            url += "versionType=1";
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new PageWebViewClient());
        //增加图片 事件
        initClickEvent();
    }

    /**
     * Routes the back icon through onClick to onBackPressed, so it follows the same rules as the
     * hardware back key.
     */
    private void initClickEvent() {
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    /**
     * 重写MyWebViewClient类以使WebView详情页面跳转时不用再进入系统浏览器
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("MyWebViewClient", url);
            // Every branch ends by returning false, so the WebView still loads the url even when
            // another activity is also opened.
            if (!TextUtils.isEmpty(url)) {
                if (url.endsWith("shopping")) {
                    Intent intent = new Intent(WebActivity.this, MainActivity.class);
                    intent.putExtra("clickIndex", "3");
                    startActivity(intent);
                } else if (url.endsWith("appraise")) {
                    Intent intent = new Intent(WebActivity.this, OrderActivity.class);
                    startActivity(intent);
                } else if (url.endsWith("bigprize")) {
                    String kk = AppPreferences.getAppCookie();
                    // Takes the piece after the first = of the stored cookie, so a cookie of
                    // name=abc yields abc. That value is then appended as sessionId.
                    String sesionId = kk.split("=")[1];
                    view.loadUrl(url + "&sessionId=" + sesionId);
                    titleText.setText("抽奖");
                } else if (url.endsWith("invitefriends")) {
                    Intent shareI = new Intent(WebActivity.this, ShareWeiX.class);
                    shareI.putExtra("advertUrl", ApiUrls.INVITE_FRIENDS_URL);
                    shareI.putExtra("needAddParam", "false");
                    startActivity(shareI);
                } else if (url.endsWith("personal")) {
                    Intent intent = new Intent(WebActivity.this, MyAccountActivity.class);
                    startActivity(intent);
                } else if (url.contains("title=recordDetail")) {
                    titleText.setText("兑换详情");
                }
            }
            return false;
        }

        //onPageFinished
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("MyWebViewClient", url);
            super.onPageFinished(view, url);
        }

        //证书错误时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page on any certificate error, so that page is never shown.
            handler.cancel();
        }
    }

    /***
     * 判断是否返回 首页
     */
    @Override
    public void onBackPressed() {
        // 特定规定后的退出 比如跳转到购物车
        if (webView.getUrl().contains("model=goshoplist")) {
            // On a goshoplist page, back leaves at once without using the page history, after
            // launching nextIntent if one was passed.
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
            WebActivity.this.finish();
        } else {
            // A recordDetail page resets the title to the record list before stepping back,
            // undoing the title set when it was opened.
            if (webView.canGoBack() && webView.getUrl().contains("title=recordDetail")) {
                titleText.setText("兑换记录");
                webView.goBack();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // With no page history left, nextIntent is started before the normal back handling
                // finishes this activity.
                if (nextIntent != null) {
                    startActivity(nextIntent);
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_webact_sanhui:
                if (StringUtils.isBlank(storeId)) {
                    CommonUtils.Toast("店铺信息获取失败!!");
                    return;
                }
                // Returns early when CommonUtils.isFastClick reports a repeat under this class
                // name within 2000 ms, so quick repeated taps send no further check.
                if (CommonUtils.isFastClick(WebActivity.class.getSimpleName(), 2000)) {
                    return;
                }
                verifyStoreAndOrder();
                break;
        }
    }

    private void verifyStoreAndOrder() {
        // Unlike storeId, this id is everything after storeId=. For ?storeId=42&a=1 the request
        // ends ?id=42&a=1.
        HttpManager.httpGet2(this, ApiUrls.SHANHUI_STORE_CHECK + "?id=" + url.split("storeId=")[1],
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int statusCode, String responseBody) {
                        BeanList b = JSON.parseObject(responseBody, BeanList.class);
                        if (b.getOp_flag().equals("success")) {
                            //统计
                            HashMap<String, String> map = new HashMap<>();
                            map.put("店铺id", storeId);
                            AnalyticsUtils.onEvent("闪惠付款", "扫码_闪惠", map);
                            //跳转创建订单页面
                            Intent intentS = new Intent(WebActivity.this, ShanHuiDingDanActivity.class);
                            intentS.putExtra("storeId", storeId);
                            intentS.putExtra("response", responseBody);
                            // intentNext is what actually starts: the order screen directly, or
                            // LoginActivity carrying it as nextIntent when the user is not logged
                            // in. This activity finishes in either case.
                            Intent intentNext = intentS;
                            //判断登录状态
                            if (!AppPreferences.getAppIsLogin()) {
                                Intent intentL = new Intent(WebActivity.this, LoginActivity.class);
                                intentL.putExtra("nextIntent", intentS);
                                intentNext = intentL;
                            }
                            startActivity(intentNext);
                            WebActivity.this.finish();
                        } else {
                            // Any op_flag other than success shows the store-offline toast and
                            // keeps the page open.
                            CommonUtils.Toast("该店铺已下线，请确认后购买");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView only runs again here if the WebView was never assigned.
        if (webView == null) {
            initView();
        }
    }
}

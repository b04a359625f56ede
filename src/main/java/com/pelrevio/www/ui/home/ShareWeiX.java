/*
 * Hosts a WebView page, loaded from a URL or inline HTML given in the launching intent, together
 * with a share popup and an invite-friends flow. initView reads the extras and sets up the
 * WebView, its script bridges and the share popup; fillData then loads the content and installs a
 * WebViewClient that updates the share data from "json:" links. In invite mode, requestShareInfo
 * fetches a share link, and the right icon or a JSinfoInventfrinends event turns it into a QR
 * poster: the avatar is downloaded on a worker thread and messageHandler builds the poster on the
 * main thread. The inviteMode, canRefill, shareLink and activityExpired fields are shared by these
 * paths, and initView must run before fillData and setListener because they use the views it
 * assigns.
 */
package com.pelrevio.www.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.bean.InforefushPay;
import com.pelrevio.www.bean.JSinfoInventfrinends;
import com.pelrevio.www.bean.ShareLinkbean;
import com.pelrevio.www.bean.YouPinFoodInfo;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.QRCodeUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WebJsBridge;
import com.pelrevio.www.view.dialog.InviteShareDialog;
import com.pelrevio.www.view.dialog.PromptDialog;
import com.pelrevio.www.view.share.CentreDialog;
import com.pelrevio.www.view.share.InventSharePopup;
import com.pelrevio.www.view.share.WebSharePopup;
import com.pelrevio.www.widget.MyWebView;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;

import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import okhttp3.Call;

public class ShareWeiX extends BasicActivity {
    /**
     * Set from the share-link response when the server reports the activity as over; while it is
     * true, the poster and invite dialog are replaced by a CentreDialog.
     */
    private boolean activityExpired;
    private String advertUrl;
    private String appBannerId;
    /**
     * When false, onResume skips fillData, so a page loaded after a payment event is not replaced
     * by advertUrl.
     */
    private boolean canRefill;
    /**
     * Written by the download thread in returnBitMap and read by messageHandler only after message
     * 0 arrives.
     */
    private Bitmap downloadedBitmap;
    private String htmlData;
    /**
     * Set when advertUrl contains "inviteFriend."; it switches onResume, back navigation and the
     * left icon to the invite behaviour.
     */
    private boolean inviteMode;
    private InviteShareDialog inviteShareDialog;
    private ImageView leftIcon;
    private PromptDialog leaveDialog;
    private String needLogin;
    /**
     * Optional intent that is started when the user leaves the page, as an alternative to plain
     * back navigation.
     */
    private Intent nextIntent;
    private InventSharePopup posterWindow;
    private Bitmap qrBitmap;
    private ImageView rightIcon;
    private Bitmap roundedQrBitmap;
    private String shareHalfTitle;
    private String shareImage;
    private String shareImageUrl;
    /**
     * Empty until requestShareInfo succeeds; the poster and invite paths show a toast instead of
     * sharing while it is empty.
     */
    private String shareLink;
    private WebSharePopup shareOptionsDialog;
    private String shareSubTitle;
    private String shareTitle;
    private String shareUrl;
    private String shareUrlable;
    /**
     * When true, the share popup shows only its first two options.
     */
    private boolean shareWay;
    private MyWebView webView;

    public ShareWeiX() {
        this.canRefill = true;
        this.inviteMode = false;
        // Starts empty rather than null, so the TextUtils.isEmpty guards treat a link that has not
        // been fetched yet as a failure.
        this.shareLink = "";
        this.activityExpired = false;
    }

    // what 0: the avatar was downloaded; what 1: fall back to the default icon
    @SuppressLint({"HandlerLeak"})
    Handler messageHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int i = message.what;
            // Both branches build the same poster; they differ only in the logo given to the QR
            // encoder, which is the downloaded avatar for 0 and the app drawable for 1.
            if (i != 0) {
                if (i == 1) {
                    try {
                        // Encodes shareLink as a 400x400 QR bitmap with the drawable placed as its
                        // logo.
                        ShareWeiX.this.qrBitmap = QRCodeUtils.createQRCode(ShareWeiX.this.shareLink, 400, 400, BitmapFactory.decodeResource(ShareWeiX.this.getResources(), R.drawable.push), 8);
                        ShareWeiX shareWeiX = ShareWeiX.this;
                        // Rounded copy that the poster popup displays.
                        shareWeiX.roundedQrBitmap = shareWeiX.roundCorners(shareWeiX.qrBitmap);
                        YouPinFoodInfo.GoodsDetailBean goodsDetailBean = new YouPinFoodInfo.GoodsDetailBean();
                        goodsDetailBean.setSupGoodsId("123456");
                        View view = new View(ShareWeiX.this);
                        view.setBackgroundDrawable(new ColorDrawable(1879048192));
                        // An existing popup is shown as it was built, with its earlier bitmap and
                        // texts; onPause nulls it, so the next request after leaving the page
                        // creates a fresh one.
                        if (ShareWeiX.this.posterWindow != null) {
                            ShareWeiX.this.posterWindow.show(ShareWeiX.this.rightIcon.getRootView());
                        } else {
                            ShareWeiX shareWeiX2 = ShareWeiX.this;
                            shareWeiX2.posterWindow = new InventSharePopup(shareWeiX2, null, view, goodsDetailBean, shareWeiX2.roundedQrBitmap, ShareWeiX.this.shareLink, ShareWeiX.this.shareTitle, ShareWeiX.this.shareSubTitle, ShareWeiX.this.shareImage);
                            ShareWeiX.this.posterWindow.show(ShareWeiX.this.rightIcon.getRootView());
                        }
                    } catch (Exception unused) {
                    }
                }
            } else {
                try {
                    ShareWeiX shareWeiX3 = ShareWeiX.this;
                    // downloadedBitmap was set by the worker thread before it sent message 0.
                    shareWeiX3.qrBitmap = QRCodeUtils.createQRCode(shareWeiX3.shareLink, 400, 400, ShareWeiX.this.downloadedBitmap, 8);
                    ShareWeiX shareWeiX4 = ShareWeiX.this;
                    shareWeiX4.roundedQrBitmap = shareWeiX4.roundCorners(shareWeiX4.qrBitmap);
                    YouPinFoodInfo.GoodsDetailBean goodsDetailBean2 = new YouPinFoodInfo.GoodsDetailBean();
                    goodsDetailBean2.setSupGoodsId("123456");
                    View view2 = new View(ShareWeiX.this);
                    view2.setBackgroundDrawable(new ColorDrawable(1879048192));
                    if (ShareWeiX.this.posterWindow != null) {
                        ShareWeiX.this.posterWindow.show(ShareWeiX.this.rightIcon.getRootView());
                    } else {
                        ShareWeiX shareWeiX5 = ShareWeiX.this;
                        shareWeiX5.posterWindow = new InventSharePopup(shareWeiX5, null, view2, goodsDetailBean2, shareWeiX5.roundedQrBitmap, ShareWeiX.this.shareLink, ShareWeiX.this.shareTitle, ShareWeiX.this.shareSubTitle, ShareWeiX.this.shareImage);
                        ShareWeiX.this.posterWindow.show(ShareWeiX.this.rightIcon.getRootView());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override // com.pelrevio.www.ui.BasicActivity
    public void fillData() {
        // The session cookie is appended with no separator, so advertUrl must already end in "?"
        // or "&". For example, cookie "JSESSIONID=abc" adds "sessionId=abc&version=android"
        // followed by the app version.
        if (this.inviteMode) {
            if (AppPreferences.getAppCookie().contains("JSESSIONID=")) {
                this.advertUrl += "sessionId=" + AppPreferences.getAppCookie().replace("JSESSIONID=", "") + "&version=android" + CommonUtils.getVersion();
            } else {
                this.advertUrl += "sessionId=" + AppPreferences.getAppCookie() + "&version=android" + CommonUtils.getVersion();
            }
            this.webView.loadUrl(this.advertUrl);
            this.inviteMode = true;
            ((TextView) findViewById(R.id.tv_title)).setText("邀请好友");
            // Fetches the share link that the poster and the invite dialog need.
            requestShareInfo();
        } else {
            // Without inline HTML the URL is loaded; otherwise the HTML is loaded against a fixed
            // base URL, so its relative links resolve there.
            if (StringUtils.isBlank(this.htmlData)) {
                this.webView.loadUrl(this.advertUrl);
                this.inviteMode = false;
            } else {
                this.inviteMode = false;
                this.webView.loadDataWithBaseURL("https://wapbaike.baidu.com", this.htmlData, "text/html", "utf-8", null);
            }
        }
        // A new client is installed on every fillData call, and it replaces the previous one.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Links to any other host are handed to an external app, and returning true keeps
                // them out of this WebView.
                if (ShareWeiX.this.isForeignPage(str)) {
                    ShareWeiX.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                    return true;
                }
                if (str.contains("title=recordDetail")) {
                    ((TextView) ShareWeiX.this.findViewById(R.id.tv_title)).setText("兑换详情");
                    // Only the title changes here; the default handling returns false, so the
                    // WebView still loads the page.
                    return super.shouldOverrideUrlLoading(webView, str);
                } else if (str.startsWith("json:")) {
                    // substring(5) strips the five-character "json:" prefix. Blank fields keep
                    // their current values: for example, a payload carrying only shareTitle
                    // replaces the title and leaves the url, image and half-title as they were.
                    Images images = JSON.parseObject(str.substring(5), Images.class);
                    if (!TextUtils.isEmpty(images.shareUrl)) {
                        ShareWeiX shareWeiX = ShareWeiX.this;
                        shareWeiX.shareUrl = CommonUtils.addWebViewUrlInfo(images.shareUrl, shareWeiX.appBannerId);
                    }
                    if (!TextUtils.isEmpty(images.shareImageUrl)) {
                        ShareWeiX.this.shareImageUrl = images.shareImageUrl;
                    }
                    if (!TextUtils.isEmpty(images.shareHalfTitle)) {
                        ShareWeiX.this.shareHalfTitle = images.shareHalfTitle;
                    }
                    if (!TextUtils.isEmpty(images.shareTitle)) {
                        ShareWeiX.this.shareTitle = images.shareTitle;
                    }
                    // Pushes the merged values into the popup, and returning true stops the
                    // WebView from navigating to the pseudo-URL.
                    ShareWeiX.this.shareOptionsDialog.setData(ShareWeiX.this.shareTitle, ShareWeiX.this.shareHalfTitle, ShareWeiX.this.shareUrl, ShareWeiX.this.shareImageUrl);
                    return true;
                } else if (str.contains("business=sellerRecommend")) {
                    Map<String, String> URLRequest = CommonUtils.URLRequest(str);
                    Intent intent = new Intent(ShareWeiX.this, QualityMarketCaishiActivity.class);
                    intent.putExtra("marketInfo", "");
                    intent.putExtra("goods_id", URLRequest.get("goodsid"));
                    intent.putExtra("activity_id", URLRequest.get("activityid"));
                    intent.putExtra("marketId", URLRequest.get("marketid"));
                    // When marketid or goodsid is missing, a toast replaces the launch; either way
                    // the current page stays because true is returned.
                    if (StringUtils.isEmpty(URLRequest.get("marketid")) || StringUtils.isEmpty(URLRequest.get("goodsid"))) {
                        CommonUtils.Toast("参数不能为空");
                    } else {
                        ShareWeiX.this.startActivity(intent);
                    }
                    return true;
                } else {
                    String addWebViewUrlInfo = CommonUtils.addWebViewUrlInfo(str, ShareWeiX.this.appBannerId);
                    Log.e("url:", addWebViewUrlInfo);
                    // The default handling returns false, so the WebView loads the link itself.
                    return super.shouldOverrideUrlLoading(webView, addWebViewUrlInfo);
                }
            }
        });
    }

    @Override // com.pelrevio.www.ui.BasicActivity
    public void initView() {
        this.htmlData = getIntent().getStringExtra("htmlDoc");
        getIntent().getStringExtra("from");
        // advertUrl is required: it is dereferenced below with no null check.
        this.advertUrl = getIntent().getStringExtra("advertUrl");
        this.shareUrl = getIntent().getStringExtra("shareUrl");
        this.shareUrlable = getIntent().getStringExtra("shareUrlable");
        this.needLogin = getIntent().getStringExtra("needLogin");
        this.shareImageUrl = getIntent().getStringExtra("shareImageUrl");
        this.shareHalfTitle = getIntent().getStringExtra("shareHalfTitle");
        this.shareTitle = getIntent().getStringExtra("shareTitle");
        this.appBannerId = getIntent().getStringExtra("appBannerId");
        // The intent started on leaving, if the caller supplied one.
        this.nextIntent = (Intent) getIntent().getParcelableExtra("nextIntent");
        this.shareWay = getIntent().getBooleanExtra("shareWay", false);
        String stringExtra = getIntent().getStringExtra("activityTitle");
        String stringExtra2 = getIntent().getStringExtra("needAddParam");
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.activity_sharewx);
        // Registration lets the two onEvent methods receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.leftIcon = (ImageView) findViewById(R.id.iv_left);
        this.rightIcon = (ImageView) findViewById(R.id.iv_right);
        this.rightIcon.setVisibility(View.VISIBLE);
        this.webView = (MyWebView) findViewById(R.id.myweb);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (StringUtils.isBlank(stringExtra)) {
            stringExtra = "活动详情";
        }
        textView.setText(stringExtra);
        // The share icon shows only when shareUrlable is "1". INVISIBLE keeps its space in the
        // layout, and a successful share-info response in invite mode shows the icon again.
        if (!"1".equals(this.shareUrlable)) {
            this.rightIcon.setVisibility(View.INVISIBLE);
        }
        // Banner info is added only when the caller asks for it with "true", and never for pages
        // containing "single_second_kill"; shareUrl is decorated together with advertUrl so the
        // two stay consistent.
        if (!this.advertUrl.contains("single_second_kill") && "true".equals(stringExtra2)) {
            this.advertUrl = CommonUtils.addWebViewUrlInfo(this.advertUrl, this.appBannerId);
            this.shareUrl = CommonUtils.addWebViewUrlInfo(this.shareUrl, this.appBannerId);
        }
        if (this.advertUrl.contains("inviteFriend.")) {
            this.inviteMode = true;
        }
        WebSettings settings = this.webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.getUserAgentString();
        // The suffix lets the loaded page detect that it runs inside this app.
        settings.setUserAgentString(settings.getUserAgentString() + "Pelrevio/Buyer");
        WebView webView = this.webView;
        // Each script name gets its own WebJsBridge, bound to this activity and WebView.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "SocialShare");
        WebView webView2 = this.webView;
        webView2.addJavascriptInterface(new WebJsBridge(this, webView2), "Payment");
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Built with the values known now; setData updates it later from "json:" links, and its OK
        // click reloads the page.
        this.shareOptionsDialog = new WebSharePopup(this, this.shareTitle, this.shareHalfTitle, this.shareUrl, this.shareImageUrl, this.advertUrl, this.appBannerId, new ConfirmListener<WebSharePopup, Integer>() {
            @Override // app.callback.ConfirmListener
            public void clickCancel(WebSharePopup webSharePopup) {
            }

            @Override // app.callback.ConfirmListener
            public void clickOk(WebSharePopup webSharePopup, Integer num) {
                ShareWeiX.this.webView.reload();
            }
        });
        if (this.shareWay) {
            WebSharePopup webSharePopup = this.shareOptionsDialog;
            // Three flags, one per option; the third option is hidden.
            webSharePopup.setVisibles(new boolean[]{true, true, false});
        }
    }

    @Override // com.pelrevio.www.ui.BasicActivity, android.app.Activity
    public void onBackPressed() {
        WebView webView = this.webView;
        if (webView != null) {
            // On the shop-list page, back leaves at once and starts nextIntent when one was given,
            // ignoring the page history.
            if (webView.getUrl() != null && this.webView.getUrl().contains("model=goshoplist")) {
                Intent intent = this.nextIntent;
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
                return;
            } else if (this.webView.canGoBack()) {
                this.webView.goBack();
                return;
            } else if (this.inviteMode) {
                if (this.leaveDialog == null) {
                    this.leaveDialog = new PromptDialog(this);
                }
                if (!this.leaveDialog.isShowing()) {
                    this.leaveDialog.show();
                    return;
                }
                return;
            } else {
                // nextIntent replaces this screen when it is present; otherwise the default back
                // behaviour applies.
                Intent intent2 = this.nextIntent;
                if (intent2 != null) {
                    startActivity(intent2);
                    finish();
                    return;
                }
                super.onBackPressed();
                return;
            }
        }
        // With no WebView, back does nothing.
        return;
    }

    @Override // com.pelrevio.www.ui.BasicActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        MyWebView myWebView = this.webView;
        if (myWebView != null) {
            // The WebView is hidden, emptied and destroyed so it releases its resources together
            // with the activity.
            myWebView.setVisibility(View.GONE);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        PromptDialog promptDialog = this.leaveDialog;
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (promptDialog != null && promptDialog.isShowing()) {
            this.leaveDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(InforefushPay inforefushPay) {
        final String h5Url = AppPreferences.getH5Url();
        // This stops the next onResume from calling fillData. In non-invite mode canRefill is
        // never set back to true, so the page is not refilled on resume after the first payment
        // event.
        this.canRefill = false;
        int i = inforefushPay.paycode;
        // Only paycode 0 triggers the reload, which loads BASE_URL plus the stored H5 path after
        // one second, skipped if the activity is finishing by then.
        if (i == 0) {
            Log.e("notourl", ApiUrls.BASE_URL + h5Url);
            this.webView.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (!ShareWeiX.this.isFinishing()) {
                        ShareWeiX.this.webView.loadUrl(ApiUrls.BASE_URL + h5Url);
                    }
                }
            }, 1000L);
        }
    }

    @Override // com.pelrevio.www.ui.BasicActivity, android.app.Activity
    protected void onPause() {
        super.onPause();
        InventSharePopup inventSharePopup = this.posterWindow;
        // The poster and the invite dialog are dismissed and dropped, so the next request builds
        // them again from the current QR bitmap and shareLink.
        if (inventSharePopup != null && inventSharePopup.isShowing()) {
            this.posterWindow.dismiss();
            this.posterWindow = null;
        }
        InviteShareDialog inviteShareDialog = this.inviteShareDialog;
        if (inviteShareDialog != null && inviteShareDialog.isShowing()) {
            this.inviteShareDialog.dismiss();
            this.inviteShareDialog = null;
        }
    }

    @Override // com.pelrevio.www.ui.BasicActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        // Outside invite mode the page is refilled unless a payment event blocked it; in invite
        // mode only the share info is fetched again and the page is not reloaded.
        if (!this.inviteMode) {
            if (this.canRefill) {
                fillData();
                return;
            }
            return;
        }
        this.canRefill = true;
        requestShareInfo();
    }

    /**
     * The download runs on a new thread, so this returns whatever downloadedBitmap held before,
     * which is null on the first call; the new bitmap reaches the poster through message 0.
     */
    public Bitmap returnBitMap(final String str) {
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                URL url;
                try {
                    url = new URL(str);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // An unparsable URL falls back to the default logo through message 1.
                    ShareWeiX.this.messageHandler.sendEmptyMessage(1);
                    return;
                }
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The field is written before message 0 is sent, so the handler reads the new
                    // bitmap.
                    ShareWeiX.this.downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                    ShareWeiX.this.messageHandler.sendEmptyMessage(0);
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                    // Any connection or read failure also falls back to message 1.
                    ShareWeiX.this.messageHandler.sendEmptyMessage(1);
                }
            }
        }).start();
        return this.downloadedBitmap;
    }

    @Override // com.pelrevio.www.ui.BasicActivity
    public void setListener() {
        this.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // In invite mode on the shop-list page, nextIntent is started and the leave prompt
                // shown, but the activity is not finished.
                if (ShareWeiX.this.inviteMode) {
                    if (ShareWeiX.this.webView.getUrl() == null || !ShareWeiX.this.webView.getUrl().contains("model=goshoplist")) {
                        if (ShareWeiX.this.webView.canGoBack()) {
                            ShareWeiX.this.webView.goBack();
                        } else if (ShareWeiX.this.nextIntent != null) {
                            ShareWeiX shareWeiX = ShareWeiX.this;
                            shareWeiX.startActivity(shareWeiX.nextIntent);
                            ShareWeiX.this.finish();
                        } else {
                            // In invite mode with no history, onBackPressed shows the leave
                            // prompt.
                            ShareWeiX.this.onBackPressed();
                        }
                    } else {
                        if (ShareWeiX.this.nextIntent != null) {
                            ShareWeiX shareWeiX2 = ShareWeiX.this;
                            shareWeiX2.startActivity(shareWeiX2.nextIntent);
                        }
                        if (ShareWeiX.this.leaveDialog == null) {
                            ShareWeiX shareWeiX3 = ShareWeiX.this;
                            shareWeiX3.leaveDialog = new PromptDialog(shareWeiX3);
                        }
                        ShareWeiX.this.leaveDialog.show();
                    }
                } else if (ShareWeiX.this.webView != null) {
                    // Outside invite mode this follows the same order as onBackPressed: the
                    // shop-list page leaves at once, then page history, then nextIntent, then the
                    // default back.
                    if (ShareWeiX.this.webView.getUrl() == null || !ShareWeiX.this.webView.getUrl().contains("model=goshoplist")) {
                        if (ShareWeiX.this.webView.canGoBack()) {
                            ShareWeiX.this.webView.goBack();
                        } else if (ShareWeiX.this.nextIntent != null) {
                            ShareWeiX shareWeiX4 = ShareWeiX.this;
                            shareWeiX4.startActivity(shareWeiX4.nextIntent);
                            ShareWeiX.this.finish();
                        } else {
                            ShareWeiX.this.onBackPressed();
                        }
                    } else {
                        if (ShareWeiX.this.nextIntent != null) {
                            ShareWeiX shareWeiX5 = ShareWeiX.this;
                            shareWeiX5.startActivity(shareWeiX5.nextIntent);
                        }
                        ShareWeiX.this.finish();
                    }
                }
            }
        });
        this.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A logged-out user always reaches LoginActivity: when needLogin is "1" through
                // the code after this block, otherwise through the inner else.
                if (!"1".equals(ShareWeiX.this.needLogin) || AppPreferences.getAppIsLogin()) {
                    if (AppPreferences.getAppIsLogin()) {
                        // The checks run in a fixed order: expired activity, then missing share
                        // link, then the poster.
                        if (!ShareWeiX.this.activityExpired) {
                            if (TextUtils.isEmpty(ShareWeiX.this.shareLink)) {
                                CommonUtils.Toast("获取分享数据失败");
                                return;
                            }
                            String photoUrl = AppPreferences.getphotourl();
                            // Without a stored avatar URL the poster is built at once with the
                            // default logo; otherwise it waits for the download.
                            if (TextUtils.isEmpty(photoUrl)) {
                                ShareWeiX.this.messageHandler.sendEmptyMessage(1);
                            } else {
                                ShareWeiX.this.returnBitMap(photoUrl);
                            }
                        } else {
                            new CentreDialog().showCentreDialog(ShareWeiX.this);
                        }
                    } else {
                        ShareWeiX shareWeiX = ShareWeiX.this;
                        shareWeiX.startActivity(new Intent(shareWeiX, LoginActivity.class));
                    }
                    return;
                }
                ShareWeiX shareWeiX2 = ShareWeiX.this;
                shareWeiX2.startActivity(new Intent(shareWeiX2, LoginActivity.class));
            }
        });
    }

    @Override // com.pelrevio.www.ui.BasicActivity
    public void setUserLogData() {
        // Page id "bannerPage" drives the BasicActivity logging fields, and the banner id serves
        // as the page code.
        this.pageId = "bannerPage";
        this.isLoading = isNeedUpLoadUserLog("bannerPage");
        this.hasLoggedUser = isAtOnce(this.pageId);
        this.pageTitle = getPageName(this.pageId);
        this.pageCode = this.appBannerId;
    }

    private void requestShareInfo() {
        // The POST sends no parameters, and the response is expected as a ShareLinkbean.
        OkHttpManager.getInstance(this).post(ApiUrls.SHARE_LINK_URL, null, new OkHttpManager.ResultCallback<ShareLinkbean>() {
            @Override // com.pelrevio.www.http.OkHttpManager.ResultCallback
            public void onError(Call call, Exception exc) {
                // Errors are only logged, so shareLink keeps its last value, and the share paths
                // show the failure toast while it is still empty.
                Log.e("分享数据", ApiUrls.SHARE_LINK_URL + "测试" + exc.toString());
            }

            @Override // com.pelrevio.www.http.OkHttpManager.ResultCallback
            public void onResponse(ShareLinkbean shareLinkbean) {
                Log.e("分享数据", "分享数据" + JSON.toJSONString(shareLinkbean));
                if ("success".equals(shareLinkbean.getOp_flag())) {
                    // In invite mode a successful response shows the share icon even when
                    // shareUrlable was not "1".
                    if (ShareWeiX.this.advertUrl.contains("inviteFriend.")) {
                        ShareWeiX.this.inviteMode = true;
                        ShareWeiX.this.rightIcon.setVisibility(View.VISIBLE);
                    }
                    // These four values feed the poster, while shareLink also feeds the invite
                    // dialog.
                    ShareWeiX.this.shareLink = shareLinkbean.getShareLink().getShareUrl();
                    ShareWeiX.this.shareTitle = shareLinkbean.getShareLink().getShareTitle();
                    ShareWeiX.this.shareSubTitle = shareLinkbean.getShareLink().getShareSubTitle();
                    ShareWeiX.this.shareImage = shareLinkbean.getShareLink().getShareImage();
                } else if (shareLinkbean.getInfo().equals("当前活动不存在或已过期")) {
                    ShareWeiX.this.activityExpired = true;
                } else {
                    ShareWeiX.this.activityExpired = false;
                }
            }
        });
    }

    public void onEvent(JSinfoInventfrinends jSinfoInventfrinends) {
        Log.e("分享数据1", this.shareLink);
        // The event's type picks the action: "true" opens the invite dialog, "false" builds the QR
        // poster as the right icon does, "close" finishes the activity, and any other value is
        // ignored.
        if (jSinfoInventfrinends.type.equals("true")) {
            if (AppPreferences.getAppIsLogin()) {
                if (!this.activityExpired) {
                    if (TextUtils.isEmpty(this.shareLink)) {
                        CommonUtils.Toast("获取分享数据失败");
                        return;
                    }
                    // The dialog keeps the link it was created with until onPause drops it.
                    if (this.inviteShareDialog == null) {
                        this.inviteShareDialog = new InviteShareDialog(this, this.shareLink);
                    }
                    this.inviteShareDialog.show();
                    return;
                }
                new CentreDialog().showCentreDialog(this);
                return;
            }
            startActivity(new Intent(this, LoginActivity.class));
        } else if (jSinfoInventfrinends.type.equals("false")) {
            if (AppPreferences.getAppIsLogin()) {
                if (!this.activityExpired) {
                    if (TextUtils.isEmpty(this.shareLink)) {
                        CommonUtils.Toast("获取分享数据失败");
                        return;
                    }
                    String photoUrl = AppPreferences.getphotourl();
                    if (TextUtils.isEmpty(photoUrl)) {
                        this.messageHandler.sendEmptyMessage(1);
                        return;
                    } else {
                        returnBitMap(photoUrl);
                        return;
                    }
                }
                new CentreDialog().showCentreDialog(this);
                return;
            }
            startActivity(new Intent(this, LoginActivity.class));
        } else if (jSinfoInventfrinends.type.equals("close")) {
            finish();
        }
    }

    private boolean isForeignPage(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Non-web schemes such as "json:" return false, so shouldOverrideUrlLoading can still
        // handle them.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = uri.getHost();
        // A link with no host counts as foreign, and a host equal to that of advertUrl or
        // BASE_URL, ignoring case, counts as local. For example, an upper-case spelling of the
        // advertUrl host returns false, while any other site returns true.
        return host == null || !(host.equalsIgnoreCase(Uri.parse(this.advertUrl).getHost()) || host.equalsIgnoreCase(Uri.parse(ApiUrls.BASE_URL).getHost()));
    }

    /**
     * Returns a new bitmap of the same size whose corners, with a 10-pixel radius, are
     * transparent; for example, a 400x400 QR gives a 400x400 rounded result.
     */
    private Bitmap roundCorners(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent, which the cut corners keep.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
        // With SRC_IN the source bitmap is drawn only where the rounded rectangle was painted, so
        // the rectangle's colour is replaced by the bitmap's pixels and only its shape remains.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return createBitmap;
    }
}

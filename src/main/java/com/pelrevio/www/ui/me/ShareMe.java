/*
 * Share screen. fillData fetches the share content, parseShareInfo stores its title, summary,
 * image URL and target URL in fields, and loadShareWebPage shows the share page in a
 * JavaScript-enabled web view. The share button opens a SharePopup2 over the root view. shareToQq
 * packs the four fields into a Bundle that is posted to the main thread. shareToWeChat builds a
 * web-page message and hands it, with the image loaded asynchronously, to WeChatBitmapCallback.
 * Both share methods read the fields, so parseShareInfo must have succeeded first or they read
 * nulls.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.popup.SharePopup2;
import com.pelrevio.www.widget.MyWebView;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享界面
 */
public class ShareMe extends BasicActivity {
    /**
     * WeChat API handle registered in initView. shareToWeChat uses it to check that the client is
     * installed.
     */
    IWXAPI wxApi;
    private String shareTitle;
    private String shareSummary;
    private String shareImageUrl;
    private String shareTargetUrl;

    ImageView backImage;
    private TextView shareButton;
    private MyWebView webView;
    SharePopup2 sharePopup;
    /**
     * QQ SDK instance, created in initView from the application context.
     */
    Tencent tencent;

    @Override
    public void initView() {
        setActivity(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        /** QQ分享  */
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        setContentView(R.layout.activity_sharewx);
        backImage = (ImageView) findViewById(R.id.image_back);
        shareButton = (TextView) findViewById(R.id.image_share);
        webView = (MyWebView) findViewById(R.id.myweb);
        ((TextView) findViewById(R.id.tv_title)).setText("分享");
        /*获取web的设置*/
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
    }

    /**
     * Reports the outcome of a QQ share as a toast: success, error or cancel.
     */
    class ShareCallback implements IUiListener{

        @Override
        public void onComplete(Object o) {
            ViewUtils.Toast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ViewUtils.Toast("分享失败");
        }

        @Override
        public void onCancel() {
            ViewUtils.Toast("取消分享");
        }
    }

    @Override
    public void setListener() {
        /*页面回退监听*/
        backImage.setOnClickListener(new ShareBackClickListener(this));
        /*弹出分享框监听*/
        shareButton.setOnClickListener(new ShareButtonClickListener(this));
    }
    /**弹出分享框*/
    final void showSharePopup() {
        View view = new View(this);
        // A translucent black view (ARGB alpha 0x70) is handed to SharePopup2. The popup is shown
        // in the window's root FrameLayout, which is reached through the back button.
        view.setBackgroundDrawable(new ColorDrawable(0x70000000));
        sharePopup = new SharePopup2(this, view);
        sharePopup.show((FrameLayout) backImage.getRootView());
        sharePopup.setListener(new SharePopupListener(this));
    }

    /**分享到QQ好友*/
    final void shareToQq(){
        // The keys title, targetUrl, summary and imageUrl are filled from the fields set by
        // parseShareInfo. The runnable is posted to the main handler so that the QQ call runs on
        // the UI thread.
        final Bundle bundle = new Bundle();
        bundle.putString("title", shareTitle);
        bundle.putString("targetUrl", shareTargetUrl);
        bundle.putString("summary", shareSummary);
        bundle.putString("imageUrl", shareImageUrl);
        //在主线程中执行QQ分享
        ThreadManager.getMainHandler().post(new QqShareRunnable(this, bundle));
    }

   /*
     * 分享到微信*/
   void shareToWeChat(final boolean isToCircle) {
        //判断是否安装客户端
        if (!wxApi.isWXAppInstalled()) {
            // If the WeChat client is not installed, only a toast is shown and nothing is sent.
            ViewUtils.Toast("您未安装微信，请先安装微信！");
        } else {
            //初始化一个WXWebpageObject,填写url
            final WXWebpageObject webppage = new WXWebpageObject();
            webppage.webpageUrl = shareTargetUrl;

            //用webppage对象初始化一个WXMediaMessage对象,填写标题、描述
            final WXMediaMessage msg = new WXMediaMessage(webppage);
            // WeChatBitmapCallback receives the message and isToCircle, and it gets the bitmap
            // once shareImageUrl has loaded.
            msg.title = shareTitle;
            msg.description = shareSummary;
            /*----下载图片资源,并回调 */
            ImageLoader.loadBitmapListener(shareImageUrl, new WeChatBitmapCallback(this, msg, isToCircle) );
        }
    }

    /**
     * Appends the current time in milliseconds to the URL, or uses the time alone when the URL is
     * null; for example, "u" at 1000 ms gives "u1000".
     */
    private String appendTimestamp(String targetUrl) {
        if (targetUrl == null) {
            targetUrl = String.valueOf(System.currentTimeMillis());
        } else {
            targetUrl += System.currentTimeMillis();
        }
        return targetUrl;
    }

    /**获取所有的分享内容*/
   @Override
    public void fillData() {
        // GET request for the share content. ShareInfoCallback receives the activity and the
        // loading dialog.
        String url = ApiUrls.SHARE_CONTENT_URL;
        HttpHelpImp httpHelpImp = new HttpHelpImp(activity,url);
        Dialog dialog = ViewUtils.getLoading(this,"正在加载分享内容");
        HttpManager.httpGet(httpHelpImp,this,new ShareInfoCallback(this,dialog));
    }

    /**加载分享界面的网页*/
    final void loadShareWebPage() {
        webView.loadUrl(ApiUrls.SHARE_PAGE_URL);
        webView.setWebViewClient(new ShareWebViewClient(this));
    }

    void parseShareInfo(String resultStr) {
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String opFlag = jsonObject.optString("op_flag");
            // Only a success reply replaces the share fields; otherwise the earlier values, null
            // at first, remain. Missing keys become empty strings through optString.
            if (opFlag.equals("success")) {
                shareTitle = jsonObject.optString("title");
                shareSummary = jsonObject.optString("subhead");
                shareImageUrl = jsonObject.optString("shareImage");
                shareTargetUrl = jsonObject.optString("shareUrl");
            }
            //将cookie的值拼接到分享链接后
            if (!StringUtils.isBlank(AppSession.getAppCookie())) {
                try {
                    // The cookie is split on "=" and the second piece is appended to the target
                    // URL, so a cookie "k=v" appends "v". A cookie without "=" throws
                    // ArrayIndexOutOfBoundsException, which the inner catch swallows, leaving the
                    // URL unchanged.
                    String[] split = AppSession.getAppCookie().split("=");
                    String addressCode = split[1];
                    shareTargetUrl = shareTargetUrl + addressCode;
                } catch (Exception e) {
                    e.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

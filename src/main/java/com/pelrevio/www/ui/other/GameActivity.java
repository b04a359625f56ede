/*
 * Hosts a web-based game in a WebView and lets the user share a page to WeChat or QQ. initView
 * creates the WeChat and QQ SDK clients, reads the session id from the launching Intent, sets up
 * the WebView and then loads the game with that session. showShareDialog routes a WebShare's URL,
 * title, text and image URL to shareToWeChat or shareToQQ. Both share methods rely on wxApi and
 * tencent, which exist only after initView has run.
 */
package com.pelrevio.www.ui.other;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.constant.Constants;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.LogUtil;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.dialog.ShareDialog;
import com.pelrevio.www.widget.MyWebView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 游戏
 */
public class GameActivity extends BasicActivity {
    MyWebView webView;
    IWXAPI wxApi;
    Tencent tencent;
    private TextView shareButton;
    private ImageView backButton;
    private String sessionId;
    ShareDialog shareDialog;

    /**
     * Appends the current time in milliseconds to url, or returns only the time when url is null.
     * For example, "webpage" at 12345 ms gives "webpage12345".
     */
    private String appendTimestamp(String url) {
        String ret = null;
        if (url == null) {
            ret = String.valueOf(System.currentTimeMillis());
        } else {
            ret = url + System.currentTimeMillis();
        }
        return ret;
    }

    private void loadGameUrl() {
        // The game id 1 and type=app are fixed. The session id is concatenated unencoded, so a
        // null session id becomes the text "null".
        String url = Constants.GAME_DATA_URL + "?playGameId=1&sessionId=" + sessionId + "&type=app";
        // The regex replaces everything from "sessionId=" up to the next '&' so that the session
        // value never reaches the log.
        LogUtil.i("GameActivity", "url--" + url.replaceAll("sessionId=[^&]*", "sessionId=***"));
        webView.loadUrl(url);
        // The client is attached after loadUrl is called. It only logs each finished page, with
        // the session id masked the same way.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i("saasa", "url:" + url.replaceAll("sessionId=[^&]*", "sessionId=***"));
            }
        });
    }

    @Override
    public void initView() {
        // The WeChat client has to be registered under the app id before any share request is
        // sent. The Tencent instance plays the same role for QQ sharing.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        setActivity(this);
        setContentView(R.layout.activity_game);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        this.webView = (MyWebView) findViewById(R.id.game_webview);
        this.backButton = (ImageView) findViewById(R.id.image_back);
        this.shareButton = (TextView) findViewById(R.id.image_share);

        Bundle bundle = getIntent().getExtras();
        // Precondition: the launching Intent must carry extras, because getExtras() is
        // dereferenced without a null check.
        sessionId = bundle.getString("sessionId");

        tvTitle.setText("游戏");
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // 不使用缓存，只从网络上调用资源
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Must run last, because it reads both webView and sessionId, which are set above.
        loadGameUrl();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button does not share directly. It loads
                // WebShare.GET_SHARE_DATA_METHOD into the current page.
                webView.loadUrl(WebShare.GET_SHARE_DATA_METHOD);
            }
        });
    }

    /**
     * The overlay view is black with alpha 0x70, which dims the screen behind the dialog. The
     * dialog is attached to the WebView's root view, which must be a FrameLayout for the cast to
     * succeed.
     */
    private void showShareDialog(final WebShare ws) {
        View view = new View(this);
        view.setBackgroundDrawable(new ColorDrawable(0x70000000));
        ShareDialog dialog = new ShareDialog(this, view, true, true, false);
        FrameLayout contentView = (FrameLayout) webView.getRootView();
        dialog.show(contentView);
        dialog.setListener(new ShareDialog.IShareListener() {
            @Override
            public void onShareWX() {
                shareToWeChat(false, ws);
            }

            @Override
            public void onShareWXPYQ() {
                shareToWeChat(true, ws);
            }

            @Override
            public void onShareQQ() {
                shareToQQ(ws);
            }

            @Override
            public void onShareQQKJ() {

            }

            @Override
            public void onDissmiss() {

            }
        });
    }

    /**
     * 微信分享
     *
     * @param shareToFriendCircle 是否分享至朋友圈
     */
    final void shareToWeChat(final boolean shareToFriendCircle, WebShare ws) {
        // Without the WeChat app installed, a toast is shown and no request is built.
        if (!wxApi.isWXAppInstalled()) {  // 判断是否安装微信
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ws.getShareUrl();
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = ws.getShareTitle();  //分享朋友时显示的title
        msg.description = ws.getShareContent();
        // The request is sent only from onResourceReady, so a share to WeChat waits until the
        // thumbnail image has loaded.
        GlideUtils.loadBitmapListener(ws.getImageUrl(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The thumbnail is forced to 80x80 pixels regardless of the source image's aspect
                // ratio.
                Bitmap thumb = Bitmap.createScaledBitmap(resource, 80, 80, true);
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Each request gets a distinct transaction tag, "webpage" followed by the current
                // milliseconds.
                req.transaction = appendTimestamp("webpage");
                req.message = msg;
                // true sends to the Moments timeline; false sends to a chat session.
                req.scene = shareToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * qq 分享
     */
    final void shareToQQ(WebShare ws) {
        // Unlike WeChat, QQ receives the image as a URL, so no bitmap is loaded here.
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, ws.getShareTitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, ws.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, ws.getShareContent());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, ws.getImageUrl());
        LogUtil.i("GameActivity","!!!!!!!!" + ws.getShareUrl());
        // shareToQQ is posted to the main thread's handler so that it runs on the UI thread.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQQ(GameActivity.this, params, new UiListenerAdapter());
            }
        });
    }

    /**
     * Receives the QQ share callbacks and ignores completion, error and cancel alike.
     */
    class UiListenerAdapter implements IUiListener {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }
}

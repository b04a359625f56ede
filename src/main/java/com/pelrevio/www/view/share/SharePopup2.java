/*
 * Shows a bottom share sheet with three targets (WeChat Timeline, a WeChat chat and QQ) for one
 * web page, given a title, a description, a page URL and a thumbnail URL. Setting the thumbnail
 * URL starts a Glide load at once, and the bytes it produces become the WeChat message thumbnail.
 * A WeChat tap that comes while that load is still running is held in sendAfterLoad and
 * sendToFriends and is sent from the load callback. Every click ends in dismiss, which reports
 * clickCancel to the listener. If an openUrl or bannerId is set and a cookie exists, the share is
 * also posted to the share-report endpoint, and a successful post reports clickOk with the share
 * type.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ConfirmListener;
import app.config.ApiUrls;
import app.config.AppPreferences;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class SharePopup2 extends BasePopupWindow implements OnClickListener {
    /**
     * Filled in createContentView; setVisibles and onClick rely on the same index order.
     */
    private RelativeLayout shareItems[];
    private TextView cancelView;
    private IWXAPI wxApi;
    private Tencent tencent;
    private String title, description, url, imageUrl;
    /**
     * Bytes from ImageUtils.getWeiXinByte; null or empty means there is no thumbnail yet, which is
     * what the deferred-send checks test.
     */
    public byte[] thumbData;
    /**
     * imageLoading is set when a load starts and cleared on failure, on clear or by
     * setXiaoTuPianUrl, but not on success; the other two hold a WeChat tap that must wait for
     * that load.
     */
    private boolean imageLoading = false, sendAfterLoad = false, sendToFriends = false;
    private String openUrl;
    private String bannerId;
    /**
     * Gets clickCancel on each dismiss, and clickOk with 0 (either WeChat target) or 2 (QQ) when a
     * share report succeeds.
     */
    private ConfirmListener<SharePopup2, Integer> listener;

    public SharePopup2(Activity activity, String title, String description, String url, String imageUrl) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setData(title, description, url, imageUrl);
    }

    public SharePopup2(Activity activity, String title, String description, String url, String imageUrl, String openUrl, String bannerId, ConfirmListener<SharePopup2, Integer> listener) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setData(title, description, url, imageUrl, openUrl, bannerId, listener);
    }

    /**
     * The thumbnail is set first, so its load is already under way when the text fields are
     * assigned; the listener and the report ids are replaced even with null.
     */
    public void setData(String title, String description, String url, String imageUrl, String openUrl, String bannerId, ConfirmListener<SharePopup2, Integer> listener) {
        setXiaoTuPianUrl(imageUrl);
        this.title = title;
        this.description = description;
        this.url = url;
        this.listener = listener;
        this.openUrl = openUrl;
        this.bannerId = bannerId;
    }

    /**
     * Leaves the listener, openUrl and bannerId untouched, so a report still needs setWebViewUrl
     * or the longer overload.
     */
    public void setData(String title, String description, String url, String imageUrl) {
        setXiaoTuPianUrl(imageUrl);
        this.title = title;
        this.description = description;
        this.url = url;
    }


    // 一些分享完成的回调
    public void setListener(ConfirmListener<SharePopup2, Integer> listener) {
        this.listener = listener;
    }

    /**
     * onClick always ends here, even after a share, so clickCancel fires before any asynchronous
     * report can call clickOk.
     */
    @Override
    public void dismiss() { // 界面消失监听
        if (listener != null) listener.clickCancel(this);
        super.dismiss();
    }

    // 设置各种分享项是否显示
    public void setVisibles(boolean boos[]) {
        // Needs shareItems from createContentView and at least three entries in boos; boos[i]
        // controls shareItems[i].
        for (int i = 0; i < shareItems.length; i++)
            shareItems[i].setVisibility(boos[i] ? View.VISIBLE : View.GONE);
    }

    // 给小图片设置路径
    public void setXiaoTuPianUrl(String imageUrl) {
        // A changed URL, or any call while none is stored, drops the old bytes and starts a fresh
        // load; repeating the same non-null URL keeps the current bytes and any load in flight.
        // Clearing imageLoading first lets loadThumb pass its busy check.
        if (this.imageUrl == null || !this.imageUrl.equals(imageUrl)) {
            this.imageUrl = imageUrl;
            imageLoading = false;
            thumbData = null;
            loadThumb(true);

        }

    }

    /**
     * Only these two ids gate reportShare; with both empty, nothing is reported.
     */
    public void setWebViewUrl(String openUrl, String bannerId) {
        this.openUrl = openUrl;
        this.bannerId = bannerId;
    }

    @Override
    protected View createContentView() {
        // The WeChat API and the Tencent instance are built together with the view, so the share
        // methods depend on the content view existing.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApp.getSingleInstance());
        shareItems = new RelativeLayout[3];
        View mainView = LayoutInflater.from(context).inflate(R.layout.share_pop_new, null);
        shareItems[0] = (RelativeLayout) mainView.findViewById(R.id.rl_sharepop_0); // 朋友圈
        shareItems[1] = (RelativeLayout) mainView.findViewById(R.id.rl_sharepop_1); // 微信
        shareItems[2] = (RelativeLayout) mainView.findViewById(R.id.rl_sharepop_2); // QQ
        cancelView = (TextView) mainView.findViewById(R.id.tv_cancle);
        // The cancel text has no case in onClick, so a tap on it only reaches the final dismiss.
        for (RelativeLayout l : shareItems) l.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setAnimationStyle(R.style.popup_select_time_animal);
        return mainView;
    }

    /**
     * v only supplies the window to attach to; the sheet sits at the bottom centre with no offset.
     */
    public void showAtWindowBotm(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // A finishing activity skips every share but still dismisses below.
        if (v != null && !activity.isFinishing()) {
            switch (v.getId()) {
                case R.id.rl_sharepop_0: {
                    // Marks that WeChat was picked while the thumbnail is still loading, so the
                    // WeChat send waits until the load ends.
                    sendToFriends = true;
                    // Example: imageLoading true and thumbData null give true, so nothing is sent
                    // now; with no image URL, imageLoading is false and the message goes out at
                    // once without a thumbnail.
                    sendAfterLoad = imageLoading && (thumbData == null || thumbData.length == 0);
                    if (!sendAfterLoad) shareWeChat(true);
                    break;
                }
                case R.id.rl_sharepop_1: {
                    sendToFriends = false;
                    // Same rule as the Timeline case; sendToFriends false sends a deferred message
                    // to a chat.
                    sendAfterLoad = imageLoading && (thumbData == null || thumbData.length == 0);
                    if (!sendAfterLoad) shareWeChat(false);
                    break;
                }
                case R.id.rl_sharepop_2: {
                    sendAfterLoad = false;
                    shareQQ();
                    // The QQ report follows the share call at once and does not wait for the QQ
                    // listener.
                    reportShare(2);
                    break;
                }
            }
        }
        dismiss();
    }

    // 微信分享
    private void shareWeChat(boolean isFriends) {
        // Without WeChat installed the method returns before building the message, so nothing is
        // reported.
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        WXWebpageObject webInfo = new WXWebpageObject();
        webInfo.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webInfo);
        msg.title = title;
        msg.description = description;
        // May be null or empty after a failed load or with no image URL; the message is sent
        // anyway.
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps each request's transaction id distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
        // Reported as type 0 once the request is handed to WeChat, whatever the user then does
        // there.
        reportShare(0);
    }

    // 加载图片
    private void loadThumb(final boolean isFriends) {
        // An empty URL or a running load ends here, and existing bytes make a new load
        // unnecessary.
        if (TextUtils.isEmpty(imageUrl) || imageLoading) return;
        if (this.thumbData != null && this.thumbData.length != 0) return;
        imageLoading = true;
        // Trimmed here as it is for the QQ image URL.
        GlideUtils.loadBitmapListener(imageUrl.trim(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A finishing activity gets neither a thumbnail nor a deferred send.
                if (resource != null && !activity.isFinishing()) {
                    SharePopup2.this.thumbData = ImageUtils.getWeiXinByte(resource);
                    // A send deferred in onClick goes to the target chosen there, once only.
                    if (sendAfterLoad) {
                        sendAfterLoad = false;
                        shareWeChat(sendToFriends);
                    }
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Failure and clear both free imageLoading and still send a held WeChat share,
                // without a thumbnail.
                SharePopup2.this.imageLoading = false;
                if (sendAfterLoad) {
                    sendAfterLoad = false;
                    shareWeChat(sendToFriends);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                SharePopup2.this.imageLoading = false;
                if (sendAfterLoad) {
                    sendAfterLoad = false;
                    shareWeChat(sendToFriends);
                }
            }

        });
    }

    // qq分享
    private void shareQQ() {
        // The QQ image goes as a URL, not as the loaded bytes.
        final Bundle params = new Bundle();
        params.putString("title", title);// 分享的标题
        params.putString("targetUrl", url);// 点击后的跳转URL
        params.putString("summary", description);// 分享的消息摘要
        params.putString("imageUrl", imageUrl == null ? null : imageUrl.trim());// 分享图片的URL
        // With no Tencent instance nothing is shared, though onClick still reports type 2.
        if (tencent != null) {
            tencent.shareToQQ(activity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Only completion shows a toast; errors and cancels do nothing.
                    CommonUtils.Toast("分享成功");
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    // 上报分享记录
    private void reportShare(final int shareType) {
        if (TextUtils.isEmpty(openUrl) && TextUtils.isEmpty(bannerId)) return;
        String userid = null;
        // A blank cookie ends the report, so only a signed-in user's share is posted with their
        // user id.
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            userid = AppPreferences.getUserId();
        } else return;
        // Posts four pairs under requestmodel; the listener hears of the share only when this post
        // succeeds.
        HttpManager.httpPost2(activity, ApiUrls.SHARE_REPORT_URL, "requestmodel", new String[][]{
                {"openUrl", openUrl}, {"bannerid", bannerId}, {"shareUrl", url},
                {"userid", userid}
        }, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json1) {
                if (listener != null) listener.clickOk(SharePopup2.this, shareType);
            }
        });
    }
}

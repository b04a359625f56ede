/*
 * Shows a three-target bottom share sheet (WeChat Timeline, a WeChat chat and QQ) for a web page,
 * filled from separate strings or from a WebShare bean. A WeChat tap sets sendAfterLoad and calls
 * shareWeChat. While thumbOptional is true and no thumbnail bytes exist, shareWeChat shows a wait
 * toast and calls loadThumb instead of sending. loadThumb either starts a Glide load, whose
 * success or failure calls shareWeChat again, or, when it cannot start one, turns thumbOptional
 * off and sends at once. QQ shares go through the Tencent SDK on the UI thread, and every tap ends
 * in dismiss (clickCancel) while a successful share report later gives clickOk.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelrevio.www.bean.WebShare;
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

public class WebSharePopup extends BasePopupWindow implements OnClickListener {
    private RelativeLayout shareItems[];
    private TextView cancelView;
    private IWXAPI wxApi;
    private Tencent tencent;
    private String title, description, url, imageUrl;
    /**
     * Bytes from ImageUtils.getWeiXinByte; null or empty counts as no thumbnail in both
     * shareWeChat and loadThumb.
     */
    public byte[] thumbData;
    /**
     * imageLoading blocks a second Glide load and is cleared on failure or clear but not on
     * success; sendAfterLoad marks a WeChat tap still waiting and is cleared when a message is
     * actually sent.
     */
    private boolean imageLoading = false, sendAfterLoad = false;
    private String openUrl;
    private String bannerId;
    /**
     * Gets clickCancel on each dismiss, and clickOk with 0 or 2 when a share report succeeds.
     */
    private ConfirmListener<WebSharePopup, Integer> listener;

    /**
     * Sets no data, so the title, the URLs and the thumbnail stay null until setData is called.
     */
    public WebSharePopup(Activity activity) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public WebSharePopup(Activity activity, String title, String description, String url, String imageUrl) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setData(title, description, url, imageUrl);
    }

    public WebSharePopup(Activity activity, String title, String description, String url, String imageUrl, String openUrl, String bannerId, ConfirmListener<WebSharePopup, Integer> listener) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setData(title, description, url, imageUrl, openUrl, bannerId, listener);
    }

    /**
     * The thumbnail is set first, so its load begins before the text fields are assigned.
     */
    public void setData(String title, String description, String url, String imageUrl, String openUrl, String bannerId, ConfirmListener<WebSharePopup, Integer> listener) {
        setXiaoTuPianUrl(imageUrl);
        this.title = title;
        this.description = description;
        this.url = url;
        this.listener = listener;
        this.openUrl = openUrl;
        this.bannerId = bannerId;
    }

    /**
     * share must not be null; openUrl, bannerId and the listener are left unset, so nothing is
     * reported until setWebViewUrl supplies an id.
     */
    public WebSharePopup(Activity activity, WebShare share) {
        super(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setData(share.getShareTitle(), share.getShareContent(), share.getShareUrl(), share.getImageUrl());
    }

    /**
     * Keeps the current listener and report ids.
     */
    public void setData(String title, String description, String url, String imageUrl) {
        setXiaoTuPianUrl(imageUrl);
        this.title = title;
        this.description = description;
        this.url = url;
    }


    // 一些分享完成的回调
    public void setListener(ConfirmListener<WebSharePopup, Integer> listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() { // 界面消失监听
        if (listener != null) listener.clickCancel(this);
        super.dismiss();
    }

    // 设置各种分享项是否显示
    public void setVisibles(boolean boos[]) {
        // Needs shareItems from createContentView and at least three entries in boos, matched by
        // index.
        for (int i = 0; i < shareItems.length; i++)
            shareItems[i].setVisibility(boos[i] ? View.VISIBLE : View.GONE);
    }

    // 给小图片设置路径
    public void setXiaoTuPianUrl(String imageUrl) {
        // A changed URL, or any call while none is stored, drops the old bytes and resets
        // imageLoading so that loadThumb can start a fresh load.
        if (this.imageUrl == null || !this.imageUrl.equals(imageUrl)) {
            this.imageUrl = imageUrl;
            imageLoading = false;
            thumbData = null;
            loadThumb(true);
        }
    }

    /**
     * These two ids gate reportShare; with both empty, no report is made.
     */
    public void setWebViewUrl(String openUrl, String bannerId) {
        this.openUrl = openUrl;
        this.bannerId = bannerId;
    }

    @Override
    protected View createContentView() {
        // Built with the view, so shareWeChat and shareQQ depend on the content view having been
        // created.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", MyApp.getSingleInstance());
        shareItems = new RelativeLayout[3];
        View mainView = LayoutInflater.from(context).inflate(R.layout.share_pop_new, null);
        shareItems[0] = (RelativeLayout) mainView.findViewById(R.id.rl_sharepop_0); // 朋友圈
        shareItems[1] = (RelativeLayout) mainView.findViewById(R.id.rl_sharepop_1); // 微信
        shareItems[2] = (RelativeLayout) mainView.findViewById(R.id.rl_sharepop_2); // QQ
        cancelView = (TextView) mainView.findViewById(R.id.tv_cancle);
        // The cancel text has no case in onClick and only reaches dismiss.
        for (RelativeLayout l : shareItems) l.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setAnimationStyle(R.style.popup_select_time_animal);
        return mainView;
    }

    public void showAtWindowBotm(View v) {
        // Any exception from showing is printed and swallowed, so a failed show leaves the popup
        // hidden instead of reaching the caller.
        try {
            showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showWindowBottom() {
        try {
            // Anchors to the popup's own content view instead of a view from the caller.
            showAtLocation(getContentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showWindowCenter() {
        try {
            showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (v != null && !activity.isFinishing()) {
            switch (v.getId()) {
                case R.id.rl_sharepop_0: {
                    // Marked before shareWeChat runs, so a load it starts can finish the send from
                    // its callback.
                    sendAfterLoad = true;
                    shareWeChat(true);
                    break;
                }
                case R.id.rl_sharepop_1: {
                    // Same as the Timeline case but targets a chat session.
                    sendAfterLoad = true;
                    shareWeChat(false);
                    break;
                }
                case R.id.rl_sharepop_2: {
                    // QQ skips the thumbnail wait; its type 2 report follows at once.
                    sendAfterLoad = false;
                    shareQQ();
                    reportShare(2);
                    break;
                }
            }
        }
        // This runs right after a load may have started, so a deferred WeChat send happens after
        // the sheet is gone.
        dismiss();
    }

    // 为true时，没有缩略图就先加载缩略图再分享
    boolean thumbOptional = true;

    // 微信分享
    private void shareWeChat(boolean isFriends) {
        // With WeChat missing, the method returns before the thumbnail check, so there is neither
        // a load nor a report.
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }

        WXWebpageObject webInfo = new WXWebpageObject();
        webInfo.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webInfo);
        msg.title = title;
        msg.description = description;
        // Worked case with no image URL and thumbOptional true: a tap shows the toast and calls
        // loadThumb, which cannot start a load, sets thumbOptional false and calls back here; the
        // second pass skips this block and sends with null thumbData.
        if(thumbData ==null||thumbData.length<=0){
            if(thumbOptional==true){
                CommonUtils.Toast("正在创建分享,请稍后!");
                loadThumb(isFriends);
                return;
            }
        }
        msg.thumbData = thumbData;
        // This send ends the wait: a load still running must not send it again.
        sendAfterLoad = false;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps transaction ids distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // true posts to Timeline, false to a chat session.
        req.scene = isFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
        // Reported as type 0 for either WeChat target once the request is handed over.
        reportShare(0);
    }

    // 加载图片
    private void loadThumb(final boolean isFriends) {
        // Starts a load only with an image URL, no load running and no bytes yet; otherwise
        // control falls to the direct send below.
        if (!TextUtils.isEmpty(imageUrl) && !imageLoading
                && (this.thumbData == null || this.thumbData.length == 0)) {
            imageLoading = true;
            // Trimmed here as it is for the QQ image URL.
            GlideUtils.loadBitmapListener(imageUrl.trim(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // A finishing activity drops the result. If getWeiXinByte gave empty bytes,
                    // shareWeChat would call loadThumb again, find imageLoading still true and
                    // fall through to a send without a thumbnail rather than a second load.
                    if (resource != null && !activity.isFinishing()) {
                        WebSharePopup.this.thumbData = ImageUtils.getWeiXinByte(resource);
                        // Only a tap that started this load is still waiting; it goes to the target tapped.
                        if (sendAfterLoad) shareWeChat(isFriends);
                    }

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A failure sends a waiting share without a thumbnail and turns off the wait
                    // for all later shares.
                    WebSharePopup.this.imageLoading = false;
                    if (sendAfterLoad && !activity.isFinishing() && !StringUtils.isEmpty(url)) {
                        thumbOptional = false;
                        shareWeChat(isFriends);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                    // A clear only frees the flag; a waiting share is not sent from here.
                    WebSharePopup.this.imageLoading = false;
                }

            });
            // Returns so that the load's callback does the send.
            return;
        }
        // 不再等待缩略图，直接分享
        if(!StringUtils.isEmpty(url)){
            thumbOptional = false;
            shareWeChat(isFriends);
        }
    }

    // qq分享
    private void shareQQ() {
        // The QQ image goes as a URL, not as the loaded bytes.
        final Bundle params = new Bundle();
        params.putString("title", title);// 分享的标题
        params.putString("targetUrl", url);// 点击后的跳转URL
        params.putString("summary", description);// 分享的消息摘要
        params.putString("imageUrl", imageUrl == null ? null : imageUrl.trim());// 分享图片的URL
        // Logs the four share values before the SDK call.
        Log.i("---------", "onError: " + title);
        Log.i("---------", "onError: " + url);
        Log.i("---------", "onError: " + description);
        Log.i("---------", "onError: " + imageUrl);
        if (tencent!= null) {
            // runOnUiThread runs the SDK call at once on the UI thread, or queues it there when
            // shareQQ is called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tencent.shareToQQ(activity, params, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            CommonUtils.Toast("分享成功");
                        }
                        @Override
                        public void onError(UiError uiError) {
                            // An error shows the same toast as the missing-instance branch below.
                            CommonUtils.Toast("正在创建分享,请稍后!");
                         }

                        @Override
                        public void onCancel() {
                             CommonUtils.Toast("分享取消");
                        }
                    });

                }
            });

        }else{
            // No Tencent instance means nothing is shared, though onClick still reports type 2.
            CommonUtils.Toast("正在创建分享,请稍后!");

        }
    }

    // 上报分享记录
    private void reportShare(final int shareType) {
        // With neither id set, no report is made.
        if (TextUtils.isEmpty(openUrl) && TextUtils.isEmpty(bannerId)) return;
        String userid = null;
        // A blank cookie ends the report, so only a signed-in user's share is posted with their
        // user id.
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            userid = AppPreferences.getUserId();
        } else return;
        // The listener hears of the share only when this post succeeds.
        HttpManager.httpPost2(activity, ApiUrls.SHARE_REPORT_URL, "requestmodel", new String[][]{
                {"openUrl", openUrl}, {"bannerid", bannerId}, {"shareUrl", url},
                {"userid", userid}
        }, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String json1) {
                if (listener != null) listener.clickOk(WebSharePopup.this, shareType);
            }
        });
    }

}

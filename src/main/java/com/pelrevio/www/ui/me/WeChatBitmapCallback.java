/*
 * Finishes a WeChat share once the share image has loaded. The loaded image, or the app icon if
 * loading fails, becomes the thumbnail, and isToCircle decides whether the message goes to a chat
 * or to Moments.
 */
package com.pelrevio.www.ui.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.VolleyError;
import com.pelrevio.www.R;
import com.pelrevio.www.utils.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享图片下载完后发给微信：图片缩成70x70的缩略图（下载失败时用应用图标），发到好友或朋友圈。
 */
class WeChatBitmapCallback implements ImageLoader.ImageListener {

    final ShareMe activity;
    final WXMediaMessage msg;
    final boolean isToCircle;

    WeChatBitmapCallback(ShareMe activity, WXMediaMessage msg, boolean isToCircle) {
        this.activity = activity;
        this.msg = msg;
        this.isToCircle = isToCircle;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        send(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
    }

    @Override
    public void onResponse(Bitmap bitmap, boolean isImmediate) {
        send(bitmap);
    }

    private void send(Bitmap bitmap) {
        // A null bitmap leaves the message without a thumbnail, but it is still sent.
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 70, 70, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time in milliseconds keeps each request's transaction string distinct
        // from earlier ones.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // true selects WXSceneTimeline (Moments); false selects WXSceneSession (a single chat).
        req.scene = isToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        activity.wxApi.sendReq(req);
    }
}

/*
 * JavaScript bridge for a WebView: each @JavascriptInterface method is called from page script and
 * hands its work to the UI thread through runOnUi. There it calls the matching Weex module or
 * posts an EventBus event.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.bean.JSinfoInventfrinends;
import com.pelrevio.www.weex.Module.Payment;
import com.pelrevio.www.weex.Module.SocialShare;
import com.ypy.eventbus.EventBus;

import java.util.Map;

import app.config.AppPreferences;

/**
 * H5页面调用的JS接口(注册为 "SocialShare" 和 "Payment")，与同名的Weex模块做同样的事。
 * 页面的调用在WebView的后台线程，这里转到主线程执行。
 */
public class WebJsBridge {
    private final Activity activity;
    private final WebView webView;

    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    private void runOnUi(Runnable runnable) {
        // Calls that arrive after the activity starts finishing are dropped rather than queued;
        // otherwise View.post queues the Runnable on the UI thread.
        if (activity.isFinishing()) return;
        webView.post(runnable);
    }

    /** 分享(同Weex SocialShare.sendMessage) */
    @JavascriptInterface
    public void sendMessage(final String title, final String describe, final String link, final String iconUrl, final String platform) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                new SocialShare().sendMessage(title, describe, link, iconUrl, platform);
            }
        });
    }

    /** 邀请好友页: "true" 分享链接，"false" 分享海报 */
    @JavascriptInterface
    public void inviteFriends(final String type) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The raw type string goes into the event unchecked.
                EventBus.getDefault().post(new JSinfoInventfrinends(type));
            }
        });
    }

    /**
     * 支付(同Weex Payment.Pay)，参数为支付信息的JSON；其中的 h5Url 是支付成功后要打开的页面。
     */
    @JavascriptInterface
    public void Pay(final String json) {
        // Parsing happens on the calling thread, so h5Url is saved before the payment runs on the
        // UI thread.
        final JSONObject object = JSON.parseObject(json);
        // A null parse result stops here without paying.
        if (object == null) return;
        String h5Url = object.getString("h5Url");
        if (!StringUtils.isBlank(h5Url)) {
            AppPreferences.setH5Url(h5Url);
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A fastjson JSONObject is itself a Map, so it is handed over directly with a null
                // second argument.
                new Payment().Pay((Map) object, null);
            }
        });
    }
}

/*
 * Relays Weex JavaScript calls to native app actions. One method republishes two strings as a
 * SuperiorEvent on the app's RxBus. Another opens WeexHelloActivity on a given page URL, starting
 * it from the application's current activity. The third posts to a fixed endpoint and returns the
 * body to JS. All three run off the UI thread.
 */
package com.pelrevio.www.weex.Module;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import app.config.ApiUrls;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.annotation.JSMethod;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.SuperiorEvent;
import com.pelrevio.www.bean.YouXuanHome;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.WeexHelloActivity;
import com.pelrevio.www.utils.RxBus;
import com.pelrevio.www.utils.Logger;

import okhttp3.Call;

public class EventAgent extends WXModule {


    @JSMethod(uiThread = false)
    public void syncEvent(String message, String message2, Object message3) {
        Log.e("+++++++", "syncEvent:" + message + " " + message2);
        // Only the first two arguments go into the event; message3 is not read.
        RxBus.getInstance().post(new SuperiorEvent(message, message2));
    }

    @JSMethod(uiThread = false)
    public void springWithWeexUrl(String weexUrl, Object message2) {
        Log.e("+++++++", "syncEvent:" + weexUrl + " ");
        // The intent is built and started from MyApp's currentActivity, so that field must be set
        // when JS calls this.
        Intent intent = new Intent(MyApp.getSingleInstance().currentActivity, WeexHelloActivity.class);
        // 这里跳转的时候传一个weex的页面的地址就可以了
        intent.putExtra("jsUrl", weexUrl);
        MyApp.getSingleInstance().currentActivity.startActivity(intent);

    }


    @JSMethod(uiThread = false)
    public void LoadingHomePage(final JSCallback callback) {
        // The post has no parameters. On error the exception is only logged and the callback is
        // never invoked.
        OkHttpManager.getInstance(null).post(ApiUrls.youXuanMessageUrl, null, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                Logger.e("MyModule", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("+++++++++", response);
                YouXuanHome youXuanHome = JSON.parseObject(response, YouXuanHome.class);
                // The callback receives the raw response string, not the YouXuanHome object parsed
                // above.
                callback.invokeAndKeepAlive(response);
            }
        });
    }
}

/*
 * Shows a Weex page loaded from a remote script and feeds it data fetched from the server.
 * onCreateView subscribes to SuperiorEvent on RxBus, creates a new WXSDKInstance and starts
 * rendering. Once rendering succeeds, and again on every SuperiorEvent, loadMessage posts a
 * request and passes the raw response to the page as the Superior.homeRefresh global event. The
 * loading dialog created with the view is dismissed when a response arrives. onDestroy
 * unsubscribes and destroys the Weex instance.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.SuperiorEvent;
import com.pelrevio.www.bean.YouXuanHome;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.RxBus;
import com.pelrevio.www.weex.Module.Superior;

import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import rx.Subscriber;
import rx.Subscription;

public class YouXuanFrag extends BasicFragment  {
    /**
     * Holds the root view that the Weex instance creates.
     */
    private FrameLayout container;
    /**
     * A new instance is built in each onCreateView; it is also the target of the refresh events.
     */
    private WXSDKInstance weexInstance;
    public void loadMessage() {
        OkHttpManager.getInstance(null).post(ApiUrls.youXuanMessageUrl, null, new OkHttpManager.ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                Logger.e("MyModule", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Log.e("+++++++++",response);
                try {
                    // Parsing happens inside the try, so a response that fastjson cannot parse is
                    // never forwarded to the page.
                    YouXuanHome youXuanHome = JSON.parseObject(response, YouXuanHome.class);
                    Map<String, Object> map = new HashMap<>();
                    map.put("option", response);
                    // The page receives the unparsed response string under the key "option".
                    weexInstance.fireGlobalEventCallback(Superior.homeRefresh, map);

                } catch (Exception e) {
                }
                // The dialog is dismissed after any response, whether or not it parsed.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private Subscription subscription;
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.fragment_weex, null);
        //类似于EventBus
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance().toObserverable(SuperiorEvent.class)
                .subscribe(new Subscriber<SuperiorEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(SuperiorEvent superiorEvent) {
                        // Each SuperiorEvent posted on RxBus triggers a fresh fetch and a page
                        // refresh.
                        loadMessage();
                    }
                });
        this.container = (FrameLayout) inflate.findViewById(R.id.fragment_container);
        if(weexInstance!=null){
            // The previous Weex instance is destroyed before it is replaced.
            weexInstance.onActivityDestroy();
        }
        weexInstance =new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {

            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                // The first fetch waits until the page has rendered, so the refresh event has a
                // page to reach.
                loadMessage();
            }

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                // Clearing the container first keeps only one Weex root view in it.
                YouXuanFrag.this.container.removeAllViews();
                YouXuanFrag.this.container.addView(view);
            }
        });

        Map<String, Object> options = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put("GlobalEventRefreshInstance", "RefreshHome");
        map.put("key1", "aaaaaaaaaaa");
        map.put("key2", "bbbbbbbbbbb");
        map.put("key3", "ccccccccccc");
        map.put("key4", "ddddddddddd");
        map.put("key5", "eeeeeeeeeee");
        map.put("key6", "fffffffffff");
        map.put("key7", "ggggggggggg");
        // These entries are passed to the page as the render options, under the key "GlobalEvent".
        options.put("GlobalEvent", map);

        // Rendering is asynchronous; its progress is reported through the listener registered
        // above.
        weexInstance.renderByUrl("WXSample", "https://h5.market.example/down/thybrid/buyer/homepage.js", options, null, WXRenderStrategy.APPEND_ASYNC);
        loadingDialog = CommonUtils.getLoading(getActivity());
        return inflate;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cleanup matches onCreateView: the RxBus subscription is ended and the Weex instance
        // is destroyed.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        if(weexInstance!=null){
            weexInstance.onActivityDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

/*
 * Shows one Weex page described by the PushBean extra. Its url becomes the bundle tag, which is
 * turned into a script URL under ApiUrls.baseUrl and rendered into a container. An error panel
 * with a reload button covers offline starts and render failures. onViewCreated swaps the rendered
 * view in, and onRenderSuccess sets flag so that back presses go to the page's JS. EventBus events
 * deliver payment results and share requests to the page, or close the activity. Sharing builds a
 * WeChat webpage message and may first load a thumbnail through Glide, which calls back into
 * shareToWeix.
 */
package com.pelrevio.www.weex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FinishAct;
import com.pelrevio.www.bean.FinishCommitAct;
import com.pelrevio.www.bean.InforefushPay;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.bean.ShareEvent;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WXPageActivity extends AppCompatActivity implements IWXRenderListener{
    private FrameLayout mContainer;
    private View mRootView;
    private WXSDKInstance mWXSDKInstance;
    private String tag;
    private boolean flag;
    private String url;
    private PushBean pushBean;
    private LinearLayout ll_default;
    private ImageView imageError;
    private LinearLayout ll_error;
    private TextView tv_reload;
    /**
     * Set to false when a share goes ahead without a thumbnail. From then on shareToWeix sends
     * even with empty thumbData.
     */
    boolean isNeedXiaoTupianLoad = true;

    private IWXAPI api;
    /**
     * True while a thumbnail load is pending, which blocks a second load. It is reset on failure
     * or clear, but stays true after success.
     */
    private boolean mIsXiaoTuPianOK = false;
    /**
     * Thumbnail bytes from ImageUtils.getWeiXinByte. Once filled, later shares reuse them without
     * loading again.
     */
    public byte[] mSharePhotoByte;
    private boolean mIsClickWeiXin = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wxpage);


        api =  WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        EventBus.getDefault().register(this);
        // The launching intent must carry a PushBean under "PushBean". Its url becomes tag and its
        // title fills the header.
        pushBean = (PushBean) getIntent().getSerializableExtra("PushBean");
        tag = (String) pushBean.getUrl();
        // tag, pop (or "false") and a timestamp are joined with '~!#!~'.
        Object pop = pushBean.getPop();
        if(pop!=null){
            setTitle(tag+"~!#!~"+pop+"~!#!~" + System.currentTimeMillis());
        }else{
            setTitle(tag+"~!#!~false~!#!~" + System.currentTimeMillis());
        }

        Log.e("WXPageActivity", "onCreate: "+getTitle() );
        ImageView iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mContainer = findViewById(R.id.fragment_container);
        ll_default = findViewById(R.id.ll_default);
        imageError = findViewById(R.id.imageerror);
        ll_error = findViewById(R.id.ll_error);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText((String) pushBean.getTitle());

        tv_reload = findViewById(R.id.tv_reload);

        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
        if (tag != null) {
            // Example: tag "./shopping_orderSubmit.html" loses "./", then every "/", then ".html"
            // turns into ".js", giving baseUrl plus "shopping_orderSubmit.js". Because every slash
            // is dropped, nested paths are flattened into a single name.
            url = ApiUrls.baseUrl + tag.replace("./", "").replace("/", "").replace(".html",".js");
            Log.e("jhjhjh",url);
            Map<String, Object> options = new HashMap<>();
            options.put(WXSDKInstance.BUNDLE_URL, url);
            options.put("tag", tag);
            boolean networkIsAvailable = MyApp.getSingleInstance().isNetworkConnected(this);
            // When offline at start, nothing is rendered. The error panel is shown with its image
            // hidden and a network-unavailable message.
            if (networkIsAvailable) {
                mWXSDKInstance.renderByUrl("WXSample", url, options, null, WXRenderStrategy.APPEND_ONCE);
            } else {
                ll_error.setVisibility(View.VISIBLE);
                imageError.setVisibility(View.GONE);
                tv_reload.setText("网络不可用，请重新加载");
            }
        } else {
            Log.e("WXPageActivity", "无跳转链接");
        }
        // Reload repeats the network check and the render with the same url and options. It does
        // nothing when tag is null.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tag != null) {
                    boolean b = MyApp.getSingleInstance().isNetworkConnected(WXPageActivity.this);
                    if (b) {
                        Map<String, Object> options = new HashMap<>();
                        options.put(WXSDKInstance.BUNDLE_URL, url);
                        options.put("tag", tag);
                        mWXSDKInstance.renderByUrl("WXSample", url, options, null, WXRenderStrategy.APPEND_ONCE);
                    } else {
                        ll_error.setVisibility(View.VISIBLE);
                        imageError.setVisibility(View.GONE);
                        tv_reload.setText("网络不可用，请重新加载");
                    }
                }
            }
        });
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onBackPressed() {
        // flag becomes true only in onRenderSuccess; before that, back closes the activity. After
        // it, back fires "android_keyboard_back_" plus the raw tag, for example
        // "android_keyboard_back_./a.html", and the activity stays open.
        if (flag) {
            mWXSDKInstance.fireGlobalEventCallback("android_keyboard_back_" + tag, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }



    /**
     * 支付回调
     */
    public void onEvent(InforefushPay refushPay) {
        // paycode 0 gives code "0" with a success message. Any other value gives code "1": 1 means
        // failed, 2 or -2 means cancelled, -1 means an error, and any other value adds no msg.
        Map map = new HashMap();
        if (refushPay.paycode == 0) {
            map.put("code", "" + refushPay.paycode);
            map.put("msg", "支付成功");
        } else {
            map.put("code", "1");
            if (refushPay.paycode == 1) {
                map.put("msg", "支付失败");
            } else if (refushPay.paycode == 2 || refushPay.paycode == -2) {
                map.put("msg", "取消支付");
            } else if (refushPay.paycode == -1) {
                map.put("msg", "支付异常");
            }
        }
        // Every registered WXPageActivity receives this event, so each one fires "PayBack" to its
        // own page.
        mWXSDKInstance.fireGlobalEventCallback("PayBack", map);
        Log.e("WXPageActivity", "title:" + getTitle());
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.e("WXPageActivity", "onRenderSuccess");
        // A successful render hides the error panel and enables back routing to the page.
        ll_error.setVisibility(View.GONE);
        flag = true;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view can have only one parent, so it is detached first. Any earlier root is removed,
        // so a reload replaces the content instead of stacking it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ll_error.setVisibility(View.GONE);
        if (mRootView != null) {
            mContainer.removeView(mRootView);
        }
        mRootView = view;
        mContainer.addView(view);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (msg != null) {
            // Messages containing "ret.data.indexOf" are only logged. Connection failures show the
            // network text without the image; other errors show the image with a tap-to-reload
            // text.
            if (!msg.contains("ret.data.indexOf")) {
                ll_error.setVisibility(View.VISIBLE);
                if(msg.contains("Failed to connect to")){
                    imageError.setVisibility(View.GONE);
                    tv_reload.setText("网络不可用，请重新加载");
                }else{
                    imageError.setVisibility(View.VISIBLE);
                    tv_reload.setText("点击重新加载");
                }

            }
        }
        Log.e("WXPageActivity", "errCode:" + errCode + "error:" + msg);
    }


    public void onEvent(FinishAct finishAct){
        Log.e("WXPageActivity", "FinishAct:"+finishAct.isAllActClosed()+"--"+finishAct.isActTag());
        // Either flag closes the page. The isFinishing check stops a second finish when events
        // repeat.
        if((finishAct.isAllActClosed()||finishAct.isActTag())&&!isFinishing()){
            finish();
        }
    }

    /**
     * 提交订单后关闭结算页面
     */
    public void onEvent(FinishCommitAct finishCommitAct){
        // The check runs on the raw tag from PushBean, not on the derived url.
        if(tag != null && tag.contains("shopping_orderSubmit.js")){
           finish();
        }
    }


    /**
     * 分享回调
     */
    public void onEvent(ShareEvent shareEvent) {
        // The page gets code "1" with an empty msg at once, before any thumbnail load or WeChat
        // send. Type "0" shares to Moments and "1" to a chat. Other types only get this callback.
        Map map = new HashMap();
        map.put("code", "1");
        map.put("msg", "");
        mWXSDKInstance.fireGlobalEventCallback("WEEXSocialShare", map);
        if ("0".equals(shareEvent.getType())) {
            //微信朋友圈
             shareToWeix(true, shareEvent);
        } else if ("1".equals(shareEvent.getType())) {
            //微信好友
            shareToWeix(false, shareEvent);
        }
    }

    //分享网页到微信
    private void shareToWeix(boolean scene, ShareEvent shareEvent) {
        // If WeChat is not installed, a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareEvent.getShareLink();
        WXMediaMessage miediaMessage = new WXMediaMessage(webpageObject);
        miediaMessage.title = shareEvent.getTitle();
        miediaMessage.description = shareEvent.getSubtitle();


            // Example: a first share with an icon has empty bytes, so initSharePhoto starts a
            // load. Its callback fills mSharePhotoByte and calls back here, and this second pass
            // sends the message.
            if ((mSharePhotoByte != null && mSharePhotoByte.length > 0) || !isNeedXiaoTupianLoad) {
                miediaMessage.thumbData = mSharePhotoByte;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = miediaMessage;
                // true selects the timeline (Moments), false a single chat session.
                req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            } else {
                CommonUtils.Toast("正在创建分享,请稍后!");
                initSharePhoto(scene,shareEvent);
            }




    }
    private void initSharePhoto(final boolean isPengYouQuan, final ShareEvent shareEvent) {
        // A load starts only when there is an icon URL, no load is pending and no bytes are
        // cached.
        if (!TextUtils.isEmpty(shareEvent.getShareIcon()) && !mIsXiaoTuPianOK) {
            if (mSharePhotoByte == null || mSharePhotoByte.length == 0) {
                mIsXiaoTuPianOK = true;
                GlideUtils.loadBitmapListener(shareEvent.getShareIcon(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        mIsXiaoTuPianOK = false;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        mIsXiaoTuPianOK = false;
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is dropped if the activity is finishing, so the share is
                        // never sent in that case.
                        if (resource != null && !isFinishing()) {
                            mSharePhotoByte = ImageUtils.getWeiXinByte(resource);
                            shareToWeix(isPengYouQuan,shareEvent);
                        }
                    }
                });
                // Returns here so the link-only fallback below does not send while the load runs.
                return;
            }
        }
        // Reached with no icon, while a load is pending, or with bytes already set. A non-empty
        // link then drops the thumbnail requirement and sends at once; an empty or null link sends
        // nothing.
        if (shareEvent.getShareLink() != null && !"".equals(shareEvent.getShareLink())) {
            isNeedXiaoTupianLoad = false;
            shareToWeix(isPengYouQuan,shareEvent);
        }
    }


}

/*
 * Shows the user's invite code and referral counts, a rules page in a WebView, and a share popup
 * that sends an invite link to WeChat chat, WeChat Moments or QQ. fillData posts to the invite
 * endpoint, and showInviteInfo copies the returned code and counts into the TextViews and into the
 * fields code, discount and integral. The share button builds its WebShare from whatever
 * tv_yaoqingma shows at click time. onResume fetches profit data and, when the server says there
 * is some, opens a ProfitDialog that receives the stored code; it skips the fetch while that
 * dialog is still on screen.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ProfitBean;
import com.pelrevio.www.bean.Tuijian;
import com.pelrevio.www.bean.Tuijianhaoyou;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OnHttpCallBack;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.ImageLoader.ImageListener;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.dialog.ProfitDialog;
import com.pelrevio.www.view.popup.SharePopup;
import com.pelrevio.www.widget.MyWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/************************************************************
 * 邀请好友界面
 ************************************************************/

public class InviteFrinedActivity extends BasicActivity {
    private TextView jiacuTextview;
    private TextView jiacuTextview1;
    private TextView guizeTextview;
    /**
     * Holds the invite code; both the share text and the share URL read it when the share button
     * is tapped.
     */
    TextView tv_yaoqingma;
    private TextView youhuiquanduoshaTextview;
    private TextView jifenduoshaTextview;
    private TextView zhuceTextview;
    private TextView xiadangTextview;
    /**
     * Shows the user_invite value from the invite response.
     */
    private TextView haoyouyaoqingDialog;
    private TextView shareTextview;
    private ImageView closeImagview;
    private ImageView backImageview;
    RelativeLayout guizelayout;
    /**
     * Shows the rules page inside the rl_guize overlay.
     */
    private MyWebView webView;
    // 微信
    IWXAPI mWeixinAPI;
    // QQ
    Tencent mTencent;
    /**
     * Tapping either row opens the coupon or points list only when the count shown in its TextView
     * parses to a non-zero number.
     */
    private LinearLayout line_youhuiquan, line_jifen;
    // 本地数据
    String discount, integral, code;

    SharePopup dialog;

    @Override
    public void initView() {
        // The WeChat API object is created and registered here, before any share tap, so that
        // shareToWeChat can check isWXAppInstalled and call sendReq on it.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true); // APP_ID是自己申请的AppId
        mWeixinAPI.registerApp("YOUR_WECHAT_APP_ID");

        // QQ instance that shareToQq later uses to open the share screen.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // The layout must be set before the findViewById calls below, because those calls look up
        // views in this layout.
        setContentView(R.layout.activity_invite_friend);
        jiacuTextview = (TextView) findViewById(R.id.jiacu);
        jiacuTextview1 = (TextView) findViewById(R.id.jiacu1);
        guizeTextview = (TextView) findViewById(R.id.guize);
        tv_yaoqingma = (TextView) findViewById(R.id.tv_yaoqingma);
        youhuiquanduoshaTextview = (TextView) findViewById(R.id.youhuiquanduoshao);
        jifenduoshaTextview = (TextView) findViewById(R.id.yjifenduoshao);
        zhuceTextview = (TextView) findViewById(R.id.zhuceduoshao);
        xiadangTextview = (TextView) findViewById(R.id.xiadanduoshao);
        haoyouyaoqingDialog = (TextView) findViewById(R.id.haoyouyaoqinghaoyou);
        shareTextview = (TextView) findViewById(R.id.image_share);
        guizelayout = (RelativeLayout) findViewById(R.id.rl_guize);
        webView = (MyWebView) findViewById(R.id.guize_web);
        closeImagview = (ImageView) findViewById(R.id.close);
        backImageview = (ImageView) findViewById(R.id.image_back);
        line_youhuiquan = (LinearLayout) findViewById(R.id.line_youhuiquan);
        line_jifen = (LinearLayout) findViewById(R.id.line_jifen);
        jiacuTextview.getPaint().setFakeBoldText(true);
        jiacuTextview1.getPaint().setFakeBoldText(true);
        // JavaScript and the app cache are enabled so that the rules page can run its scripts.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持javascript
        webSettings.setAppCacheEnabled(true);
        // The rules page loads once, here. The listeners only show or hide the overlay, so the
        // page is not reloaded each time it is opened.
        webView.loadUrl("https://static.shop.example/activity/Advertising/appTop/2016/01/Tjshare.html?");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps link taps inside
                // this WebView.
                view.loadUrl(url); // 使用当前WebView打开网页
                return true;
            }

        });
    }

    @Override
    public void setListener() {
        guizeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rules overlay. The close icon hides it again and leaves the loaded
                // page in place.
                guizelayout.setVisibility(View.VISIBLE);
            }
        });
        closeImagview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                guizelayout.setVisibility(View.GONE);
            }
        });
        backImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InviteFrinedActivity.this.finish();
            }
        });
        shareTextview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share message text and the jump URL both embed the code currently displayed.
                // Before fillData's response sets that code, they carry the layout's initial text
                // instead.
                WebShare share = new WebShare("邀请好友--一起免费购海鲜", "没吃过不知道，吃过停不掉，清晨就是优选商城时间，注册就送价值20万元海鲜大礼包，万里挑一，永不重样，填写邀请码("
                        + tv_yaoqingma.getText().toString() + ")，购买即可参盐其中，邀三人抽奖名额将返回3次，好友各得100元新人券，系统自动到账；了解更多请登录优选商城，\n"
                        + " 1)立即下载（注册）优选商城APP\n 2)我的——(中间位置)——邀请好友\n 3)分享url至微信/QQ",
                        "http://api.shop.example/anon/invition/html/jump.html?type=2&code=" + tv_yaoqingma.getText().toString(),
                        "http://img.shop.example/live/appimg/appImg/do/logo.png?x-oss-process=image/resize,h_130,limit_0,w_170");
                showShareDialog(share);
            }
        });
        /** 优惠券 */
        line_youhuiquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops the last character of the displayed text and parses the rest. For example,
                // "3X" gives 3 and opens the coupon list, while "0X" gives 0 and does nothing.
                // parseInt throws if what remains is not a whole number.
                int vi = Integer.parseInt(youhuiquanduoshaTextview.getText().toString().substring(0, youhuiquanduoshaTextview.getText().toString().length() - 1));
                if (vi != 0) {
                    startActivity(new Intent(InviteFrinedActivity.this, DisCountActivity.class));
                }
            }
        });
        /** 积分 */
        line_jifen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same parse as the coupon row: the last character is dropped and a non-zero
                // number opens the points list.
                int vi = Integer.parseInt(jifenduoshaTextview.getText().toString().substring(0, jifenduoshaTextview.getText().toString().length() - 1));
                if (vi != 0) {
                    startActivity(new Intent(InviteFrinedActivity.this, Integral.class));
                }

            }
        });
    }

    /***************************** 加载数据 **************************************/
    @Override
    public void fillData() {
        String url = ApiUrls.INVITE_FRIEND;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        // The loading dialog is shown in onStart and dismissed on both the error path and the
        // success path.
        final Dialog dialog = ViewUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this, new OnHttpCallBack() {

            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onHttpError(int errorNo, String strMsg) {
                ViewUtils.Toast("网络不稳定~");
                dialog.dismiss();
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                dialog.dismiss();
                showInviteInfo(json.toString());
            }
        });
    }

    /**
     * Parses the response into Tuijianhaoyou. Only when op_flag equals "success" does it store
     * code, discount and integral and fill the code and count views; any other flag leaves the
     * views with their previous text.
     */
    private void showInviteInfo(String msg) {
        Tuijianhaoyou bean = JSONObject.parseObject(msg.toString(), Tuijianhaoyou.class);
        if (bean.getOp_flag().equals("success")) {
            Tuijian tBean = bean.getObj();
            // showProfitDialog passes this code to ProfitDialog; it stays null until this response
            // has succeeded.
            code = tBean.getCode();
            discount = tBean.getDiscount();
            integral = tBean.getIntegral();
            tv_yaoqingma.setText(tBean.getCode());
            tv_yaoqingma.getPaint().setFakeBoldText(true);
            youhuiquanduoshaTextview.setText(tBean.getDiscount());
            jifenduoshaTextview.setText(tBean.getIntegral());
            zhuceTextview.setText(tBean.getUser_reg());
            xiadangTextview.setText(tBean.getUser_buy());
            haoyouyaoqingDialog.setText(tBean.getUser_invite());
        }
    }

    /** 显示分享对话框 */
    private void showShareDialog(final WebShare share) {
        // A plain View with a translucent black background (ARGB alpha 0x70, about 44% opaque) is
        // passed to SharePopup as its backdrop.
        View parent = new View(this);
        parent.setBackgroundDrawable(new ColorDrawable(0x70000000));
        SharePopup sharePopup = new SharePopup(this, parent, true, true, true);
        // The popup is attached to the window's root view, which is cast to FrameLayout.
        sharePopup.show((FrameLayout) backImageview.getRootView());
        sharePopup.setListener(new SharePopup.onShareClickBack() {
            @Override
            public void onClick(SharePopup.SHARE_DIALOG name) {
                // Only WECHAT, FRIEND_CIRCLE and QQ are handled; any other choice does nothing.
                switch (name) {
                    case WECHAT: // 点击了微信
                        shareToWeChat(false, share);
                        break;
                    case FRIEND_CIRCLE: // 点击朋友圈
                        shareToWeChat(true, share);
                        break;
                    case QQ: // qq好友
                        shareToQq(share);
                        break;
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Checks that WeChat is installed, then builds a web-page message from the share. The
     * thumbnail is loaded asynchronously, and the request is sent from inside the image callback:
     * with the downloaded image on success, or with the launcher icon on failure. isTimeLine
     * selects Moments (true) or a chat (false).
     */
    private void shareToWeChat(final boolean isTimeLine, final WebShare share) {
        if (!mWeixinAPI.isWXAppInstalled()) {
            ViewUtils.Toast("您未安装微信，请先安装微信！");
        } else {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = share.getShareUrl();
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = share.getShareTitle();
            msg.description = share.getShareContent();
            // The message fields are already set, so both callbacks only add a thumbnail, choose a
            // scene and send.
            ImageLoader.loadBitmapListener(share.getImageUrl(), new ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Fallback thumbnail used when the share image cannot be downloaded.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    // Scales the image to 70x70 without keeping its aspect ratio.
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 70, 70, true);
                    msg.setThumbImage(thumb);
                    // Reads the API level the installed WeChat supports. Below, it is compared
                    // with 0x21020001, the lowest level at which this code targets Moments.
                    int wxSdkVersion = mWeixinAPI.getWXAppSupportAPI();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();

                    // Prefixing the current time in milliseconds gives each request its own
                    // transaction id.
                    req.transaction = makeUniqueId("webpage"); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    if (isTimeLine) {
                        if (wxSdkVersion >= 0x21020001) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else {
                            // For Moments on an older WeChat, req.scene is left unset and the
                            // title is replaced by the description.
                            msg.title = msg.description;
                        }
                    } else {
                        // A false isTimeLine always targets a chat session, whatever the WeChat
                        // version.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    mWeixinAPI.sendReq(req);

                }

                @SuppressWarnings("deprecation")
                @Override
                public void onResponse(Bitmap bm, boolean arg1) {
                    // Same steps as the error branch, but using the downloaded bitmap; the boolean
                    // argument is ignored.
                    Bitmap bmp = bm;
                    Bitmap thumb = Bitmap.createScaledBitmap(bmp, 70, 70, true);
                    msg.setThumbImage(thumb);
                    int wxSdkVersion = mWeixinAPI.getWXAppSupportAPI();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();

                    req.transaction = makeUniqueId("webpage"); // transaction字段用于唯一标识一个请求
                    req.message = msg;
                    if (isTimeLine) {
                        if (wxSdkVersion >= 0x21020001) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else {
                            msg.title = msg.description;
                        }
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    mWeixinAPI.sendReq(req);
                }

            });
        }
    }

    /**
     * Appends the current millisecond time to the type. For example, "webpage" at time 123456
     * gives "webpage123456"; a null type gives only the digits. Two calls in the same millisecond
     * return the same id.
     */
    private String makeUniqueId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * Packs the title, target URL, summary and image URL into a Bundle keyed by QQShare constants.
     * Unlike the WeChat path, the image is passed to QQ as a URL, so nothing is downloaded here.
     */
    private void shareToQq(WebShare share) {
        final Bundle params = new Bundle();
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, share.getShareTitle());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, share.getShareUrl());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, share.getShareContent());
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, share.getImageUrl());
        LogUtils.i(logTag, "!!!!!!!!" + share.getShareUrl());

        // 在主线程中分享到QQ
        ThreadManager.getMainHandler().post(new Runnable() {
            public void run() {
                mTencent.shareToQQ(InviteFrinedActivity.this, params, new ShareListener());
            }
        });

    }

    /**
     * All three callbacks are empty, so the result of a QQ share is not shown to the user.
     */
    class ShareListener implements IUiListener {

        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object arg0) {

        }

        @Override
        public void onError(UiError arg0) {

        }

    }

    /**
     * Tag used for the log line in shareToQq.
     */
    String logTag = "InviteFrinedActivity";

    /**
     * Kept so that onResume can tell whether the last profit dialog is still visible.
     */
    private ProfitDialog dialog2;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads profit info each time the screen comes back to the front, except while the
        // previous ProfitDialog is still showing. This avoids stacking a second dialog on top of
        // it.
        if (dialog2 == null || !dialog2.isShowing()) loadProfit();
    }

    private void loadProfit() {
        String url = ApiUrls.INVITE_PROFIT;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        HttpManager.httpGet(helpImp, this, new OnHttpCallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onHttpError(int errorNo, String strMsg) {
                super.onHttpError(errorNo, strMsg);
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                super.onHttpReqSuccess(json);
                showProfitDialog(json.toString());
            }
        });
    }

    /**
     * Opens ProfitDialog only when op_flag is "success" and hasInfo is the string "true"; a
     * success with any other hasInfo shows nothing. On a failure, the server's info text is
     * toasted unless it is blank.
     */
    final void showProfitDialog(String msg) {
        ProfitBean profitBean = JSONObject.parseObject(msg, ProfitBean.class);
        if (profitBean.getOp_flag().equals("success")) {
            if (profitBean.getHasInfo().equals("true")) {
                dialog2 = new ProfitDialog(this, profitBean, code);
                dialog2.show();
            }
        } else {
            String str = profitBean.getInfo();
            if (!StringUtils.isBlank(str)) {
                ViewUtils.Toast(str);
            }
        }

    }
}

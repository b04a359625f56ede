/*
 * Shows a share popup for an invitation. Its card pairs a fixed drawable with the picBitmap given
 * by the caller. The first button sends the rendered card to the WeChat timeline as an image. The
 * second sends a webpage link with the given title and description to a chat, using as its
 * thumbnail a picture that the constructor starts downloading from imageUrl on a background
 * thread. initView already shows the popup at the bottom of anchorView's window. show(view) also
 * records the FrameLayout and attaches anchorView, which the dismiss listener removes.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.YouPinFoodInfo;
import com.pelrevio.www.utils.BitmapUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import app.event.CountBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InventSharePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private IWXAPI wxApi;
    private RelativeLayout[] shareButtons;
    private LinearLayout shareContainer;
    private Bitmap shareBitmap;
    public byte[] thumbData;

    private ImageView qrCodeView;

    private ImageView goodPicView;

    private TextView cancelView;

    private View anchorView;

    private View rootView;

    private FrameLayout parentLayout;

    /**
     * Bitmap placed in the card's picture view during initView.
     */
    private Bitmap picBitmap;

    private RelativeLayout dialogLayout;

    private boolean dismissed;

    /**
     * imageUrl is the thumbnail source for the webpage share; webpageUrl, shareTitle and
     * shareDescription fill the message.
     */
    private String imageUrl,webpageUrl,shareTitle,shareDescription;

    /**
     * Written by the download thread; it stays null until the download succeeds, which
     * shareWebpage checks before sending.
     */
    private Bitmap webBitmap;

    /**
     * foodList and goodsDetail are accepted but not read; the popup is displayed inside initView
     * before the thumbnail download is started.
     */
    public InventSharePopup(Context context, FoodList foodList, View anchorView, YouPinFoodInfo.GoodsDetailBean goodsDetail, Bitmap picBitmap
    , String webpageUrl, String shareTitle, String shareDescription, String imageUrl) {
        this.anchorView = anchorView;

        this.picBitmap = picBitmap;

        this.imageUrl = imageUrl;

        this.webpageUrl = webpageUrl;

        this.shareTitle = shareTitle;

        this.shareDescription = shareDescription;

        initView(context);

        returnBitMap(imageUrl);
    }

    public static String getNumWithTwo(String num) {
        if (StringUtils.isBlank(num)) {
            return "";
        }
        double number = Double.parseDouble(num);
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        return df.format(number);
    }

    /**
     * Returns the view's drawing cache bitmap after enabling and building the cache, or null for a
     * null view; the bitmap belongs to the view's cache.
     */
    public static Bitmap loadBitmapFromViewBySystem(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
         return v.getDrawingCache();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (!activity.isFinishing()) {
                switch (v.getId()) {
                    case R.id.rl_sharepop_0:
                        send_binary_image(true);
                        break;

                    case R.id.rl_sharepop_1:
                        // The second button sends the link card to a one-to-one chat, unlike
                        // GoodsSharePopup where it sends an image.
                        shareWebpage(false);
                        break;
                }
            }
        }
        dismiss();
    }

    // Loads the thumbnail in the background; the returned value is whatever was loaded before.
    public Bitmap returnBitMap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                 URL myFileUrl=null;
                try {
                    // A null or malformed URL ends the thread here with webBitmap unchanged.
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();  //通过openConnection()获取URLConnection对象
                    conn.setDoInput(true); //设置可输入
                    conn.connect(); //连接
                    InputStream is = conn.getInputStream(); //通过getInputStream()方法获得HttpURLConnection的InputStream
                    // decodeStream returns null for data it cannot decode, which also leaves the
                    // webpage share blocked.
                    webBitmap = BitmapFactory.decodeStream(is); //BitmapFactory的decodeStream方法通过InputStream创建Bitmap
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return webBitmap;
    }


    public void send_binary_image(boolean isTimeline) {
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        // Like the goods popup, the card is rendered as currently drawn and sent as an image, with
        // a 120x120 thumbnail made from it.
        shareBitmap = BitmapUtils.createBitmapFromView(shareContainer);

        WXImageObject imageObject = new WXImageObject(shareBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBitmap, 120, 120, true);
        thumbData = compressBitmap(thumbBitmap, true);
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("send_binary_image");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void show(View view) {
        if (activity.isFinishing()) {
            return;
        }
        parentLayout = (FrameLayout) view;

        showAtLocation(view, Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(600);
        anchorView.setAnimation(alphaAnimation);

        if (parentLayout.indexOfChild(anchorView) < 0) {
            parentLayout.addView(anchorView);
        }
    }

    private void initView(Context conntext) {
        if (conntext instanceof Activity) {
            activity = (Activity) conntext;
        }
        wxApi = WXAPIFactory.createWXAPI(conntext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        shareButtons = new RelativeLayout[2];
        rootView = LayoutInflater.from(conntext).inflate(R.layout.selest_shareinvent, null);
        shareButtons[0] = (RelativeLayout)rootView.findViewById(R.id.rl_sharepop_0);
        shareButtons[1] = (RelativeLayout)rootView.findViewById(R.id.rl_sharepop_1);

        shareContainer = (LinearLayout)rootView.findViewById(R.id.ll_share_photo);

        qrCodeView = (ImageView)rootView.findViewById(R.id.iv_qvode);

        dialogLayout = (RelativeLayout)rootView.findViewById(R.id.rl_dialog);

       // The QR slot always shows this bundled drawable rather than a downloaded code.
       qrCodeView.setImageResource(R.drawable.share_comment);

        goodPicView = (ImageView)rootView.findViewById(R.id.iv_good_pic);
        goodPicView.setImageBitmap(picBitmap);

        cancelView = (TextView)rootView.findViewById(R.id.tv_cancel);



        for(RelativeLayout v : shareButtons) {
            v.setOnClickListener(this);
        }

        bindDismissListener();

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        update();
        // The popup is displayed at the bottom of anchorView's window here, during construction;
        // the content view is set just after.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);


        setContentView(rootView);

        setAnimationStyle(R.style.popup_select_time_animal);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InventSharePopup.this.dismiss();
                EventBus.getDefault().post(new CountBean());
            }
        });

        // Tapping the dialog area dismisses without posting CountBean, unlike the cancel view.
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InventSharePopup.this.dismiss();
            }
        });

    }


    private byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void bindDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Relies on parentLayout having been set by show.
                parentLayout.removeView(anchorView);
                if(isShowing()) {
                    dismiss();
                    EventBus.getDefault().post(new CountBean());
                }
                dismissed = false;
            }
        });
    }

    /**
     * With true, a webpage share is only sent when thumbnail bytes exist; with false it would be
     * sent without them.
     */
    boolean thumbOptional = true;
    /**
     * Checks run in order: WeChat installed, imageUrl non-empty, download finished; each failure
     * shows a toast and returns without sending.
     */
    private void shareWebpage(boolean isTimeline) {

        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        if(TextUtils.isEmpty(imageUrl))
        {
            CommonUtils.Toast("分享数据加载失败");
            return;
        }
        if (webBitmap == null) {
            CommonUtils.Toast("分享数据加载失败");
            return;
        }
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(webBitmap, 120, 120, true);
        // createScaledBitmap can return the source itself when it is already 120x120, so recycling
        // is skipped in that case to keep webBitmap usable for later shares.
        thumbData = compressBitmap(thumbBitmap, thumbBitmap != webBitmap);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        // && binds tighter than ||, so this reads as non-empty bytes, or thumbnails not optional.
        if (thumbData != null && thumbData.length > 0 || !thumbOptional) {
            msg.thumbData = thumbData;
        } else {
            CommonUtils.Toast("正在创建分享,请稍后!");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond time.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
        onShareFinished(0);
    }

    private void onShareFinished(int code) {

    }
}

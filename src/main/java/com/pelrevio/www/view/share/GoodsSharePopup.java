/*
 * Shows a bottom share popup whose card shows a QR code, the first product photo, the name, the
 * price and a struck-through original price. It reads these from a FoodList, or from a
 * GoodsDetailBean when supplierMode is true. The constructor stores the data and calls initView,
 * which inflates the layout, binds the data and wires the buttons. show(view) must then get a
 * FrameLayout: it keeps it as parentLayout and adds anchorView to it with a fade-in, and the
 * dismiss listener later removes anchorView from that layout. Either share button renders the card
 * to a bitmap and sends it to WeChat as an image, to the timeline or to a chat.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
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
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import app.event.CountBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GoodsSharePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private IWXAPI wxApi;
    private RelativeLayout[] shareButtons;
    private LinearLayout shareContainer;
    private Bitmap shareBitmap;
    /**
     * Holds the PNG bytes of the most recent 120x120 thumbnail; it stays null until the first
     * send.
     */
    public byte[] thumbData;
    private FoodList foodList;
    private YouPinFoodInfo.GoodsDetailBean goodsDetail;

    private ImageView qrCodeView;

    private ImageView goodPicView;

    private TextView nameView;

    private TextView priceView;

    private TextView originalPriceView;

    private TextView cancelView;

    /**
     * Added to parentLayout by show and removed again by the dismiss listener, so it is only
     * attached while the popup is up.
     */
    private View anchorView;

    private View rootView;

    /**
     * Assigned only in show; the dismiss listener reads it, so the popup is expected to be shown
     * through show before it is dismissed.
     */
    private FrameLayout parentLayout;
    private ImageView giftIcon;

    private boolean dismissed;

    /**
     * When true, goodsDetail supplies the QR code, photo, name and prices; when false, foodList
     * does, and the gift icon is set only in this case.
     */
    private boolean supplierMode;

    /**
     * initView runs at once and reads the data, so foodList must be non-null when supplierMode is
     * false and goodsDetail when it is true.
     */
    public GoodsSharePopup(Context context, FoodList foodList,  View anchorView, YouPinFoodInfo.GoodsDetailBean goodsDetail, boolean supplierMode) {
        this.anchorView = anchorView;

        this.foodList = foodList;

        this.goodsDetail = goodsDetail;

        this.supplierMode = supplierMode;

        initView(context);
    }

    /**
     * Formats to exactly two decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00"; blank
     * input gives "", and non-numeric input makes parseDouble throw NumberFormatException.
     */
    public static String getNumWithTwo(String num) {
        if (StringUtils.isBlank(num)) {
            return "";
        }
        double number = Double.parseDouble(num);
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        return df.format(number);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed after every click, even when the view is null or the activity is
        // finishing and nothing is sent.
        if (v != null) {
            if (!activity.isFinishing()) {
                switch (v.getId()) {
                    // The first button posts to the timeline and the second to a one-to-one chat.
                    case R.id.rl_sharepop_0:
                        send_binary_image(true);
                        break;

                    case R.id.rl_sharepop_1:
                        send_binary_image(false);
                        break;
                }
            }
        }

        dismiss();
    }

    /**
     * Stops with a toast when WeChat is not installed; otherwise it sends the card exactly as
     * currently drawn, so the images loaded in initView must have finished loading to appear.
     */
    public void send_binary_image(boolean isTimeline) {
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        // The shared image is a snapshot of the card layout at click time.
        shareBitmap = BitmapUtils.createBitmapFromView(shareContainer);

        WXImageObject imageObject = new WXImageObject(shareBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // Scales to 120x120 whatever the card's aspect ratio; compressBitmap recycles this scaled
        // copy after encoding, while shareBitmap itself stays alive for the WXImageObject.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBitmap, 120, 120, true);
        thumbData = compressBitmap(thumbBitmap, true);
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("send_binary_image");
        req.message = msg;
        // true selects the timeline scene, false the chat session scene.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public void show(View view) {
        // Nothing is shown while the activity is finishing; parentLayout then stays unset.
        if (activity.isFinishing()) {
            return;
        }
        // The cast requires a FrameLayout; any other view type throws ClassCastException.
        parentLayout = (FrameLayout) view;

        showAtLocation(view, Gravity.CENTER | Gravity.BOTTOM, 0, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(600);
        // The 600 ms fade from alpha 0 to 1 plays on anchorView when it is laid out in the parent.
        anchorView.setAnimation(alphaAnimation);

        // addView throws if the view already has a parent, so the child index check keeps repeated
        // show calls from adding anchorView twice.
        if (parentLayout.indexOfChild(anchorView) < 0) {
            parentLayout.addView(anchorView);
        }
    }

    /**
     * activity is set only when the context is an Activity; the Glide calls below also cast the
     * context to Activity.
     */
    private void initView(Context conntext) {
        if (conntext instanceof Activity) {
            activity = (Activity) conntext;
        }
        wxApi = WXAPIFactory.createWXAPI(conntext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        shareButtons = new RelativeLayout[2];
        rootView = LayoutInflater.from(conntext).inflate(R.layout.selest_share, null);
        shareButtons[0] = (RelativeLayout)rootView.findViewById(R.id.rl_sharepop_0);
        shareButtons[1] = (RelativeLayout)rootView.findViewById(R.id.rl_sharepop_1);

        shareContainer = (LinearLayout)rootView.findViewById(R.id.ll_share_photo);

        qrCodeView = (ImageView)rootView.findViewById(R.id.iv_qvode);
        if(!supplierMode) {
            if(!TextUtils.isEmpty(foodList.ShareQRCode)) {
                GlideUtils.LoadGlideBitmap((Activity) conntext, foodList.ShareQRCode, qrCodeView);
            }
        }
        else {
            if(!TextUtils.isEmpty(goodsDetail.ShareQRCode)) {
                GlideUtils.LoadGlideBitmap((Activity) conntext, goodsDetail.ShareQRCode, qrCodeView);
            }
        }

        goodPicView = (ImageView)rootView.findViewById(R.id.iv_good_pic);
        if(!supplierMode) {
            // The first entry of the photo list is used, so the list must hold at least one
            // element or get(0) throws.
            if(!TextUtils.isEmpty(foodList.getGoods().getGoods_photos().get(0))) {
                GlideUtils.LoadGlideBitmap((Activity) conntext, foodList.getGoods().getGoods_photos().get(0), goodPicView);
            }
        }
        else {
            if(!TextUtils.isEmpty(goodsDetail.getGoodsImgURLs().get(0))) {
                GlideUtils.LoadGlideBitmap((Activity)conntext, goodsDetail.getGoodsImgURLs().get(0) , goodPicView);
            }
        }

        cancelView = (TextView)rootView.findViewById(R.id.tv_cancel);

        priceView =(TextView)rootView.findViewById(R.id.tv_goodprice);

        giftIcon =(ImageView)rootView.findViewById(R.id.iv_share_gift);
        // The gift icon is shown whenever a gifts value exists at all, even an empty one; in
        // supplier mode its visibility is left as the layout defines it.
        if(!supplierMode) {
            if (foodList.getGoods().getGifts() != null) {
                giftIcon.setVisibility(View.VISIBLE);
            } else {
                giftIcon.setVisibility(View.GONE);
            }
        }

        if(!supplierMode) {
            if (!TextUtils.isEmpty(foodList.getGoods().getGoods_store_price())) {
                // Example: store price "12.5" gives "¥12.50", six characters long.
                String price = "¥" + getNumWithTwo(foodList.getGoods().getGoods_store_price());
                SpannableString ss = new SpannableString(price);
                int size16 = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 16, conntext.getResources().getDisplayMetrics());
                int size12 = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12, conntext.getResources().getDisplayMetrics());
                // The first span covers everything but the last two digits at 16sp ("¥12." in the
                // example), the second puts the two decimals ("50") at 12sp.
                ss.setSpan(new AbsoluteSizeSpan(size16), 0, price.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(size12), price.length() - 2, price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                priceView.setText(ss);
            }
        }
        else {
            if (!TextUtils.isEmpty(goodsDetail.getSupStorePrice())) {
                String price = "¥" + getNumWithTwo(goodsDetail.getSupStorePrice());
                SpannableString ss = new SpannableString(price);
                int size16 = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 16, conntext.getResources().getDisplayMetrics());
                int size12 = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 12, conntext.getResources().getDisplayMetrics());
                ss.setSpan(new AbsoluteSizeSpan(size16), 0, price.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(size12), price.length() - 2, price.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                priceView.setText(ss);
            }
        }

        nameView = (TextView)rootView.findViewById(R.id.tv_good_name);
        if(!supplierMode) {
            if (!TextUtils.isEmpty(foodList.getGoods().getGoods_name())) {
                nameView.setText(foodList.getGoods().getGoods_name());
            }
        }
        else {
            if (!TextUtils.isEmpty(goodsDetail.getSupGoodsName())) {
                nameView.setText(goodsDetail.getSupGoodsName());
            }
        }

        originalPriceView =(TextView)rootView.findViewById(R.id.tv_privious_price);
        LinearLayout originPriceLayout = (LinearLayout) rootView.findViewById(R.id.ll_yuanjia);


        // The original price is only revealed when the store price is strictly lower: store "9.9"
        // and original "12" show "¥12", equal prices hide it; the original is shown unformatted,
        // and an empty original leaves the view as the layout defines it.
        if(!supplierMode) {
            if (!TextUtils.isEmpty(foodList.getGoods().getGoods_price())) {
                // Double.valueOf throws NumberFormatException on an empty or non-numeric store
                // price.
                Double shopPrice = Double.valueOf(foodList.getGoods().getGoods_store_price());
                Double originPrice = Double.valueOf(foodList.getGoods().getGoods_price());
                if (shopPrice < originPrice) {
                    originalPriceView.setText("¥" + foodList.getGoods().getGoods_price());
                    originalPriceView.setVisibility(View.VISIBLE);
                } else {
                    originalPriceView.setVisibility(View.GONE);
                }
            }
        }
        else {
            if (!TextUtils.isEmpty(goodsDetail.getSupGoodsPrice())) {
                Double shopPrice = Double.valueOf(goodsDetail.getSupStorePrice());
                Double originPrice = Double.valueOf(goodsDetail.getSupGoodsPrice());
                if (shopPrice < originPrice) {
                    originalPriceView.setText("¥" + goodsDetail.getSupGoodsPrice());
                    originalPriceView.setVisibility(View.VISIBLE);
                } else {
                    originalPriceView.setVisibility(View.GONE);
                }
            }
        }

        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces all paint flags, so this second call decides the final state:
        // strike-through plus anti-aliasing.
        originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);


        for(RelativeLayout v : shareButtons) {
            v.setOnClickListener(this);
        }

        bindDismissListener();

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the popup when it is
        // focusable and outside-touchable.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        update();


        setContentView(rootView);

        setAnimationStyle(R.style.popup_select_time_animal);
        // The cancel view dismisses and posts a CountBean event on EventBus.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsSharePopup.this.dismiss();
                EventBus.getDefault().post(new CountBean());
            }
        });

    }


    /**
     * Encodes the bitmap as PNG, where the quality value has no effect because PNG is lossless;
     * recycling before toByteArray is fine because the bytes are already in the stream.
     */
    private byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the IOException branch is not
            // reached in practice.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the type with the current time in milliseconds, e.g. "send_binary_image" followed by
     * the digits; a null type yields just the time.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void bindDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the addView done in show.
                parentLayout.removeView(anchorView);
                // If the window still reports showing, it is dismissed again and a CountBean is
                // posted, like the cancel view does.
                if(isShowing()) {
                    dismiss();
                    EventBus.getDefault().post(new CountBean());
                }
                dismissed = false;
            }
        });
    }
}

/*
 * Shows a scanned scale order, works out what the buyer owes after coupons and points, and submits
 * and pays for it. onResume loads the order from the scanned link, then starts requests for the
 * points cap, available points, pay types and (unless a coupon was already picked) the store's
 * verification flags and coupons; each response that changes a price input calls updatePrice
 * again. Paying runs checkAndPay, an optional code dialog, showPayTypeDialog and then payWithType,
 * which hands off to the chosen pay channel. The price fields, the selected coupon and orderInfo
 * are shared state that these callbacks read and write on the UI thread.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.DummyModel;
import app.event.IndexHolder;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CouponRequestBean;
import com.pelrevio.www.bean.CouponResult;
import com.pelrevio.www.bean.DisCountSanHuiZheKouBean;
import com.pelrevio.www.bean.OfferBean;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.bean.ZuiShuChengDingDanBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.ui.me.DisCountZuiSuChengActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.PayDiscountView;
import com.pelrevio.www.view.PayLineView;
import com.pelrevio.www.view.dialog.PayDialog;
import com.pelrevio.www.view.dialog.VerifyCodeDialog;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuiShuChengDingDanActivity extends BasicActivity
        implements View.OnClickListener, GestureDetector.OnGestureListener {
    /**
     * Coupon row; it shows the coupon count, the chosen coupon's text and its amount, and opens
     * the coupon chooser.
     */
    private PayDiscountView discountView;
    private TextView integralView;
    /**
     * Timestamps from onDown and onScroll; a drag only moves the list once 500 ms have passed
     * since the touch went down.
     */
    long downTime, scrollTime;
    private ScrollView infoScrollView;
    /**
     * Pixel height of all goods rows, 66 dp each, built in showGoods; onScroll uses it as the
     * largest scroll position.
     */
    private float contentHeight;
    private TextView titleView;
    private ImageView backIcon;
    private TextView totalView;
    private List<ZuiShuChengDingDanBean.InfosBean> goodsInfos; // 订单商品
    private ToggleButton integralToggle; // 使用积分
    private Button payNowButton;
    private GestureDetector gestureDetector;
    private TextView payIntroView;
    private LinearLayout contentLayout;
    private String orderTotalPrice; // 订单金额
    private String storeId;
    private ZuiShuChengDingDanBean orderBean;
    private CouponRequestBean couponRequest; //  优惠券筛选条件
    private CouponBean selectedCoupon;
    /**
     * Holds two kinds of value: the money off for coupons with useType 1 to 6, and the price rate
     * (for example 0.85) for the other useTypes. updatePrice picks the meaning from the same
     * useType test.
     */
    private BigDecimal couponDiscount = new BigDecimal(0); // 优惠券折扣
    /**
     * Order total from the server, before any coupon or points; all price maths starts from this
     * value.
     */
    private BigDecimal totalAmount = new BigDecimal(0);
    /**
     * Share of the order total that points may cover, from the server; until that reply arrives, 1
     * lets points cover the whole amount.
     */
    private BigDecimal maxIntegralRate = new BigDecimal(1); // 积分抵扣上限
    /**
     * Number of kept coupons whose timeFlag is in date; 0 makes a tap on the coupon row show a
     * toast instead of the chooser.
     */
    private int couponCount = 0;
    /**
     * Set once the chooser returns, so later onResume reloads do not fetch coupons again and
     * overwrite the user's choice.
     */
    private boolean couponChosen = false;  // 是否选中优惠券
    /**
     * Set after handing off to the "weChatpay" channel; the next onResume then opens the order
     * list and closes this screen.
     */
    private boolean weChatPaying = false;
    private String resultString;   // 链接地址
    /**
     * Read in onDestroy to add the submitted step to the analytics label.
     */
    boolean orderSubmitted = false;   // 订单已提交
    private VerifyCodeDialog verifyDialog;
    /**
     * discountBeforeFlag and voiceCodeEnable stay null until loadCouponDiscount succeeds, and
     * checkAndPay refuses to pay until both are set. The other three are rebuilt from the selected
     * coupon on each showPayTypeDialog call.
     */
    private String discountCouponId, selectedPayType, moneyOffVoucherId, moneyOffType;
    /**
     * Coupon id taken from the order's offer; applyPendingCoupon preselects the coupon with this
     * id once the coupon list arrives.
     */
    private String pendingCouponId;
    private String selectedCouponId = ""; // 选中的优惠卷id
    /**
     * Points the user holds, never below 0; integralUsed is capped at this value.
     */
    private int integralAvailable = 0; // 可用积分
    private int integralUsed = 0;
    private OrderInfo orderInfo;
    private String discountBeforeFlag;
    private String voiceCodeEnable;
    /**
     * Kept coupons from every loadCoupons reply; applyPendingCoupon searches it for
     * pendingCouponId.
     */
    private ArrayList<CouponBean> coupons = new ArrayList<>(16);

    @Override
    protected String getPageIdentifier() {
        return "追溯秤订单";
    }

    @Override
    public void initView() {
        // The detector feeds onDown and onScroll below; onTouchEvent passes every touch to it.
        gestureDetector = new GestureDetector(ZuiShuChengDingDanActivity.this, this);
        // Scanned link that loadOrderDetail turns into the order request; it must come with the
        // launching intent.
        resultString = getIntent().getStringExtra("resultString");
        setContentView(R.layout.activity_zuisucheng_order);
        // Needed for the onEvent methods below; onDestroy unregisters the same instance.
        EventBus.getDefault().register(this);
        AppPreferences.setIsGoOrderList(false);
        discountView = (PayDiscountView) findViewById(R.id.pdv_sanhuidingdanact_youhuiquan);
        integralView = (TextView) findViewById(R.id.tv_sanhuidingdanact_jifen);
        payIntroView = (TextView) findViewById(R.id.pay_intro);
        payNowButton = ((Button) findViewById(R.id.btn_pay_now));
        contentLayout = ((LinearLayout) findViewById(R.id.ll_content));
        infoScrollView = (ScrollView) findViewById(R.id.sv_order_info);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        integralToggle = (ToggleButton) findViewById(R.id.tb_sanhuidingdanact_jfkg);
        totalView = (TextView) findViewById(R.id.tv_sanhuidingdanact_heji);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Restores the last saved points choice; loadIntegral sets it again once the points reply
        // arrives.
        integralToggle.setChecked(AppPreferences.getIsIntegral());
        verifyDialog =
                new VerifyCodeDialog(this, AppPreferences.getPhone(), false, new VerifyCodeDialog.VerifyCallback() {
                    @Override
                    public void clickOk(String code) {
                        // A confirmed code goes into the order request through showPayTypeDialog.
                        showPayTypeDialog(code);
                    }

                    @Override
                    public void cancel() {

                    }
                });
        // Without login the login screen opens on top, and onResume loads nothing until the user
        // is logged in.
        if (!AppPreferences.getAppIsLogin())
            startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void fillData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the coupon chooser, is handled; other results are ignored.
        switch (requestCode) {
            // 选择优惠券
            case 100:
                // Null data clears the coupon, yet couponChosen is still set, so the next onResume
                // keeps that state and skips the coupon reload. This works because the platform
                // delivers the result before onResume.
                applyChosenCoupon(data);
                couponChosen = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // Every action needs a login; tapping while logged out opens the login screen instead.
        if (AppPreferences.getAppIsLogin()) {
            switch (v.getId()) {
                case R.id.tb_sanhuidingdanact_jfkg:
                    // The toggle has already flipped when the click arrives, so updatePrice sees
                    // the new state; the choice is then saved for later orders.
                    updatePrice();
                    AppPreferences.setIsIntegral(integralToggle.isChecked());
                    break;
                case R.id.pay_intro:
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("url", "https://s3.cn-north-1.amazonaws.com.cn/www.shop.example/app/business/pay/payInfo.html")
                            .putExtra("title", "支付说明"));

                    break;
                case R.id.btn_pay_now:
                    // Drops taps that come too soon after the last one, so one order is not
                    // submitted twice.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    checkAndPay(); // 点击确定
                    break;
                case R.id.pdv_sanhuidingdanact_youhuiquan:
                    // couponCount is only non-zero after loadCoupons has counted in-date coupons,
                    // so this also blocks the chooser until coupons have loaded.
                    if (couponCount == 0) {
                        CommonUtils.Toast("您已经没有可使用的优惠券");
                        return;
                    }
                    Intent intent = new Intent(this, DisCountZuiSuChengActivity.class);
                    // Passes the current selection, the filter used by loadCoupons and the
                    // undiscounted total, so the chooser can mark and check coupons against the
                    // same amount.
                    intent.putExtra("coupon_id", selectedCouponId).putExtra("storeId", storeId)
                            .putExtra("couponRequestBean", couponRequest).putExtra("coupon_bean", selectedCoupon).putExtra("jine", totalAmount.toString());
                    startActivityForResult(intent, 100);
                    break;
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Builds an analytics label from what the user did on this screen: a coupon picked, points
        // used and order submitted each add a suffix.
        StringBuilder builder = new StringBuilder().append("扫码_追溯秤");
        if (selectedCoupon != null)
            builder.append("_选择优惠");
        if (integralToggle.isChecked() && integralUsed > 0)
            builder.append("_选择积分");
        if (orderSubmitted)
            builder.append("_提交订单");
        HashMap<String, String> map = new HashMap<>();
        map.put("店铺id", storeId);
        AnalyticsUtils.onEvent("追溯秤付款", builder.toString(), map);
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The down time starts the 500 ms hold that onScroll checks.
        downTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Posted through EventBus when the flow moves on to the order; opens its detail view by
     * orderInfo's id, which is only set after an order submits.
     */
    public void onEvent(IndexHolder holder) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("id", orderInfo.getId());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the "weChatpay" hand-off the result is shown in the order list, so this screen
        // closes instead of reloading.
        if (weChatPaying) {
            startActivity(new Intent(this, OrderActivity.class));
            finish();
            return;
        }
        // Each resume reloads the order, so prices and points come back fresh after another screen
        // such as login or the coupon chooser.
        if (AppPreferences.getAppIsLogin()) {
            loadOrderDetail();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Within 500 ms of the touch going down the gesture is consumed and the list is left
        // alone. After that, the finger's vertical travel plus the current scroll offset becomes
        // the new position, kept between 0 and contentHeight. For example, a travel of 120 px from
        // offset 50 with 3 rows (198 dp) scrolls to 170 px when that is within the rows' pixel
        // height.
        scrollTime = System.currentTimeMillis();
        if (scrollTime - downTime > 500) {
            float inter = e2.getY() - e1.getY() + infoScrollView.getScrollY();
            Logger.i("position", "9999" + inter + "...." + contentHeight);
            if (inter < 0) {
                infoScrollView.scrollTo(0, 0);
            } else if (inter > contentHeight) {
                infoScrollView.scrollTo(0, (int) contentHeight);
            } else {
                infoScrollView.scrollTo(0, (int) inter);
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 触屏的时候回执行的方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result decides whether the touch counts as handled.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setListener() {
        discountView.setOnClickListener(this);
        integralToggle.setOnClickListener(this);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payIntroView.setOnClickListener(this);
        payNowButton.setOnClickListener(this);
    }

    /**
     * Asks for the store's coupons for this order's amount with type "traceWeight", keeps the
     * usable kinds and counts the in-date ones. It then applies the coupon named by the order's
     * offer, which also refreshes the price.
     */
    private void loadCoupons() {
        if (this.isFinishing())
            return;
        // Kept in a field because the coupon chooser gets the same filter.
        couponRequest = new CouponRequestBean();
        couponRequest.setCouponType("traceWeight");
        couponRequest.setStoreId(orderBean.getStore_id());
        couponRequest.setPayPrice(orderBean.getOrder_total_price());

        // Posts the filter as JSON under the "requestmodel" key.
        HttpManager.httpPost(ZuiShuChengDingDanActivity.this, ApiUrls.couponListUrl, "requestmodel", JSON.toJSONString(couponRequest), new OkHttpListener() {

            @Override
            public void onFail(int requestCode, String error_msg) {
                super.onFail(requestCode, error_msg);
            }

            @Override
            public void onSuccess(int requestCode, String data) {
                CouponResult couponResult = JSON.parseObject(data, CouponResult.class);
                if ("success".equals(couponResult.op_flag)) {
                    // 去掉不适用的优惠券类型，并统计有效的数量
                    for (int i = couponResult.infos.size() - 1; i >= 0; i--) {
                        CouponBean couponBean = couponResult.infos.get(i);
                        int useType = couponBean.useType;
                        // Only useTypes 1, 2, 4, 5, 1000 and 1001 stay in the list; every other
                        // coupon is dropped.
                        if (useType != 1 &&
                                useType != 2 &&
                                useType != 4 &&
                                useType != 5 &&
                                useType != 1000 && useType != 1001) {
                            couponResult.infos.remove(i);
                        } else if ("vaid".equals(couponBean.timeFlag) || "valid".equals(couponBean.timeFlag) || "future".equals(couponBean.timeFlag)) {
                            couponCount++; // 优惠券在自身的优惠时间内加一
                        }
                    }
                    discountView.setTextDisCount(String.valueOf(couponCount));
                    coupons.addAll(couponResult.infos);
                    applyPendingCoupon();
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(couponResult.info) ? "优惠券加载失败!" : couponResult.info);
                }

            }
        });
    }

    /**
     * 计算优惠券和积分抵扣后的应付金额
     */
    private void updatePrice() {
        // Price after discount = order total minus the coupon saving, minus the points value when
        // the toggle is on, never below 0. The points figure is also recomputed here, so any
        // change to coupon, points, cap or total must call this method.
        Logger.i("mDingDanJinE", totalAmount.toString());
        BigDecimal total = new BigDecimal(totalAmount.toString());
        BigDecimal discount = new BigDecimal(0);
        if (selectedCoupon != null) {
            // useType 1 to 6 takes a fixed sum off. Other types take off total × (1 − rate),
            // rounded down to cents and capped at maxDiscountAmount. For example, a total of 40.00
            // at rate 0.85 gives 6.00 off, or the cap if that is lower.
            if (selectedCoupon.useType > 0 && selectedCoupon.useType < 7) {
                total = total.subtract(couponDiscount);
                discount = couponDiscount;
            } else {
                discount = total.multiply(new BigDecimal(1).subtract(couponDiscount)).setScale(2, RoundingMode.DOWN);
                BigDecimal maxPrice = new BigDecimal(selectedCoupon.maxDiscountAmount);
                if (discount.compareTo(maxPrice) > 0)
                    discount = maxPrice;
                total = total.subtract(discount);
            }
        }
        // 积分计算
        integralUsed =
                totalAmount
                        .multiply(maxIntegralRate)
                        .subtract(discount)
                        .multiply(new BigDecimal(100))
                        .intValue();
        // A coupon larger than the allowed share makes the figure negative, so it is raised to 0;
        // it is then capped at the user's balance.
        if (integralUsed < 0)
            integralUsed = 0;
        if (integralUsed > integralAvailable)
            integralUsed = integralAvailable;
        // Dividing by 100 always ends, so no scale is needed; the text still shows the points
        // figure when the toggle is off, but the price only takes it off when the toggle is on.
        BigDecimal sub = new BigDecimal(integralUsed).divide(new BigDecimal(100));
        integralView.setText("本次可用" + integralUsed + "积分抵扣¥" + sub.setScale(2, BigDecimal.ROUND_DOWN).toString());
        if (integralToggle.isChecked()) {
            total = total.subtract(sub);
        }
        // Coupon plus points can go past the total, so the amount owed stops at 0.
        if (total.compareTo(BigDecimal.ZERO) <= 0) {
            total = BigDecimal.ZERO;
        }
        totalView.setText("¥" + total.setScale(2, BigDecimal.ROUND_DOWN).toString());
    }

    /**
     * Picks the coupon whose id equals pendingCouponId; if several match, the last one in the list
     * is used. With no match the selection is cleared and the row goes back to showing the count.
     */
    private void applyPendingCoupon() {
        CouponBean pendingCouponBean = null;
        for (CouponBean bean : coupons) {
            if (bean.id.equals(pendingCouponId))
                pendingCouponBean = bean;
        }

        if (pendingCouponBean != null) {
            selectedCoupon = pendingCouponBean;
            selectedCouponId = selectedCoupon.id;
            BigDecimal couponPrice = new BigDecimal(selectedCoupon.origin_price);
            // Same split as updatePrice: useType 1 to 6 saves favorable_money. Other types turn
            // percentCount into a rate by dividing by 10 (8.5 becomes 0.85) and show the capped
            // saving on the current total.
            if (selectedCoupon.useType > 0 && selectedCoupon.useType < 7) {
                couponDiscount = new BigDecimal(selectedCoupon.favorable_money);
                discountView.setTextContent("满" + selectedCoupon.origin_price + "减" + selectedCoupon.favorable_money);
                discountView.setTextAmount(StringUtils.showMoneyWithDesign(selectedCoupon.favorable_money));
            } else {
                BigDecimal rateBig = new BigDecimal(selectedCoupon.percentCount);
                BigDecimal maxPrice = new BigDecimal(selectedCoupon.maxDiscountAmount);
                BigDecimal discount = totalAmount.multiply(BigDecimal.ONE.subtract(rateBig.divide(BigDecimal.TEN))).setScale(2, RoundingMode.DOWN);
                discount = discount.compareTo(maxPrice) <= 0 ? discount : maxPrice;
                // Stores the rate, not the money saved, because updatePrice works out the saving
                // again from the current total.
                couponDiscount = new BigDecimal(selectedCoupon.percentCount).divide(new BigDecimal(10));
                discountView.setTextContent("满" + selectedCoupon.percentCount + (1004 == selectedCoupon.useType ? "折追溯秤折扣" : "折折扣券"));
                discountView.setTextAmount(CommonUtils.getNumWithTwo(discount.toString()));
            }
            updatePrice();
        } else {
            selectedCoupon = null;
            selectedCouponId = "";
            discountView.initStatus();
            discountView.setTextDisCount(String.valueOf(couponCount));
            updatePrice();
        }
    }

    /**
     * Opens the detail of the submitted order and closes this screen; it depends on orderInfo
     * being set by a successful submit.
     */
    private void gotoOrderList() {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("from", 1).putExtra("id", orderInfo.getId());
        startActivity(intent);
        finish();
    }

    /**
     * Used when the submitted order has nothing left to pay: it goes to the review screen for this
     * order and store.
     */
    private void gotoReview() {
        Intent intent = new Intent(this, ShanHuiPingJiaActivity.class);
        intent.putExtra("orderId", orderInfo.getId()).putExtra("storeId", storeId).putExtra("title", "追溯秤评价");
        startActivity(intent);
        finish();
    }

    /**
     * Parses the pay-type reply; a failed reply shows the server's message. An empty list returns
     * without doing anything.
     */
    private void handlePayTypes(String result) {
        final PayTypeBean payTypeBean = JSON.parseObject(result, PayTypeBean.class);
        // 返回成功
        if ("success".equals(payTypeBean.op_flag)) {
            List<PayTypeBean.ObjsBean> objs = payTypeBean.objs;
            if (objs == null || objs.size() == 0)
                return;
            for (int i = 0; i < payTypeBean.objs.size(); i++) {
                PayLineView hv = new PayLineView(this);
                PayTypeBean.ObjsBean objsBean = payTypeBean.objs.get(i);
                final String payType = objsBean.payType;
                Logger.i("payType", payType);
                hv.setTextTitle(objsBean);
                hv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Inside a 3-second window a repeat tap is dropped silently, or with a
                        // toast if the second check does not also trip.
                        if (CommonUtils.isFastClick("zhifu", 3000)) {
                            if (CommonUtils.isFastClick("shanhui")) {
                                return;
                            }
                            CommonUtils.Toast("您的手速太快了,先休息一下吧!");
                            return;
                        }
                        selectedPayType = payType;
                        // The "weChatpay" type is refused if the client app is not installed.
                        if ("weChatpay".equals(payType) && !CommonUtils.isWeiXinInstall(ZuiShuChengDingDanActivity.this)) {
                            CommonUtils.Toast("您可能没有安装微信！");
                            return;
                        }

                    }
                });
            }
        } else {
            CommonUtils.Toast(payTypeBean.info);
        }
    }

    /**
     * Asks the server to start payment for the submitted order and hands off according to payType:
     * "alipay" opens the payment helper, "cmbpay" opens a web page, and "weChatpay" calls the app
     * client. Any other type gets no hand-off.
     */
    private void payWithType(final String payType) {
        // Saves a flag before the request so other screens know the user has been sent towards the
        // order list.
        AppPreferences.setIsGoOrderList(true);
        // Read from the screen, so it is the shown amount with its currency sign, taken before the
        // caller resets the total.
        final String paidAmount = totalView.getText().toString();
        FormBody body = new FormBody
                .Builder()
                .add("payType", payType)
                .add("orderIdJSON", "[\"" + orderInfo.getId() + "\"]")
                .build();
        HttpManager.httpPost(new HttpHelpImp(app, ApiUrls.payOrderUrl), ZuiShuChengDingDanActivity.this, body, new OkHttpListener() {
            @Override
            public void onSuccess(int requestCode, String string) {

                if ("alipay".equals(payType)) { // 如果是选择支付宝支付
                    final PayOrderInfo payOrderInfo = JSON.parseObject(string, PayOrderInfo.class);
                    // A failed reply only shows a toast and leaves the user on this screen.
                    if (payOrderInfo.getOp_flag().equals("success")) {
                        AliPayHelper aliPayHelper = new AliPayHelper();
                        aliPayHelper.toAliPay(ZuiShuChengDingDanActivity.this, payOrderInfo.getPayUrl(), new AliPayHelper.AliPayCallback() {

                            @Override
                            public void onFail(String msg) {
                                super.onFail(msg);
                                // Failure and waiting both end in the order list, where the
                                // order's state can be checked.
                                gotoOrderList();
                            }

                            @Override
                            public void onWite() {
                                super.onWite();
                                gotoOrderList();
                            }

                            @Override
                            public void onSuccess() {
                                CommonUtils.Toast("支付成功!");
                                Map<String, String> params = new HashMap<>();
                                params.put("userid", AppPreferences.getPhone());
                                params.put("amount", paidAmount);
                                // The order id is added to the analytics event only when the reply
                                // lists at least one price entry.
                                if (payOrderInfo.getPriceInfo().size() != 0) {
                                    params.put("orderid", payOrderInfo.getPriceInfo().get(0).getOrderId());
                                }
                                MobclickAgent.onEvent(ZuiShuChengDingDanActivity.this, "__finish_payment", params);
                                WxConvTracker.getInstance(ZuiShuChengDingDanActivity.this).payOrder();
                                gotoOrderList();
                            }
                        });
                    } else
                        CommonUtils.Toast("提交失败!");
                } else if ("cmbpay".equals(payType)) {
                    YiWangTong yiWangTong = JSON.parseObject(string, YiWangTong.class);
                    if ("success".equals(yiWangTong.getOp_flag())) {
                        Intent intent = new Intent(ZuiShuChengDingDanActivity.this, CMBWebActivity.class);
                        intent.putExtra("url", yiWangTong.getPayParams().getPayUrl());
                        intent.putExtra("id", orderInfo.getId());
                        intent.putExtra("from", 1);
                        intent.putExtra("totalprice", paidAmount);
                        startActivity(intent);
                        // The web page carries on the payment, so this screen closes at once.
                        finish();
                    }

                } else if ("weChatpay".equals(payType)) { // 如果是选择微信支付

                    PayOrderInfo payOrderInfo = JSON.parseObject(string, PayOrderInfo.class);
                    if (payOrderInfo.getOp_flag().equals("success")) {
                        CommonUtils.payWEIXIN(CommonUtils.registerWeiXin(ZuiShuChengDingDanActivity.this), payOrderInfo.getPayParams());
                        // The result comes back outside this screen, so the flag makes the next
                        // onResume go on to the order list.
                        weChatPaying = true;
                    }
                }
            }
        });
    }

    /**
     * Drops the coupon and its saving and recalculates; callers reset totalAmount first so the
     * screen shows zero once an order is submitted.
     */
    private void clearCoupon() {
        couponDiscount = new BigDecimal(0);
        selectedCoupon = null;
        updatePrice();
    }

    /**
     * 追溯秤详细信息
     */

    private void loadOrderDetail() {
        // The scanned page link (shop or market style) is turned into its JSON endpoint on
        // ApiUrls.baseUrl. Links that contain neither prefix are requested unchanged.
        String httpUrl = resultString.replace("http://m.shop.example/shop/s.htm", ApiUrls.baseUrl + "/shop/s.json")
                .replace("http://m.market.example/market/s.htm", ApiUrls.baseUrl + "/market/s.json");
        // The loading dialog is closed on both failure and success; a reply whose op_flag is not
        // "success" leaves the screen as it was.
        Dialog dialog = CommonUtils.getLoading(this);
        dialog.show();

        HttpManager.httpGet2(this, httpUrl, new OkHttpListener() {
            @Override
            public void onFail(int requestCode, String error_msg) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int requestCode, String string) {

                dialog.dismiss();
                // Each successful load rebuilds the goods rows and the total, then starts the
                // follow-up requests that feed updatePrice.
                orderBean = JSON.parseObject(string, ZuiShuChengDingDanBean.class);
                if (orderBean.getOp_flag().equals("success")) {
                    goodsInfos = orderBean.getInfos();

                    titleView.setText(orderBean.getMarket_name() + " | " + orderBean.getStore_name());
                    orderTotalPrice = orderBean.getOrder_total_price();
                    totalAmount = new BigDecimal(orderBean.getOrder_total_price());
                    // Shows the raw total rounded half-up until the other replies arrive and
                    // updatePrice rounds down.
                    totalView.setText("¥" + totalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    storeId = orderBean.getStore_id();
                    showGoods(goodsInfos);
                    loadMaxIntegralRate();
                    loadIntegral();
                    // 请求支付方式
                    requestPayTypes();
                    // Skipped once the chooser has returned, so a reload keeps the user's coupon.
                    if (!couponChosen) {
                        try {

                            Logger.i("zuiShuChengDingDanBean", orderBean.getOffer());
                            // The offer JSON names the coupon to preselect; if it is missing or
                            // cannot be parsed, an empty id is used, so no coupon is preselected.
                            OfferBean offerBean = JSON.parseObject(orderBean.getOffer(), OfferBean.class);
                            loadCouponDiscount(offerBean.getId());
                        }catch (Exception e){
                            loadCouponDiscount("");
                        }

                    }

                }

            }

        });

    }

    /**
     * Reads the "UseIntegralMaxDiscount" setting into maxIntegralRate and recalculates; if the
     * reply fails or cannot be parsed, the previous rate stays.
     */
    private void loadMaxIntegralRate() {
        String url = ApiUrls.maxIntegralRateUrl;
        HttpManager.httpPost2(
                this,
                url,
                "requestmodel",
                new String[][]{{"param", "UseIntegralMaxDiscount"}},
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int requestCode, String result) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if ("success".equals(jo.optString("op_flag"))) {
                                // The value is parsed as a decimal share, for example 0.2 means
                                // points may cover 20% of the total.
                                maxIntegralRate = new BigDecimal(jo.optString("result"));
                                updatePrice();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 加载可用积分
     */
    private void loadIntegral() {
        // Reads the user's point balance; a missing value counts as 0 and a negative one becomes
        // 0, then the price is recalculated.
        HttpManager.httpGet2(
                this,
                ApiUrls.integralUrl,
                new OkHttpListener() {
                    @Override
                    public void onSuccess(int requestCode, String string) {
                        try {
                            JSONObject jo = new JSONObject(string);
                            if ("success".equals(jo.optString("op_flag"))) {
                                integralToggle.setChecked(AppPreferences.getIsIntegral());
                                integralAvailable = Integer.parseInt(jo.optString("integral", "0"));
                                if (integralAvailable < 0)
                                    integralAvailable = 0;
                                updatePrice();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON turns points off for this order.
                            integralToggle.setChecked(false);
                        }
                    }
                }
        );
    }

    /**
     * 加载支付方式
     */
    private void requestPayTypes() {
        // Sends the app version and client type under "requestmodel"; the reply goes to
        // handlePayTypes.
        String url = ApiUrls.payTypesUrl;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        Map<String, String> contentParams = new HashMap<>();
        contentParams.put("appVersion", CommonUtils.getCommitVersion());
        contentParams.put("clientType", "android");
        httpHelpImp.setPostParams("requestmodel", contentParams);
        HttpManager.httpPost(httpHelpImp, ZuiShuChengDingDanActivity.this, new OkHttpListener() {
            @Override
            public void onSuccess(int requestCode, String string) {
                handlePayTypes(string);
            }
        });
    }

    /**
     * 按所选优惠券整理参数，并弹出选择支付方式对话框
     */
    private void showPayTypeDialog(final String verifyCode) {
        // Clearing the three ids first keeps an earlier coupon's ids out of this request.
        discountCouponId = null;
        moneyOffType = null;
        moneyOffVoucherId = null;
        if (selectedCoupon != null) {
            // useTypes 1000 to 1003 are sent as money-off vouchers of type "1" and 1004 as type
            // "0". 1, 2, 4 and 5 are sent as discount coupons; any other useType sends no coupon
            // id.
            switch (selectedCoupon.useType) {
                case 1000:
                case 1000 + 1:
                case 1000 + 2:
                case 1000 + 3:
                    moneyOffType = "1";
                    moneyOffVoucherId = selectedCoupon.id;
                    break;
                case 1000 + 4:
                    moneyOffType = "0";
                    moneyOffVoucherId = selectedCoupon.id;
                    break;
                case 1:
                case 2:
                case 4:
                case 5:
                    discountCouponId = selectedCoupon.id;
                    break;
            }
        }

        PayDialog dialog = new PayDialog(this, "zuisucheng", new PayDialog.PayCallback() {
            @Override
            public void success() {
            }

            @Override
            public void choose(String payType) {
                Logger.i("payType", payType);
                final HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.payCommitUrl);
                Map<String, Object> contentParams = new HashMap<>();
                // payPrice is the undiscounted total; the coupon, points and verify code go in
                // separate fields.
                contentParams.put("payPrice", totalAmount.toString());
                contentParams.put("discountCoupon_id", discountCouponId);
                contentParams.put("type", moneyOffType);
                contentParams.put("payType", payType);
                contentParams.put("moneyOffVoucherId", moneyOffVoucherId);
                contentParams.put("clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance()));
                contentParams.put("storeId", storeId);
                // An empty string means no points when the toggle is off.
                contentParams.put("integral", integralToggle.isChecked() ? String.valueOf(integralUsed) : "");
                contentParams.put("code", verifyCode);
                // The goods list from the order load is sent as it is in the request object.
                contentParams.put("goodsTraces", goodsInfos);
                httpHelpImp.setPostObjParams("requestmodel", contentParams);
                final Dialog loading = CommonUtils.getLoading(ZuiShuChengDingDanActivity.this, "正在提交");
                HttpManager.httpPost(httpHelpImp, ZuiShuChengDingDanActivity.this, httpHelpImp.getPostObjParams(), new OkHttpListener() {
                    @Override
                    public void onFail(int requestCode, String error_msg) {
                        super.onFail(requestCode, error_msg);
                        loading.dismiss();
                        // Re-enables the pay button after a failure so the user can try again.
                        payNowButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int requestCode, String string) {
                        loading.dismiss();
                        OrderList orderList = JSON.parseObject(string, OrderList.class);
                        if ("success".equals(orderList.getOp_flag())) {
                            orderInfo = orderList.getOrderInfo();

                            String totalPriceOuter = orderInfo.getTotalPrice();
                            // A total of "0", "0.0" or "0.00" means coupon and points covered
                            // everything, so no payment step runs.
                            if (totalPriceOuter.equals("0") || totalPriceOuter.equals("0.00") || totalPriceOuter.equals("0.0")) {
                                CommonUtils.Toast("支付完成");
                                gotoReview();
                            } else {
                                payWithType(payType);
                                // Resets the total and coupon after starting payment, so the
                                // screen shows ¥0.00 for the submitted order.
                                totalAmount = new BigDecimal(0);
                                clearCoupon();
                            }
                            orderSubmitted = true;
                        } else {
                            CommonUtils.Toast(StringUtils.isBlank(orderList.getInfo()) ? "订单提交失败" : orderList.getInfo());
                            payNowButton.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void fail() {

            }
        });
        dialog.show();
    }

    /**
     * Delivered through EventBus: it shows the order as submitted, zeroes the amount, clears the
     * coupon and re-enables the pay button.
     */
    public void onEvent(DummyModel model) {
        totalAmount = new BigDecimal(0);
        clearCoupon();
        orderSubmitted = true;
        payNowButton.setEnabled(true);
    }

    /**
     * Checks that an order with an amount above zero has loaded and that the store flags are in. A
     * code is asked for only when discountBeforeFlag is "1" and a coupon or points are in use;
     * otherwise the pay-type dialog opens directly.
     */
    private void checkAndPay() {
        String text = orderTotalPrice; // 获取当前金额
        // Still null before the order detail has loaded, so a tap then does nothing.
        if (text == null) {

            return;
        }
        if (text.length() > 0 && Double.valueOf(text) > 0) {
            if (discountBeforeFlag == null || voiceCodeEnable == null) {
                CommonUtils.Toast("信息尚未加载完成,请稍后再试!");
                return;
            }
            // 选择优惠券后先进行短信认证，再输入验证码，
            if ("1".equals(discountBeforeFlag) &&
                    (selectedCoupon != null || (integralToggle.isChecked() && integralUsed > 0))) {
                // A voiceCodeEnable of "0" turns on the dialog's SMS mode.
                verifyDialog.setIsDuanXin("0".equals(voiceCodeEnable));
                verifyDialog.show();
            } else {
                showPayTypeDialog(null);
            }
        } else {
            CommonUtils.Toast("请输入金额");
        }

    }

    /**
     * Rebuilds one row per item from scratch and adds 66 dp per row to contentHeight, so
     * onScroll's limit matches the list.
     */
    private void showGoods(List<ZuiShuChengDingDanBean.InfosBean> goodsInfos) {
        contentLayout.removeAllViews();
        contentHeight = 0;
        int size = goodsInfos.size();
        for (final ZuiShuChengDingDanBean.InfosBean goods : goodsInfos) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(ZuiShuChengDingDanActivity.this).
                    inflate(R.layout.item_order_info, null);
            float mHeightPerItem = CommonUtils.dip2px(66.0F);
            TextView goods_name_tv = (TextView) v.findViewById(R.id.tv_goods_name);
            TextView tv_more = (TextView) v.findViewById(R.id.tv_more);
            goods_name_tv.setText(goods.getGoods_name());

            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            TextView tv_find_source = (TextView) v.findViewById(R.id.tv_find_source);
            // goods_type "0" shows a flat price with the "more" label and no trace link; other
            // types show price per weight and open the item's trace code link when tapped.
            if (goods.getGoods_type().equals("0")) {
                tv_more.setVisibility(View.VISIBLE);
                tv_find_source.setVisibility(View.INVISIBLE);
                tv_price.setText("¥" + goods.getGoods_order_price());
            } else {
                tv_price.setText("¥" + goods.getGoods_order_price() + "/" + goods.getGoods_weight());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ZuiShuChengDingDanActivity.this, WebActivity.class)
                                .putExtra("url", goods.getBusiness_trace_code()).putExtra("title", "商品追溯信息"));
                    }
                });
            }
            contentLayout.addView(v);
            contentHeight += mHeightPerItem;
        }
    }

    // 加载追溯秤优惠卷
    private void loadCouponDiscount(String offerID) {
        couponCount = 0;
        pendingCouponId = offerID;
        HttpManager.httpPost2(this, ApiUrls.discountCouponUrl,
                "requestmodel", new String[][]{{"storeId", storeId},
                        {"clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance())}}, new OkHttpListener() {

                    @Override

                    public void onFail(int requestCode, String error_msg) {
                        couponCount = 0;
                        loadCoupons();
                        super.onFail(requestCode, error_msg);
                    }

                    @Override
                    public void onSuccess(int requestCode, String string) {
                        couponCount = 0;
                        loadCoupons();
                        DisCountSanHuiZheKouBean disCountSanHuiZheKouBean = JSON.parseObject(string, DisCountSanHuiZheKouBean.class);

                        if ("success".equals(disCountSanHuiZheKouBean.op_flag)) {
                            // discountBeforeFlag "1" means a coupon or points need a code before
                            // paying; voiceCodeEnable chooses the code dialog's mode.
                            discountBeforeFlag = disCountSanHuiZheKouBean.discountBefore;
                            voiceCodeEnable = disCountSanHuiZheKouBean.voiceCodeEnable; // 语音验证码
                        }
                    }

                });
    }

    /**
     * Applies the coupon returned by the chooser under the "CouponBean" extra, with the same price
     * split as applyPendingCoupon. Null data clears the selection and shows the coupon count
     * again.
     */
    private void applyChosenCoupon(Intent data) {
        if (data != null) {
            selectedCoupon = (CouponBean) data.getSerializableExtra("CouponBean");
            selectedCouponId = selectedCoupon.id;
            BigDecimal couponPrice = new BigDecimal(selectedCoupon.origin_price);
            if (selectedCoupon.useType > 0 && selectedCoupon.useType < 7) {
                couponDiscount = new BigDecimal(selectedCoupon.favorable_money);
                discountView.setTextContent("满" + selectedCoupon.origin_price + "减" + selectedCoupon.favorable_money);
                discountView.setTextAmount(StringUtils.showMoneyWithDesign(selectedCoupon.favorable_money));
            } else {
                BigDecimal rateBig = new BigDecimal(selectedCoupon.percentCount);
                BigDecimal maxPrice = new BigDecimal(selectedCoupon.maxDiscountAmount);
                BigDecimal discount = totalAmount.multiply(BigDecimal.ONE.subtract(rateBig.divide(BigDecimal.TEN))).setScale(2, RoundingMode.DOWN);
                discount = discount.compareTo(maxPrice) <= 0 ? discount : maxPrice;
                // The rate, for example 0.85 from a percentCount of 8.5, is stored, and
                // updatePrice works out the money saved from it.
                couponDiscount = new BigDecimal(selectedCoupon.percentCount).divide(new BigDecimal(10));
                discountView.setTextContent("满" + selectedCoupon.percentCount + (1004 == selectedCoupon.useType ? "折追溯秤折扣" : "折折扣券"));
                discountView.setTextAmount(CommonUtils.getNumWithTwo(discount.toString()));
            }
            updatePrice();
        } else {
            selectedCoupon = null;
            selectedCouponId = "";
            discountView.initStatus();
            discountView.setTextDisCount(String.valueOf(couponCount));
            updatePrice();
        }
    }

}

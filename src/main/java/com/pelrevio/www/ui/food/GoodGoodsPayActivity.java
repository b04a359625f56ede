/*
 * Runs a checkout screen for a cart bean passed in the intent: it drops goods that can't be paid,
 * shows goods total, shipping, coupon discount and account balance, then submits the order and
 * starts the chosen payment. initView reads the intent, binds views and calls getBestCoupon, which
 * chains into httpDisCount; the chosen coupon flows through applyCoupon and applyDiscount into
 * discountAmount. fillData needs the fields initView set, adds the goods view and loads pay types
 * and balance. refreshPriceView turns the shared payableTotal, discountAmount, remainAmount and
 * cardDeductAmount into labels, and does nothing until balanceBean loads. Submission runs
 * commitOrder, handleCommitResult, payOrder, startPayment, then finishWithResult, with an optional
 * password check first.
 */
package com.pelrevio.www.ui.food;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;
import app.event.EmptyModel;
import app.event.IndexHolder;
import app.event.SelectState;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.CheckFood;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CustomBestCoupon;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.bean.GoodGoodsCommitBean;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.bean.PayorderStockoutBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.bean.YouPinTiJiaoBean;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.pay.AlipayHelper;
import com.pelrevio.www.ui.pay.PayCallback;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.ui.me.DisCountActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.ZhangHuYueActivity;
import com.pelrevio.www.ui.other.SwitchMarketActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CommonViewRight;
import com.pelrevio.www.view.PayDiscountView;
import com.pelrevio.www.view.PayGoodGoodsMarket;
import com.pelrevio.www.view.PayLineView;
import com.pelrevio.www.view.PayorderStockoutView;
import com.pelrevio.www.view.share.PayPasswordPopup;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Registered with EventBus from initView until onDestroy; the public onEvent overloads below
 * receive IndexHolder, SelectState and EmptyModel posts on that bus.
 */
public class GoodGoodsPayActivity extends BasicActivity implements OnClickListener {
    RelativeLayout switchYoupinLayout;
    RelativeLayout balanceOnlyLayout;
    LinearLayout balanceOpenLayout;
    LinearLayout otherPayLayout;
    TextView mkBalanceView;
    TextView completePayView;
    TextView gotoConvertView;
    TextView stillNeedPayView;
    TextView switchYoupinView;
    ImageView balanceStatusView;
    PayorderStockoutView stockoutView;
    /**
     * Account balance response. It is null until loadBalance succeeds, and is set back to null by
     * a failed load or a failed password check, which makes refreshPriceView a no-op. Clicks and
     * events change its useBalanceToPay and isMarket flags in place.
     */
    ZhangHuyueBean balanceBean;
    /**
     * Pay password sent as cardPw. PasswordInputCallback fills it after the popup; the no-password
     * paths set it to the empty string before submitting.
     */
    String cardPassword;
    /**
     * Balance of whichever account refreshPriceView selected: spCardBalance, or mkCardBalance when
     * isMarket applies.
     */
    private BigDecimal balanceAmount;
    /**
     * Part of the order paid from the balance, sent as cardAmount. This chained assignment also
     * starts balanceAmount at zero, because field initializers run in declaration order before any
     * method.
     */
    private BigDecimal cardDeductAmount = balanceAmount = BigDecimal.ZERO;
    /** 默认地址 */
    private LinearLayout addressLayout;
    /** 收货人 */
    private TextView nameView;
    /** 收货人电话 */
    private TextView phoneView;
    /** 收货地址 */
    private TextView addressView;
    /** 配送说明 */
    private TextView instructionsView;
    /** 线性布局 */
    private LinearLayout lineLayout;
    /**
     * Price rows: commitPriceView shows the goods total and commitSubView the discount.
     */
    private CommonViewRight commitPriceView;
    private CommonViewRight commitSubView;
    /**
     * 商品总价
     */
    private BigDecimal goodsTotal;
    /**
     * 商品金额加配送费
     */
    private BigDecimal payableTotal;
    /**
     * 优惠金额
     */
    private BigDecimal discountAmount;
    /**
     * 配送费
     */
    private BigDecimal shipFee;
    /**
     * 应付款
     */
    private BigDecimal remainAmount;
    /**
     * Cart bean from the intent. initView prunes its bgcs groups in place, and both coupon capping
     * and commitOrder read the pruned groups.
     */
    private FoodFragYouPinBean goodsBean;
    private TextView commitPayView;
    private TextView commitTransView;
    /**
     * Coupons from the coupon list response. They are forwarded to DisCountActivity, and
     * applyDiscount searches them by id when no selectedCoupon is held.
     */
    private ArrayList<CouponBean> couponList;
    /**
     * 默认优惠券id
     */
    private String couponId = "";
    /**
     * 判断是否去支付了
     */
    boolean paidFlag = false;
    private ImageView leftIcon;
    /**
     * Usable coupon count as text, parsed with Integer.parseInt on every discount click. Because
     * it starts at "0", a click before the list loads only shows the no-coupon toast.
     */
    String couponCount = "0";
    private LinearLayout payTypeLayout;
    /** 商品集合 */
    private ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> checkedGoodsList;
    /**
     * Pay type key of the last tapped pay line. It stays null until a tap, in which case
     * commitOrder sends "alipay".
     */
    private String payType;
    private PayGoodGoodsMarket goodsMarketView;
    /**
     * 是否免邮
     */
    private String isPostFree;
    /**
     * 新的运费
     */
    private BigDecimal newShipPrice;
    private PayDiscountView discountView;
    /**
     * Parsed submit response, read by handleCommitResult, payOrder and the cmbpay branch of
     * startPayment.
     */
    private GoodGoodsCommitBean commitBean;
    /**
     * 合并使用的优惠券
     */
    private ArrayList<CouponBean> usedCoupons = new ArrayList<>();
    private String orderStr = "";
    /**
     * Single coupon in force; when it is non-null, applyDiscount caps against it instead of
     * searching couponList.
     */
    private CouponBean selectedCoupon;
    private String superiorGoodsId;
    /**
     * Coupon use type. The value 10 makes a platform coupon cap against the single goods line
     * named by superiorGoodsId instead of a whole group.
     */
    private int useType;
    /**
     * Coupon id chosen at load time, passed to DisCountActivity as show_id.
     */
    private String showId = "";
    private ArrayList<String> goodsIdList = new ArrayList<>();
    /**
     * One popup reused across password checks; PasswordVerifyListener creates it on first use.
     */
    PayPasswordPopup passwordDialog;


    @Override
    public void setUserLogData() {
        // Fills the page-log fields inherited from BasicActivity for the order-submit page id.
        pageId = "orderSubmit";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    /**
     * Sets the first price figures with no discount applied. Example: goodsTotal 30.00 and shipFee
     * 5.00 give payableTotal 35.00 and a pay label of ¥35.00. Any exception, such as a null amount
     * from the intent bean, is printed and leaves the remaining labels unset.
     */
    private void initData() {
        try {
            // payableTotal must exist before any coupon or balance step, because resetDiscount,
            // applyDiscount and refreshPriceView all subtract from it.
            payableTotal = goodsTotal.add(shipFee);
            commitPriceView.setSecondString("¥" + goodsTotal.setScale(2, RoundingMode.HALF_UP).toString());
            // With free shipping the greyed newShipPrice is shown, yet payableTotal above still
            // includes shipFee as the bean carries it.
            if ("1".equals(isPostFree)) {//是，免邮
                commitTransView.setText("¥" + newShipPrice.setScale(2, RoundingMode.HALF_UP).toString());
                commitTransView.setTextColor(getResources().getColor(R.color.c_time0113_b3b3b3));
            } else {//否，不免邮
                commitTransView.setText("¥" + CommonUtils.getNumWithTwo(shipFee));
            }
            discountAmount = new BigDecimal(0);
            commitSubView.setSecondString("¥" + discountAmount.setScale(2, RoundingMode.HALF_UP).toString());
            remainAmount = payableTotal.subtract(discountAmount);
            commitPayView.setText("¥" + remainAmount.setScale(2, RoundingMode.HALF_UP).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs after initView has set goodsBean and lineLayout. The goods view goes into lineLayout
     * with a 10 dp top margin, then initData fills the prices and the pay-type and balance
     * requests start. Each of their handlers updates the views on its own, in whatever order the
     * responses return.
     */
    @Override
    public void fillData() {
        goodsMarketView = new PayGoodGoodsMarket(this);
        goodsMarketView.initData(goodsBean);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, CommonUtils.dip2px(10), 0, 0);
        lineLayout.addView(goodsMarketView, layoutParams);
        initData();
        loadPayTypes();
        loadBalance();
    }

    /**
     * Asks the server for the best coupon for the goods ids in orderStr. On success a merged id
     * string is preferred over the single discount id. Either way httpDisCount runs next, so the
     * coupon list loads even when this request fails.
     */
    public void getBestCoupon(String supGoodsIds) {
        String[][] params = {{"supGoodsIds", supGoodsIds},};
        HttpManager.httpPost2(this, ApiUrls.CUSTOM_BEST_COUPON, "requestmodel", params, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                httpDisCount();
            }

            @Override
            public void onSuccess(int code, String str) {
                Logger.i("GoodGoodsPayActivity", "CUSTOM_BEST_COUPON" + "-->" + str);
                CustomBestCoupon bestCoupon = JSON.parseObject(str, CustomBestCoupon.class);
                if (bestCoupon.getOp_flag().equals("success")) {
                    if (StringUtils.isBlank(bestCoupon.getMergeDiscountId())) {
                        couponId = bestCoupon.getObj().getDiscountId();
                    } else {
                        couponId = bestCoupon.getMergeDiscountId();
                    }
                }
                // superiorGoodsId and useType come from the best-coupon object. A null useType
                // becomes 0, and text that isn't a number throws NumberFormatException from
                // Integer.valueOf.
                superiorGoodsId = bestCoupon.getObj().getDiscountSuperiorGoodsId();
                String useType = bestCoupon.getObj().getUseType();
                GoodGoodsPayActivity.this.useType = Integer.valueOf(useType == null ? "0" : useType);
                httpDisCount();
            }
        });
    }

    /**
     * Requests the coupons usable for the current cart. Each remaining goods line becomes a map of
     * count, supGoodsId and subjectId, and payPrice is the bean's goods total. The response sets
     * couponList and couponCount, then resolves couponId against the list and applies it.
     */
    public void httpDisCount() {
            List<Map<String, String>> subIds = new ArrayList<Map<String, String>>();
            // Cleared first so that repeated calls don't pile up ids.
            goodsIdList.clear();
            for (FoodFragYouPinBean.BgcsBean bgcbean : goodsBean.bgcs) {
                for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean :bgcbean.supGoodsList) {
                    Map<String, String> map = new HashMap<>();
                    map.put("count", String.valueOf(supGoodsListBean.count));
                    map.put("supGoodsId", supGoodsListBean.supGoodsId);
                    goodsIdList.add(supGoodsListBean.supGoodsId);
                    map.put("subjectId", supGoodsListBean.supSubjectId);
                    subIds.add(map);
                }
            }

            HttpHelpImp http = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.DISCOUNT_COUPON_LIST);
            Map<String, Object> params = new HashMap<>(16);
            params.put("payPrice", goodsBean.mZhongJinE.toString());
            params.put("supGoodsIds", subIds);
            http.setPostObjParams("requestmodel", params);
            HttpManager.httpPost(http, this, http.getPostObjParams(), new OkHttpListener() {

                @Override
                public void onFail(int code, String msg) {
                    super.onFail(code, msg);
                }

                @Override
                public void onSuccess(int code, String str) {
                    // Only coupons whose coupon_status is the string "false" are counted; a failed
                    // response leaves the count at 0.
                    int cnt = 0;
                    Logger.i("GoodGoodsPayActivity", "disCount:" + str);
                    Store store = JSON.parseObject(str, Store.class);
                    if (store.getOp_flag().equals("success")) {
                        // 统计可用优惠券数量
                        couponList = store.infos;
                        if (couponList != null && couponList.size() > 0) {
                            for (int i = 0; i < couponList.size(); i++) {
                                if ("false".equals(couponList.get(i).getCoupon_status())) {
                                    cnt++;
                                }
                            }
                        }
                    }
                    couponCount = String.valueOf(cnt);
                    discountView.setTextDisCount(couponCount);
                    if ("success".equals(store.getOp_flag())) {
                        // showId keeps the load-time choice even after the user picks another
                        // coupon.
                        showId = couponId;
                        // No comma means a single id. A blank id is looked up too, but it only
                        // matches a coupon whose id equals it. With no match nothing is applied,
                        // and the zero discount from initData stays.
                        if(StringUtils.isBlank(couponId)||!couponId.contains(",")){
                            for(CouponBean bean:store.infos){
                                if (bean.getId().equals(couponId)){
                                    selectedCoupon = bean;
                                    applyCoupon();
                                    break;
                                }
                            }
                        }else {
                            // Merged ids: every listed coupon found in couponList is added to
                            // usedCoupons, and applyCoupon runs once afterwards even if none
                            // matched.
                            String[] ids = couponId.split(",");
                            for(CouponBean bean:couponList){
                                for (String id:ids){
                                    if (bean.getId().equals(id)){
                                        usedCoupons.add(bean);
                                    }
                                }
                            }
                            applyCoupon();
                        }
                    }

                }
            });

    }

    /**
     * Reads the cart bean and the coupon id string from the intent, prunes the cart, takes the
     * amounts from the bean, binds views and starts the best-coupon request.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        goodsBean = (FoodFragYouPinBean) intent.getSerializableExtra("FoodFragYouPinBean");
        orderStr = intent.getStringExtra("order_str");
        // 去除不可结算的商品
        for (int i = goodsBean.bgcs.size() - 1; i >= 0; i--) {
            // After the loop this holds the goods list of the group that was first at index 0,
            // even if that group was then removed; clearGoodsCache reads it later.
            checkedGoodsList = goodsBean.bgcs.get(i).supGoodsList;
            if (checkedGoodsList != null) {
                for (int j = goodsBean.bgcs.get(i).supGoodsList.size() - 1; j >= 0; j--) {
                    // Groups and goods are walked from the end so that remove(j) and remove(i)
                    // never shift an index still to be visited. A line goes if it is unchecked,
                    // expired or has count 0, and a group left empty goes too. Example: [A
                    // unchecked, B kept] visits B at j=1, then removes A at j=0.
                    if (!goodsBean.bgcs.get(i).supGoodsList.get(j).isChecked ||
                            goodsBean.bgcs.get(i).supGoodsList.get(j).expiryStatus
                            || goodsBean.bgcs.get(i).supGoodsList.get(j).count == 0) {
                        goodsBean.bgcs.get(i).supGoodsList.remove(j);
                    }
                }
                if (goodsBean.bgcs.get(i).supGoodsList.size() == 0) {
                    goodsBean.bgcs.remove(i);
                }
            }
        }
        // 参数初始化
        goodsTotal = goodsBean.mZhongJinE;
        // The amounts are used as the bean carries them and are not recomputed from the pruned
        // goods.
        shipFee = goodsBean.mZhongPeiSongFei;
        newShipPrice = goodsBean.newShipPrice;
        isPostFree = goodsBean.isPostFree;
        // The layout is set only after pruning, and every findViewById below depends on it.
        setContentView(R.layout.activity_payorder_good_goods);
        /** 线性布局 */
        lineLayout = (LinearLayout) findViewById(R.id.line_payorder);
        /** 返回 */
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        /** 标题 */
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("提交订单");
        ImageView selectAddressView = (ImageView) findViewById(R.id.iv_select_address);

        addressLayout = (LinearLayout) findViewById(R.id.ll_address_change);
        nameView = (TextView) findViewById(R.id.tv_name);
        addressView = (TextView) findViewById(R.id.tv_address);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        instructionsView = (TextView) findViewById(R.id.tv_instructions);
        commitPayView = (TextView) findViewById(R.id.commit_pay);

        commitSubView = (CommonViewRight) findViewById(R.id.commit_sub);
        commitPriceView = (CommonViewRight) findViewById(R.id.commit_price);
        commitTransView = (TextView) findViewById(R.id.commit_trans);

        discountView = (PayDiscountView) findViewById(R.id.pay_discount_view);
        payTypeLayout = (LinearLayout) findViewById(R.id.line_pay_type);
        switchYoupinLayout = (RelativeLayout) findViewById(R.id.rl_switch_youpin);
        balanceOnlyLayout = (RelativeLayout) findViewById(R.id.rl_only_balance);
        balanceOpenLayout = (LinearLayout) findViewById(R.id.ll_cb_balance_open);
        otherPayLayout = (LinearLayout) findViewById(R.id.ll_other_pay);
        mkBalanceView = (TextView) findViewById(R.id.tv_mk_balance);
        switchYoupinView = (TextView) findViewById(R.id.tv_caishi_switch_youpin);

        completePayView = (TextView) findViewById(R.id.tv_complete_pay);
        gotoConvertView = (TextView) findViewById(R.id.tv_goto_convert);
        stillNeedPayView = (TextView) findViewById(R.id.tv_still_need_pay);
        balanceStatusView = (ImageView) findViewById(R.id.iv_balance_open_staus);
        stockoutView = (PayorderStockoutView) findViewById(R.id.rsv_stockout);
        findViewById(R.id.view_stockout);

        //获取最优优惠券
        getBestCoupon(orderStr);

        // 隐藏账户切换和仅余额支付
        switchYoupinLayout.setVisibility(View.GONE);
        // Both start hidden; refreshPriceView shows them again once the balance shows they apply.
        balanceOnlyLayout.setVisibility(View.GONE);
    }

    /**
     * Only resultCode 100 from the coupon picker is handled. A null Intent means no coupon was
     * chosen, so the discount is cleared without a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            if (data != null) {
                applyCouponResult(data);
            } else {
                /**没有选中任何优惠券*/
                resetDiscount(false);
            }
        }
    }

    /**
     * Handles the balance toggle, the account switch, the balance-only pay button and the top-up
     * link.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_balance_open_staus://改变
                    if (balanceBean == null) return;
                    // Flips whether the balance pays part of the order, then recomputes all
                    // amounts.
                    if (balanceBean.useBalanceToPay) {
                        balanceBean.useBalanceToPay = false;
                    } else {
                        balanceBean.useBalanceToPay = true;
                    }

                    refreshPriceView();
                    break;
                case R.id.rl_switch_youpin:
                    startActivity(new Intent(this, SwitchMarketActivity.class)
                            .putExtra("mkCardBalance", balanceBean.mkCardBalance)
                            .putExtra("spCardBalance", balanceBean.spCardBalance)
                            .putExtra("isMarket", balanceBean.isMarket));
                    break;
                case R.id.tv_complete_pay://没选支付方式
                    // The balance-only button. With no password set, an unopened account or
                    // nothing deducted, the order is submitted with an empty password. Otherwise
                    // the password is checked with needCheck false, so commitOrder runs without
                    // the pay-type check.
                    if (!balanceBean.hasPassword) {
                        cardPassword = "";
                        commitOrder();
                        return;
                    }

                    if (balanceBean.opened && cardDeductAmount.compareTo(BigDecimal.ZERO) > 0) {
                        verifyPayPassword(false);
                    } else {
                        cardPassword = "";
                        commitOrder();
                    }
                    break;
                case R.id.tv_goto_convert:
                    startActivity(new Intent(this, ZhangHuYueActivity.class));
                    break;
            }
        }

    }

    @Override
    public void setListener() {
        gotoConvertView.setOnClickListener(this);
        balanceStatusView.setOnClickListener(this);
        completePayView.setOnClickListener(this);
        switchYoupinLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the payment-instructions page in WebActivity.
        instructionsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodGoodsPayActivity.this, WebActivity.class)
                        .putExtra("url",
                                "https://static.shop.example/app/business/pay/payInfo.html")
                        .putExtra("title", "支付说明"));
            }
        });
        discountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // couponCount is the text set by httpDisCount; with zero usable coupons the click
                // stops here with a toast.
                if (Integer.parseInt(couponCount) == 0) {
                    CommonUtils.Toast("您已经没有可使用的优惠券");
                    return;
                }
                Intent intent = new Intent(GoodGoodsPayActivity.this, DisCountActivity.class);
                intent.putExtra("from", 4);
                intent.putExtra("FoodFragYouPinBean", goodsBean);
                intent.putExtra("mListCouponBean", couponList);
                intent.putExtra("coupon_id", couponId);
                intent.putExtra("show_id", showId);
                // order_amount is the goods total without shipping, sent as a double.
                intent.putExtra("order_amount",goodsTotal.doubleValue());
                // Request code 100; the chosen coupon comes back through onActivityResult and
                // applyCouponResult.
                startActivityForResult(intent, 100);
            }
        });
        // 监听是否显示缺货商品栏
        stockoutView.setOnListner(new PayorderStockoutView.DataChangeListener() {
            @Override
            public void dataChange(PayorderStockoutBean stockoutBean) {
                // The stockout row shows only when the loaded data has at least one item.
                if (stockoutBean.getObjs() == null || stockoutBean.getObjs().size() == 0) {
                    stockoutView.setVisibility(View.GONE);
                } else {
                    stockoutView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads account balances. On success the balance is switched on for payment by default, and
     * refreshPriceView computes the deduction. A failed request or a non-success op_flag leaves
     * balanceBean null, so refreshPriceView keeps the labels the coupon code set.
     */
    private void loadBalance() {
        String url = ApiUrls.ACCOUNT_BALANCE;
        HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), url), this,
                new OkHttpListener() {

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);//失败
                        balanceBean = null;
                    }

                    @Override
                    public void onSuccess(int code, String str) {//成功
                        balanceBean = JSON.parseObject(str, ZhangHuyueBean.class);
                        // Both are hidden before refreshPriceView decides again whether they
                        // apply.
                        gotoConvertView.setVisibility(View.GONE);
                        balanceOpenLayout.setVisibility(View.GONE);
                        if ("success".equals(balanceBean.op_flag)) {
                            balanceBean.useBalanceToPay = true;
                            refreshPriceView();
                        } else {
                            balanceBean = null;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default address is read again on every resume, which picks up a change made while
        // the activity was paused.
        refreshAddress();
    }

    /**
     * 刷新地址
     */
    private void refreshAddress() {
        // Gender "1" appends " 先生", "2" appends " 女士", and anything else appends nothing; an empty
        // name with gender "1" shows " 先生" alone.
        AddressOne addressOne = AppPreferences.getDefaultAddress();
        phoneView.setText(addressOne.telephone);
        nameView.setText((StringUtils.isEmpty(addressOne.trueName) ? "" : addressOne.trueName)
                + ("1".equals(addressOne.getGender()) ? " 先生" :
                ("2".equals(addressOne.getGender()) ? " 女士" : "")));
        addressView.setText(addressOne.xiaoQu + " " + addressOne.areaInfo);
    }

    /**
     * Acts on the submit response. On success it posts CountBean. A payablePrice of zero or less
     * means nothing is left to pay online, so the order is marked paid and the activity finishes
     * with "支付完成"; a blank or positive payablePrice goes on to payOrder. A failed submit toasts
     * the server info or a default message.
     */
    private void handleCommitResult() {
        String flag = commitBean.getOp_flag();
        Logger.i("GoodGoodsPayActivity", "flag" + flag);
        if (flag.equals("success")) {
            EventBus.getDefault().post(new CountBean());
            if (!TextUtils.isEmpty(commitBean.payablePrice) && new BigDecimal(commitBean.payablePrice)
                    .compareTo(BigDecimal.ZERO) <= 0) {
                paidFlag = true;
                PayOrderInfo bean = new PayOrderInfo();
                // finishWithResult puts pay_id only for "支付成功", so this value is not forwarded.
                bean.setPay_id("3");
                finishWithResult(bean, "支付完成");
            } else {
                payOrder(commitBean.getOrderType());
            }
        } else {
            String msg = StringUtils.isBlank(commitBean.getInfo()) ? "订单提交失败" : commitBean.getInfo();
            CommonUtils.Toast(msg);
        }
    }

    /**
     * 刷新价钱
     */
    private void refreshPriceView() {
        // Turns the shared amounts into labels and decides how much the balance pays, returning at
        // once while balanceBean is null. The account is chosen first. remainAmount is then
        // payableTotal minus discountAmount, reduced by the balance when the toggle is on.
        if (balanceBean == null) {
            return;
        }

        // String concatenation turns the numeric balance into its decimal text before the
        // BigDecimal is built; spCardBalance is the default account.
        String mBalanceStr = balanceBean.spCardBalance + "";
        balanceAmount = new BigDecimal(mBalanceStr);
        // When the server allows the other card, a balance of zero or less in one account forces
        // isMarket toward the other account and hides the switch. For example, spCardBalance 0
        // with mkCardBalance 12 sets isMarket true. If both are zero or less, the second check
        // wins and isMarket ends false.
        if ("1".equals(balanceBean.isSuperiorOrderCanUseMkCard)) {
            switchYoupinLayout.setVisibility(View.VISIBLE);
            if (balanceBean.spCardBalance <= 0) {
                switchYoupinLayout.setVisibility(View.GONE);
                balanceBean.isMarket = true;
            }
            if (balanceBean.mkCardBalance <= 0) {
                switchYoupinLayout.setVisibility(View.GONE);
                balanceBean.isMarket = false;
            }
            // 菜市优选切换
            if (balanceBean.isMarket) {
                switchYoupinView.setText("菜市账户");
                mBalanceStr = balanceBean.mkCardBalance + "";
                balanceAmount = new BigDecimal(mBalanceStr);
            } else {
                switchYoupinView.setText("优选账户");
                mBalanceStr = balanceBean.spCardBalance + "";
                balanceAmount = new BigDecimal(mBalanceStr);
            }
        }
        // This base figure, before any balance deduction, is what the bottom pay label shows.
        remainAmount = payableTotal.subtract(discountAmount);
        mkBalanceView.setText("可用¥" + CommonUtils.getNumWithTwo(balanceAmount));
        commitPayView.setTextColor(0xFFFF0033);
        commitPayView.setText("¥" + CommonUtils.getNumWithTwo(remainAmount));
        balanceOpenLayout.setVisibility(View.VISIBLE);
        gotoConvertView.setVisibility(View.GONE);
        otherPayLayout.setVisibility(View.VISIBLE);
        balanceOnlyLayout.setVisibility(View.GONE);
        if (balanceBean.useBalanceToPay) {
            balanceStatusView.setImageResource(R.drawable.exchange_open);
            // 余额是否可用,当前切换价格
            if (balanceAmount.compareTo(BigDecimal.ZERO) <= 0) {
                // An empty selected account hides the deduction row. The top-up link appears only
                // when no usable account has money: both balances zero or less, or the other card
                // disallowed and spCardBalance zero or less.
                if ((balanceBean.spCardBalance <= 0 && balanceBean.mkCardBalance <= 0)
                        || ("0".equals(balanceBean.isSuperiorOrderCanUseMkCard) && balanceBean.spCardBalance<= 0)) {
                    gotoConvertView.setVisibility(View.VISIBLE);
                }
                balanceOpenLayout.setVisibility(View.GONE);
            } else {
                // Partial cover: payableTotal 35, discount 5 and balance 10 give remainAmount 20
                // and cardDeductAmount 10, and the other pay types stay visible.
                if (balanceAmount.compareTo(BigDecimal.ZERO) > 0 && balanceAmount.compareTo(remainAmount) < 0) {
                    // 余额小于应付
                    remainAmount = payableTotal.subtract(discountAmount).subtract(balanceAmount);
                    cardDeductAmount = balanceAmount;
                } else if (balanceAmount.compareTo(remainAmount) >= 0) {
                    // 余额足够支付
                    balanceOnlyLayout.setVisibility(View.VISIBLE);
                    // Full cover: only the balance-only button shows, the deduction is
                    // remainAmount truncated to two decimals, and nothing remains. For example, a
                    // balance of 50 against 30 deducts 30.00.
                    otherPayLayout.setVisibility(View.GONE);
                    cardDeductAmount = remainAmount.setScale(2, BigDecimal.ROUND_DOWN);
                    remainAmount = BigDecimal.ZERO;
                }
            }
        } else {
            // 关闭余额
            balanceStatusView.setImageResource(R.drawable.exchange_close);
            // With the toggle off nothing is deducted, and the full post-coupon amount remains.
            remainAmount = payableTotal.subtract(discountAmount);
            cardDeductAmount = BigDecimal.ZERO;
        }
        stillNeedPayView.setText("还需支付¥" + CommonUtils.getNumWithTwo(remainAmount));
        commitSubView.setSecondString("¥" + CommonUtils.getNumWithTwo(discountAmount));
        // Recomputed after the steps above have already used it. goodsTotal and shipFee are only
        // assigned in initView, so the value does not change.
        payableTotal = goodsTotal.add(shipFee);//应付款
        commitPriceView.setSecondString("¥" + CommonUtils.getNumWithTwo(goodsTotal));
        // The shipping label mirrors initData, here formatted through CommonUtils.getNumWithTwo.
        if ("1".equals(isPostFree)) {//是，免邮
            commitTransView.setText("¥" + CommonUtils.getNumWithTwo(newShipPrice));
        } else {//否
            commitTransView.setText("¥" + CommonUtils.getNumWithTwo(shipFee));
        }
    }

    /**
     * Unregisters from EventBus and reports one analytics label: "去结算", plus "_选择优惠" while
     * couponId is not empty, plus "_提交订单" once paidFlag is set. A coupon in force and a started
     * payment give "去结算_选择优惠_提交订单".
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        StringBuilder sb = new StringBuilder();
        sb.append("去结算");
        if (!TextUtils.isEmpty(couponId)) {
            sb.append("_选择优惠");
        }
        if (paidFlag) {
            sb.append("_提交订单");
        }
        AnalyticsUtils.onEvent("优品付款", sb.toString());
        super.onDestroy();
    }

    /**
     * An IndexHolder post sends the user to OrderActivity with from 3 and closes this screen.
     */
    public void onEvent(IndexHolder indexHolder) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("from", 3);
        startActivity(intent);
        finish();
    }

    /**
     * Checks a coupon's threshold against goodsTotal, which excludes shipping. Comma-joined ids
     * sum face values and thresholds over usedCoupons. For example, coupons of 20 off 3 and 30 off
     * 5 give threshold 50 and value 8, so a goodsTotal of 45 is reset with the toast. A single id
     * uses selectedCoupon, which httpDisCount sets just before calling.
     */
    private void applyCoupon() {
        /**优惠后的实际支付*/
        if (couponId.contains(",")) {
            BigDecimal favorableSum = new BigDecimal("0");
            BigDecimal originSum = new BigDecimal("0");
            for (CouponBean couponBean : usedCoupons) {
                favorableSum = favorableSum.add(new BigDecimal(couponBean.getFavorable_money()));
                originSum = originSum.add(new BigDecimal(couponBean.getOrigin_price()));
            }
            if (goodsTotal.compareTo(originSum) < 0) {
                resetDiscount(true);
            } else {
                applyDiscount(favorableSum.toString(), originSum.toString());
            }

        } else {
            String favorableMoney = selectedCoupon.getFavorable_money();
            double originPrice = Double.parseDouble(selectedCoupon.getOrigin_price());
            BigDecimal originPriceDecimal = new BigDecimal(originPrice);
            if (goodsTotal.compareTo(originPriceDecimal) < 0) {
                resetDiscount(true);
            } else {
                applyDiscount(favorableMoney, selectedCoupon.getOrigin_price());
            }
        }
    }

    /**重置优惠*/
    private void resetDiscount(boolean showToast) {
        // Drops the discount and clears couponId, so the coupon is no longer sent with the order.
        // The pay label shows ¥0.00 for a non-positive amount. refreshPriceView then reapplies any
        // balance deduction once the balance has loaded. The toast explains a threshold the goods
        // did not reach.
        discountAmount = new BigDecimal(0);
        remainAmount = payableTotal.subtract(discountAmount);
        if (remainAmount.compareTo(BigDecimal.ZERO) <= 0) {
            commitPayView.setText("¥0.00");
        } else {
            commitPayView.setText("¥" + remainAmount.setScale(2, RoundingMode.HALF_UP).toString());
        }
        discountView.initStatus();
        discountView.setTextDisCount(couponCount);
        couponId = "";
        // discountAmount has no scale here, so this row reads ¥0 rather than ¥0.00 unless
        // refreshPriceView rewrites it.
        commitSubView.setSecondString("¥" + discountAmount.toString());
        refreshPriceView();

        if (showToast) {
            CommonUtils.Toast("您购买的食品太少啦，不足以使用该优惠券哦");
        }
    }

    /**
     * Builds one PayLineView per pay type from the response, each taking an equal share of the
     * screen width; three types on a 1080 px screen get 360 px each. A non-success response only
     * toasts its info.
     */
    private void showPayTypes(String str) {
        PayTypeBean payTypeBean = JSON.parseObject(str, PayTypeBean.class);
        if ("success".equals(payTypeBean.op_flag)) {
            List<PayTypeBean.ObjsBean> objs = payTypeBean.objs;
            if (objs != null && objs.size() != 0) {
                for (int i = 0; i < payTypeBean.objs.size(); i++) {
                    PayLineView payLineView = new PayLineView(this);
                    PayTypeBean.ObjsBean objsBean = payTypeBean.objs.get(i);
                    // Each listener captures its own line's pay type, which overwrites the field
                    // on tap.
                    final String payType = objsBean.payType;
                    payLineView.setTextTitle(objsBean);
                    payLineView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GoodGoodsPayActivity.this.payType = payType;
                            if ("weChatpay".equals(payType)) {
                                if (!CommonUtils.isWeiXinInstall(GoodGoodsPayActivity.this)) {
                                    CommonUtils.Toast("您可能没有安装微信！");
                                    return;
                                }
                            }
                            // When there is a balance deduction, the password is checked only if
                            // one is set and the account is opened; needCheck is true, so
                            // checkAndSubmit runs after input. Otherwise submission goes on with
                            // an empty password.
                            if (cardDeductAmount.compareTo(BigDecimal.ZERO) > 0) {
                                if (!balanceBean.hasPassword) {
                                    cardPassword = "";
                                    checkAndSubmit();
                                    return;
                                }
                                if (balanceBean.opened) {
                                    verifyPayPassword(true);
                                } else {
                                    cardPassword = "";
                                    checkAndSubmit();
                                }
                            } else {
                                checkAndSubmit();
                            }
                        }
                    });
                    if (payTypeBean.objs.size() != 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                MyApp.getSingleInstance().screenWidth / payTypeBean.objs.size(),
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        payLineView.setLayoutParams(layoutParams);
                        payTypeLayout.addView(payLineView);
                    }
                }
            }
        } else {
            CommonUtils.Toast(payTypeBean.info);
        }
    }

    /**
     * 清空缓存
     */
    private void clearGoodsCache() {
        // Writes "0" into the app-wide params map under each goods id of checkedGoodsList.
        for (int i = 0; i < checkedGoodsList.size(); i++) {
            MyApp.getSingleInstance().params.put(checkedGoodsList.get(i).supGoodsId, "0");
        }
    }

    final void checkAndSubmit() {
        // A repeat call within 3000 ms under the "weixin" key is dropped; after that, a pay type
        // must have been tapped.
        if (CommonUtils.isFastClick("weixin", 3000)) return;
        if (StringUtils.isBlank(payType)) {
            CommonUtils.Toast("请选择支付方式");
            return;
        }
        commitOrder();
    }

    /**
     * Fetches pay types for this app version and the android client. Only success is handled, and
     * showPayTypes adds the lines.
     */
    private void loadPayTypes() {
        String url = ApiUrls.PAY_TYPE_LIST;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        Map<String, String> params = new HashMap<>();
        params.put("appVersion", CommonUtils.getCommitVersion());
        params.put("clientType", "android");
        httpHelpImp.setPostParams("requestmodel", params);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String str) {
                showPayTypes(str);
            }
        });
    }

    /**
     * Builds and posts the order. Goods lines are filtered again (checked, count above 0, not
     * expired) into YouPinTiJiaoBean entries. The address is the stored default, the pay type
     * defaults to "alipay", and a null password becomes empty. The loading dialog is dismissed on
     * both outcomes before the response is handled.
     */
    final void commitOrder() {
        List<YouPinTiJiaoBean> mList = new ArrayList<>();
        int quantity = 0;
        for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean : bgcsBean.supGoodsList) {
                if (supGoodsListBean.isChecked) {
                    quantity = supGoodsListBean.count;
                    if (quantity > 0 && !supGoodsListBean.expiryStatus) {
                        YouPinTiJiaoBean youPinTiJiaoBean = new YouPinTiJiaoBean(String.valueOf(quantity),
                                supGoodsListBean.supGoodsId, supGoodsListBean.bgcId);
                        mList.add(youPinTiJiaoBean);
                    }
                }
            }
        }
        String url = ApiUrls.COMMIT_ORDER;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
        final Dialog loadingDialog = CommonUtils.getLoading(this, "正在提交");
        Map<String, String> params = new HashMap<>();
        AddressOne addressOne = AppPreferences.getDefaultAddress();
        params.put("addrId", addressOne.addr_id);
        if (cardPassword == null) {
            cardPassword = "";
        }
        if (payType == null) {
            payType = "alipay";
        }
        params.put("payType", payType);
        params.put("cardPw", cardPassword);
        // Card type is "YP" unless the other card is allowed and selected, in which case it is
        // "CS"; with no balance loaded it stays "YP".
        params.put("cardType", "YP");
        if (balanceBean != null && "1".equals(balanceBean.isSuperiorOrderCanUseMkCard) && balanceBean.isMarket) {
            params.put("cardType", "CS");
        }
        // cardAmount is the deduction refreshPriceView last computed, with two decimals; it is
        // zero when the toggle is off.
        params.put("cardAmount", CommonUtils.getNumWithTwo(cardDeductAmount));
        params.put("supGoodsIds", JSON.toJSONString(mList));
        params.put("orderOutOfStockId", stockoutView.getSelectId());
        // couponId may be a comma-joined list when merged coupons apply; a blank id sends no
        // coupon.
        if (!StringUtils.isBlank(couponId)) {
            params.put("discountCouponId", couponId);
        }
        httpHelpImp.setPostParams("requestmodel", params);
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                super.onFail(code, msg);
            }

            @Override
            public void onSuccess(int code, String str) {
                if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                Logger.i("GoodGoodsPayActivity", "commit response:" + str);
                try {
                    commitBean = JSON.parseObject(str, GoodGoodsCommitBean.class);
                    // clearGoodsCache runs after handleCommitResult whatever the flag. An
                    // exception from either, such as an unparsable payablePrice, shows a failure
                    // toast.
                    handleCommitResult();
                    clearGoodsCache();
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.Toast("提交订单失败");
                }
            }
        });
    }

    /**
     * A SelectState post sets isMarket from selected and recomputes prices; balanceBean must
     * already be loaded.
     */
    public void onEvent(SelectState selectState) {
        // 选择菜市
        balanceBean.isMarket = selectState.selected;
        refreshPriceView();
    }

    /**
     * An EmptyModel post reloads balances, which switches the balance toggle back on.
     */
    public void onEvent(EmptyModel net) {
        loadBalance();
    }

    /**
     * Reads the picker's coupon id, coupon, goods id and use type, then checks the threshold in
     * disOrigin against goodsTotal. disCountTitle is passed on as the face value, so it must be
     * numeric text for applyDiscount's BigDecimal. A missing disOrigin makes Double.parseDouble
     * throw.
     */
    private void applyCouponResult(Intent data) {//获取优惠券
        couponId = data.getStringExtra("disCountId");
        selectedCoupon = (CouponBean) data.getSerializableExtra("couponBeanBean");
        superiorGoodsId = data.getStringExtra("goodsId");
        useType = data.getIntExtra("useType", 0);
        String disCountTitle = data.getStringExtra("disCountTitle");
        double originPrice = Double.parseDouble(data.getStringExtra("disOrigin"));
        BigDecimal originPriceDecimal = new BigDecimal(originPrice);
        if (goodsTotal.compareTo(originPriceDecimal) < 0) {
            resetDiscount(true);
        } else {
            applyDiscount(disCountTitle, data.getStringExtra("disOrigin"));
        }
    }

    /**
     * Starts the payment for the order-pay response according to the pay type. paidFlag is set
     * first, so the analytics label counts a started payment whatever its outcome.
     */
    private void startPayment(String str) {
        paidFlag = true;
        if ("alipay".equals(payType)) {
            // 支付宝
            final PayOrderInfo orderInfo = JSON.parseObject(str, PayOrderInfo.class);
            // Alipay: cancel and failure both finish to the order list with "支付失败". Success
            // finishes with "支付成功" and logs an analytics event, while payConfirm only logs.
            if (orderInfo.getOp_flag().equals("success")) {
                AlipayHelper alipayHelper = new AlipayHelper(this, new PayCallback() {

                    public void payCancel() {
                        Logger.i("GoodGoodsPayActivity", "pay cancel");
                        finishWithResult(orderInfo, "支付失败");
                    }

                    @Override
                    public void payConfirm() {
                        Logger.i("GoodGoodsPayActivity", "pay confirm");
                    }

                    @Override
                    public void payFail() {
                        Logger.i("GoodGoodsPayActivity", "pay fail");
                        finishWithResult(orderInfo, "支付失败");
                    }

                    @Override
                    public void paySuccess() {
                        Logger.i("GoodGoodsPayActivity", "pay success");
                        finishWithResult(orderInfo, "支付成功");
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userid", AppPreferences.getPhone());
                        // amount is the label text, including its "¥" prefix.
                        map.put("amount", commitPayView.getText().toString().trim());
                        if (orderInfo.getPriceInfo().size() > 0) map.put("orderid",
                                orderInfo.getPriceInfo().get(0).getOrderId());
                        MobclickAgent.onEvent(GoodGoodsPayActivity.this, "__finish_payment", map);

                    }

                });
                alipayHelper.pay(orderInfo.getPayUrl());
            } else {
                CommonUtils.Toast("提交订单失败");
            }
        } else if ("cmbpay".equals(payType)) {//一网通
            // cmbpay opens CMBWebActivity with the pay URL, pay id and order type, then closes
            // this screen; a non-success response does nothing.
            final YiWangTong wangTong = JSON.parseObject(str, YiWangTong.class);
            if ("success".equals(wangTong.getOp_flag())) {
                Intent intent = new Intent(this, CMBWebActivity.class);
                intent.putExtra("url", wangTong.getPayParams().getPayUrl());
                intent.putExtra("pay_id", wangTong.getPay_id());
                intent.putExtra("order_type", commitBean.getOrderType());
                intent.putExtra("from", 3);
                startActivity(intent);
                finish();
            }
        } else if ("weChatpay".equals(payType)) {//微信
            // WeChat hands the pay parameters to the registered API, and this screen stays open.
            final PayOrderInfo info = JSON.parseObject(str, PayOrderInfo.class);
            if (info.getOp_flag().equals("success")) {//成功
                CommonUtils.payWEIXIN(CommonUtils.registerWeiXin(this), info.getPayParams());
            }

        }
    }

    /**
     * Sets discountAmount from the coupon face value, then caps it at what the coupon can cover. A
     * platform coupon (no supplier id) caps at the largest total among groups whose useNormalFlag
     * is "true". For useType 10 it caps instead at price times count of the goods line matching
     * superiorGoodsId. A supplier coupon caps at that supplier's group total. Example: a face
     * value of 10 with flagged groups of 6 and 8 gives 8.
     */
    private void applyDiscount(String favorableMoney, String originPrice) {//优惠后价格
        discountAmount = new BigDecimal(favorableMoney);
        if (selectedCoupon != null) {
            Logger.i("xxxx", selectedCoupon.toString());
            if (selectedCoupon.getSupplier_id() == null) {
                // 平台
                BigDecimal max = BigDecimal.ZERO;
                if (useType == 10) {
                    for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                        if (bgcsBean.dianPuJinE.compareTo(max) > 0) {
                            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean : bgcsBean.supGoodsList) {
                                if (superiorGoodsId != null && superiorGoodsId.equals(supGoodsListBean.supGoodsId)) {
                                    BigDecimal price = new BigDecimal(supGoodsListBean.supStorePrice);
                                    BigDecimal count = new BigDecimal(supGoodsListBean.count);
                                    if (price.compareTo(max) > 0) {
                                        max = price.multiply(count);
                                    }
                                }

                            }
                        }
                    }
                } else {
                    for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                        if (bgcsBean.dianPuJinE.compareTo(max) > 0 && "true".equals(bgcsBean.useNormalFlag)) {
                            max = bgcsBean.dianPuJinE;
                        }
                    }
                }
                if (max.compareTo(discountAmount) < 0) {
                    discountAmount = max;
                }
            } else {
                // 针对供应商优惠
                for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                    if (bgcsBean.supplierId.equals(selectedCoupon.getSupplier_id())) {
                        if (bgcsBean.dianPuJinE.compareTo(discountAmount) < 0) {
                            discountAmount = bgcsBean.dianPuJinE;
                        }
                    }
                }
            }
        } else {
            // With no single coupon held, the ids are resolved against couponList. For merged ids
            // the caps add up: the first platform coupon adds the flagged group totals once, and
            // each supplier coupon adds its supplier's group total. Flagged groups of 6 and 8 plus
            // a coupon for the group of 8 cap at 22.
            if (!StringUtils.isBlank(couponId)) {
                if (couponId.contains(",")) {
                    String[] idArray = couponId.split(",");
                    BigDecimal max = BigDecimal.ZERO;
                    boolean platformAdded = false;
                    for (CouponBean couponBean : couponList) {
                        for (String id : idArray) {
                            if (id.equals(couponBean.getId())) {
                                if (couponBean.getSupplier_id() == null) {
                                    for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                                        if (!platformAdded && "true".equals(bgcsBean.useNormalFlag)) {
                                            max = max.add(bgcsBean.dianPuJinE);
                                        }
                                    }
                                    platformAdded = true;
                                } else {
                                    for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                                        if (bgcsBean.supplierId.equals(couponBean.getSupplier_id())) {
                                            max = max.add(bgcsBean.dianPuJinE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (max.compareTo(discountAmount) < 0) {
                        discountAmount = max;
                    }
                } else {
                        // Single id: the same capping as the selectedCoupon branch, using the
                        // matching coupon from couponList.
                        for (CouponBean couponBean : couponList) {
                            if (couponId.equals(couponBean.getId())) {
                                if (couponBean.getSupplier_id() == null) {
                                    // 平台
                                    BigDecimal max = BigDecimal.ZERO;
                                    if (useType == 10) {
                                        for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                                            for (FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean : bgcsBean.supGoodsList) {
                                                if (superiorGoodsId != null && superiorGoodsId.equals(supGoodsListBean.supGoodsId)) {
                                                    BigDecimal price = new BigDecimal(supGoodsListBean.supStorePrice);
                                                    BigDecimal count = new BigDecimal(supGoodsListBean.count);
                                                    if (price.compareTo(max) > 0) {
                                                        max = price.multiply(count);
                                                    }
                                                }

                                            }
                                        }
                                    } else {
                                        for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                                            if (bgcsBean.dianPuJinE.compareTo(max) > 0 && "true".equals(bgcsBean.useNormalFlag)) {
                                                max = bgcsBean.dianPuJinE;
                                            }
                                        }
                                    }
                                    if (max.compareTo(discountAmount) < 0) {
                                        discountAmount = max;
                                    }
                                } else {
                                    // 针对供应商优惠
                                    for (FoodFragYouPinBean.BgcsBean bgcsBean : goodsBean.bgcs) {
                                        if (bgcsBean.supplierId.equals(couponBean.getSupplier_id())) {
                                            if (bgcsBean.dianPuJinE.compareTo(discountAmount) < 0) {
                                                discountAmount = bgcsBean.dianPuJinE;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
        }

        // A non-positive remainder shows only the shipping fee and caps the discount at
        // goodsTotal. For example, goods of 30 plus shipping of 5 with a discount of 40 show ¥5.00
        // and set the discount to 30, so refreshPriceView then yields 5.
        remainAmount = payableTotal.subtract(discountAmount);

        if (remainAmount.compareTo(BigDecimal.ZERO) <= 0) {
            commitPayView.setText("¥" + shipFee.setScale(2, RoundingMode.HALF_UP).toString());
            discountAmount= goodsTotal;
        } else {
            commitPayView.setText("¥" + remainAmount.setScale(2, RoundingMode.HALF_UP).toString());
        }

        /**显示优惠*/
        discountView.setTextContent("满" + originPrice + "减" + favorableMoney);
        // The discount row shows the coupon face value, not the capped discountAmount.
        discountView.setTextAmount(CommonUtils.getNumWithTwo(favorableMoney));
        refreshPriceView();

    }

    /**验证支付密码*/
    private void verifyPayPassword(boolean needCheck) {
        // Asks the server whether a password may be entered. PasswordVerifyListener then shows the
        // popup, and after input needCheck picks checkAndSubmit (true) or commitOrder (false).
        String url = ApiUrls.CHECK_PAY_PASSWORD;
        HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), url), this,
                new PasswordVerifyListener(this, needCheck));
    }

    /**
     * Posts the pay request as a form holding the pay type, the submitted order ids as JSON and
     * the order type. On success it sets the IsGoOrderList preference, removes the checked goods'
     * entries (id plus "true") from checkFoodMap and starts the payment.
     */
    private void payOrder(String ordertype){
        String orderIdJSON = JSON.toJSONString(commitBean.getSupOfList());
        FormBody formBody = new FormBody.Builder().add("payType", payType)
                .add("orderIdJSON", orderIdJSON)
                .add("orderType", ordertype).build();
        HttpManager.httpPost(new HttpHelpImp(app, ApiUrls.ORDER_PAY), this, formBody, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String str) {
                Logger.i("GoodGoodsPayActivity", "alipay response:" + str);
                AppPreferences.setIsGoOrderList(true);
                // 清除选中菜品
                for (int i = 0; i < goodsBean.bgcs.size(); i++) {
                    for (int j = 0; j < goodsBean.bgcs.get(i).supGoodsList.size(); j++) {
                        FoodFragYouPinBean.BgcsBean.SupGoodsListBean supGoodsListBean = goodsBean.bgcs.get(i).supGoodsList.get(j);
                        String goodsId = supGoodsListBean.supGoodsId;
                        boolean checked = supGoodsListBean.isChecked;
                        CheckFood checkFood = app.checkFoodMap.get(goodsId + "true");
                        if (checked && checkFood != null) app.checkFoodMap.remove(goodsId +
                                "true");
                    }
                }
                startPayment(str);
            }
        });
    }

    /**
     * Toasts the message, opens OrderActivity with from 3 and buyType "Superoir", and closes this
     * screen. pay_id is added only for "支付成功" with a non-null order info.
     */
    private void finishWithResult(PayOrderInfo payOrderInfo, String str) {
        CommonUtils.Toast(str);
        Intent intent = new Intent(this, OrderActivity.class);
        if ("支付成功".equals(str) && payOrderInfo != null) {
            intent.putExtra("pay_id", payOrderInfo.getPay_id());
        }
        intent.putExtra("from", 3);
        intent.putExtra("buyType", "Superoir");
        startActivity(intent);
        finish();
    }

    @Override
    protected String getPageIdentifier() {
        return "鲜蔬坊优选提交订单";
    }

}

/*
 * Builds, prices and submits an order for goods passed in from the cart, then starts payment.
 * initView reads the cart and price data from the launching Intent, drops goods that cannot be
 * bought and binds views; fillData, which needs those fields, requests prices, balance, points,
 * pay types and the best red packet, delivery coupon and store vouchers. Responses write into the
 * shared amounts array and the coupon id fields, and refreshAmounts followed by refreshBalanceView
 * recompute the amount due. Payment runs commitOrder, handleOrderResult, requestPayment and
 * handlePayResponse; after a reported success the handler queries the order status to pick the
 * next screen.
 */
package com.pelrevio.www.ui.food;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.db2.GoodsManager;
import app.event.CountBean;
import app.event.EmptyModel;
import app.event.IndexHolder;
import app.event.InfoBean;
import app.event.MarkerModel;
import app.event.StubModel;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.BuyFood;
import com.pelrevio.www.bean.CesCoinParamsBean;
import com.pelrevio.www.bean.CommitOrder;
import com.pelrevio.www.bean.CommitOrderList;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CustomBestCoupon;
import com.pelrevio.www.bean.DeliveryBestCoupon;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.Gifts;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.Notice;
import com.pelrevio.www.bean.OneRMBFood;
import com.pelrevio.www.bean.OrderFoodList;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.bean.PriceInfoBean;
import com.pelrevio.www.bean.SelectTimeBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.ui.me.CommonDisCountActivity;
import com.pelrevio.www.ui.me.DisCouponListActivity;
import com.pelrevio.www.ui.me.DisCoutDianpuDingdanActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.OrderInfoActivity;
import com.pelrevio.www.ui.me.ZhangHuYueActivity;
import com.pelrevio.www.ui.pay.AlipayHelper;
import com.pelrevio.www.ui.pay.PayCallback;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.CommonViewRight;
import com.pelrevio.www.view.FoodTimeView;
import com.pelrevio.www.view.PayDiscountView;
import com.pelrevio.www.view.PayFoodMarket;
import com.pelrevio.www.view.PayLineView;
import com.pelrevio.www.view.RemarkView;
import com.pelrevio.www.view.dialog.PostagePopup;
import com.pelrevio.www.view.dialog.SelectDeliveryTimePop;
import com.pelrevio.www.view.dialog.VerifyCodeDialog;
import com.pelrevio.www.view.dialog.WarnDialog;
import com.pelrevio.www.view.share.PayPasswordPopup;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通商品提交订单及支付页面。
 * 红包、配送费优惠、店铺优惠、积分和账户余额依次抵扣订单金额，剩余部分通过所选支付方式支付。
 */
public class PayOrderActivity extends BasicActivity implements View.OnClickListener {

  private RemarkView remarkView;
  /**
   * Set from InfoBean events; buildCommitJson sends it only when it is not blank, and a blank
   * value puts the placeholder text back on the remark row.
   */
  public String remark;
  private TextView nameText;
  private TextView phoneText;
  private TextView instructionsText;// 支付说明
  private LinearLayout payOrderLayout;
  private TextView commitPayText; // 需支付的金额
  private TextView deliveryTipsText;
  private TextView titleText;
  private CommonViewRight priceRow;
  private CommonViewRight subRow;
  private CommonViewRight markRow;
  private TextView transText;
  /**
   * Value sent as deliver_time: "shipNow" for the immediate slot, "SelfCollection" for the
   * immediate pickup slot, otherwise the slot date plus the start of the slot range, e.g. a slot
   * "10:00-10:30" yields the date followed by "10:00". Stays null until formatTime handles a slot.
   */
  public String deliverTime;
  /**
   * Request model built once in fillData; formatTime reuses it to ask again for the best delivery
   * coupon after the fee changes.
   */
  private String paramsJson;
  /**
   * Store list taken from buyFood after filterBuyFood; removeUnavailableGoods, buildParamsJson,
   * buildCommitJson and the category caps all walk this list.
   */
  private ArrayList<Store> stores;
  private ImageView leftImage;
  private TextView addressText;

  /**
   * Registered in initView and passed to CommonUtils.payWEIXIN when the WeChat pay type returns
   * its parameters.
   */
  private IWXAPI wxApi;
  /**
   * Pay type code chosen on a pay line, e.g. "alipay", "weChatpay" or "cesCoin"; handlePayResponse
   * branches on it and buildCommitJson falls back to "alipay" while it is still null.
   */
  private String payType;
  /**
   * Parsed commit response; requestPayment, the result screens and queryOrderStatus all read the
   * order id from it, so they need a finished commitOrder.
   */
  private OrderList orderResult;
  private String userId;
  /**
   * Goods of the last commit payload, rebuilt by buildCommitJson; after a successful commit they
   * are removed from the local goods database and their counts reset.
   */
  private List<Good> goodsList;
  private FoodTimeView timeView; /* 选择送货时间的视图 */
  private LinearLayout payTypeLayout;
  private TextView integralText; /* 积分 */
  private ToggleButton integralToggle; /* 积分切换 */

  /* 账户余额 */
  private RelativeLayout switchYouPinLayout;
  private LinearLayout balanceOpenLayout; // 余额开关布局
  private LinearLayout otherPayLayout; // 其他支付方式布局
  private TextView balanceText; // 余额
  ImageView balanceToggleImage; // 余额是否开启
  private TextView completePayButton; // 完成支付按钮
  private TextView stillNeedPayText;// 还需要支付钱的文字
  private TextView gotoConvertText; // 余额不足的时候转账
  private RelativeLayout onlyBalanceLayout; // 当只有余额支付时显示布局

  private TextView integralDiscountText;
  private LinearLayout changeAddressLayout; // 变更地址

  private List<OneRMBFood> oneRmbFoods = new ArrayList<>();
  private PayFoodMarket foodMarketView; /* 订单项 */

  public SelectDeliveryTimePop selectTimeDialog;
  private PostagePopup shipPriceDialog;
  PayPasswordPopup payPasswordPopup;
  private VerifyCodeDialog passwordDialog;

  /**
   * Red packet list from httpDisCount; it is handed to the chooser screen and searched for the
   * recommended couponIds, so it must be loaded before applyCouponSelection.
   */
  private ArrayList<CouponBean> storeCoupons; /* 红包列表 */
  /**
   * Only coupons whose use type is "7" and whose time flag equals the literal "vaid" are kept
   * here.
   */
  private ArrayList<CouponBean> validCoupons; /* 有效的配送费优惠券 */
  /**
   * Counts entries of storeCoupons whose coupon status is "false"; zero makes the red packet row
   * show a toast instead of opening the chooser.
   */
  private int unusedCouponCount; /* 未使用的红包数目 */
  /**
   * Size of validCoupons; zero blocks opening the delivery coupon chooser.
   */
  private int deliveryCouponCount; /* 可用配送费优惠券数目 */
  String deliveryCouponCountText = ""; // 可用配送券的张数
  private CouponBean selectedCoupon; /* 被选择的红包 */
  private CouponBean selectedShipCoupon; /* 被选择的配送费优惠券 */
  /**
   * Points balance from the points request, clamped to at least 0; refreshAmounts never offers
   * more points than this.
   */
  private int integral; /* 用户当前的积分 */
  private String areaId; /* 区域ID */
  /**
   * Share of the goods total that points may cover; for example 0.1 on a 100.00 total allows at
   * most 10.00 before red packet and store discounts are taken off.
   */
  private BigDecimal maxIntegralRate; /* 积分最大抵扣比率 */

  /**
   * Order list from the launching Intent; httpDisCount sends its area goods lists and the red
   * packet chooser receives the whole object.
   */
  private OrderFoodList orderFoodList;
  /**
   * Price data from the launching Intent; besides the starting totals it supplies the needCode,
   * discountBefore and voiceCodeEnable values that decide whether a verification code is asked
   * for.
   */
  private PriceInfoBean priceInfo;
  // 应付金额
  private BigDecimal payablePrice = BigDecimal.ZERO;

  {
    new Notice();
    new ArrayList<>();
  }

  // 账户余额对象
  ZhangHuyueBean balanceInfo;
  /**
   * Sent as cardPw in the commit payload; the paths that skip the password check set it to ""
   * first, and buildCommitJson turns null into "".
   */
  String payPassword;

  private PayDiscountView redPacketDiscountView;
  private PayDiscountView deliveryDiscountView;
  private PayDiscountView storeDiscountView;
  /**
   * Area goods data from the launching Intent, forwarded to the time dialog through setAreaId.
   */
  private String areaGoodsData;

  /**
   * Coordinates sent with the order; they stay "0" unless the location callback in initView
   * receives a usable fix.
   */
  private String latitude = "0";
  private String longitude = "0";

  // 0-需要验证码 1-可自提 2-新用户 3-已选红包且有积分抵扣 4-节假日优惠券
  boolean[] conditionFlags = {false, false, false, false, false};
  /* 各个金额项: 0-商品总额 1-红包优惠 2-积分抵扣 3-配送费 4-还需支付 5-配送费优惠 7-店铺优惠 */
  private BigDecimal[] amounts = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
  private BigDecimal balance = BigDecimal.ZERO; /* 账户余额 */
  /**
   * Part of the amount due that the account balance covers, set by refreshBalanceView and sent as
   * cardAmount with two decimals; a value above zero sends payment through the password check
   * paths.
   */
  private BigDecimal balanceDeduction = BigDecimal.ZERO; /* 余额抵扣价格 */
  /**
   * Points offered for this order; 100 points equal 1.00, so 345 points give a 3.45 deduction.
   */
  private int usableIntegral = 0; /* 可用积分 */

  /**
   * Taken from the price data's area id; sent as marketId in the commit and to the address screen.
   */
  private String marketId;
  private BuyFood buyFood;
  private LinearLayout deliveryDiscountLayout;

  private String orderGoodsIds = "";
  /**
   * Query type for the red packet chooser, "1" or "3", chosen by initMarketActivityType from the
   * goods' activity ids.
   */
  private String discountType = "1";
  /**
   * Activity ids of the goods scanned by initMarketActivityType, in scan order and with repeats;
   * passed to the red packet chooser.
   */
  private ArrayList<String> marketActivityIds = new ArrayList<>();
  /**
   * Recommended red packet id, or several ids joined by commas when the server returns a merged
   * set; applyCouponSelection and applyDiscountSelection treat any comma as the merged case.
   */
  private String couponIds = "";
  /**
   * Red packet id actually in use; sent as discountCoupon_id when no money-off voucher applies
   * and, when not empty, can make the verification code necessary.
   */
  private String discountCouponId = "";
  /**
   * Keeps the red packet id that qingKongYouHui cleared so that huiFuYouHui can put it back.
   */
  private String savedDiscountCouponId;
  /**
   * Set to the coupon id for percentage coupons and to "" for reduction coupons; buildCommitJson
   * joins it with the applied store voucher ids.
   */
  private String moneyOffVoucherId;
  /**
   * Delivery coupon id: first the server's best pick, later the user's choice; "" means none, and
   * it is sent as shipDiscountCouponId only when not blank.
   */
  private String shipCouponId;
  /**
   * Sent with the price request and the commit only when at least one good has goodsType 1.
   */
  private String lowPriceActivityId;
  /**
   * Set once payment has been started or a zero-price order went through; only the analytics label
   * in onDestroy reads it.
   */
  boolean submitted = false;

  // 店铺优惠券
  private ArrayList<CouponBean> dianpuCoupons = new ArrayList<CouponBean>();
  // 用户选择的店铺优惠券
  private ArrayList<CouponBean> chosenDianpuCoupons = new ArrayList<CouponBean>();
  // 用户最终使用了的店铺优惠券
  private ArrayList<CouponBean> appliedDianpuCoupons = new ArrayList<CouponBean>();
  /**
   * Number of store vouchers in the list response; zero makes the store discount row show a toast
   * instead of opening the chooser.
   */
  private int dianpuCouponCount = 0; /* 店铺优惠券个数 */
  /**
   * Cleared when the price data's discount flag is "0"; the red packet row is then locked and
   * applyDiscountSelection drops any selection.
   */
  private boolean discountEnabled = true; /* 是否可以使用红包 */
  /**
   * Cleared when the price data's points flag is "0"; refreshAmounts then offers 0 points.
   */
  private boolean integralEnabled = true;
  /**
   * Most store vouchers an order may use; a response of "0" is turned into Integer.MAX_VALUE,
   * meaning no limit.
   */
  private int maxStoreCouponUse;
  /* 混合红包 */
  private ArrayList<CouponBean> mergedCoupons = new ArrayList<CouponBean>();
  /**
   * Passed to the store voucher chooser; resetDianpuDiscount sets it false and a returned
   * selection sets it true.
   */
  private boolean useDianpuDiscount = true;
  /**
   * False while the immediate delivery slot is chosen, which stops the delivery coupon chooser
   * from opening.
   */
  private boolean deliveryCouponEnabled = true;
  /**
   * Set by formatTime when the chosen slot's end falls strictly inside a store's out-of-business
   * window; both payment entry points then refuse with a toast naming conflictStore.
   */
  boolean conflictTime = false;
  Store conflictStore = null;
  /**
   * Last red packet chooser result; while set, store discount changes replay it through
   * applyDiscountIntent so its caps use the new store shares.
   */
  Intent pendingIntent; /* 延后处理的intent */
  /**
   * Any message sent to this handler runs queryOrderStatus; showPayResultAndGo posts one with a
   * one second delay after a reported success.
   */
  Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      queryOrderStatus(); /* 查询订单状态 */
      return false;
    }
  });
  /**
   * Distinct store ids seen in the store voucher list; when there are more of them than
   * maxStoreCouponUse the store row shows the usage limit.
   */
  private ArrayList<String> storeIds = new ArrayList<>();
  /**
   * Holds the verification code passed to checkPaymentPassword, which may be null.
   */
  String enteredPassword;

  /**
   * Asks the server for the best red packet for this order. On success the merge id wins over the
   * single coupon id when it is not blank; on failure or a non-success flag couponIds keeps its
   * value. Both outcomes continue to httpDisCount, so the red packet list still loads when no
   * recommendation arrives.
   */
  private void getBestCoupon(String requestModel) {
    HttpHelpImp httpHelpImp = new HttpHelpImp(app, ApiUrls.CUSTOM_BEST_COUPON);
    HttpManager.httpPost(httpHelpImp, this,
        new FormBody.Builder().add("requestmodel", requestModel).build(), new OkHttpListener() {
          @Override
          public void onFail(int code, String msg) {
            super.onFail(code, msg);
            httpDisCount();
          }

          @Override
          public void onSuccess(int code, String response) {
            Logger.info("PayOrderActivity", "CUSTOM_BEST_COUPON-->" + response);
            CustomBestCoupon customBestCoupon = JSON.parseObject(response, CustomBestCoupon.class);
            if (customBestCoupon.getOp_flag().equals("success")) {
              if (StringUtils.isBlank(customBestCoupon.getMergeDiscountId()))
                couponIds = customBestCoupon.getObj().getDiscountId();
              else
                couponIds = customBestCoupon.getMergeDiscountId();
            }
            // Runs after every success response, also when op_flag is not "success".
            httpDisCount();
          }
        });
  }

  /**
   * Caps the red packet so that red packet plus store discount never exceed the goods total.
   * Example: total 50.00, store discount 10.00 and red packet 45.00 give 55.00 > 50.00, so the red
   * packet becomes 40.00.
   */
  public void checkHongBaoJianMianJinE() {
    if (amounts[1].add(amounts[7]).compareTo(amounts[0]) > 0) {
      amounts[1] = amounts[0].subtract(amounts[7]);
    }
  }

  /**
   * Starts the page's data: adds the order items view, then sends the pay type, price, balance and
   * points requests and the three coupon chains. It reads buyFood, priceInfo and the bound views,
   * so initView must have set them first.
   */
  @Override
  public void fillData() {
    foodMarketView = new PayFoodMarket(this);
    foodMarketView.initData(buyFood, "¥" + (priceInfo.getTotalPrice()));

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, CommonUtils.dip2px(10), 0, 0);
    // The items view is added below the existing rows with a 10dp top margin.
    payOrderLayout.addView(foodMarketView, layoutParams);

    requestPayTypes();
    loadPriceInfo(); /* 加载价格信息 */
    loadBalance(); /* 加载账户余额 */

    // This request loads points and then shows the delivery time dialog in either outcome.
    loadDeliveryTimes();

    Logger.info(areaGoodsData);
    paramsJson = buildParamsJson();
    // Red packet chain: getBestCoupon, then httpDisCount, then applyCouponSelection. With red
    // packets disabled the row is reset and labelled instead and no request is sent.
    if (discountEnabled) getBestCoupon(paramsJson);
    else {
      redPacketDiscountView.initStatus();
      redPacketDiscountView.setTextChange("不与满赠换购活动优惠同享");
    }

    // The delivery coupon chain runs only with a fee of at least 1 in whole units, since intValue
    // truncates; a fee of 0.50 gives 0 and skips it.
    if (amounts[3].intValue() > 0) loadDeliveryCoupon(paramsJson); /* 配送费 */
    // Store voucher chain: httpBestDiscountDianpu, then httpDiscountDianpu, then
    // applyDianpuCoupons, which may start httpDisCount again.
    httpBestDiscountDianpu(); /* 获取店铺优惠券 */
  }

  /**
   * 处理时间选择对话框的回调，用户设定配送时间后更新配送时间、配送费及配送费优惠：
   * 1. 正常配送
   * 2. 立即配送
   * 3. 预约已满
   */
  public void formatTime(SelectTimeBean.DeliveryTimesBean beans, SelectTimeBean.DeliveryTimesBean.TimesBean times) {
    // Cleared first so that a new slot outside every window lifts an earlier block.
    conflictTime = false;
    // Each store's out-of-business begin and end are parsed as "yyyy-MM-dd HH:mm"; an empty begin
    // time or any parse failure ends the loop, so later stores are not checked.
    for (int i = 0; i < buyFood.getStores().size(); i++) {
      try {
        String storeOutBusinessBeginTime = buyFood.getStores().get(i).storeOutBusinessBeginTime;
        String storeOutBusinessEndTime = buyFood.getStores().get(i).storeOutBusinessEndTime;
        if (StringUtils.isEmpty(storeOutBusinessBeginTime)) break;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date strDate = simpleDateFormat.parse(storeOutBusinessBeginTime);// 获取开始时间
        Date endDate = simpleDateFormat.parse(storeOutBusinessEndTime); // 获取结束时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strDate);
        calendar.get(Calendar.HOUR_OF_DAY);
        // The end of the slot is compared: date D and slot "10:00-10:30" give "D 10:30", which
        // conflicts when it lies strictly between begin and end.
        String userTimetring = beans.getDate() + " " + times.getCurrentTime().split("-")[1];
        Date userDate = simpleDateFormat.parse(userTimetring);
        if (strDate.compareTo(userDate) < 0 && endDate.compareTo(userDate) > 0) {
          conflictStore = buyFood.getStores().get(i);
          conflictTime = true;
        }
      } catch (Exception e) {
        break;
      }
    }
    // With no bean or time only the pickup label is cleared; fee and coupons keep their values.
    if (beans == null || times == null) {
      timeView.setTv_ZiTi(false);
    } else {
      if (timeView != null) {
        Logger.info("PayOrderActivity", "time:" + beans.getDate() + " " + times.getCurrentTime());

        deliveryTipsText.setVisibility(View.GONE); /* 隐藏立即配送提示信息 */
        deliveryCouponEnabled = true;
        // The slot carries its own fee, so the payable price is rebuilt as goods total plus this
        // fee; discounts are taken off again by refreshAmounts.
        amounts[3] = new BigDecimal(times.getCommon());
        payablePrice = amounts[0].add(amounts[3]);
        timeView.setTv_title("配送时间"); /* 设定配送选择时间文字 */
        // Type "1" marks a pickup slot: the label switches to pickup and the title to pickup time.
        if ("1".equals(times.getType())) {
          timeView.setTv_ZiTi(true); /* 设定标签值为“自提” */
          timeView.setTv_title("取货时间");
        } else {
          timeView.setTv_ZiTi(false);
        }

        if ("4".equals(times.getType())) {
          // 预定满了
          CommonUtils.Toast("预约已满");
          // A full slot keeps the new fee and only asks again for the best delivery coupon.
          loadDeliveryCoupon(paramsJson);
        } else if ("3".equals(times.getType())) {
          // 立即配送，配送费优惠不可用
          deliveryCouponEnabled = false;
          deliveryTipsText.setVisibility(View.VISIBLE);
          transText.setText("¥" + CommonUtils.getNumWithTwo(amounts[3])); /* 设定配送费 */
          deliverTime = "shipNow";
          timeView.setTv_title("立即配送");
          timeView.setDefaultTime("", "预计" + times.getCurrentTime() + "前送达");
          /*
           * 释放用户使用的配送费优惠券
           */
          deliveryDiscountView.initStatus();
          deliveryDiscountView.setTextChange("立即配送订单不可使用");
          // Immediate delivery releases any delivery coupon: its amount and id are cleared before
          // the totals refresh.
          amounts[5] = BigDecimal.ZERO;
          subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
          shipCouponId = "";
          refreshAmounts();
          // The postage popup exists only after postageRule has built one.
          if (shipPriceDialog != null) shipPriceDialog.setInTime(amounts[3]);
        } else { /* 正常情况 */
          transText.setText("¥" + CommonUtils.getNumWithTwo(amounts[3]));
          if (shipPriceDialog != null) shipPriceDialog.setCommon(); /* 恢复成普通配送方式 */
          timeView.setDefaultTime(beans.getWeek(), times.getCurrentTime()); /* 设定默认的配送时间 */
          if (times.getCurrentTime() != null) {
            // The immediate pickup text maps to "SelfCollection"; other slots keep the date and
            // the trimmed start of the range.
            if (times.getCurrentTime().contains("立即提货")) deliverTime = "SelfCollection";
            else deliverTime = beans.getDate() + " " + times.getCurrentTime().split("-")[0].trim();
            // Requested again because the fee may have changed with the slot, which can change the
            // best delivery coupon.
            loadDeliveryCoupon(paramsJson);
          }
        }
      }
    }
  }

  /**
   * Sums count times current price over the store's goods; a blank count or price counts as 0, so
   * such a good adds nothing. The running sum is a float converted through its string form, so
   * totals with many digits can differ from an exact decimal sum in the last places.
   */
  public BigDecimal getStoreTotalPrice(Store s) {
    float price = 0.0f;
    for (int i = 0; i < s.getGoods().size(); i++) {
      float a = 0.0f;
      float b = 0.0f;
      if (!StringUtils.isEmpty(s.getGoods().get(i).getGoods_count())) {
        a = Float.parseFloat(s.getGoods().get(i).getGoods_count());
      }
      if (!StringUtils.isEmpty(s.getGoods().get(i).getGoods_current_price())) {
        b = Float.parseFloat(s.getGoods().get(i).getGoods_current_price());
      }
      price += a * b;
    }
    BigDecimal bd = new BigDecimal("" + price);
    return bd;
  }

  /**
   * Requests the best store vouchers for every good in buyFood, as one flat goods list under
   * areaGoodsLists without an area id. On success each voucher gets voucherId copied into id,
   * which buildCommitJson sends, and percentCount divided by 10, e.g. "85" becomes "8.5"; each is
   * added to both dianpuCoupons and chosenDianpuCoupons before httpDiscountDianpu runs. A
   * non-success flag shows the server message or a default toast and ends the chain.
   */
  public void httpBestDiscountDianpu() {
    ArrayList<Store> stores = buyFood.getStores();
    JSONObject jo = new JSONObject();
    JSONObject jsObject = new JSONObject();
    JSONArray jsArray = new JSONArray();
    JSONArray goodlist = new JSONArray();
    int index = 0;
    try {
      for (int i = 0; i < stores.size(); i++) {
        ArrayList<Food> goods = stores.get(i).getGoods();
        for (int j = 0; j < goods.size(); j++) {
          JSONObject object = new JSONObject();
          object.put("id", goods.get(j).getGoods_id());
          object.put("count", goods.get(j).getGoods_count());
          // The shared index keeps one flat array across all stores, in cart order.
          goodlist.put(index, object);
          index++;
        }
      }
      jsObject.put("goodsList", goodlist);
      jsArray.put(0, jsObject);
      jo.put("areaGoodsLists", jsArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpManager.httpPost(this, ApiUrls.STORE_BEST_VOUCHER,
        "requestmodel",
        jo.toString(),
        new OkHttpListener() {

          @Override
          public void onSuccess(int code, String data) {
            Logger.info("PayOrderActivity", "disCount:" + data);
            Store store = JSON.parseObject(data, Store.class);
            if (store.getOp_flag().equals("success")) {
              for (int i = 0; i < store.objs.size(); i++) {
                CouponBean bean = store.objs.get(i);
                bean.id = bean.voucherId;
                if (!StringUtils.isEmpty(bean.percentCount)) {
                  float num = Float.parseFloat(bean.percentCount);
                  bean.percentCount = (num / 10f) + "";
                }

                dianpuCoupons.add(bean);
                chosenDianpuCoupons.add(bean);
              }
              httpDiscountDianpu();
            } else {
              String s = store.info;
              if (StringUtils.isBlank(s)) s = "获取优惠券信息失败!";
              CommonUtils.Toast(s);
            }
          }
        });
  }

  /**
   * Loads the red packets usable for this order from the area goods lists of the Intent's order
   * list; on success they replace storeCoupons and the recommended one is applied. A failure
   * leaves the previous list, possibly null, and applies nothing.
   */
  public void httpDisCount() {
    HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.ORDER_DISCOUNT_LIST);
    Map<String, Object> map = new HashMap<>();
    map.put("voucherType", "other");
    map.put("voucherCode2", 1);
    map.put("areaGoodsLists", orderFoodList.getAreaGoodsLists());
    httpHelp.setPostObjParams("requestmodel", map);
    HttpManager.httpPost(httpHelp, this, httpHelp.getPostObjParams(),
        new OkHttpListener() {
          @Override
          public void onFail(int code, String msg) {
            super.onFail(code, msg);
          }

          @Override
          public void onSuccess(int code, String data) {
            Logger.info("PayOrderActivity", "disCount:" + data);
            Store store = JSON.parseObject(data, Store.class);
            if (store.getOp_flag().equals("success")) {
              storeCoupons = store.infos;
              applyCouponSelection();
            } else {
              String s = store.info;
              if (StringUtils.isBlank(s)) s = "获取优惠券信息失败!";
              CommonUtils.Toast(s);
            }
          }
        });
  }

  /**
   * Loads all of the user's vouchers and keeps the valid delivery coupons. If one matches
   * shipCouponId, set by the best coupon request, it is applied through applyShipCoupon; otherwise
   * only the totals refresh. shipCouponId may be "" or null here, in which case no coupon matches.
   */
  public void httpDisCouponCount() {
    HttpManager.httpPost2(this, ApiUrls.USER_VOUCHER_LIST,
        "requestmodel",
        new String[][]{new String[]{"voucherType", "all"}, new String[]{"versionCode2", "1"}},
        new OkHttpListener() {
          @Override
          public void onSuccess(int code, String data) {
            Logger.info("PayOrderActivity", "disCount:" + data);
            Store store = JSON.parseObject(data, Store.class);
            if (store.getOp_flag().equals("success")) {
              validCoupons = new ArrayList<CouponBean>();

              int validCount = 0;
              for (int i = 0; i < store.infos.size(); i++) {
                String useType = store.infos.get(i).getUseType().toString();
                String timeFlag = store.infos.get(i).getTimeFlag();
                if (useType != null && useType.equals("7")) {
                  if (timeFlag != null && "vaid".equals(timeFlag)) {
                    validCoupons.add(store.infos.get(i));
                  }
                }
              }
              deliveryCouponCount = validCoupons.size();
              // The text copy is kept so clearDeliveryCoupon can restore the count after a
              // release.
              deliveryCouponCountText = String.valueOf(validCoupons.size());
              deliveryDiscountView.setTextDisCount(deliveryCouponCountText);
              for (CouponBean bean : validCoupons) {
                if (bean.getId().equals(shipCouponId)) {
                  selectedShipCoupon = bean;
                  applyShipCoupon();
                  validCount = 1;
                  break;
                }
              }
              if (validCount == 0) refreshAmounts();
            } else {
              String s = store.info;
              if (StringUtils.isBlank(s)) s = "获取优惠券信息失败!";
              CommonUtils.Toast(s);
            }
          }
        });
  }

  /**
   * Loads the store voucher list for the filtered stores with the area id, reads the usage limit
   * and collects store ids, then applies all best vouchers gathered by httpBestDiscountDianpu with
   * flag 0, or resets the store discount when there are none. The apply or reset step runs even
   * when the list response was not a success.
   */
  public void httpDiscountDianpu() {
    JSONObject jo = new JSONObject();
    JSONObject jsObject = new JSONObject();
    JSONArray jsArray = new JSONArray();
    JSONArray goodlist = new JSONArray();
    int index = 0;
    try {
      for (int i = 0; i < stores.size(); i++) {
        ArrayList<Food> goods = stores.get(i).getGoods();
        for (int j = 0; j < goods.size(); j++) {
          JSONObject object = new JSONObject();
          object.put("id", goods.get(j).getGoods_id());
          object.put("count", goods.get(j).getGoods_count());
          goodlist.put(index, object);
          index++;
        }
      }
      jsObject.put("goodsList", goodlist);
      jsObject.put("areaId", areaId);
      jsArray.put(0, jsObject);
      jo.put("areaGoodsLists", jsArray);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpManager.httpPost(this, ApiUrls.STORE_VOUCHER_LIST,
        "requestmodel",
        jo.toString(),
        new OkHttpListener() {
          @Override
          public void onFail(int code, String msg) {
            super.onFail(code, msg);
          }

          @Override
          public void onSuccess(int code, String data) {
            Logger.info("PayOrderActivity", "disCount:" + data);
            Store store = JSON.parseObject(data, Store.class);
            if (store != null && store.getOp_flag().equals("success")) {
              if (!StringUtils.isEmpty(store.maxStoreVoucherOrderCanUse))
                maxStoreCouponUse = Integer.parseInt(store.maxStoreVoucherOrderCanUse);
              if ("0".equals(store.maxStoreVoucherOrderCanUse) || "0.00".equals(store.maxStoreVoucherOrderCanUse)) {
                maxStoreCouponUse = Integer.MAX_VALUE;
              }

              if ((store.infos) != null) {
                dianpuCouponCount = store.infos.size();
                // Store ids are collected only when more than one voucher came back; with one
                // voucher storeIds is left as it was.
                if ((store.infos).size() > 1) {
                  String tempStoreId = store.infos.get(0).storeId;
                  storeIds.add(tempStoreId);
                  for (int i = 0; i < store.infos.size(); i++) {
                    String sid = store.infos.get(i).storeId;
                    // The first id is added before the loop, and the contains check drops repeats:
                    // starting empty, ids A, A, B give [A, B].
                    if (!sid.equals(tempStoreId) && !storeIds.contains(sid)) {
                      storeIds.add(sid);
                    }
                  }
                }
              }
            }
            // dianpuCoupons comes from the best voucher request, not from this list response.
            if (dianpuCoupons != null && dianpuCoupons.size() != 0) {
              // 初始化用户拥有的店铺优惠券
              applyDianpuCoupons(0, dianpuCoupons, 0);
            } else {
              resetDianpuDiscount(false);
            }
          }
        });
  }

  /**
   * Undoes qingKongYouHui only while its notice is visible: the notice hides and the saved red
   * packet id returns. The points toggle stays as qingKongYouHui left it.
   */
  public void huiFuYouHui() {
    if (integralDiscountText.getVisibility() == View.VISIBLE) {
      integralDiscountText.setVisibility(View.GONE);
      discountCouponId = savedDiscountCouponId;
      refreshAmounts();
    }
  }

  @Override
  public void initView() {
    // Registers for EventBus here; onDestroy unregisters, and the onEvent methods below receive
    // balance, remark and pay result events.
    wxApi = CommonUtils.registerWeiXin(this);
    EventBus.getDefault().register(this);
    buyFood = (BuyFood) getIntent().getSerializableExtra("listStore");
    // 过滤
    buyFood = filterBuyFood(buyFood);
    stores = buyFood.getStores();
    removeUnavailableGoods();
    areaId = getIntent().getStringExtra("areaId");
    getIntent().getStringExtra("alipayText");

    priceInfo = (PriceInfoBean) getIntent().getSerializableExtra("priceInfoBean");

    lowPriceActivityId = priceInfo.getLowPriceActivityId();
    marketId = priceInfo.getAreaId();

    // "0" disables; any other value, including null, enables red packets. The points flag below
    // works the same way.
    if ("0".equals(priceInfo.getLowPriceActivityUseDiscountAble())) {
      discountEnabled = false;
    } else {
      discountEnabled = true;
    }
    if ("0".equals(priceInfo.getLowPriceActivityUseIntegraltAble())) {
      integralEnabled = false;
    } else {
      integralEnabled = true;
    }
    Logger.error("优惠券可用:" + discountEnabled + ":积分可用:" + integralEnabled);
    // The delivery fee is derived, not read: payable 58.00 and goods total 52.00 give a fee of
    // 6.00.
    payablePrice = new BigDecimal(priceInfo.getPayalbePrice());
    amounts[0] = new BigDecimal(priceInfo.getTotalPrice());
    amounts[3] = payablePrice.subtract(amounts[0]);
    // Flag meanings are listed at the conditionFlags field; the time dialog receives this same
    // array in initSelectTimeDialog.
    conditionFlags[0] = "1".equals(priceInfo.getNeedCode());
    conditionFlags[1] = "true".equals(priceInfo.getSelfCollectionFlag());
    conditionFlags[2] = "true".equals(priceInfo.getNewStatusUserFlag());
    maxIntegralRate = new BigDecimal(priceInfo.getUseIntegralMaxDiscount());
    userId = AppPreferences.getUserId();

    // The layout must be set before bindViews, since findViewById looks up views in it.
    setContentView(R.layout.activity_payorder);
    bindViews();

    redPacketDiscountView.setImg_discount(R.drawable.coupon_voucher);
    deliveryDiscountView.setImg_discount(R.drawable.coupon_postage);
    redPacketDiscountView.setTextTitle("红包");
    deliveryDiscountView.setTextTitle("配送费优惠");

    storeDiscountView.setImg_discount(R.drawable.store_youxiao);
    storeDiscountView.setTextTitle("店铺优惠");
    /* 没有配送费时隐藏配送费优惠 */
    if (amounts[3].intValue() <= 0) {
      deliveryDiscountLayout.setVisibility(View.GONE);
    } else {
      deliveryDiscountLayout.setVisibility(View.VISIBLE);
    }

    titleText.setText("提交订单");

    Intent intent = getIntent();
    timeView.setMarketId(areaId);

    integralDiscountText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    transText.setText("¥" + CommonUtils.getNumWithTwo(amounts[3]));
    /* 恢复上次的积分开关状态 */
    integralToggle.setChecked(AppPreferences.getIsIntegral());

    // The time dialog must be built before setAreaId below and before setListener attaches its
    // callbacks.
    ArrayList<Store> mListXieYeDianPu = (ArrayList<Store>) intent.getSerializableExtra("mListXieYeDianPu");
    initSelectTimeDialog(mListXieYeDianPu);
    areaGoodsData = intent.getStringExtra("mAreaGoodsListsData");
    orderFoodList = (OrderFoodList) getIntent().getSerializableExtra("globalOrderList");

    selectTimeDialog.setAreaId(areaGoodsData);

    // The dialog collects a verification code. Its OK callback checks the payment password first
    // when the balance covers part of the price and the account has an opened password; otherwise
    // it commits with the code.
    this.passwordDialog = new VerifyCodeDialog(this, AppPreferences.getPhone(), false, new VerifyCodeDialog.VerifyCallback() {
      @Override
      public void clickOk(String yanzhengma) {
        /* 使用余额支付时先校验账户 */
        if (balanceInfo != null && balanceInfo.hasPassword && balanceInfo.opened && balanceDeduction.compareTo(BigDecimal.ZERO) > 0)
          checkPaymentPassword(false, yanzhengma);
        else commitOrder(yanzhengma);
      }

      @Override
      public void cancel() {
      }
    });

    // Keeps the first usable location fix. A null fix or a latitude below 1e-10, which includes 0,
    // counts as a failure, and the searcher is destroyed after the sixth failure, leaving the
    // coordinates at "0".
    new LocationSearcher(this, true, new LocationSearcher.LocationCallback() {
      private int failCount = 0;

      @Override
      public void onAoutoLocationSuccess(LocationSearcher location, BDLocation bdLocation) {
        if (bdLocation == null || bdLocation.getLatitude() < 1e-10) {
          if (bdLocation != null) {
            failCount++;
          } else {
            failCount++;
          }
          if (failCount > 5) {
            location.destroy();
          }
        } else {
          latitude = bdLocation.getLatitude() + "";
          longitude = bdLocation.getLongitude() + "";
          location.destroy();
          return;
        }
      }

      @Override
      public void onDiLiBianMaResult(LocationSearcher locationSearcher, ReverseGeoCodeResult reverseGeoCodeResult) {
      }
    });

    hideOptionalViews();
    initMarketActivityType();
  }

  /**
   * 更新可用的优惠券的项目
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 红包选择结果
    if (resultCode == 100) {
      // Result codes, not request codes, are checked. Code 100 is the red packet chooser; with no
      // data the selection is released without a toast.
      if (data != null) applyDiscountIntent(data, 1);
      else clearRedPacket(false); /* 释放红包的选择 */
      // Flag 3 is true only when a red packet id is set and the points deduction is above zero.
      conditionFlags[3] = !(StringUtils.isBlank(discountCouponId) || amounts[2].compareTo(BigDecimal.ZERO) <= 0);
    }
    // 提示升级
    if (resultCode == 200 && data != null) showUpgradeDialog(data);

    // 设置配送费优惠情况
    if (resultCode == 101) {
      // Code 101 returns a delivery coupon; no data releases the current one.
      if (data != null) applyShipDiscountIntent(data);
      else clearDeliveryCoupon(false); /* 释放配送费优惠券 */
    }
    // 店铺优惠券选择结果
    if (resultCode == 102) {
      String str = data.getStringExtra("result");
      data.getIntExtra("totalDianpuDiscountSize", 0);
      // Code 102 is the store voucher chooser; "result" in the result extra means a selection came
      // back, anything else resets the store discount.
      if ("result".equals(str)) {
        handleDianpuCouponResult(data);
      } else {
        resetDianpuDiscount(false);
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v == null) return;
    switch (v.getId()) {
      case R.id.iv_left:
        finish();
        break;
      // After opening the dialog, the advance notice text of the loaded times, if any, is shown as
      // a toast.
      case R.id.food_select_time:
        selectTimeDialog.show();
        SelectTimeBean timeBean = selectTimeDialog.getTimeBean();
        if (timeBean != null && !StringUtils.isEmpty(timeBean.getAdvanceString()))
          CommonUtils.Toast(timeBean.getAdvanceString());
        break;
      case R.id.ll_change_address:
        // onResume reloads the default address, so returning from this screen refreshes the
        // contact rows.
        startActivity(new Intent(this, MangeAddressActivity.class).putExtra("from", "payOrder").putExtra("marketId", marketId));

        break;
      /* 余额支付开关 */
      case R.id.iv_balance_open_staus:
        // Flips the balance switch, then recomputes the balance share and amount due.
        if (balanceInfo == null) return;
        if (balanceInfo.useBalanceToPay) /* 切换是否使用余额支付 */ balanceInfo.useBalanceToPay = false;
        else balanceInfo.useBalanceToPay = true;
        refreshBalanceView();
        break;
      case R.id.tb_payorderact_jfkg:
        // refreshAmounts reads the toggle's new state; the state is saved so initView restores it
        // next time.
        refreshAmounts();
        AppPreferences.setIsIntegral(integralToggle.isChecked());
        break;
      case R.id.tv_goto_convert:
        startActivity(new Intent(this, ZhangHuYueActivity.class));
        break;
      case R.id.pay_discount_view:
        if (!discountEnabled) {
          CommonUtils.Toast("不与满赠换购活动优惠同享");
          return;
        }
        if (unusedCouponCount == 0) {
          CommonUtils.Toast("您已经没有可使用的优惠券");
        } else {
          // The chooser receives the current selection and order state; its reply arrives as
          // result code 100.
          Intent intent = new Intent(this, CommonDisCountActivity.class);
          intent.putExtra("globalOrderList", orderFoodList);
          intent.putExtra("from", "1");
          intent.putExtra("mListCouponBean", storeCoupons);
          intent.putExtra("discountCoupond", discountCouponId);
          intent.putExtra("mTogetherDis", mergedCoupons);
          intent.putExtra("type", discountType);
          intent.putExtra("marketActivityIds", marketActivityIds);
          intent.putExtra("coupon_id", couponIds);
          intent.putExtra("order_amount", amounts[0].doubleValue());
          startActivityForResult(intent, 100);
        }
        break;
      case R.id.pay_discount_peisong_view:
        if (deliveryCouponCount == 0) {
          CommonUtils.Toast("您已经没有可使用的优惠券");
        } else {
          // Returns silently while the immediate delivery slot is chosen.
          if (!deliveryCouponEnabled) return;
          Intent intent = new Intent(this, DisCouponListActivity.class);
          intent.putExtra("coupon_id", shipCouponId);
          intent.putExtra("order_amount", amounts[0].doubleValue());
          startActivityForResult(intent, 101);
        }
        break;
      /* 店铺优惠券 */
      case R.id.pay_discount_dianpu_view:

        if (dianpuCouponCount == 0) {
          CommonUtils.Toast("您已经没有可使用的优惠券");
        } else {
          // The chooser gets the current selection and the best voucher count as its limit; its
          // reply arrives as result code 102.
          Intent intent1 = new Intent(this, DisCoutDianpuDingdanActivity.class);
          intent1.putExtra("userBeans", chosenDianpuCoupons);
          intent1.putExtra("limitNum", dianpuCoupons.size());
          intent1.putExtra("isUseDiscount", useDianpuDiscount);
          intent1.putExtra("order_amount", amounts[0].doubleValue());
          intent1.putExtra("buyFood", buyFood);
          intent1.putExtra("areaId", areaId);
          intent1.putExtra("dingdanMoney", amounts[0] + "");
          startActivityForResult(intent1, 102);
        }
        break;
      case R.id.tv_complete_pay: {
        // The complete button does not require a pay type; buildCommitJson falls back to "alipay".
        if (conflictTime && conflictStore != null) {
          CommonUtils.Toast("你所选择的配送时间正处于店铺:" + conflictStore.getStore_name() + "的歇业时间");
          return;
        }
        /* 未设置支付密码 */
        if (balanceInfo == null || !balanceInfo.hasPassword) {
          // Without a balance account or password no password check is made. A code is needed when
          // needCode is set, or when discountBefore is "1" and a red packet or points are used;
          // e.g. needCode "0", discountBefore "1" and a 2.00 points deduction show the dialog.
          payPassword = "";
          if (conditionFlags[0] || ("1".equals(priceInfo.discountBefore) && (!TextUtils.isEmpty(discountCouponId) || (amounts[2].doubleValue() > 0)))) {
            {
              passwordDialog.setIsDuanXin("0".equals(priceInfo.voiceCodeEnable)); /* 显示验证码输入框 */
              passwordDialog.show();
            }
          } else {
            commitOrder(null);
          }
        } else {
          // With an opened password and a balance share above zero the password is checked, after
          // the code dialog when a code is needed.
          if (balanceInfo.opened && balanceDeduction.compareTo(BigDecimal.ZERO) > 0) { /* 使用了余额抵扣 */
            if (conditionFlags[0] || ("1".equals(priceInfo.discountBefore) && (!TextUtils.isEmpty(discountCouponId) || (amounts[2].doubleValue() > 0)))) {
              { /* 需要显示验证码 */
                passwordDialog.setIsDuanXin("0".equals(priceInfo.voiceCodeEnable));
                passwordDialog.show();
              }
            } else {
              checkPaymentPassword(false, null);
            }
          } else {
            // Password set but no balance used: handled like the no-password branch.
            payPassword = "";
            if (conditionFlags[0] || ("1".equals(priceInfo.discountBefore) && (!TextUtils.isEmpty(discountCouponId) || (amounts[2].doubleValue() > 0)))) {
              { /* 需要显示验证码 */
                passwordDialog.setIsDuanXin("0".equals(priceInfo.voiceCodeEnable));
                passwordDialog.show();
              }
            } else {
              commitOrder(null);
            }
          }
        }
      }
      break;
      case R.id.tv_instructions: /* 支付说明页面 */
        Intent instructionsIntent = new Intent(PayOrderActivity.this, WebActivity.class);
        instructionsIntent.putExtra("url", "https://assets.example/app/business/pay/payInfo.html");
        instructionsIntent.putExtra("title", "支付说明");
        startActivity(instructionsIntent);
        break;
    }
  }

  /**
   * Builds an analytics label from the steps reached: a chosen coupon and a submitted order give
   * "去结算_选择优惠_提交订单". It also resets the app's pendingId to -1.
   */
  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    StringBuilder sb = new StringBuilder();
    sb.append("去结算");
    if (!TextUtils.isEmpty(discountCouponId) || !TextUtils.isEmpty(moneyOffVoucherId)) {
      sb.append("_选择优惠");
    }
    if (amounts[2].doubleValue() > 0) sb.append("_选择积分");
    if (submitted) sb.append("_提交订单");
    AnalyticsUtils.onEvent("普通商品付款", sb.toString());
    MyApp.getSingleInstance().pendingId = -1;
    MyApp.getSingleInstance().pendingId = -1;
    MyApp.getSingleInstance().pendingId = -1;
    super.onDestroy();
  }

  /**
   * Marks the account as having a payment password and rereads from preferences whether it is
   * opened; the StubModel handler below does the same.
   */
  public void onEvent(MarkerModel markerModel) {
    if (balanceInfo != null) {
      balanceInfo.hasPassword = true;
      balanceInfo.opened = AppPreferences.getPayPasswordIsOpen();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshDefaultAddress();
  }

  /**
   * Drops the red packet id and the points deduction, keeping the id in savedDiscountCouponId for
   * huiFuYouHui. The points toggle is unchecked, so later refreshes also keep points at zero.
   */
  public void qingKongYouHui() {
    integralDiscountText.setVisibility(View.VISIBLE);
    savedDiscountCouponId = discountCouponId;
    integralToggle.setChecked(false);
    discountCouponId = "";
    amounts[2] = BigDecimal.ZERO;
    refreshAmounts();
  }

  /**
   * 按商品金额占店铺总额的比例分摊店铺优惠金额
   */
  public void setFoodDiscountJine(Store store, BigDecimal discount, BigDecimal storeTotalPrice) {
    // Each good's share is its price divided by the store total at 5 decimals, times the discount,
    // truncated to 2 decimals. With three equal goods and a 10.00 discount each gets 0.33333 × 10
    // = 3.33, so the shares sum to 9.99. A store total of zero makes divide throw
    // ArithmeticException.
    for (int i = 0; i < store.getGoods().size(); i++) {
      float count = !StringUtils.isEmpty(store.getGoods().get(i).getGoods_count())
          ? Float.parseFloat(store.getGoods().get(i).getGoods_count()) : 0.0f;
      float currentPrice = !StringUtils.isEmpty(store.getGoods().get(i).getGoods_current_price())
          ? Float.parseFloat(store.getGoods().get(i).getGoods_current_price()) : 0.0f;
      String foodPrice = "" + (0.0f + count * currentPrice);
      BigDecimal foodDiscount = new BigDecimal(foodPrice).divide(storeTotalPrice, 5, BigDecimal.ROUND_DOWN)
          .multiply(discount).setScale(2, BigDecimal.ROUND_DOWN);
      store.getGoods().get(i).dianpuFoodYouHuiJine = foodDiscount;
    }
  }

  /**
   * Routes every clickable view to onClick and attaches the time dialog callbacks;
   * selectTimeDialog must already exist, which initSelectTimeDialog in initView ensures.
   */
  @Override
  public void setListener() {
    /* 返回 */
    leftImage.setOnClickListener(this);
    /* 请选择时间 */
    timeView.setOnClickListener(this);
    /* 去划转 */
    gotoConvertText.setOnClickListener(this);
    /* 余额开关 */
    balanceToggleImage.setOnClickListener(this);
    /* 完成支付 */
    completePayButton.setOnClickListener(this);
    changeAddressLayout.setOnClickListener(this); /* 选择地址 */
    redPacketDiscountView.setOnClickListener(this); /* 红包 */
    deliveryDiscountView.setOnClickListener(this); /* 配送费用优惠 */
    storeDiscountView.setOnClickListener(this); /* 店铺优惠 */
    integralToggle.setOnClickListener(this);
    instructionsText.setOnClickListener(this);

    selectTimeDialog.setListener(new SelectDeliveryTimePop.DeliveryTimeListener() {

      // 丢弃红包
      @Override
      public void sanCuYouHuiQuan() {
        clearRedPacket(false);
      }

      // 选择时间
      @Override
      public void selectOk(SelectTimeBean.DeliveryTimesBean bean, SelectTimeBean.DeliveryTimesBean.TimesBean time, boolean getvisible) {
        formatTime(bean, time);
      }

      // 恢复优惠
      @Override
      public void huiFu() {
        huiFuYouHui();
      }

      // 放弃优惠
      @Override
      public void qingKong() {
        qingKongYouHui();
      }

      @Override
      public void postageRule(SelectTimeBean.ShipPriceDetailBean postageBean) {
        // The postage popup is created only when the out weight and the total ship price are both
        // present and nonzero; otherwise shipPriceDialog keeps its previous value.
        if (postageBean.getOutWeight() != null && postageBean.getTotalShipPrice() != null && new BigDecimal(postageBean.getOutWeight()).compareTo(BigDecimal.ZERO) != 0 && new BigDecimal(postageBean.getTotalShipPrice()).compareTo(BigDecimal.ZERO) != 0) {
          shipPriceDialog = new PostagePopup(PayOrderActivity.this, postageBean);
        }
      }
    });
  }

  /**
   * Sets the page id and the logging fields inherited from BasicActivity.
   */
  @Override
  public void setUserLogData() {
    pageId = "orderSubmit";
    isLoading = isNeedUpLoadUserLog(pageId);
    hasLoggedUser = isAtOnce(pageId);
    pageTitle = getPageName(pageId);
  }

  /**
   * 加载账户余额
   */
  private void loadBalance() {
    // A failed request or a non-success flag leaves balanceInfo null, which skips the balance
    // paths in onClick and refreshBalanceView. On success balance payment starts switched on and
    // refreshBalanceView shows the balance rows again.
    HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.ACCOUNT_BALANCE), this, new OkHttpListener() {
      @Override
      public void onFail(int code, String msg) {
        super.onFail(code, msg);
        balanceInfo = null;
      }

      @Override
      public void onSuccess(int code, String data) {
        balanceInfo = JSON.parseObject(data, ZhangHuyueBean.class);
        // Hidden first so that a non-success response leaves them hidden.
        gotoConvertText.setVisibility(View.GONE); /* 初始化隐藏 */
        balanceOpenLayout.setVisibility(View.GONE); /* 隐藏余额开关 */
        if ("success".equals(balanceInfo.op_flag)) {
          balanceInfo.useBalanceToPay = true; // 有账户就默认使用余额支付
          refreshBalanceView();
        } else {
          balanceInfo = null;
        }
      }
    });
  }

  /**
   * 请求积分信息，之后显示配送时间选择框
   */
  private void loadDeliveryTimes() {
    // On failure the points keep their previous value; the loading dialog is dismissed before the
    // time dialog opens.
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.USER_INTEGRAL);
    final Dialog dialog = CommonUtils.getLoading(this);
    HttpManager.httpGet(httpHelp, this, new OkHttpListener() {
      @Override
      public void onFail(int code, String msg) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onFail(code, msg);
        selectTimeDialog.show();
      }

      @Override
      public void onSuccess(int code, String data) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        Logger.info("PayOrderActivity", "response:" + data);
        loadIntegral(data);
        selectTimeDialog.show();
      }
    });
  }


  /**
   * 查询订单状态，根据结果跳转到订单详情或订单列表
   */
  private void queryOrderStatus() {
    // Needs orderResult from a commit. A failed request opens the order list with the order id; a
    // response goes to navigateAfterOrder.
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.ORDER_INFO);
    final Dialog dialog = CommonUtils.getLoading(this);
    HttpManager.httpPost(httpHelp, this, new FormBody.Builder().add("orderId", orderResult.getOrderInfo().getId()).build(), new OkHttpListener() {
      @Override
      public void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        Intent intent = new Intent(PayOrderActivity.this, OrderActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("id", orderResult.getOrderInfo().getId());
        startActivity(intent);
        finish();
      }

      @Override
      public void onSuccess(int code, String data) {
        Logger.info("PayOrderActivity", "OrderInfo-->" + data);
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        navigateAfterOrder(data);
      }
    });
  }

  /**
   * 请求价格信息
   */
  private void loadPriceInfo() {
    // Sends a freshly built parameter model and applies the first price entry of the response; a
    // non-success flag or any parse error shows a toast and leaves the amounts unchanged.
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.ORDER_PRICE_INFO);
    final Dialog dialog = CommonUtils.getLoading(this);
    HttpManager.httpPost(httpHelp, this, new FormBody.Builder().add("requestmodel", buildParamsJson()).build(),
        new OkHttpListener() {
          @Override
          public void onFail(int code, String msg) {
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
            super.onFail(code, msg);
          }

          @Override
          public void onSuccess(int code, String data) {
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
            try {
              PayOrderInfo orderInfo = JSON.parseObject(data, PayOrderInfo.class);
              if (orderInfo.getOp_flag().equals("success")) {
                applyPriceInfo(orderInfo.getPriceInfo().get(0));
              } else {
                String s = orderInfo.getInfo();
                if (!StringUtils.isBlank(s)) CommonUtils.Toast(s);
                else CommonUtils.Toast("获取网络数据失败");
              }
            } catch (Exception e) {
              e.toString();
              CommonUtils.Toast("获取网络数据失败");
            }
          }
        });
  }

  private void refreshDefaultAddress() {
    // The name gets " 先生" for gender "1", " 女士" for "2" and nothing otherwise.
    AddressOne one = AppPreferences.getDefaultAddress();
    phoneText.setText(one.telephone);
    nameText.setText((StringUtils.isEmpty(one.trueName) ? "" :
        one.trueName) + ("1".equals(one.getGender()) ? " 先生"
        : ("2".equals(one.getGender()) ? " 女士" : "")));
    addressText.setText(one.xiaoQu + " " + one.areaInfo);
  }

  /**
   * 统计可用红包数目，并应用推荐的红包
   */
  private void applyCouponSelection() {
    // Coupons whose status string is "false" are counted as unused and the count is shown.
    if (storeCoupons != null) {
      int unusedCount = 0;
      for (CouponBean bean : storeCoupons) {
        if ("false".equals(bean.getCoupon_status())) {
          unusedCount++;
        }
      }
      unusedCouponCount = unusedCount;
      redPacketDiscountView.setTextDisCount(String.valueOf(unusedCount));
    }
    //判断是否为混合红包
    if (!StringUtils.isBlank(couponIds) && couponIds.contains(",")) {
      // Merged case: every coupon whose id appears in the list joins mergedCoupons, in
      // storeCoupons order; "a,b" with both present gives two entries.
      String[] temp = couponIds.split(",");
      mergedCoupons.clear();
      for (CouponBean bean : storeCoupons) {
        for (String str : temp) {
          if (bean.getId().equals(str)) mergedCoupons.add(bean);
        }
      }
      applyDiscountSelection();
    } else {
      // Single case: the first coupon with exactly this id is selected and applied; with a blank
      // or unknown id nothing is applied.
      for (CouponBean bean : storeCoupons) {
        if (bean.getId().equals(couponIds)) {
          selectedCoupon = bean;
          applyDiscountSelection();
          break;
        }
      }
    }
  }

  // 创建订单参数
  private String buildParamsJson() {
    // Puts every bought good with a nonzero count and invalid status "false" into one order list
    // under areaId, with its gift when present. The low price activity id is added only when some
    // good has goodsType 1, as "" when that id is blank.
    OrderFoodList orderFoodList = new OrderFoodList();
    OrderList orderList = new OrderList();
    boolean testPromotion = false;
    for (int i = 0; i < stores.size(); i++) {
      Store store = stores.get(i);
      for (int j = 0; j < store.getGoods().size(); j++) {
        Food food = store.getGoods().get(j);
        if (food.getGoods_count().equals("0") || !food.isBuy() || !"false".equals(food.invaidStatus)) {
          continue;
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setId(food.getGoods_id());
        orderInfo.setCount(food.getGoods_count());
        orderInfo.setCategoryId(food.getCategoryId());
        if (food.getGifts() != null) {
          Gifts gift = new Gifts();
          gift.setGoods_id(food.getGifts().getGoods_id());
          gift.setGoods_count(food.getGifts().getGoods_count());
          gift.setGoods_name(food.getGifts().getGoods_name());
          orderInfo.setGifts(gift);
        }
        orderList.getGoodsList().add(orderInfo);
        if (1 == food.goodsType) testPromotion = true;
        orderGoodsIds += food.getGoods_id() + ",";
      }
    }
    orderList.setAreaId(areaId);
    orderFoodList.getAreaGoodsLists().add(orderList);
    if (testPromotion) {
      orderFoodList.setLowPriceActivityId(StringUtils.isBlank(lowPriceActivityId) ? "" : lowPriceActivityId);
    }
    orderFoodList.setMarketId(areaId);
    String json = JSON.toJSONString(orderFoodList);
    Logger.info("PayOrderActivity", "params:" + json);
    return json;
  }

  /**
   * 处理提交订单的结果，金额为0时直接视为支付成功，否则请求支付
   */
  private void handleOrderResult() {
    String opFlag = orderResult.getOp_flag();
    Logger.info("PayOrderActivity", "flag" + opFlag);
    // The success path posts CountBean and removes the ordered goods from the local database
    // before any payment.
    if (opFlag.equals("success")) {
      EventBus.getDefault().post(new CountBean());
      clearPurchasedGoods();
      String totalPrice = orderResult.getOrderInfo().getTotalPrice();
      // The negated comparison also catches NaN, so a negative or NaN total becomes "0" and counts
      // as already paid; a total that fails to parse throws into commitOrder's catch.
      if (!(Double.parseDouble(totalPrice) >= 0.0)) {
        totalPrice = "0";
      }
      // Only these three spellings count as zero; "0.000" would go on to requestPayment.
      if (totalPrice.equals("0") || totalPrice.equals("0.00") || totalPrice.equals("0.0")) {
        submitted = true;
        showPayResultAndGo("支付成功");
        WxConvTracker.getInstance(this).payOrder();
        return;
      }
      requestPayment();
    } else {
      String info;
      if (StringUtils.isBlank(orderResult.getInfo())) {
        info = "订单提交失败";
      } else {
        info = orderResult.getInfo();
      }
      CommonUtils.Toast(info);
      // A message mentioning the verification code gets a second, shorter toast.
      if (info.contains("验证码")) {
        CommonUtils.Toast("验证码错误");
      }
    }
  }

  /**
   * Parses the order info; status "20", "16" or "30" opens the order detail screen, any other
   * status the order list. A non-success flag leaves this screen open; any exception opens the
   * order list.
   */
  private void navigateAfterOrder(String data) {
    try {
      BeanList beanList = JSON.parseObject(data, BeanList.class);
      String m = beanList.getOp_flag();
      if (m.equals("success")) {
        OrderInfo orderInfo = beanList.getOrderInfo();
        String status = orderInfo.getOrder_status();


        if (!"20".equals(status) && !"16".equals(status) && !"30".equals(status)) {
          Intent intent = new Intent(PayOrderActivity.this, OrderActivity.class);
          intent.putExtra("from", 1);
          intent.putExtra("id", orderResult.getOrderInfo().getId());
          startActivity(intent);
          finish();
        } else {
          Intent intent = new Intent(PayOrderActivity.this, OrderInfoActivity.class);
          intent.putExtra("orderId", orderInfo.getId());
          intent.putExtra("canEvaluateStatus", orderInfo.canEvaluateStatus);
          intent.putExtra("order_from", 1);
          startActivity(intent);
          finish();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Intent intent = new Intent(PayOrderActivity.this, OrderActivity.class);
      intent.putExtra("from", 1);
      intent.putExtra("id", orderResult.getOrderInfo().getId());
      startActivity(intent);
      finish();
    }
  }

  /**
   * Needs goodsList from buildCommitJson; called only after a successful commit.
   */
  private void clearPurchasedGoods() {
    GoodsManager manager = new GoodsManager(this);
    manager.clearGoodDb(goodsList);
  }

  public void onEvent(StubModel stubModel) {
    if (balanceInfo != null) {
      balanceInfo.hasPassword = true;
      balanceInfo.opened = AppPreferences.getPayPasswordIsOpen();
    }
  }

  /**
   * An EmptyModel event reloads the balance and, through refreshBalanceView, the balance share and
   * amount due.
   */
  public void onEvent(EmptyModel emptyModel) {
    loadBalance();
  }

  /**
   * Index 0 is shown as success and starts the delayed status query; any other index opens the
   * order list as a failure.
   */
  public void onEvent(IndexHolder indexHolder) {
    if (indexHolder.index == 0) {
      showPayResultAndGo("支付成功");
    } else {
      showPayResultAndGo("支付失败");
    }
  }

  public void onEvent(InfoBean infoBean) {
    if (infoBean != null) {
      remark = infoBean.getInfo();
      if (StringUtils.isBlank(remark)) {
        remarkView.setTvRemarkContent("请输入备注信息");
      } else {
        remarkView.setTvRemarkContent(remark);
      }
    }
  }

  /**
   * 以歇业开始时间最早的店铺创建配送时间选择框
   */
  private void initSelectTimeDialog(ArrayList<Store> mXieStores) {
    // Picks the store whose out-of-business begin time is earliest; begins of 09:00 and 08:00 on
    // the same day pick the second. A time that fails to parse skips that comparison, so an
    // unparsable first store stays the pick. A null or empty list gives the dialog an empty store
    // list.
    ArrayList<Store> stores = new ArrayList<>();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    if (mXieStores != null && mXieStores.size() > 0) {
      Store minStore = mXieStores.get(0);
      for (int i = 0; i < mXieStores.size(); i++) {
        try {
          Date d1 = sdf.parse(minStore.storeOutBusinessBeginTime);
          long minSecond = d1.getTime();
          Date d2 = sdf.parse(mXieStores.get(i).storeOutBusinessBeginTime);
          long secd = d2.getTime();
          if (minSecond > secd) minStore = mXieStores.get(i);
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      if (minStore != null) stores.add(minStore);

    }
    selectTimeDialog = new SelectDeliveryTimePop(this, conditionFlags, stores);
  }

  /**
   * 根据余额开关计算余额抵扣和还需支付的金额，并刷新显示
   */
  private void refreshBalanceView() {
    // Does nothing without a balance account.
    if (balanceInfo == null) return;
    final String balanceString = balanceInfo.mkCardBalance + "";
    this.balance = new BigDecimal(balanceString);
    balanceText.setText("可用¥" + CommonUtils.getNumWithTwo(this.balance)); /* 更新显示余额 */
    /* 抵减积分和各项优惠之后的应付金额 */
    amounts[4] = computeAmountDue();
    commitPayText.setText("¥" + CommonUtils.getNumWithTwo(amounts[4]));
    balanceOpenLayout.setVisibility(View.VISIBLE); /* 使得余额显示出来 */
    gotoConvertText.setVisibility(View.GONE);
    otherPayLayout.setVisibility(View.VISIBLE);
    onlyBalanceLayout.setVisibility(View.GONE);
    // Example with 30.00 due: balance 12.50 leaves 17.50 due with a 12.50 share; balance 40.00
    // covers it, the share becomes 30.00 and the due 0; balance 0 shows the transfer link instead.
    if (balanceInfo.useBalanceToPay) { /* 使用余额进行支付 */
      balanceToggleImage.setImageResource(R.drawable.exchange_open);
      if (balanceInfo.mkCardBalance <= 0) { /* 没有余额 */
        gotoConvertText.setVisibility(View.VISIBLE);
        balanceOpenLayout.setVisibility(View.GONE);
        // With no balance the only-balance layout still shows when nothing is due.
        if (amounts[4].compareTo(BigDecimal.ZERO) == 0) {
          onlyBalanceLayout.setVisibility(View.VISIBLE);
          otherPayLayout.setVisibility(View.GONE);
        }
      } else if (balanceInfo.mkCardBalance > 0 && (balance.compareTo(amounts[4]) < 0)) {
        /* 余额不足以支付全部 */
        amounts[4] = computeAmountDue().subtract(CommonUtils.getNumWithTwoBg(balance));
        // The balance is rounded to two decimals for the subtraction but stored unrounded as the
        // share.
        balanceDeduction = balance;
      } else if (balance.compareTo(amounts[4]) >= 0) {
        onlyBalanceLayout.setVisibility(View.VISIBLE);
        otherPayLayout.setVisibility(View.GONE);
        // The share is truncated to two decimals before the due drops to zero.
        balanceDeduction = amounts[4].setScale(2, BigDecimal.ROUND_DOWN);
        amounts[4] = BigDecimal.ZERO;
      }
    } else { /* 不使用余额进行支付 */
      // With balance switched off a zero due shows the only-balance layout, otherwise the due is
      // recomputed; in both cases the share is cleared.
      if (amounts[4].compareTo(BigDecimal.ZERO) == 0) {
        onlyBalanceLayout.setVisibility(View.VISIBLE);
        otherPayLayout.setVisibility(View.GONE);
      } else {
        amounts[4] = computeAmountDue();
      }
      balanceDeduction = BigDecimal.ZERO;
      balanceToggleImage.setImageResource(R.drawable.exchange_close);
    }
    /* 更新需要支付的钱 */
    stillNeedPayText.setText("还需支付¥" + CommonUtils.getNumWithTwo(amounts[4]));
    /* 刷新优惠价格 */
    subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
    commitPayText.setTextColor(0xffff0033);
    /* 积分抵扣 */
    markRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[2]));
  }

  /**
   * Subtracts points, red packet, delivery discount and store discount from the payable price. A
   * negative result falls back to the delivery fee minus its discount, at least 0: goods 15.00
   * plus fee 5.00 with 22.00 of discounts gives -2.00, so the due becomes 5.00. refreshAmounts
   * repeats this rule inline.
   */
  private BigDecimal computeAmountDue() {
    BigDecimal due = payablePrice.subtract(amounts[2]).subtract(amounts[1]).subtract(amounts[5]).subtract(amounts[7]);
    if (due.compareTo(BigDecimal.ZERO) < 0) {
      due = amounts[3].subtract(amounts[5]);
      if (due.compareTo(BigDecimal.ZERO) < 0) due = BigDecimal.ZERO;
    }
    return due;
  }

  private void hideOptionalViews() {
    // The only-balance layout hidden here is shown again by refreshBalanceView when the balance
    // covers everything.
    switchYouPinLayout.setVisibility(View.GONE);
    /* 隐藏仅余额支付 */
    onlyBalanceLayout.setVisibility(View.GONE);
  }

  /**
   * 应用选中的红包（含混合红包）
   */
  private void applyDiscountSelection() {
    /*混合红包*/
    if (couponIds.contains(",")) {
      // Merged case: reductions and thresholds are summed, e.g. 5 off 30 and 3 off 20 show
      // "满50减8", and the whole comma list becomes discountCouponId.
      BigDecimal yuanjia = new BigDecimal("0");
      BigDecimal jianmian = new BigDecimal("0");
      for (CouponBean couponBean : mergedCoupons) {
        jianmian = jianmian.add(new BigDecimal(couponBean.getFavorable_money()));
        yuanjia = yuanjia.add(new BigDecimal(couponBean.getOrigin_price()));
      }
      amounts[1] = jianmian;
      // Runs after amounts[1] is replaced by the sum, so the cap applies to the merged value.
      checkHongBaoJianMianJinE();
      subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
      discountCouponId = couponIds;
      moneyOffVoucherId = "";
      redPacketDiscountView.setTextContent("满" + yuanjia.toString() + "减" + jianmian.toString());
      redPacketDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[1]));
      refreshAmounts();
    } else {
      // Single case; selectedCoupon must already be set by applyCouponSelection.
      String useType = selectedCoupon.getUseType().toString();
      discountCouponId = couponIds = selectedCoupon.getId();
      String id = selectedCoupon.getId();
      BigDecimal originalPrice = new BigDecimal(selectedCoupon.getOrigin_price());
      BigDecimal discountType;

      // The coupon is dropped with a toast when the goods total is below its threshold or red
      // packets are disabled.
      if (amounts[0].compareTo(originalPrice) < 0 || !discountEnabled) { // 不满足红包使用条件
        clearRedPacket(true);
      } else { // 满足红包使用条件
        int type = Integer.parseInt(useType);
        switch (type) {
          /*满减类红包*/
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          case 8:
          case 9:
            // Use types 1 to 9 are fixed reductions, capped by the goods total and then by the
            // type specific limits below.
            discountType = new BigDecimal(selectedCoupon.getFavorable_money());
            amounts[1] = discountType;
            checkHongBaoJianMianJinE();
            subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
            discountCouponId = couponIds;
            moneyOffVoucherId = "";
            redPacketDiscountView.setTextContent("满" + originalPrice.toString() + "减" + discountType.toString());
            redPacketDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[1]));
            /* 店铺红包的优惠不超过该店铺扣除店铺优惠后的消费额 */
            if (selectedCoupon != null && "4".equals(selectedCoupon.getUseType().toString())) {
              // Only stores with a store discount already set are checked; the cap is that store's
              // goods total minus its store discount.
              for (int i = 0; i < buyFood.getStores().size(); i++) {
                Store store = buyFood.getStores().get(i);
                if (store.dianpuYouHuiJine == null) continue;
                if (store.getStore_id().equals(selectedCoupon.getStore_id())) {
                  BigDecimal price = getStoreTotalPrice(store);
                  if (price == null)
                    price = BigDecimal.ZERO;
                  price = price.subtract(store.dianpuYouHuiJine);// 确保这个优惠券不超过店铺销售额
                  if (amounts[1].compareTo(price) > 0) {
                    amounts[1] = price;
                  }
                }
              }
            }
            BigDecimal price = BigDecimal.ZERO;
            /*类目满减优惠*/
            if (selectedCoupon != null && "9".equals(selectedCoupon.getUseType().toString())) {
              // The cap is the sum over goods in the coupon's category of price times count, minus
              // each good's store share; 12.00 of category goods with a 2.00 share cap the red
              // packet at 10.00. A good counts once even when several of its comma-separated
              // categories match.
              for (Store store : stores) {
                for (Food food : store.getGoods()) {
                  String[] categories = food.getCategoryId().split(",");
                  for (String id_category : categories) {
                    if (id_category.equals(selectedCoupon.getCategoryId())) {
                      BigDecimal current = new BigDecimal(food.getGoods_current_price());
                      BigDecimal countNum = new BigDecimal(food.getGoods_count());
                      price = price.add(current.multiply(countNum));
                      if (food.dianpuFoodYouHuiJine != null) {
                        price = price.subtract(food.dianpuFoodYouHuiJine);
                      }
                      break;
                    }
                  }
                }
              }
              if (amounts[1].compareTo(price) > 0) {
                amounts[1] = price;
              }
            }
            // Capped once more against the goods total after the type limits.
            checkHongBaoJianMianJinE();
            subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
            redPacketDiscountView.setTextContent("满" + originalPrice.toString() + "减" + discountType.toString());
            redPacketDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[1]));
            refreshAmounts();
            break;
          /*折扣券*/
          case 1000:
          case 1001:
          case 1002:
          case 1003:
            // Percentage coupons: the reduction is total × (1 − percent/10), so 80.00 at 8.5 gives
            // 12.00. A maxDiscountAmount of zero means no cap. The id also goes into
            // moneyOffVoucherId, so the commit sends it as a voucher.
            discountType = new BigDecimal(selectedCoupon.percentCount);
            BigDecimal limit = new BigDecimal(selectedCoupon.maxDiscountAmount);
            amounts[1] = amounts[0].multiply(BigDecimal.ONE.subtract(discountType.divide(BigDecimal.TEN)));
            amounts[1] = CommonUtils.getNumWithTwoBg(amounts[1]);
            if (amounts[1].compareTo(limit) > 0 && limit.compareTo(BigDecimal.ZERO) != 0) {
              amounts[1] = limit;
            }
            subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
            moneyOffVoucherId = id;
            redPacketDiscountView.setTextContent(discountType.toString() + "折折扣券");
            redPacketDiscountView.setTextAmount(amounts[1].toString());
            refreshAmounts();
            break;
          default:
            CommonUtils.Toast("未知优惠券!!!");
            break;
        }
      }
    }
  }

  /**
   * 应用推荐的配送费优惠券
   */
  private void applyShipCoupon() {
    // Uses selectedShipCoupon from httpDisCouponCount. The goods total, not the fee, is compared
    // with the threshold.
    String type = selectedShipCoupon.getUseType().toString();
    shipCouponId = selectedShipCoupon.getId();
    String id = selectedShipCoupon.getId();
    String discountAmount = selectedShipCoupon.getFavorable_money();
    BigDecimal limitAmount = new BigDecimal(selectedShipCoupon.getOrigin_price());
    BigDecimal amount;
    if (amounts[0].compareTo(limitAmount) < 0) {
      clearDeliveryCoupon(true);
    } else {
      switch (Integer.parseInt(type)) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          // Use types 1 to 8 reduce the fee, at most down to zero: a fee of 6.00 with an 8.00
          // coupon gives a 6.00 discount.
          amount = new BigDecimal(discountAmount);
          /*最大的优惠金额不超过配送费*/
          if (amount.compareTo(amounts[3]) > 0) amounts[5] = amounts[3];
          else amounts[5] = amount;
          subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
          shipCouponId = id;
          deliveryDiscountView.setTextContentGone();
          deliveryDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[5]));
          refreshAmounts();
          break;
        default:
          CommonUtils.Toast("未知优惠券!!!");
          break;
      }
    }
  }

  /**
   * 请求订单的支付参数
   */
  private void requestPayment() {
    // Sends the pay type, the one order id as a JSON array and the stored account info; with no
    // order info nothing is sent and the screen stays.
    OrderInfo orderInfo = orderResult.getOrderInfo();
    JSONArray jsonArray = new JSONArray();
    if (orderInfo == null) return;
    jsonArray.put(orderInfo.getId());
    FormBody formBody = new FormBody.Builder().add("payType", payType)
        .add("orderIdJSON", jsonArray.toString())
        .add("lgbUserNo", AppPreferences.getLgbInfo())
        .build();
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.ORDER_PAY);
    HttpManager.httpPost(httpHelp, this, formBody, new OkHttpListener() {
      @Override
      public void onSuccess(int code, String data) {
        Logger.info("PayOrderActivity", "alipay response:" + data);
        handlePayResponse(data);
      }
    });
  }

  /**
   * 按支付方式处理支付参数并发起支付
   */
  private void handlePayResponse(String data) {
    // Marks the order as submitted for analytics before branching on the pay type; an unmatched
    // pay type does nothing further.
    submitted = true;
    if ("alipay".equals(payType)) {
      final PayOrderInfo payOrderInfo = JSON.parseObject(data, PayOrderInfo.class);
      if (payOrderInfo.getOp_flag().equals("success")) {
        // The helper reports through this callback: success and cancel both go through
        // showPayResultAndGo, and success also logs the amount shown on screen and the first order
        // id.
        new AlipayHelper(PayOrderActivity.this, new PayCallback() {
          @Override
          public void paySuccess() {
            Logger.info("PayOrderActivity", "pay success");
            showPayResultAndGo("支付成功");
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", AppPreferences.getPhone());
            map.put("amount", commitPayText.getText().toString().trim());
            if (payOrderInfo.getPriceInfo().size() != 0) {
              map.put("orderid", payOrderInfo.getPriceInfo().get(0).getOrderId());
            }
            WxConvTracker.getInstance(PayOrderActivity.this).payOrder();
            try {
              MobclickAgent.onEvent(PayOrderActivity.this, "__finish_payment", map);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void payFail() {
            Logger.info("PayOrderActivity", "pay fail");
            showPayResultAndGo("支付失败");
          }

          @Override
          public void payConfirm() {
            Logger.info("PayOrderActivity", "pay confirm");
          }

          public void payCancel() {
            Logger.info("PayOrderActivity", "pay cancel");
            showPayResultAndGo("支付失败");
          }
        }).pay(payOrderInfo.getPayUrl());
      } else CommonUtils.Toast("提交订单失败");
    } else if ("cmbpay".equals(payType)) {
      // For "cmbpay" an incomplete response returns without a message; otherwise the pay URL opens
      // in CMBWebActivity and this screen closes.
      YiWangTong tong = JSON.parseObject(data, YiWangTong.class);
      if (tong == null || !"success".equals(tong.getOp_flag()) || tong.getPayParams() == null || StringUtils.isBlank(tong.getPayParams().getPayUrl()))
        return;
      Intent intent = new Intent(PayOrderActivity.this, CMBWebActivity.class);
      intent.putExtra("url", tong.getPayParams().getPayUrl()); /* 直接支付的url */
      try {
        intent.putExtra("id", orderResult.getOrderInfo().getId());
      } catch (Exception e) {
        e.printStackTrace();
      }
      intent.putExtra("from", 1);
      intent.putExtra("order_type", "0");
      intent.putExtra("totalprice", commitPayText.getText().toString().trim());
      startActivity(intent); /* 启动一网通支付 */
      finish();
    } else if ("weChatpay".equals(payType)) {
      PayOrderInfo orderInfo = JSON.parseObject(data, PayOrderInfo.class);
      if (orderInfo.getOp_flag().equals("success")) {
        // The WeChat SDK is started with the returned parameters and this screen stays open.
        CommonUtils.payWEIXIN(wxApi, orderInfo.getPayParams());
      }
    } else if ("cesCoin".equals(payType)) {
      CesCoinParamsBean bean = JSON.parseObject(data, CesCoinParamsBean.class);
      // For "cesCoin" a failure shows the server message or a default and opens the order list;
      // success opens the pay URL with payType "cesCoin".
      if (bean == null || !"success".equals(bean.getOp_flag()) || StringUtils.isBlank(bean.getPayUrl())) {
        if (bean != null && !StringUtils.isBlank(bean.getInfo())) {
          CommonUtils.Toast(bean.getInfo());
        } else {
          CommonUtils.Toast("支付失败");
        }
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("id", orderResult.getOrderInfo().getId());
        startActivity(intent);
        finish();
      } else {
        Intent intent = new Intent(this, CMBWebActivity.class);
        intent.putExtra("url", bean.getPayUrl()); /* 直接支付的url */
        try {
          intent.putExtra("id", orderResult.getOrderInfo().getId());
        } catch (Exception e) {
          e.printStackTrace();
        }
        intent.putExtra("from", 1);
        intent.putExtra("payType", "cesCoin");
        intent.putExtra("order_type", "0");
        intent.putExtra("totalprice", commitPayText.getText().toString().trim());
        startActivity(intent);
        finish();
      }
    }
  }

  /**
   * 展示支付方式
   */
  private void renderPayTypes(String data) {
    // Adds one pay line per returned pay type, plus a "cesCoin" line when the user is logged in
    // and account info is stored. Clicking a line selects it and starts the order.
    PayTypeBean bean = JSON.parseObject(data, PayTypeBean.class);
    if ("success".equals(bean.op_flag)) {
      if (bean.objs != null && bean.objs.size() != 0) {
        /*　添加灵光币　*/
        if (AppPreferences.getAppIsLogin() && !StringUtils.isBlank(AppPreferences.getLgbInfo())) {
          PayTypeBean.ObjsBean cesCoinBean = new PayTypeBean.ObjsBean();
          cesCoinBean.payTypeName = "灵光币";
          cesCoinBean.payType = "cesCoin";
          bean.objs.add(cesCoinBean);
        }
        for (int i = 0; i < bean.objs.size(); i++) {
          PayLineView view = new PayLineView(this);
          final PayTypeBean.ObjsBean objsBean = bean.objs.get(i);
          view.setTextTitle(objsBean);
          view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (conflictTime && conflictStore != null) {
                CommonUtils.Toast("你所选择的配送时间正处于店铺:" + conflictStore.getStore_name() + "的歇业时间");
                return;
              }
              // payType is set before the WeChat install check, so a failed check still leaves
              // "weChatpay" selected.
              payType = objsBean.payType;
              if ("weChatpay".equals(payType) && !CommonUtils.isWeiXinInstall(PayOrderActivity.this)) { /* 微信没有安装 */
                CommonUtils.Toast("您可能没有安装微信！");
                return;
              }

              // With a balance share above zero: no password means submit with an empty password;
              // an opened password means a code dialog or a password check; a password not opened
              // means submit with an empty password. Without a balance share the order is
              // submitted directly.
              if (balanceDeduction.compareTo(BigDecimal.ZERO) > 0) {
                if (!balanceInfo.hasPassword) {
                  payPassword = "";
                  submitOrder();
                } else {
                  if (balanceInfo.opened) {
                    if (conditionFlags[0] || ("1".equals(priceInfo.discountBefore) && (!TextUtils.isEmpty(discountCouponId) || (amounts[2].doubleValue() > 0)))) {
                      { /* 需要显示验证码 */
                        passwordDialog.setIsDuanXin("0".equals(priceInfo.voiceCodeEnable));/* 设定验证码标识 */
                        passwordDialog.show();
                      }
                    } else {
                      checkPaymentPassword(true, null);
                    }
                  } else {
                    payPassword = "";
                    submitOrder();
                  }
                }
              } else {
                submitOrder();
              }
            }
          });

          view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
          payTypeLayout.addView(view);
        }
      }
    } else {
      CommonUtils.Toast(bean.info);
    }
  }

  /**
   * 加载积分信息，刷新积分以及相关的金额
   */
  private void loadIntegral(String data) {
    // Reads op_flag and integral from the JSON response; negative points count as zero before the
    // totals refresh.
    try {
      JSONObject object = new JSONObject(data);
      if (object.optString("op_flag").equals("success")) {
        integral = Integer.parseInt(object.optString("integral"));
        if (integral < 0) integral = 0;
        refreshAmounts();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets each ordered good's entry in the app's shared params map to "0"; needs goodsList from
   * buildCommitJson.
   */
  private void resetGoodsCount() {
    for (int i = 0; i < goodsList.size(); i++) {
      MyApp.getSingleInstance().params.put(goodsList.get(i).goodId, "0");
    }
  }

  /**
   * Looks up the views of activity_payorder, so it must run after setContentView.
   */
  private void bindViews() {
    nameText = (TextView) findViewById(R.id.tv_name);
    phoneText = (TextView) findViewById(R.id.tv_phone);
    instructionsText = (TextView) findViewById(R.id.tv_instructions);
    payOrderLayout = (LinearLayout) findViewById(R.id.line_payorder);
    commitPayText = (TextView) findViewById(R.id.commit_pay);
    priceRow = (CommonViewRight) findViewById(R.id.commit_price);
    subRow = (CommonViewRight) findViewById(R.id.commit_sub);
    markRow = (CommonViewRight) findViewById(R.id.commit_mark);
    transText = (TextView) findViewById(R.id.commit_trans);
    leftImage = (ImageView) findViewById(R.id.iv_left);
    addressText = (TextView) findViewById(R.id.tv_address);
    TextView tv_OneRmb = (TextView) findViewById(R.id.tv_one_rmb);
    ImageView selectIcon = (ImageView) findViewById(R.id.iv_select);
    RelativeLayout oneRmbLayout = (RelativeLayout) findViewById(R.id.rl_one_rmb);

    integralDiscountText = (TextView) findViewById(R.id.tv_payorderact_yhqjf);
    integralText = (TextView) findViewById(R.id.tv_payorderact_jifen);
    switchYouPinLayout = (RelativeLayout) findViewById(R.id.rl_switch_youpin);
    onlyBalanceLayout = (RelativeLayout) findViewById(R.id.rl_only_balance);
    balanceOpenLayout = (LinearLayout) findViewById(R.id.ll_cb_balance_open);
    otherPayLayout = (LinearLayout) findViewById(R.id.ll_other_pay);
    balanceText = (TextView) findViewById(R.id.tv_mk_balance);
    completePayButton = (TextView) findViewById(R.id.tv_complete_pay);
    gotoConvertText = (TextView) findViewById(R.id.tv_goto_convert);
    stillNeedPayText = (TextView) findViewById(R.id.tv_still_need_pay);
    balanceToggleImage = (ImageView) findViewById(R.id.iv_balance_open_staus);
    integralToggle = (ToggleButton) findViewById(R.id.tb_payorderact_jfkg);
    payTypeLayout = (LinearLayout) findViewById(R.id.line_pay_type);
    timeView = (FoodTimeView) findViewById(R.id.food_select_time);
    redPacketDiscountView = (PayDiscountView) findViewById(R.id.pay_discount_view);
    deliveryDiscountView = (PayDiscountView) findViewById(R.id.pay_discount_peisong_view);
    storeDiscountView = (PayDiscountView) findViewById(R.id.pay_discount_dianpu_view);
    deliveryTipsText = (TextView) findViewById(R.id.tv_delivery_tips);
    titleText = (TextView) findViewById(R.id.tv_title);
    deliveryDiscountLayout = (LinearLayout) findViewById(R.id.ll_discount_peisong);
    changeAddressLayout = (LinearLayout) findViewById(R.id.ll_change_address);
    LinearLayout payOrderLayout2 = (LinearLayout) findViewById(R.id.ll_payorder);

    remarkView = (RemarkView) findViewById(R.id.rv_remark);
  }

  /**
   * 计算可用积分及积分抵扣，并刷新各项金额
   */
  private void refreshAmounts() {
    // Points offered = (total × max rate − red packet − store discount) × 100, truncated and
    // clamped to 0..integral. Total 100.00, rate 0.1, red packet 3.00 and store 2.00 give 500
    // points; a user holding 300 points gets 300, a 3.00 deduction.
    if (!integralEnabled) usableIntegral = 0;
    else {
      usableIntegral = amounts[0].multiply(maxIntegralRate).subtract(amounts[1]).subtract(amounts[7]).multiply(new BigDecimal(100)).intValue();
      if (usableIntegral < 0) usableIntegral = 0;
      else if (usableIntegral > integral) usableIntegral = integral;
    }
    amounts[2] = new BigDecimal(usableIntegral).divide(new BigDecimal(100));
    // The label shows the offer even with the toggle off; only after it is the deduction zeroed.
    integralText.setText("本次可用" + usableIntegral + "积分抵扣¥" + String.format("%.2f", amounts[2]));
    if (!integralToggle.isChecked()) amounts[2] = BigDecimal.ZERO;
    /* 扣除积分和各项优惠后还需支付的金额 */
    amounts[4] = payablePrice.subtract(amounts[2]).subtract(amounts[1]).subtract(amounts[5]).subtract(amounts[7]);
    if ((amounts[4]).compareTo(BigDecimal.ZERO) < 0) {
      amounts[4] = BigDecimal.ZERO.add(amounts[3]).subtract(amounts[5]);
      if ((amounts[4]).compareTo(BigDecimal.ZERO) < 0) {
        amounts[4] = BigDecimal.ZERO;
      }
    }
    /* 如果配送费为0的话，就隐藏掉配送费优惠 */
    if (amounts[3].floatValue() <= 0) {
      deliveryDiscountLayout.setVisibility(View.GONE);
    } else {
      deliveryDiscountLayout.setVisibility(View.VISIBLE);
    }
    // refreshBalanceView recomputes the due from scratch and applies the balance, so it sets the
    // final value shown.
    refreshBalanceView();
  }

  /**
   * 提交订单
   */
  final void submitOrder() {
    // A second call within 3000 ms under the "weixin" key is ignored. The code rule below is the
    // negation of the one in onClick: commit directly unless needCode is set or discountBefore is
    // "1" with a red packet or points.
    if (CommonUtils.isFastClick("weixin", 3000)) return;
    if (StringUtils.isBlank(payType)) {
      CommonUtils.Toast("请选择支付方式");
      return;
    }
    /* 判断是不是需要验证码 */
    if (!conditionFlags[0] && (!"1".equals(priceInfo.discountBefore) || (TextUtils.isEmpty(discountCouponId) && !(amounts[2].doubleValue() > 0)))) {
      commitOrder(null);
    } else { /* 显示验证码 */
      passwordDialog.setIsDuanXin("0".equals(priceInfo.voiceCodeEnable));
      passwordDialog.show();
    }
  }

  /**
   * Sends the app version and client type; the response goes to renderPayTypes, and a failure
   * leaves no pay lines.
   */
  private void requestPayTypes() {
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.PAY_TYPE_LIST);
    Map<String, String> postParams = new HashMap<String, String>();
    postParams.put("appVersion", CommonUtils.getCommitVersion());
    postParams.put("clientType", "android");
    httpHelp.setPostParams("requestmodel", postParams);
    HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
      @Override
      public void onSuccess(int code, String data) {
        renderPayTypes(data);
      }
    });
  }

  /**
   * Clears every store and goods share, the store discount total and the applied list, and shows
   * the voucher count. A pending red packet choice is replayed so its store caps use the zero
   * shares; otherwise only the totals refresh.
   */
  private void resetDianpuDiscount(boolean isTip) {
    for (int i = 0; i < buyFood.getStores().size(); i++) {
      Store store = buyFood.getStores().get(i);
      store.dianpuYouHuiJine = BigDecimal.ZERO;
      for (int j = 0; j < store.getGoods().size(); j++) {
        store.getGoods().get(j).dianpuFoodYouHuiJine = BigDecimal.ZERO;
      }
    }
    amounts[7] = BigDecimal.ZERO;
    subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
    useDianpuDiscount = false;
    appliedDianpuCoupons = new ArrayList<CouponBean>();
    storeDiscountView.setTextTitle("店铺优惠");
    storeDiscountView.initStatus();
    storeDiscountView.setTextDisCount(dianpuCouponCount + "");
    if (isTip) CommonUtils.Toast("您购买的食品太少啦，不足以使用优惠券哦");
    if (pendingIntent == null) {
      refreshAmounts();
    } else applyDiscountIntent(pendingIntent, 0);
  }

  public void onEvent(MarkerModel markerModel, boolean unused) {
  }

  private void showPayResultAndGo(String msg) {
    // Branches on the exact text: "支付失败" opens the order list, anything else schedules the status
    // query one second later. Both need orderResult.
    CommonUtils.Toast(msg);
    /* 支付失败跳转到订单列表 */
    if ("支付失败".equals(msg)) {
      Intent intent = new Intent(PayOrderActivity.this, OrderActivity.class);
      intent.putExtra("from", 1);
      intent.putExtra("id", orderResult.getOrderInfo().getId());
      startActivity(intent);
      finish();
    } else {
      /* 延时查询订单 */
      handler.sendEmptyMessageDelayed(90001, 1000);
    }
  }

  // 处理店铺优惠券的选择结果
  private void handleDianpuCouponResult(Intent data) {
    // Replaces the chosen vouchers with the chooser's "beans" list; an empty list resets the store
    // discount, otherwise the choice is applied with flag 1.
    ArrayList<CouponBean> dianpuCouponsList = (ArrayList<CouponBean>) data.getSerializableExtra("beans");
    int totalDianpuDiscountSize = data.getIntExtra("totalDianpuDiscountSize", 0);
    useDianpuDiscount = true;
    chosenDianpuCoupons.clear();
    chosenDianpuCoupons.addAll(dianpuCouponsList);
    if (chosenDianpuCoupons.size() == 0) {
      resetDianpuDiscount(false);
      return;
    }
    applyDianpuCoupons(totalDianpuDiscountSize, chosenDianpuCoupons, 1);
  }

  private void clearDeliveryCoupon(boolean showTips) {
    // Releases the delivery coupon and restores the count text before refreshing; showTips adds
    // the threshold toast.
    amounts[5] = BigDecimal.ZERO;
    subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
    shipCouponId = "";
    deliveryDiscountView.initStatus();
    deliveryDiscountView.setTextDisCount(deliveryCouponCountText);
    if (showTips) {
      CommonUtils.Toast("您购买的食品太少啦，不足以使用该优惠券哦");
    }
    refreshAmounts();
  }

  private void showUpgradeDialog(final Intent data) {
    // Only shows the upgrade warning; the intent data is not read.
    WarnDialog dialog = new WarnDialog(PayOrderActivity.this, "请更新至新版再试!");
    dialog.show();
  }

  /**
   * 去掉未购买或数量为0的商品；歇业店铺的商品并入最后一个店铺
   */
  private void removeUnavailableGoods() {
    // Walks stores and goods backwards so removing an entry never skips the next one; a store left
    // without goods is removed.
    if (stores != null) {
      Store disabledStore = null;
      for (int i = stores.size() - 1; i >= 0; i--) {
        if ("1".equals(stores.get(i).storeDisabled)) {
          // With several disabled stores the lowest index is kept, since the walk is backwards;
          // disabled stores at 0 and 2 keep store 0, and only that one is folded.
          disabledStore = stores.get(i);
        }
        List<Food> goods = stores.get(i).getGoods();
        for (int j = goods.size() - 1; j >= 0; j--) {
          Food food = goods.get(j);
          if (!food.isBuy() || food.getGoods_count().equals("0")) {
            goods.remove(food);
          }
        }
        if (goods.size() <= 0) {
          stores.remove(i);
        }
      }
      // The disabled store is removed and its goods appended to the last remaining store: [A
      // disabled, B, C] ends as [B, C] with A's goods in C.
      if (disabledStore != null) {
        stores.remove(disabledStore);
        if (stores.size() > 0) {
          stores.get(stores.size() - 1).getGoods().addAll(disabledStore.getGoods());
        }
      }
    }
  }

  /**
   * 提交订单到服务器
   */
  void commitOrder(String code) {
    // Posts the payload built from the current state with an optional code. On a response it
    // records that the order list should open later, parses orderResult, resets goods counts and
    // handles the result; a parse error shows a toast.
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.ORDER_COMMIT);
    String commitJson = buildCommitJson(code);
    final Dialog dialog = CommonUtils.getLoading(this, "正在提交");
    HttpManager.httpPost(httpHelp, this, new FormBody.Builder().add("goodsCartInfoJSON", commitJson).build(),
        new OkHttpListener() {
          @Override
          public void onFail(int code, String msg) {
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
            super.onFail(code, msg);
          }

          @Override
          public void onSuccess(int code, String data) {
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
            AppPreferences.setIsGoOrderList(true);
            Logger.info("PayOrderActivity", "commit response:" + data);
            try {
              orderResult = JSON.parseObject(data, OrderList.class);
              resetGoodsCount();
              handleOrderResult();
            } catch (Exception e) {
              e.toString();
              CommonUtils.Toast("提交订单失败");
            }
          }
        });
  }

  /**
   * 生成提交订单的参数
   */
  private String buildCommitJson(String code) {
    CommitOrderList commitOrderList = new CommitOrderList();
    // A red packet id is sent as discountCoupon_id only when no money-off voucher is set.
    if (!StringUtils.isBlank(this.moneyOffVoucherId)) {
      commitOrderList.setMoneyOffVoucherId(this.moneyOffVoucherId);
    } else if (!StringUtils.isBlank(discountCouponId)) {
      commitOrderList.setDiscountCoupon_id(discountCouponId);
    }
    if (!StringUtils.isBlank(shipCouponId)) {
      commitOrderList.setShipDiscountCouponId(shipCouponId);
    }
    if (!StringUtils.isBlank(PushManager.getInstance().getClientid(app))) {
      commitOrderList.setClientId(PushManager.getInstance().getClientid(app));
    }
    // 折扣券与店铺优惠券的id以逗号连接
    String voucherIds = this.moneyOffVoucherId;
    // The money-off voucher id is joined with the applied store voucher ids and overwrites the
    // setting above: "m1" with stores s1, s2 gives "m1,s1,s2", with no "m1" it gives "s1,s2".
    if (voucherIds == null) {
      voucherIds = "";
    }
    for (int i = 0; i < appliedDianpuCoupons.size(); i++) {
      if (voucherIds.equals("")) {
        voucherIds = appliedDianpuCoupons.get(i).id;
      } else {
        voucherIds = voucherIds + "," + appliedDianpuCoupons.get(i).id;
      }
    }
    commitOrderList.setMoneyOffVoucherId(voucherIds);
    commitOrderList.setDeliver_time(deliverTime);
    if (payPassword == null) {
      payPassword = "";
    }
    if (payType == null) {
      payType = "alipay";
    }
    commitOrderList.setPayType(payType);
    commitOrderList.cardPw = payPassword;
    commitOrderList.cardType = "CS";
    // The balance share is sent with two decimals.
    commitOrderList.cardAmount = CommonUtils.getNumWithTwo(balanceDeduction);
    commitOrderList.setAddr_id(AppPreferences.getDefaultAddress().addr_id);
    // Points are sent as a whole count: 3.45 becomes "345".
    commitOrderList.setIntegral(amounts[2].multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toString());
    commitOrderList.setPlotarea_lat(latitude);
    commitOrderList.setPlotarea_lng(longitude);
    if (!StringUtils.isBlank(remark)) {
      commitOrderList.setRemark(remark);
    }
    if (code != null) {
      commitOrderList.setCode(code);
    }
    // Rebuilt on each call with the same goods filter as buildParamsJson; clearPurchasedGoods and
    // resetGoodsCount use it after the commit.
    goodsList = new ArrayList<>();
    commitOrderList.setMarketId(marketId);
    // Each entry of oneRmbFoods is sent as a promotion good with count "1".
    for (int i = 0; i < oneRmbFoods.size(); i++) {
      CommitOrder commitOrder = new CommitOrder();
      OneRMBFood oneRMBFood = oneRmbFoods.get(i);
      commitOrder.setCount("1");
      commitOrder.setPromotiomGoodsId(oneRMBFood.getPromotiomGoodsId());
      commitOrderList.getPromotiomGoods().add(commitOrder);
    }
    boolean testPromotion = false;
    for (int i = 0; i < stores.size(); i++) {
      Store store = stores.get(i);
      for (int j = 0; j < store.getGoods().size(); j++) {
        Food food = store.getGoods().get(j);
        if (!food.getGoods_count().equals("0") && food.isBuy() && "false".equals(food.getInvaidStatus())) {
          CommitOrder commitOrder = new CommitOrder();
          commitOrder.setGoods_id(food.getGoods_id());
          commitOrder.setCount(food.getGoods_count());
          commitOrder.setPrice(food.getGoods_current_price());
          commitOrder.setGoods_cart_Id(food.getGoods_cart_id());
          if (food.getGifts() != null) {
            commitOrder.setGiftsCount(food.getGifts().getGood_num());
            commitOrder.setGift_goods_id(food.getGifts().getId());
          }
          commitOrderList.getGoodsCar().add(commitOrder);
          if (food.goodsType == 1) testPromotion = true;
          goodsList.add(new Good(userId, food.getGoods_id()));
        }
      }
    }
    if (testPromotion) {
      commitOrderList.setLowPriceActivityId(lowPriceActivityId);
    }
    String json = JSON.toJSONString(commitOrderList);
    return json;
  }

  /**
   * 把不可购买的商品标记为失效，并移除失效商品和空店铺
   */
  private BuyFood filterBuyFood(BuyFood listStore) {
    // A first pass marks unusable goods by setting invalid status "true"; a second pass removes
    // them. The same object is returned, changed in place.
    ArrayList<Store> storeList = listStore.getStores();
    for (Store store : storeList) {
      for (Food food : store.getGoods()) {
        boolean available;
        // In a disabled store only goods of type 1 can stay usable; for other types the condition
        // also requires the store not to be disabled, which fails here, so they are always marked.
        if ("1".equals(store.storeDisabled)) {
          if (food.getGoodsType() == 1) {
            available = !food.getGoods_count().equals("0") && food.isBuy()
                && "false".equals(food.getInvaidStatus());
          } else {
            available = food.getGoodsType() == 0 && !food.getGoods_count().equals("0") && food.isBuy()
                && "false".equals(food.getInvaidStatus()) && !"1".equals(store.storeDisabled);
          }
        } else {
          // In other stores storeDisabled must be exactly "0", so a null value marks every good.
          available = "0".equals(store.storeDisabled) && !food.getGoods_count().equals("0") && food.isBuy()
              && "false".equals(food.getInvaidStatus());
        }
        if (!available) {
          food.setInvaidStatus("true");
        }
      }
    }
    // Backwards removal: disabled stores lose all type 0 goods, every store loses zero count or
    // marked goods, and empty stores are removed.
    for (int i = storeList.size() - 1; i >= 0; i--) {
      Store store = storeList.get(i);
      for (int j = store.getGoods().size() - 1; j >= 0; j--) {
        Food food = store.getGoods().get(j);
        if ("1".equals(store.storeDisabled)) {
          if (food.getGoodsType() == 0) {
            store.getGoods().remove(food);
          } else if ("0".equals(food.getGoods_count()) || "true".equals(food.getInvaidStatus())) {
            store.getGoods().remove(food);
          }
        } else if ("0".equals(food.getGoods_count()) || "true".equals(food.getInvaidStatus())) {
          store.getGoods().remove(food);
        }
      }
      if (store.getGoods().size() == 0) {
        storeList.remove(store);
      }
    }
    return listStore;
  }

  /**
   * 根据商品参与的营销活动确定红包的查询类型
   */
  private void initMarketActivityType() {
    // Scans goods in cart order until decided. A good without an activity ("-1") sets "1" and
    // stops; a good in the first recorded activity sets "3" and continues; a different activity
    // sets "1" and stops. Activities [X, X] end at "3", [X, X, Y] at "1", ["-1", X] at "1".
    if (stores != null) {
      boolean decided = false;
      for (int i = 0; i < stores.size() && !decided; i++) {
        List<Food> goods = stores.get(i).getGoods();
        int j = 0;
        while (j < goods.size()) {
          String marketActivityId = goods.get(j).getMarketActivityId();
          if ("-1".equals(marketActivityId)) {
            discountType = "1";
          } else {
            marketActivityIds.add(marketActivityId);
            // 与第一个活动相同时继续检查下一个商品
            if (marketActivityIds.get(0).equals(marketActivityId)) {
              discountType = "3";
              j++;
              continue;
            }
            discountType = "1";
          }
          decided = true;
          break;
        }
      }
    }
  }

  /**
   * 应用选择的红包；flag为1时保存intent，店铺优惠变化后重新应用
   */
  private void applyDiscountIntent(Intent data, int flag) {
    // Flag 1 comes from onActivityResult and saves the result for replay; flag 0 is a replay.
    if (flag == 1) {
      pendingIntent = data;
    }
    String disType = data.getStringExtra("disType");
    CouponBean couponBean = (CouponBean) data.getSerializableExtra("CouponBean");
    String disCountId = data.getStringExtra("disCountId");
    BigDecimal disCountOrignPrice = new BigDecimal(data.getStringExtra("disOrigin"));
    conditionFlags[4] = data.getBooleanExtra("isJieJiaRiYouHuiQuan", false);
    // Threshold check: disOrigin 50.00 with a 45.00 goods total drops the red packet with a toast.
    if (amounts[0].compareTo(disCountOrignPrice) < 0) {
      clearRedPacket(true);
    } else {
      switch (disType) {
        case "1": { // 满减
          // The reduction comes from disCountTitle and is capped at the goods total.
          BigDecimal cutPrice = new BigDecimal(data.getStringExtra("disCountTitle"));
          if (cutPrice.compareTo(amounts[0]) > 0) {
            amounts[1] = amounts[0];
          } else {
            amounts[1] = cutPrice;
          }
          // Store cap as in applyDiscountSelection, except that a store without a store discount
          // is capped at its full goods total.
          if (couponBean != null && "4".equals(couponBean.getUseType().toString())) {
            for (int i = 0; i < buyFood.getStores().size(); i++) {
              Store store = buyFood.getStores().get(i);
              if (store.getStore_id().equals(couponBean.getStore_id())) {
                BigDecimal price = getStoreTotalPrice(store);
                if (price == null) price = BigDecimal.ZERO;
                if (store.dianpuYouHuiJine != null)
                  price = price.subtract(store.dianpuYouHuiJine);// 确保这个优惠券不超过店铺销售额
                if (amounts[1].compareTo(price) > 0) {
                  amounts[1] = price;
                }
              }
            }
          }
          BigDecimal price = BigDecimal.ZERO;
          // Category cap with the same rule as in applyDiscountSelection.
          if (couponBean != null && "9".equals(couponBean.getUseType().toString())) {
            for (Store store : stores) {
              for (Food food : store.getGoods()) {
                String[] categories = food.getCategoryId().split(",");
                for (String id_category : categories) {
                  if (id_category.equals(couponBean.getCategoryId())) {
                    BigDecimal current = new BigDecimal(food.getGoods_current_price());
                    BigDecimal countNum = new BigDecimal(food.getGoods_count());
                    price = price.add(current.multiply(countNum));
                    if (food.dianpuFoodYouHuiJine != null) {
                      price = price.subtract(food.dianpuFoodYouHuiJine);
                    }
                    break;
                  }
                }
              }
            }
            if (amounts[1].compareTo(price) > 0) {
              amounts[1] = price;
            }
          }

          checkHongBaoJianMianJinE();
          subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
          discountCouponId = disCountId;
          moneyOffVoucherId = "";
          redPacketDiscountView.setTextContent("满" + disCountOrignPrice.toString() + "减" + cutPrice.toString());
          redPacketDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[1]));
          refreshAmounts();
          break;
        }
        case "2": { // 折扣券
          BigDecimal percentCount = new BigDecimal(data.getStringExtra("disPercentCount"));
          BigDecimal maxDiscountAmount = new BigDecimal(data.getStringExtra("maxDiscountAmount"));
          // Truncated to two decimals before the shared rounding helper; 80.00 at 8.5 gives 12.00.
          // Both ids are set, so the commit sends it as a money-off voucher.
          amounts[1] = amounts[0].multiply(BigDecimal.ONE.subtract(percentCount.divide(BigDecimal.TEN))).setScale(2, RoundingMode.DOWN);
          amounts[1] = CommonUtils.getNumWithTwoBg(amounts[1]);
          if (amounts[1].compareTo(maxDiscountAmount) > 0 && maxDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
            amounts[1] = maxDiscountAmount;
          }
          Logger.error(" ");
          subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
          discountCouponId = disCountId;
          moneyOffVoucherId = disCountId;
          redPacketDiscountView.setTextContent(percentCount.toString() + "折折扣券");
          redPacketDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[1]));
          refreshAmounts();
          break;
        }
        default:
          CommonUtils.Toast("未知优惠券!!!");
          break;
      }
    }
  }

  /**
   * 应用选择的配送费优惠券
   */
  private void applyShipDiscountIntent(Intent dat) {
    String disType = dat.getStringExtra("disType");// 优惠券类型
    String disCountId = dat.getStringExtra("disCountId");// 优惠券id
    String disCountTitle = dat.getStringExtra("disCountTitle");// 优惠内容
    BigDecimal disCountOrignPrice = new BigDecimal(dat.getStringExtra("disOrigin"));
    // The goods total, not the fee, is compared with the threshold.
    if (amounts[0].compareTo(disCountOrignPrice) < 0) {// 商品金额不满足使用条件
      clearDeliveryCoupon(true);
    } else {
      switch (disType) {
        case "1":// 满减
          BigDecimal cutPrice = new BigDecimal(disCountTitle);
          // Capped at the delivery fee: a 6.00 fee with an 8.00 coupon gives 6.00.
          if (cutPrice.compareTo(amounts[3]) > 0) amounts[5] = amounts[3];
          else amounts[5] = cutPrice;
          subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
          shipCouponId = disCountId;
          deliveryDiscountView.setTextContentGone();
          deliveryDiscountView.setTextAmount(CommonUtils.getNumWithTwo(amounts[5]));
          refreshAmounts();
          break;
        default:
          CommonUtils.Toast("未知优惠券!!!");
          break;
      }
    }
  }

  /**
   * 使用店铺折扣券，计算各店铺及商品的优惠金额
   */
  private void applyDianpuCoupons(int totalDianpuDiscountSize, ArrayList<CouponBean> dianpu, int flag) {
    // Keeps a reference to the passed list as the applied vouchers, clears every store and goods
    // share, then applies each voucher to the store whose id matches its storeId.
    appliedDianpuCoupons = dianpu;
    amounts[7] = BigDecimal.ZERO; /* 店铺优惠 */
    for (int i = 0; i < dianpu.size(); i++) {
      for (int m = 0; m < buyFood.getStores().size(); m++) {
        Store store = buyFood.getStores().get(m);
        store.dianpuYouHuiJine = BigDecimal.ZERO;
        for (int j = 0; j < store.getGoods().size(); j++) {
          store.getGoods().get(j).dianpuFoodYouHuiJine = BigDecimal.ZERO;
        }
      }
    }
    // Each voucher's amount is store total × (1 − percent/10), truncated to two decimals and
    // capped at maxDiscountAmount unless that is zero: a 60.00 store at 8.5 gives 9.00, or 5.00
    // with a 5.00 cap. The amount becomes the store's share, is split over its goods and is added
    // to the store discount total.
    for (int i = 0; i < dianpu.size(); i++) {
      CouponBean userCoupon = dianpu.get(i);
      BigDecimal discount = new BigDecimal(0);
      for (int j = 0; j < buyFood.getStores().size(); j++) {
        Store store = buyFood.getStores().get(j);
        if (store.getStore_id().equals(userCoupon.storeId)) {
          // 店铺折扣
          discount = new BigDecimal(userCoupon.percentCount);
          // 优惠券的最高优惠金额
          BigDecimal discountLimit = new BigDecimal(userCoupon.maxDiscountAmount);
          // 店铺的销售总额
          BigDecimal storeTotalPrice = getStoreTotalPrice(store);
          if (storeTotalPrice == null) {
            storeTotalPrice = BigDecimal.ZERO;
          }
          // 店铺折扣券的优惠金额
          BigDecimal price = CommonUtils.getNumWithTwoBg(storeTotalPrice.multiply(BigDecimal.ONE.subtract(discount.divide(BigDecimal.TEN))).setScale(2, BigDecimal.ROUND_DOWN));
          // 优惠金额超过最高优惠金额时取最高优惠金额
          if (price.compareTo(discountLimit) <= 0 || discountLimit.compareTo(BigDecimal.ZERO) == 0)
            ;
          else price = discountLimit;
          // 设置店铺总的优惠金额
          store.dianpuYouHuiJine = price;
          // 设置商品的优惠金额
          setFoodDiscountJine(store, price, storeTotalPrice);
          // 总的优惠金额
          amounts[7] = amounts[7].add(price);
        }
      }
    }
    subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
    storeDiscountView.setTextTitle("店铺优惠");
    // The limit label appears only when more distinct stores have vouchers than the order may use.
    if (maxStoreCouponUse < storeIds.size()) {
      storeDiscountView.setTextContent("最多使用" + maxStoreCouponUse + "张");
    }
    storeDiscountView.setTextAmount(amounts[7] + "");
    // Without a pending red packet choice the red packet list is fetched and the recommendation
    // reapplied; with one, the choice is replayed so its caps see the new store shares.
    if (pendingIntent == null) httpDisCount();
    else applyDiscountIntent(pendingIntent, 0);
    refreshAmounts();
  }

  private void clearRedPacket(boolean showTip) {
    // Drops the red packet and money-off voucher ids and amount, and restores the unused count;
    // showTip adds the threshold toast.
    discountCouponId = "";
    moneyOffVoucherId = "";
    amounts[1] = BigDecimal.ZERO;
    subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1].add(amounts[5]).add(amounts[7])));
    redPacketDiscountView.initStatus();
    redPacketDiscountView.setTextDisCount(String.valueOf(unusedCouponCount));
    if (showTip) {
      CommonUtils.Toast("您购买的食品太少啦，不足以使用该优惠券哦");
    }
    refreshAmounts();
  }

  private void checkPaymentPassword(boolean selectCompleted, String yanzhengma) {
    // Saves the code and posts the balance account check, whose reply BalanceCheckCallback
    // handles. selectCompleted is true from a pay line and false from the complete button and the
    // code dialog.
    enteredPassword = yanzhengma;
    String url = ApiUrls.BALANCE_ACCOUNT_CHECK;
    HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), url), this, new BalanceCheckCallback(this, selectCompleted));
  }

  private void applyPriceInfo(OrderInfo priceInfo) {
    // Takes goods total, discount and payable price from the server and shows them, then rereads
    // the two enable flags. It does not refresh the totals, so later refreshes start from these
    // values; an exception stops midway and keeps the fields already set.
    try {
      this.amounts[1] = new BigDecimal(priceInfo.getDiscountPrice());
      this.amounts[0] = new BigDecimal(priceInfo.getTotalPrice());
      priceRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[0]));
      subRow.setSecondString("¥" + CommonUtils.getNumWithTwo(amounts[1]));
      Logger.info("PayOrderActivity", "totalPrice-->" + priceInfo.getTotalPrice());
      payablePrice = new BigDecimal(priceInfo.getPayalbePrice());
      amounts[4] = payablePrice;
      commitPayText.setText("¥" + CommonUtils.getNumWithTwo(amounts[4]));
      if ("0".equals(priceInfo.getLowPriceActivityUseDiscountAble())) {
        discountEnabled = false;
      } else {
        discountEnabled = true;
      }
      if ("0".equals(priceInfo.getLowPriceActivityUseIntegraltAble())) {
        integralEnabled = false;
      } else {
        integralEnabled = true;
      }
      Logger.error("优惠券可用:" + discountEnabled + ":积分可用:" + integralEnabled);
    } catch (Exception e) {
      e.toString();
    }
  }

  /**
   * 获取最优的配送费优惠券
   */
  private void loadDeliveryCoupon(String jsonData) {
    // Stores the server's best delivery coupon id when the flag is success, then always loads the
    // full list through httpDisCouponCount, which applies that id if it matches a valid coupon.
    HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.DELIVERY_BEST_COUPON);
    HttpManager.httpPost(httpHelp, this,
        new FormBody.Builder().add("requestmodel", jsonData).build(),
        new OkHttpListener() {
          @Override
          public void onFail(int code, String msg) {
            Logger.info("PayOrderActivity", "DELIVERY_BEST_COUPON-->Fail");
            super.onFail(code, msg);
            /* 请求失败，则查询所有配送费优惠券 */
            httpDisCouponCount();
          }

          @Override
          public void onSuccess(int code, String data) {
            Logger.info("PayOrderActivity", "DELIVERY_BEST_COUPON-->" + data);
            DeliveryBestCoupon deliveryBestCoupon = JSON.parseObject(data, DeliveryBestCoupon.class);
            if (deliveryBestCoupon.getOp_flag().equals("success")) {
              shipCouponId = deliveryBestCoupon.getObj().getId();
            }
            httpDisCouponCount();
          }
        });
  }

  @Override
  protected String getPageIdentifier() {
    return "普通商品提交订单";
  }
}

/*
 * Lets the user pay a typed amount to one store, combining a coupon or discount, points and card
 * balance into the amount still due. fillData and onResume start separate requests for store info,
 * points, points rate, balance, discounts, coupons and pay types. Their callbacks update shared
 * fields and call refreshTotal, which ends in refreshBalanceView, so the total is recomputed as
 * each reply arrives. Paying runs through checkAndPay or the balance route, optionally through the
 * code dialog and the password popup, into submitOrder and then submitPayment. Every submit route
 * stops while discountBefore and voiceCodeEnable, loaded by httpDisCount, are still null.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.EmptyModel;
import app.event.IndexHolder;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CouponResult;
import com.pelrevio.www.bean.DisCountSanHuiZheKouBean;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.bean.PayOrderInfo;
import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.bean.YiWangTong;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.ui.me.DisCountSanHuiActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.ui.me.ZhangHuYueActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.PayDiscountView;
import com.pelrevio.www.view.PayLineView;
import com.pelrevio.www.view.dialog.VerifyCodeDialog;
import com.pelrevio.www.view.share.PayPasswordPopup;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.ypy.eventbus.EventBus;

/**
 * 功能:闪惠订单界面
 */
public class ShanHuiDingDanActivity extends BasicActivity
    implements View.OnClickListener {
  /**
   * Amount left after coupon and points, never below zero; set by refreshTotal and read by
   * refreshBalanceView to split card balance from other payment.
   */
  BigDecimal amountDue = BigDecimal.ZERO;
  private String storeId;// 当前闪惠订单的店铺id.
  /**
   * 控件定义开始
   */
  private EditText amountInput;        // 输入框
  private TextView integralText;
  private TextView totalText;            // 本次总计(显示两位小数.)
  private PayDiscountView discountView;
  private LinearLayout integralLayout;
  private ToggleButton integralToggle;
  private TextView submitButton;        //提交闪惠按钮
  private String payType;    //选择的支付方式,所有支付方式都会用到.
  /**
   * 各种参数开始
   * ==========================================================================================================================
   */
  private int integralBalance = 0;    //用户积分余额
  /**
   * Points spent on this order, 100 points per yuan, clamped by refreshTotal to
   * 0..integralBalance; sent to the server only while integralToggle is on.
   */
  private int integralDeduction = 0;    //用户可用积分抵扣
  /**
   * Minimum amount the chosen coupon needs; typing less into the amount box drops the coupon.
   */
  private BigDecimal couponThreshold = new BigDecimal(0);    //优惠卷的使用门槛
  /**
   * For useType 1 to 6 this is the money taken off; for other coupons it is the rate left to pay,
   * e.g. percentCount 8 becomes 0.8.
   */
  private BigDecimal couponDiscount = new BigDecimal(0);    //当前优惠卷绝对折扣
  private BigDecimal inputAmount = new BigDecimal(0);    //输入框的金额
  public String inputText;    //输入框的文本
  /**
   * Share of the amount that points may cover, from loadIntegralLimit; 1 until that reply arrives.
   */
  private BigDecimal integralRate = new BigDecimal(1);    //用户积分抵扣费率加载
  /**
   * Count of usable discounts plus coupons shown on the coupon view; zero blocks opening the
   * picker.
   */
  private int couponCount = 0;    //优惠卷个数.
  /**
   * Set when the coupon picker returns, so the following onResume skips httpDisCount, which would
   * reload and re-count coupons.
   */
  private boolean returnedFromCoupon = false;
  /**
   * Set after WeChat pay is launched; the next onResume then leaves for the order list instead of
   * rebuilding this page.
   */
  private boolean payWaiting = false;        //等待支付开关.
  private TextView discountDescText;
  private ImageView discountIcon;
  /**
   * Set only by a successful httpDisCount reply, like voiceCodeEnable; "1" asks for a verification
   * code whenever a coupon or spent points apply.
   */
  private String discountBefore;
  private String voiceCodeEnable;
  private Dialog discountDialog;
  /**
   * Records, for the onDestroy analytics label, that an order was created.
   */
  boolean orderSubmitted = false;
  private OrderInfo order;
  private LinearLayout payTypeContainer;// 支付方式容器
  // 变量
  private String couponId = "";
  private CouponBean coupon;
  /**
   * Shown before ordering when discountBefore is "1" and a coupon or points are applied; its OK
   * button carries the typed code onward.
   */
  private VerifyCodeDialog passwordDialog;

  @Override protected String getPageIdentifier() {return "闪惠订单";}

  @Override public void initView() {
	storeId = getIntent().getStringExtra("storeId");// 获取并存储 当前闪惠订单的店铺id
	setContentView(R.layout.activity_san_hui_ding_dan);
	// Receives IndexHolder and EmptyModel events until onDestroy unregisters.
	EventBus.getDefault().register(this);
	AppPreferences.setIsGoOrderList(false);
	/**
	 * 按钮控件开始
	 * ==========================================================================================================================
	 */
	amountInput = (EditText) findViewById(R.id.et_sanhuidingdanact_jine);
	discountView = (PayDiscountView) findViewById(R.id.pdv_sanhuidingdanact_youhuiquan);
	integralLayout = (LinearLayout) findViewById(R.id.ll_youhuiquan_jifen);
	integralText = (TextView) findViewById(R.id.tv_sanhuidingdanact_jifen);
	integralToggle = (ToggleButton) findViewById(R.id.tb_sanhuidingdanact_jfkg);
	totalText = (TextView) findViewById(R.id.tv_sanhuidingdanact_heji);
	submitButton = (TextView) findViewById(R.id.tv_sanhuidingdanact_tijiao);
	payTypeContainer = (LinearLayout) findViewById(R.id.line_pay_type);
	discountIcon = (ImageView) findViewById(R.id.iv_shanhuidingdanact_zhekoujieshao);
	// Stays disabled until the amount watcher accepts an amount.
	submitButton.setEnabled(false);    //先禁用提交按钮.
	((TextView) findViewById(R.id.tv_title)).setText("闪惠订单");
	integralToggle.setChecked(AppPreferences.getIsIntegral());

	discountDialog = new Dialog(this);
	discountDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
	discountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	//接下来是对话框的设置
	discountDialog.setContentView(R.layout.dialog_sanhuidingdang);
	discountDescText = (TextView) discountDialog
	    .findViewById(R.id.tv_dialogsanhuidingdan_text);
	passwordDialog = new VerifyCodeDialog(this, AppPreferences.getPhone(), false,
	    new VerifyCodeDialog.VerifyCallback() {
	      // With a password-protected, opened balance actually being deducted, the code first goes
	      // through the pay-password check; otherwise the order is placed directly with the code.
	      @Override public void clickOk(String input) {
		    if (accountBalance != null && accountBalance.hasPassword && accountBalance.opened
		        && balanceDeduction.compareTo(BigDecimal.ZERO) > 0) {
		      verifyPayPassword(input);
		    } else {
		      submitOrder(input);
		    }
		  }

	      @Override public void cancel() {

		  }
	    });
	payTypeContainer = (LinearLayout) findViewById(R.id.line_pay_type);
	youPinSwitchLayout = (RelativeLayout) findViewById(R.id.rl_switch_youpin);
	onlyBalanceLayout = (RelativeLayout) findViewById(R.id.rl_only_balance);
	balanceSwitchLayout = (LinearLayout) findViewById(R.id.ll_cb_balance_open);
	otherPayLayout = (LinearLayout) findViewById(R.id.ll_other_pay);
	balanceText = (TextView) findViewById(R.id.tv_mk_balance);
	TextView caishiSwitchBtn = (TextView) findViewById(R.id.tv_caishi_switch_youpin);
	completePayButton = (TextView) findViewById(R.id.tv_complete_pay);
	gotoConvertButton = (TextView) findViewById(R.id.tv_goto_convert);
	stillNeedPayText = (TextView) findViewById(R.id.tv_still_need_pay);
	balanceStatusIcon = (ImageView) findViewById(R.id.iv_balance_open_staus);
	//优品切换与纯余额支付区域先隐藏
	youPinSwitchLayout.setVisibility(View.GONE);
	onlyBalanceLayout.setVisibility(View.GONE);
  }

  // 余额支付相关
  RelativeLayout youPinSwitchLayout;
  RelativeLayout onlyBalanceLayout;
  LinearLayout balanceSwitchLayout;
  LinearLayout otherPayLayout;
  TextView balanceText;
  TextView completePayButton;
  TextView gotoConvertButton;
  TextView stillNeedPayText;
  ImageView balanceStatusIcon;
  /**
   * Null until loadAccountBalance succeeds, and again after a failed reply; the balance branches
   * check it before use.
   */
  ZhangHuyueBean accountBalance;    //封装了账户信息的实体对象
  /**
   * Empty when no card password is needed; set by PasswordInputCallback just before submitOrder
   * reads it.
   */
  String cardPassword;    //卡密码

  @Override protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	  // Request 100 is the coupon picker; a null result clears the coupon through applyCoupon.
	  // Android delivers this before onResume, so that onResume sees the flag set here.
	  case 100:
		applyCoupon(data);//使用优惠券
		returnedFromCoupon = true;
		break;
	  default:
		break;
	}
  }

  @Override public void onClick(View v) {
	if (null != v) {
	  // While logged out, every tap handled here, back included, opens the login screen instead.
	  if (AppPreferences.getAppIsLogin()) {
		switch (v.getId()) {
		  case R.id.iv_left:
			finish();
			break;
		  // The toggle's new state decides in refreshTotal whether the points deduction is taken
		  // off the total.
		  case R.id.tb_sanhuidingdanact_jfkg:
			refreshTotal();
			//记录积分支付开关状态
			AppPreferences.setIsIntegral(integralToggle.isChecked());
			break;
		  case R.id.pdv_sanhuidingdanact_youhuiquan:
			//点击进入优惠券选择
			if (couponCount == 0) {
			  CommonUtils.Toast("您已经没有可使用的优惠券");
			  return;
			}
			// Sends the current coupon id, coupon and typed amount to the picker; its result comes
			// back as request 100.
			Intent intent = new Intent(ShanHuiDingDanActivity.this, DisCountSanHuiActivity.class);
			intent.putExtra("coupon_id", couponId)
			    .putExtra("storeId", storeId).putExtra("coupon_bean", coupon)
			    .putExtra("jine", inputAmount.toString());
			startActivityForResult(intent, 100);//传递跳转
			break;
		  case R.id.tv_sanhuidingdanact_tijiao:
			if (CommonUtils.isFastClick()) return;
			//点击提交
			checkAndPay();
			break;
		  case R.id.tv_complete_pay:
			if (CommonUtils.isFastClick()) return;
			// Without a card password the order goes ahead with an empty password. When an opened
			// balance covers part of the amount, the password popup is needed, reached through the
			// code dialog if discountBefore requires one.
			if (accountBalance != null && !accountBalance.hasPassword) {
			  cardPassword = "";
			  checkAndPay();
			} else if (accountBalance != null && accountBalance.opened
			    && balanceDeduction.compareTo(BigDecimal.ZERO) > 0) {
			  String input = amountInput.getText().toString();
			  // Same empty or non-positive amount check as checkAndPay, done before any dialog
			  // opens.
			  if (input.length() <= 0 || Double.valueOf(input) <= 0) {
				CommonUtils.Toast("请输入金额");
				return;
			  }
			  if (discountBefore != null && voiceCodeEnable != null) {
				if ("1".equals(discountBefore) && (
				    coupon != null || (integralToggle.isChecked()
				        && integralDeduction > 0))) {
				  //显示验证码对话框
				  passwordDialog.setIsDuanXin("0".equals(voiceCodeEnable));
				  passwordDialog.show();
				} else {
				  verifyPayPassword(null);
				}
			  } else {
				CommonUtils.Toast("信息尚未加载完成,请稍后再试!");
			  }

			} else {
			  cardPassword = "";
			  checkAndPay();
			}

			break;
		  case R.id.tv_goto_convert:
			startActivity(new Intent(this, ZhangHuYueActivity.class));
			break;
		  // Flips whether card balance is used; refreshBalanceView then recomputes
		  // balanceDeduction for the new state.
		  case R.id.iv_balance_open_staus:
			if (accountBalance == null) return;
			if (accountBalance.useBalanceToPay)
			  accountBalance.useBalanceToPay = false;
			else accountBalance.useBalanceToPay = true;
			refreshBalanceView();
			break;
		  case R.id.iv_shanhuidingdanact_zhekoujieshao:
			//点击加载对话框
			discountDialog.show();
			break;
		  case R.id.iv_dialogsanhuidingdan_cancel:
			discountDialog.dismiss();
			break;
		}
	  } else {
		startActivity(
		    new Intent(ShanHuiDingDanActivity.this, LoginActivity.class));
	  }
	}
  }

  @Override protected void onDestroy() {
	EventBus.getDefault().unregister(this);
	//记录用户选择的优惠类型,并上报统计.
	StringBuilder sb = new StringBuilder();
	sb.append("扫码_闪惠");
	if (coupon != null) {
	  sb.append("_选择优惠");
	}
	if (integralToggle.isChecked() && integralDeduction > 0) {
	  sb.append("_选择积分");
	}
	if (orderSubmitted) {
	  sb.append("_提交订单");
	}
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("店铺id", storeId);
	AnalyticsUtils.onEvent("闪惠付款", sb.toString(), map);
	super.onDestroy();
  }

  /**
   * EventBus delivers IndexHolder posts here; order must already be set by submitOrder, because
   * its id is read.
   */
  public void onEvent(final IndexHolder event) {
	Intent intent = new Intent(this, OrderActivity.class);
	intent.putExtra("from", 1);
	intent.putExtra("id", order.getId());
	startActivity(intent);
	finish();
  }

  @Override protected void onResume() {
	super.onResume();
	// Pay rows are rebuilt on every resume, so clearing first keeps them from piling up.
	payTypeContainer.removeAllViews();
	if (payWaiting) {
	  startActivity(new Intent(this, OrderActivity.class));
	  finish();
	  return;
	}
	// Points, discounts and pay types reload on each resume, so changes made on other screens show
	// up here.
	if (AppPreferences.getAppIsLogin()) {
	  loadIntegralInfo();//加载积分数据
	  if (!returnedFromCoupon) httpDisCount();
	  loadPayTypes();//显示支付方式
	} else {
	  //如果未登录 则显示支付宝
	  PayLineView view = new PayLineView(this);
	  PayTypeBean.ObjsBean bean = new PayTypeBean.ObjsBean();
	  bean.payType = "alipay";
	  bean.payTypeName = "支付宝";
	  view.setTextTitle(bean);
	  view.setOnClickListener(new View.OnClickListener() {
		@Override public void onClick(View v) {
		  startActivity(
		      new Intent(ShanHuiDingDanActivity.this, LoginActivity.class));
		}
	  });
	  LinearLayout.LayoutParams params =
	      new LinearLayout.LayoutParams(MyApp.getSingleInstance().screenWidth,
	          ViewGroup.LayoutParams.MATCH_PARENT);
	  view.setLayoutParams(params);
	  payTypeContainer.addView(view);
	  // Guests get no points deduction.
	  integralToggle.setChecked(false);
	}
  }

  /**
   * A "response" extra holding store JSON saves the store request; without it the store is fetched
   * by storeId.
   */
  @Override public void fillData() {
	String response = getIntent().getStringExtra("response");
	// 直接请求 商户号的时候没有response
	if (StringUtils.isBlank(response)) {
	  //获取店铺信息
	  requestStoreInfo();
	} else {//response存在时直接展示店铺
	  showStoreInfo(response);
	}
	// 获取积分抵扣比例与账户余额
	loadIntegralLimit();
	loadAccountBalance();
  }

  @Override public void setListener() {
	gotoConvertButton.setOnClickListener(this);
	balanceStatusIcon.setOnClickListener(this);
	completePayButton.setOnClickListener(this);
	submitButton.setOnClickListener(this);
	discountView.setOnClickListener(this);
	integralToggle.setOnClickListener(this);
	findViewById(R.id.iv_left).setOnClickListener(this);
	discountIcon.setOnClickListener(this);
	discountDialog.findViewById(R.id.iv_dialogsanhuidingdan_cancel)
	    .setOnClickListener(this);
	//设置输入框内容监听
	amountInput.addTextChangedListener(new TextWatcher() {
	  //输入框内容变化后
	  @Override public void afterTextChanged(Editable s) {
		// Each setText below re-enters this watcher with the corrected text, which then goes
		// through the checks again.
		try {
		  String str = s.toString();
		  if (str.length() > 0) {
			// ".5" becomes "0.5".
			if (str.startsWith(".")) {
			  amountInput.setText("0" + str);
			  amountInput.setSelection(amountInput.getText().length());
			} else if (str.contains(".")
			    && str.split("\\.")[1].length() > 2) {
			  CommonUtils.Toast("最多只能精确到小数点后两位");
			  amountInput.setText(str.substring(0, str.length() - 1));
			  amountInput.setSelection(amountInput.getText().length());
			} else {//正常输入
			  inputText = str;
			  inputAmount = new BigDecimal(str);
			  // Amounts strictly between 0 and 1 are raised to 1, and amounts above 200 are
			  // lowered to 200. Exactly 0 passes and enables the button, but checkAndPay still
			  // rejects it.
			  if (inputAmount.compareTo(new BigDecimal(1)) < 0
			      && inputAmount.compareTo(BigDecimal.ZERO) > 0) {
				amountInput.setText("1");
				amountInput.setSelection(1);
				CommonUtils.Toast("您至少输入1元");
			  } else if (inputAmount.compareTo(new BigDecimal(200))
			      > 0) {
				amountInput.setText("200");
				amountInput.setSelection(3);
				CommonUtils.Toast("您最多可输入200元");
			  } else {//输入正常
				//如果不满足优惠券 重置
				if (inputAmount.compareTo(couponThreshold) < 0) {
				  CommonUtils.Toast("您已不满足使用优惠券条件!");
				  resetCoupon();
				  applyCoupon(null);
				}
				submitButton.setEnabled(true);
				submitButton.setBackgroundResource(R.drawable.rectangle_ff0033_3);            //提交按钮已经激活
			  }
			}
		  } else {//输入框中文字为空,清空所有优惠信息
			inputAmount = new BigDecimal(0);
			submitButton.setEnabled(false);
			discountView.initStatus();
			submitButton.setBackgroundResource(R.drawable.rectangle_b3b3b3_3);

		  }
		  refreshTotal();
		} catch (Exception e) {
		  Log.e("sanhuidingdan", "闪惠订单输入框异常" + e.toString());
		}
	  }

	  @Override
	  public void beforeTextChanged(CharSequence s, int start, int count,
	      int after) {

	  }

	  @Override public void onTextChanged(CharSequence s, int start, int before,
	      int count) {

	  }
	});
  }

  /** 根据门店id获取门店信息 */
  private void requestStoreInfo() {
	String url = ApiUrls.STORE_INFO + "?id=" + storeId;
	HttpManager.httpGet2(this, url, new OkHttpListener() {
	  @Override public void onSuccess(int code, String response) {
		showStoreInfo(response);//显示店铺基本信息
	  }
	});
  }

  /** 获取用户积分信息 */
  private void loadIntegralInfo() {
	String url = ApiUrls.USER_INTEGRAL;
	HttpManager.httpGet2(this, url, new OkHttpListener() {
	  @Override public void onSuccess(int code, String response) {
		//下面我们自己解析json来获取我们的账户积分数值

		try {
		  JSONObject object = new JSONObject(response);
		  if ("success".equals(object.optString("op_flag"))) {
			integralToggle.setChecked(AppPreferences.getIsIntegral());    //积分抵扣开关!
			// Negative balances count as zero. With no points the toggle is forced off and locked,
			// so refreshTotal never deducts points.
			integralBalance =
			    Integer.parseInt(object.optString("integral", "0"));
			if (integralBalance < 0) integralBalance = 0;
			if (integralBalance == 0) {
			  //没有积分的情况下不可切换抵扣.
			  integralToggle.setChecked(false);
			  integralToggle.setClickable(false);
			}
			refreshTotal();
		  }
		} catch (JSONException e) {
		  e.printStackTrace();        // 数据解析异常的情况下关闭开关.
		  integralToggle.setChecked(false);
		}
	  }
	});

  }

  /** 获取用户可用于闪惠的优惠券并统计数量 */
  private void loadCoupons() {    //加载优惠券(初始数量)
	if (isFinishing()) return;
	HttpManager.httpPost2(ShanHuiDingDanActivity.this, ApiUrls.COUPON_LIST,
	    "requestmodel",
	    new String[][] { { "voucherType", "flashOrder" }, {
	    "clientId",
	    PushManager.getInstance().getClientid(MyApp.getSingleInstance()) } },
	    new OkHttpListener() {
		  @Override public void onSuccess(int code, String response) {
		    CouponResult couponResult =
		        JSON.parseObject(response, CouponResult.class);
		    if ("success".equals(couponResult.op_flag)) {
		      // Walks backwards so removing the item at i does not shift entries not yet visited.
		      for (int i = couponResult.infos.size() - 1;
		           i >= 0; i--) {
		        CouponBean bean = couponResult.infos.get(i);
		        // The listed useTypes count only when timeFlag is "vaid", type 4 counts only for
		        // this store, and anything else is dropped. couponCount is not reset here, so
		        // these add to the discount count httpDisCount stored.
		        switch (bean.useType) {
		          case 1:
		          case 2:
		          case 5:
		          case 1000:
		          case 1001:
		          case 1004:
		            if ("vaid"
		                .equals(bean.timeFlag)) {
		              couponCount++;
		            }
		            break;
		          case 4://店铺专属的优惠券,需要验证是否可以用.
		            if (storeId.equals(
		                couponResult.infos.get(i).store_id)) {
		              couponCount++;
		            } else {
		              couponResult.infos.remove(i);
		            }
		            break;
		          default:
		            couponResult.infos.remove(i);
		            break;
		        }
		      }
		      discountView.setTextDisCount(
		          String.valueOf(couponCount));
		    } else {
		      CommonUtils.Toast(TextUtils.isEmpty(
		          couponResult.info) ? "优惠券加载失败!" : couponResult.info);
		    }
		  }
		});
  }

  /**
   * 刷新余额控件
   */
  private void refreshBalanceView() {
	if (accountBalance == null) return;
	cardBalance = new BigDecimal(accountBalance.mkCardBalance + "");
	balanceText.setText("可用¥" + CommonUtils.getNumWithTwo(cardBalance));
	stillNeedPayText.setText("还需支付¥" + CommonUtils.getNumWithTwo(amountDue));
	balanceSwitchLayout.setVisibility(View.VISIBLE);
	gotoConvertButton.setVisibility(View.GONE);
	otherPayLayout.setVisibility(View.VISIBLE);
	onlyBalanceLayout.setVisibility(View.GONE);
	// With balance 30 and 50 due, the middle branch takes 30 and shows 20.00 still to pay. With
	// balance 80 it takes the whole 50.00 and shows only the balance-pay area. A zero or negative
	// balance shows the convert link and leaves balanceDeduction as it was.
	if (accountBalance.useBalanceToPay) {
	  balanceStatusIcon.setImageResource(R.drawable.exchange_open);
	  if (accountBalance.mkCardBalance <= 0) {
		gotoConvertButton.setVisibility(View.VISIBLE);
		balanceSwitchLayout.setVisibility(View.GONE);
	  } else if (accountBalance.mkCardBalance > 0
	      && cardBalance.compareTo(amountDue) < 0) {
		balanceDeduction = cardBalance;
		stillNeedPayText.setText("还需支付¥" + CommonUtils
		    .getNumWithTwo(amountDue.subtract(balanceDeduction)));
	  } else if (cardBalance.compareTo(amountDue) >= 0) {

		onlyBalanceLayout.setVisibility(View.VISIBLE);
		otherPayLayout.setVisibility(View.GONE);
		balanceDeduction = amountDue.setScale(2, BigDecimal.ROUND_DOWN);
		stillNeedPayText.setText("还需支付¥0.00");
	  }
	} else {
	  balanceStatusIcon.setImageResource(R.drawable.exchange_close);
	  balanceDeduction = BigDecimal.ZERO;
	}
	// A fully discounted order (0 due) always shows the balance-pay area, whatever the switch
	// state.
	if (amountDue.compareTo(BigDecimal.ZERO) == 0) {
	  otherPayLayout.setVisibility(View.GONE);
	  onlyBalanceLayout.setVisibility(View.VISIBLE);
	}
  }

  private BigDecimal balanceDeduction = BigDecimal.ZERO;
  private BigDecimal cardBalance;

  //刷新合计.
  private void refreshTotal() {    //将显示合计的地方重新刷新为合计金额
	// Starts again from inputAmount each time, so coupon and points are never subtracted twice.
	amountDue = new BigDecimal(inputAmount.toString());
	BigDecimal discount = new BigDecimal(0);
	if (coupon != null) {
	  if (coupon.useType > 0 && coupon.useType < 7) {
		amountDue = amountDue.subtract(couponDiscount);
		discount = couponDiscount;
	  } else {
		// Rate coupon example: 100 typed with couponDiscount 0.8 gives 20.00 off, capped at
		// maxDiscountAmount.
		discount = amountDue.multiply(
		    new BigDecimal(1).subtract(couponDiscount))
		    .setScale(2, BigDecimal.ROUND_DOWN);
		BigDecimal maxDiscountAmount =
		    new BigDecimal(coupon.maxDiscountAmount);
		if (discount.compareTo(maxDiscountAmount) > 0) {
		  discount = maxDiscountAmount;
		}
		amountDue = amountDue.subtract(discount);
	  }
	}
	// Points may cover the rate share of the amount less the coupon, counted in points. For
	// example, 50 typed, rate 0.1 and no coupon give 500 points (5 yuan); intValue drops any
	// fraction before the clamp below.
	integralDeduction = inputAmount.multiply(integralRate)
	    .subtract(discount)
	    .multiply(new BigDecimal(100))
	    .intValue();
	if (integralDeduction < 0) {
	  integralDeduction = 0;
	} else if (integralDeduction > integralBalance) {
	  integralDeduction = integralBalance;
	}
	BigDecimal deductionAmount = new BigDecimal(integralDeduction)
	    .divide(new BigDecimal(100));
	integralText.setText("本次可用" + integralDeduction + "积分抵扣¥" + deductionAmount
	    .setScale(2, BigDecimal.ROUND_DOWN).toString());
	// The available points are always shown, but they are only subtracted while the toggle is on.
	if (integralToggle.isChecked()) {
	  amountDue = amountDue.subtract(deductionAmount);
	}
	if (amountDue.compareTo(BigDecimal.ZERO) <= 0) {
	  amountDue = BigDecimal.ZERO;
	}
	//显示减去优惠与积分抵扣后的金额
	totalText.setText("¥" + amountDue.setScale(2, BigDecimal.ROUND_DOWN)
	    .toString());
	refreshBalanceView();
  }

  //跳转到订单页面
  private void gotoOrderList() {
	// Needs order from submitOrder; finish takes this page off the back stack so back does not
	// return to a paid form.
	startActivity(new Intent(this, OrderActivity.class).putExtra("from", 1)
	    .putExtra("id", order.getId()));
	finish();
  }

  /** 跳转到订单评价页面 */
  private void gotoReview() {
	startActivity(
	    new Intent(this, ShanHuiPingJiaActivity.class).putExtra("orderId",
	        order.getId()).putExtra("storeId", storeId));
	finish();
  }

  //统一提交付款
  private void submitPayment() {    //统一付款请求
	AppPreferences.setIsGoOrderList(true);
	// Read now, because submitOrder resets the amount and coupon right after calling this; the
	// label keeps the total actually charged.
	final String totalLabel = totalText.getText().toString();
	FormBody body = new FormBody.Builder().add("payType", payType)
	    .add("orderIdJSON", "[\"" + order.getId() + "\"]")
	    .build();
	HttpManager.httpPost(new HttpHelpImp(app, ApiUrls.ORDER_PAY), this, body,
	    new OkHttpListener() {
		  @Override public void onSuccess(int code, String response) {
		    // Alipay ends on the order list whether payment succeeds, fails or is still pending.
		    if ("alipay".equals(payType)) {//支付宝
		      final PayOrderInfo payOrderInfo =
		          JSON.parseObject(response, PayOrderInfo.class);
		      if (payOrderInfo.getOp_flag().equals("success")) {
		        final String url = payOrderInfo.getPayUrl();
		        new AliPayHelper().toAliPay(
		            ShanHuiDingDanActivity.this, url,
		            new AliPayHelper.AliPayCallback() {
		              @Override public void onSuccess() {
		                CommonUtils.Toast("支付成功!");
		                //支付成功的支付宝回调
		                Map<String, String> map =
		                    new HashMap<>();
		                // A reply without price info only loses the order id from the analytics
		                // map; the event is still sent.
		                try {
		                  map.put("userid",
		                      AppPreferences.getPhone());
		                  map.put("amount",
		                      totalLabel);
		                  map.put("orderid",
		                      payOrderInfo
		                          .getPriceInfo()
		                          .get(0)
		                          .getOrderId());
		                } catch (Exception e) {
		                  e.printStackTrace();
		                }
		                MobclickAgent
		                    .onEvent(
		                        ShanHuiDingDanActivity.this,
		                        "__finish_payment", map);
		                WxConvTracker
		                    .getInstance(
		                        ShanHuiDingDanActivity.this)
		                    .payOrder();
		                gotoOrderList();
		              }

		              @Override public void onFail(String msg) {
		                super.onFail(msg);
		                gotoOrderList();
		              }

		              @Override public void onWite() {
		                super.onWite();
		                gotoOrderList();
		              }
		            });
		      } else {
		        CommonUtils.Toast("提交失败!");
		      }
		    } else if ("cmbpay".equals(payType)) {//招行一网通
		      YiWangTong yiWangTong =
		          JSON.parseObject(response, YiWangTong.class);
		      if ("success".equals(yiWangTong.getOp_flag())) {
		        // Opens the returned pay URL in CMBWebActivity with the order id and total, then
		        // closes this page.
		        Intent intent = new Intent(ShanHuiDingDanActivity.this,
		            CMBWebActivity.class);
		        intent.putExtra("url",
		            yiWangTong.getPayParams().getPayUrl());
		        intent.putExtra("id", order.getId());
		        intent.putExtra("from", 1);
		        intent.putExtra("totalprice",
		            totalLabel);
		        startActivity(intent);
		        finish();
		      }
		    } else if ("weChatpay".equals(payType)) {    //微信支付
		      PayOrderInfo info =
		          JSON.parseObject(response, PayOrderInfo.class);
		      if (info.getOp_flag().equals("success")) {
		        CommonUtils.payWEIXIN(
		            CommonUtils.registerWeiXin(ShanHuiDingDanActivity.this),
		            info.getPayParams());
		        //支付等待状态.
		        payWaiting = true;
		      }
		    }
		  }
		});
  }

  //加载门店信息.
  private void showStoreInfo(String response) {
	BeanList beanList = JSON.parseObject(response, BeanList.class);
	if (beanList.getOp_flag().equals("success")) {
	  Store store = beanList.getStore();
	  //通过地址加载图片
	  if (!StringUtils.isBlank(store.getStore_logo())) {
		//加载门店头像
		GlideUtils.LoadGlide(this, store.getStore_logo(),
		    (ImageView) findViewById(R.id.iv_shanhuidingdanact_tupian));
	  }
	  ((TextView) findViewById(R.id.tv_sanhuidingdanact_dianpuming)).setText(
	      store.market_name + "丨" + store.getStore_name());
	} else {
	  String info = beanList.getInfo();
	  if (StringUtils.isBlank(info)) {
		info = "店铺信息获取失败!";
	  }
	  CommonUtils.Toast(info);
	}
  }

  //根据服务器返回的数据，显示支付方式
  private void showPayTypes(String response) {
	final PayTypeBean payTypeBean =
	    JSON.parseObject(response, PayTypeBean.class);    //此处转为对象
	if ("success".equals(payTypeBean.op_flag)) {
	  List<PayTypeBean.ObjsBean> array = payTypeBean.objs;
	  if (array != null && array.size() != 0) {
		// Rows share the screen width equally, e.g. three pay types on a 1080-pixel screen get 360
		// each.
		for (int i = 0; i < payTypeBean.objs.size(); i++) {
		  PayLineView view = new PayLineView(this);
		  PayTypeBean.ObjsBean bean = payTypeBean.objs.get(i);
		  final String selectedPayType = bean.payType;
		  view.setTextTitle(bean);
		  view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
			  // When CommonUtils.isFastClick reports a repeat tap within the 3000 window, no
			  // payment starts.
			  if (!CommonUtils.isFastClick("zhifu", 3000)) {
				payType = selectedPayType;    // 记录支付方式.
				if ("weChatpay".equals(selectedPayType)) {
				  if (!CommonUtils
				      .isWeiXinInstall(ShanHuiDingDanActivity.this)) {
					CommonUtils.Toast("您可能没有安装微信！");
					return;
				  }
				}
				//验证密码
				if (accountBalance != null && balanceDeduction.compareTo(BigDecimal.ZERO) > 0) {
				  if (!accountBalance.hasPassword) {
					cardPassword = "";
					checkAndPay();
				  } else if (!accountBalance.opened) {
					cardPassword = "";
					checkAndPay();
				  } else {
					String input = amountInput.getText()
					    .toString();
					if (input.length() <= 0
					    || Double.valueOf(input) <= 0) {
					  CommonUtils.Toast("请输入金额");
					  return;
					}
					if (discountBefore != null
					    && voiceCodeEnable != null) {
					  if ("1".equals(discountBefore) && (
					      coupon != null || (integralToggle
					          .isChecked()
					          && integralDeduction > 0))) {
						//显示验证码对话框
						passwordDialog.setIsDuanXin(
						    "0".equals(voiceCodeEnable));
						passwordDialog.show();
					  } else {
						verifyPayPassword(null);
					  }
					} else {
					  CommonUtils
					      .Toast("信息尚未加载完成,请稍后再试!");
					}
				  }
				} else {
				  checkAndPay();
				}
			  } else {
				if (!CommonUtils.isFastClick("shanhui")) CommonUtils
				    .Toast("您的手速太快了,先休息一下吧!");
			  }
			}
		  });
		  LinearLayout.LayoutParams params =
		      new LinearLayout.LayoutParams(
		          MyApp.getSingleInstance().screenWidth / payTypeBean.objs.size(),
		          ViewGroup.LayoutParams.MATCH_PARENT);
		  view.setLayoutParams(params);
		  payTypeContainer.addView(view);
		}
	  }
	} else {
	  //加载失败时提示服务器返回的信息
	  CommonUtils.Toast(payTypeBean.info);
	}
  }

  /**
   * Unlike applyCoupon(null), this leaves couponId and the coupon view untouched; the amount
   * watcher calls both.
   */
  private void resetCoupon() {
	couponThreshold = new BigDecimal(0);
	couponDiscount = new BigDecimal(0);
	coupon = null;
	refreshTotal();
  }

  //加载支付类型信息.
  private void loadPayTypes() {
	String url = ApiUrls.PAY_TYPES;
	HttpHelpImp helpImp = new HttpHelpImp(app, url);
	Map<String, String> map = new HashMap<>();
	map.put("appVersion", CommonUtils.getCommitVersion());
	map.put("clientType", "android");
	helpImp.setPostParams("requestmodel", map);
	HttpManager.httpPost(helpImp, ShanHuiDingDanActivity.this,
	    new OkHttpListener() {
		  @Override public void onSuccess(int code, String response) {
		    showPayTypes(response);
		  }
		});
  }

  /**
   * 功能:http请求获取积分使用情况
   */
  private void loadIntegralLimit() {
	HttpManager.httpPost2(ShanHuiDingDanActivity.this, ApiUrls.SYSTEM_PARAM,
	    "requestmodel",
	    new String[][] { { "param", "UseIntegralMaxDiscount" }, {
	    "orderType", "flashOrder" } },
	    new OkHttpListener() {
		  @Override public void onSuccess(int code, String response) {
		    try {
		      JSONObject object = new JSONObject(response);
		      if ("success".equals(object.optString("op_flag"))) {
		        integralRate =
		            new BigDecimal(object.optString("result"));
		        String result = object.optString("result");
		        String info = object.optString("info");
		        integralLayout.setVisibility(View.VISIBLE);
		        // The points row hides only when both result and info are "0"; the rate is still
		        // stored, so a 0 rate also makes refreshTotal offer no points.
		        if (result != null && result.equals("0")
		            && info != null && info.equals("0")) {
		          integralLayout.setVisibility(View.GONE);
		        }
		        refreshTotal();
		      }
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
		  }
		});
  }

  private void loadAccountBalance() {
	String url = ApiUrls.ACCOUNT_BALANCE;
	HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), url),
	    ShanHuiDingDanActivity.this, new OkHttpListener() {
		  // Clearing both makes the balance paths fall back to paying without the card.
		  @Override public void onFail(int code, String msg) {
		    super.onFail(code, msg);
		    accountBalance = null;    //清空
		    balanceDeduction = BigDecimal.ZERO;
		  }

		  @Override public void onSuccess(int code, String response) {
		    //解析其json 获取到实体对象
		    accountBalance = JSON.parseObject(response, ZhangHuyueBean.class);
		    gotoConvertButton.setVisibility(View.GONE);
		    balanceSwitchLayout.setVisibility(View.GONE);
		    if ("success".equals(accountBalance.op_flag)) {
		      // Balance use starts switched on after every successful load.
		      accountBalance.useBalanceToPay = true;

		      refreshBalanceView();
		    } else {
		      accountBalance = null;
		      balanceDeduction = BigDecimal.ZERO;
		    }
		  }
		});

  }

  PayPasswordPopup passwordPopup;

  /**
   * 提交订单
   *
   * @param input 验证码
   */
  final void submitOrder(String input) {    //提交闪惠订单

	// Stays disabled until the reply; a failed or rejected submit turns it back on.
	submitButton.setEnabled(false);    //禁用提交按钮.
	//获取当前选择的优惠卷id.
	String couponId = null, moneyId = null;
	if (coupon != null) {
	  switch (coupon.useType) {
		case 1:
		case 2:
		case 4:
		case 5:
		  couponId = coupon.id;
		  break;
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004:
		  moneyId = coupon.id;
		  break;
	  }
	}
	String url = ApiUrls.SUBMIT_FLASH_ORDER;
	HttpHelpImp helpImp = new HttpHelpImp(app, url);
	Map<String, String> map = new HashMap<>();
	// 支付使用的密码
	if (cardPassword == null) cardPassword = "";
	if (payType == null) payType = "alipay";    //没有支付方式的情况下默认支付宝支付
	map.put("payType", payType);
	map.put("cardPw", cardPassword);    //支付密码
	map.put("cardType", "CS");
	// Card share of the payment as last set by refreshBalanceView, formatted to two places.
	map.put("cardAmount", CommonUtils.getNumWithTwo(balanceDeduction));
	map.put("payPrice", inputAmount.toString());// 输入金额
	map.put("storeId", storeId);// storeId 门店id
	map.put("clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance()));
	map.put("integral",
	    integralToggle.isChecked() ? String.valueOf(integralDeduction) : "");// 积分
	map.put("code", input);//提交验证码
	map.put("discountCoupon_id", couponId);// 闪惠优惠券id
	map.put("moneyOffVoucherId", moneyId);// 满减券id
	// discountCoupon_id 闪惠优惠券 moneyOffVoucherId 满减卷
	if (couponId == null) map.put("discountCoupon_id", "");
	if (moneyId == null) map.put("moneyOffVoucherId", "");
	if (moneyId == null) {
	  map.put("moneyOffVoucherId", "");    //无满减.
	} else {
	  // type=1 is sent only together with a moneyOffVoucherId.
	  map.put("type", "1");    //有满减时传1.
	}
	if (input == null) map.put("code", "");
	helpImp.setPostParams("requestmodel", map);
	HttpManager.httpPost(helpImp, this, new OkHttpListener() {
	  @Override public void onFail(int code, String msg) {
		super.onFail(code, msg);
		submitButton.setEnabled(true);
	  }

	  @Override public void onSuccess(int eqtype, String response) {
		// 订单请求
		OrderList orderList = JSON.parseObject(response, OrderList.class);
		if ("success".equals(orderList.getOp_flag())) {
		  order = orderList.getOrderInfo();//获取到订单信息.
		  final String totalPrice = order.getTotalPrice();
		  // A zero total from the server needs no external payment, so the page goes straight to
		  // the review screen.
		  if (totalPrice.equals("0") || totalPrice.equals("0.00")
		      || totalPrice.equals("0.0")) {
			CommonUtils.Toast("支付完成");
			//跳转到评论页面
			gotoReview();
		  } else {
			submitPayment();//进行统一支付
			//重置金额与优惠
			inputAmount = new BigDecimal(0);
			// Runs after submitPayment has already read the total label, so resetting here does
			// not change the amount it reports.
			resetCoupon();
		  }
		  orderSubmitted = true;
		} else {
		  String info = orderList.getInfo();
		  if (StringUtils.isBlank(info)) info = "订单提交失败";
		  CommonUtils.Toast(info);
		  submitButton.setEnabled(true);
		}
	  }
	});

  }

  /**
   * Each posted EmptyModel reloads the account balance and, through refreshBalanceView, the
   * balance split.
   */
  public void onEvent(final EmptyModel event) {
	loadAccountBalance();
  }

  /**
   * 验证支付密码
   */
  private void verifyPayPassword(String code) {//验证密码
	// code travels through PasswordCheckListener and PasswordInputCallback to submitOrder; it is
	// null when no code dialog was required.
	String url = ApiUrls.CHECK_PAY_PASSWORD;
	HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(), url),
	    ShanHuiDingDanActivity.this, new PasswordCheckListener(this, code));
  }

  private void applyCoupon(
      Intent data) {//此处统一处理优惠券和 积分影响的金额大小计算。提交参数也是从此处导出
	if (data != null) {
	  coupon = (CouponBean) data.getSerializableExtra("CouponBean");
	  couponId = coupon.id;
	  couponThreshold = new BigDecimal(coupon.origin_price);
	  //折扣数显示的结果
	  if (coupon.useType > 0 && coupon.useType < 7) {//使用绝对值
		couponDiscount = new BigDecimal(coupon.favorable_money);
		discountView.setTextContent(
		    "满" + coupon.origin_price + "减" + coupon.favorable_money);
		discountView.setTextAmount(
		    StringUtils.showMoneyWithDesign(coupon.favorable_money));
	  } else {//使用百分比
		BigDecimal percentRate =
		    new BigDecimal(coupon.percentCount);
		BigDecimal maxPrice =
		    new BigDecimal(coupon.maxDiscountAmount);
		//求出当前的优惠金额
		BigDecimal discount = inputAmount.multiply(
		    BigDecimal.ONE.subtract(percentRate.divide(BigDecimal.TEN)))
		    .setScale(2, BigDecimal.ROUND_DOWN);
		discount = discount.compareTo(maxPrice) <= 0 ? discount : maxPrice;
		couponDiscount = new BigDecimal(coupon.percentCount).divide(new BigDecimal(10));
		// useType 1004 gets the flash-discount wording; other rate coupons get the coupon wording.
		discountView.setTextContent(coupon.percentCount + (1004 == coupon.useType ? "折闪惠折扣" : "折折扣券"));
		discountView.setTextAmount(
		    CommonUtils.getNumWithTwo(discount.toString()));
	  }
	  refreshTotal();
	} else {
	  // No coupon: the id is cleared and the view goes back to showing the count.
	  couponId = "";
	  discountView.initStatus();
	  discountView.setTextDisCount(String.valueOf(couponCount));
	  coupon = null;
	  refreshTotal();
	}
  }

  //调用点击付款 点击相关操作
  private void checkAndPay() {
	String input = amountInput.getText().toString();
	if (input.length() <= 0 || Double.valueOf(input) <= 0) {
	  CommonUtils.Toast("请输入金额");
	  return;
	}
	if (discountBefore != null && voiceCodeEnable != null) {
	  // A code is needed only when discountBefore is "1" and a coupon or spent points apply;
	  // setIsDuanXin gets true when voiceCodeEnable is "0".
	  if ("1".equals(discountBefore) && (
	      coupon != null || (integralToggle.isChecked()
	          && integralDeduction > 0))) {
		//显示验证码对话框
		passwordDialog.setIsDuanXin("0".equals(voiceCodeEnable));
		passwordDialog.show();
	  } else {
		submitOrder(null);
	  }
	} else {
	  CommonUtils.Toast("信息尚未加载完成,请稍后再试!");
	}
  }

  private void httpDisCount() {
	HttpManager.httpPost2(this, ApiUrls.FLASH_DISCOUNT, "requestmodel",
	    new String[][] { { "storeId", storeId }, {
	    "clientId",
	    PushManager.getInstance().getClientid(MyApp.getSingleInstance()) } },
	    new OkHttpListener() {
		  // On failure the discount count becomes zero and coupons still load; discountBefore
		  // stays null, which keeps submission blocked.
		  @Override public void onFail(int eqtype, String msg) {
		    discountIcon.setVisibility(View.GONE);
		    couponCount = 0;
		    loadCoupons();
		    super.onFail(eqtype, msg);
		  }

		  @Override public void onSuccess(int eqtype, String response) {
		    // The coupon reply increments couponCount, which this reply sets to the discount count
		    // below.
		    loadCoupons();
		    DisCountSanHuiZheKouBean couponResult =
		        JSON.parseObject(response, DisCountSanHuiZheKouBean.class);
		    if ("success".equals(couponResult.op_flag)) {
		      couponCount = couponResult.objs.size();
		      discountView.setTextDisCount(String.valueOf(couponCount));
		      if (couponResult.objs.size() > 0) {
		        discountIcon.setVisibility(View.VISIBLE);
		        // Only the first discount's description goes into the info dialog.
		        discountDescText.setText(
		            couponResult.objs.get(0).desription);
		      } else {
		        discountIcon.setVisibility(View.GONE);
		      }
			discountBefore = couponResult.discountBefore;
			voiceCodeEnable = couponResult.voiceCodeEnable;
		  } else {
			discountIcon.setVisibility(View.GONE);
			couponCount = 0;
			//闪惠折扣加载失败
			CommonUtils.Toast(
			    TextUtils.isEmpty(couponResult.info) ? "闪惠折扣加载失败!"
			        : couponResult.info);
		  }
		}
	  });
  }
}

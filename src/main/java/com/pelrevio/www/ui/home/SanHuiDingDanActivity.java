/*
 * Lets the user pay a store directly: they enter an amount, may pick a coupon and turn on integral
 * deduction, see the resulting total, choose a pay type and submit. fillData shows the store from
 * the "response" extra or fetches it by storeId, and asks for the integral cap. onResume rebuilds
 * the pay-type rows: a logged-in user gets user info, delivery options and pay types from the
 * server, while a guest gets one local alipay row with integral off. Coupons come back through
 * onActivityResult code 100 into applyDiscount, and each change to coupon or toggle goes through
 * refreshTotal. After submitOrder and payOrder, a PayResultEvent from EventBus opens the order
 * detail.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.DisCount;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.PayTypeBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.event.PayResultEvent;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.me.DisCountActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.SanHuiPingJiaActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.view.PayDiscountView;
import com.pelrevio.www.view.PayLineView;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 类名：闪惠订单（在店铺详情里面的付款界面）
 * <p>
 * 功能：展示选中的闪惠商品信息，使用优惠券付款。
 */
public class SanHuiDingDanActivity extends BasicActivity implements View.OnClickListener {

	/* 输入的金额 */
	EditText amountInput;

	/* 优惠券选项 */
	PayDiscountView discountView;

	/* 用户最大积分 */
	int integralMax = 0;
	/* 本次订单可用的积分 */
	private int integralUsed = 0;

	/* 积分金额 */
	private TextView integralText;

	/* 积分开关 */
	ToggleButton integralToggle;

	/* 价格标签 */
	private TextView totalText;
	/* 优惠券门槛 */
	BigDecimal discountThreshold = new BigDecimal(0);
	/**
	 * Coupon value subtracted from the total only while discountId is non-blank. refreshTotal also
	 * takes it off the integral base, and resetDiscount puts it back to zero together with the id.
	 */
	private BigDecimal discountAmount = new BigDecimal(0);

	/* 闪惠商品的总价 */
	BigDecimal goodsTotal = new BigDecimal(0);

	/* 积分的比例 */
	BigDecimal integralRatio = new BigDecimal(1);

	/* 提交订单 */
	TextView submitButton;

	/* 店铺的id */
	private String storeId;

	/* 选择的优惠券id（空代表不使用） */
	private String discountId = "";

	/* 支付方式 */
	String payType;
	/* 支付方式选择的父控件 */
	private LinearLayout payTypeContainer;
	/* 订单对象 */
	OrderInfo order;

	/**
	 * Passed as-is to DisCountActivity under "mListDisCount" when the coupon row is tapped.
	 */
	ArrayList<DisCount> discounts;
	/* 提交标记 */
	boolean submitting = false;

	@Override
	public void initView() {
		storeId = getIntent().getStringExtra("storeId");
		setContentView(R.layout.activity_san_hui_ding_dan);
		// Registered here and unregistered in onDestroy, so onEvent only receives PayResultEvent
		// while this screen exists.
		EventBus.getDefault().register(this);
		/* 重置跳转订单列表标记 */
		AppSession.setIsGoOrderList(false);
		/* 器件 */
		amountInput = (EditText) findViewById(R.id.et_sanhuidingdanact_jine);
		discountView = (PayDiscountView) findViewById(R.id.pdv_sanhuidingdanact_youhuiquan);
		integralText = (TextView) findViewById(R.id.tv_sanhuidingdanact_jifen);
		integralToggle = (ToggleButton) findViewById(R.id.tb_sanhuidingdanact_jfkg);
		totalText = (TextView) findViewById(R.id.tv_sanhuidingdanact_heji);
		submitButton = (TextView) findViewById(R.id.tv_sanhuidingdanact_tijiao);
		payTypeContainer = (LinearLayout) findViewById(R.id.zhifufangshi);

		/* 提交不可用 */
		submitButton.setEnabled(false);
		((TextView) findViewById(R.id.tv_title)).setText("闪惠订单");

		/* 上次积分开关状态 */
		integralToggle.setChecked(AppSession.getIsIntegral());
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void setListener() {
		/* 布局监听 */
		submitButton.setOnClickListener(this);
		discountView.setOnClickListener(this);
		integralToggle.setOnClickListener(this);
		/* 返回 */
		findViewById(R.id.image_back).setOnClickListener(new SanHuiBackListener(this));
		/* 金额 */
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
	}

	@Override
	public void fillData() {
		/* 上一个界面传来的店铺信息 */
		String response = getIntent().getStringExtra("response");
		// A missing or blank "response" extra falls back to fetching the store by storeId;
		// otherwise the passed JSON is shown without a request.
		if (StringUtils.isBlank(response)) {
			loadStoreInfo();
		} else {
			showStore(response);
		}
		/* 加载最大积分数量 */
		loadMaxIntegral();
	}

	@Override
	protected void onResume() {
		// After the base resume, the pay-type container is emptied first because each resume adds
		// its rows again, so returning to this screen would otherwise stack duplicates.
		super.onResume();
		/* 清除支付方式 */
		payTypeContainer.removeAllViews();

		/* 登陆后 */
		if (AppSession.getAppIsLogin()) {
			/* 获取用户信息 */
			loadUserInfo();
			/* 按当天日期请求 */
			loadDeliveryOptions();
			/* 支付方式 */
			loadPayTypes();
		} else {
			/* 默认支付宝 */
			PayLineView payLineView = new PayLineView(this);
			// Guests get a single alipay row built locally, with no pay-type request.
			PayTypeBean.ObjsBean objs = new PayTypeBean.ObjsBean();
			objs.payType = "alipay";
			objs.payTypeName = "支付宝";
			payLineView.setTextTitle(objs);
			payLineView.setOnClickListener(new AlipayClickListener(this));
			payTypeContainer.addView(payLineView);

			/* 不使用积分 */
			integralToggle.setChecked(false);
		}
	}

	private void loadMaxIntegral() {
		// Asks for the UseIntegralMaxDiscount system parameter; while integralMax is still 0,
		// refreshTotal caps the usable integral at 0.
		HttpManager.httpPost2(this, ApiUrls.SYSTEM_PARAM_URL, "requestmodel",
				new String[][]{{"param", "UseIntegralMaxDiscount"}}, new IntegralMaxDiscountCallback(this));
	}

	private void loadDeliveryOptions() {
		// The delivery-time request carries today's date formatted as yyyy-MM-dd.
		HttpManager.httpPost2(this, ApiUrls.DELIVERY_TIME_URL, "requestmodel",
				new String[][]{{"deliveryTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new
						Date())}}, new DeliveryTimeCallback(this));
	}

	private void loadUserInfo() {
		HttpManager.httpGet2(this, ApiUrls.USER_INFO_URL, new UserInfoCallback(this));
	}

	private void loadStoreInfo() {
		// The store id goes in the id query parameter of a GET.
		HttpManager.httpGet2(this, ApiUrls.STORE_INFO_URL + "?id=" + storeId, new StoreInfoCallback(this));
	}

	void showStore(String response) {
		BeanList list = JSON.parseObject(response, BeanList.class);
		// A null op_flag counts as failure; on failure the server info is shown, or a default message
		// when it is blank.
		if ("success".equals(list.getOp_flag())) {
			Store store = list.getStore();
			// The logo is loaded only when its URL is non-blank; the name label joins the market
			// name and the store name with "丨".
			if (!StringUtils.isBlank(store.getStore_logo())) {
				ImageLoader.LoadGlide(this, store.getStore_logo(),
						((ImageView) findViewById(R.id.iv_shanhuidingdanact_tupian)));
			}
			((TextView) findViewById(R.id.tv_sanhuidingdanact_dianpuming)).setText(store.market_name + "丨" + store.getStore_name());
		} else {
			String msg = list.getInfo();
			msg = StringUtils.isBlank(msg) ? "店铺信息获取失败!" : msg;
			ViewUtils.Toast(msg);
		}
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			/* 检查登录状态 */
			if (AppSession.getAppIsLogin()) {
				/* 点击事件判断 */
				switch (view.getId()) {
					// Request code 100 is the one onActivityResult routes to applyDiscount; "from"
					// 2 and the store id go along with the current discount list.
					case R.id.pdv_sanhuidingdanact_youhuiquan:
						/* 优惠券选择 */
						startActivityForResult(
								new Intent(this, DisCountActivity.class)
										.putExtra("storeId", storeId).
										putExtra("from", 2).
										putExtra("mListDisCount", discounts), 100);
						break;
					// By the time this click fires, the toggle already shows its new state, so
					// refreshTotal and the saved session flag both use it.
					case R.id.tb_sanhuidingdanact_jfkg:
						/* 刷新总价等信息 */
						refreshTotal();
						/* 记录本次积分状态 */
						AppSession.setIsIntegral(integralToggle.isChecked());
						break;
					case R.id.tv_sanhuidingdanact_tijiao:
						/* 提交订单 */
						/* 防止快速重复点击 */
						if (!ViewUtils.isFastClick()) {
							submitOrder();
						}
						break;
					default:
						break;
				}
			} else {
				/* 登录 */
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		/* 下订单过程中，禁用提交按钮 */
		submitButton.setEnabled(false);
		submitting = false;
		final Dialog dialog = ViewUtils.getLoading(this, "正在提交");
		// payPrice is goodsTotal before coupon and integral. discountCoupon_id is empty when no
		// coupon is chosen. integral is integralUsed only while the toggle is on, otherwise an
		// empty string.
		HttpManager.httpPost2(this, ApiUrls.SANHUI_ORDER_URL, "requestmodel",
				new String[][]{{"payPrice", goodsTotal.toString()}, {"discountCoupon_id", discountId}, {"storeId", storeId}, {"integral", integralToggle.isChecked() ? String.valueOf(integralUsed) : ""}},
				new SubmitOrderCallback(this, dialog));
	}

	final void gotoOrderList() {
		// Both gotoOrderList and gotoReview read order, so they may run only after order has been
		// assigned; each closes this screen after starting the next one.
		startActivity(new Intent(this, OrderActivity.class).putExtra("from", 1).putExtra("id", order.getId()));
		finish();
	}

	final void gotoReview() {
		startActivity(new Intent(this, SanHuiPingJiaActivity.class)
				.putExtra("orderId", order.getId())
				.putExtra("storeId", storeId));
		finish();
	}

	/**
	 * 重置优惠券
	 */
	final void resetDiscount() {
		/* 重置优惠券 */
		discountId = "";
		// Zeroing threshold and amount along with the id means refreshTotal subtracts no coupon
		// value.
		discountThreshold = new BigDecimal(0);
		discountAmount = new BigDecimal(0);
		/* 提示标题 */
		discountView.setTextTitle("请选择优惠券");
		/* 刷新总价信息 */
		refreshTotal();
	}

	/*
	 * 支付
	 */
	final void payOrder() {
		/* 支付时标记跳转订单列表 */
		AppSession.setIsGoOrderList(true);
		// orderIdJSON is a one-element JSON array string, so order id 42 is sent as ["42"];
		// payType is sent as the field currently holds it.
		RequestBody body = new FormEncodingBuilder()
				.add("payType", payType)
				.add("orderIdJSON", "[\"" + order.getId() + "\"]").build();
		HttpManager.httpPost(new HttpHelpImp(myApp, ApiUrls.ORDER_PAY_URL), this, body,
				new PayOrderCallback(this));
	}

	/**
	 * 选择优惠券
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// resultCode is not checked; applyDiscount skips only a null data intent.
			case 100:
				applyDiscount(data);
				break;
			default:
				break;
		}
	}

	private void applyDiscount(final Intent data) {
		if (data != null) {
			/* 优惠功能 */
			discountAmount = new BigDecimal(data.getStringExtra("disCountTitle"));
			discountThreshold = new BigDecimal(data.getStringExtra("disOrigin"));
			discountId = data.getStringExtra("disCountId");
			/* 优惠判别标准 */
			if (goodsTotal.compareTo(discountThreshold) < 0) {
				/* 不够优惠额度 */
				resetDiscount();
				ViewUtils.Toast("您购买的食品太少啦，不足以使用该优惠券哦");
			} else {
				/* 优惠券文字显示 */
				discountView.setTextTitle("已使用满" + discountThreshold.toString() + "元减" + discountAmount.toString() + "元优惠券");
				discountView.setTextChange("更换");
				/* 刷新总价信息 */
				refreshTotal();
			}
		}
	}

	/**
	 * 刷新计算总价信息
	 */
	final void refreshTotal() {
		/* 积分金额（根据goodsTotal及货品自己算的总价） */
		BigDecimal integralAmount = goodsTotal.multiply(integralRatio);
		/* 总价为goodsTotal */
		BigDecimal total = new BigDecimal(goodsTotal.toString());
		/* 如果选择了优惠券，则用总价减去优惠券 */
		if (!StringUtils.isBlank(discountId)) {
			// Worked example with goodsTotal 20, integralRatio 1, a 5 coupon and integralMax 1000:
			// total becomes 15 and the integral base is (20 − 5) × 100 = 1500. That is capped to
			// 1000, worth 10.00, and with the toggle on the shown total is 5.00.
			total = total.subtract(discountAmount);
		}
		/* 本次可用的积分（使用优惠券之后的金额乘以100表示可用的积分，最多的是最大积分） */
		integralUsed = integralAmount.subtract(discountAmount).multiply(new BigDecimal(100)).intValue();
		// intValue above drops any fraction, so 12.345 × 100 = 1234.5 becomes 1234 integral.
		BigDecimal integralValue = new BigDecimal(0);
		// A coupon larger than the integral base gives a negative count, which is set to 0 so no
		// integral is offered.
		if (integralUsed >= 0) {
			/* 积分最大值 */
			if (integralUsed > integralMax) {
				integralUsed = integralMax;
			}
			// An int divided by 100 always has a finite decimal expansion, so divide without a
			// scale cannot fail here; 1000 gives 10.
			integralValue = new BigDecimal(integralUsed).divide(new BigDecimal(100));
		} else {
			integralUsed = 0;
		}
		/* 积分提示 */
		integralText.setText("本次可用"
				+ integralUsed + "积分抵扣￥"
				+ integralValue.setScale(2, RoundingMode.HALF_UP).toString() + "元");

		/* 如果积分开关打开，则总价需要减去积分对应的金额 */
		if (integralToggle.isChecked()) {
			/* 使用积分，则减去积分对应的金额 */
			total = total.subtract(integralValue);
		}
		/* 总价提示 */
		totalText.setText("" + total.setScale(2, RoundingMode.HALF_UP).toString());
	}

	/*
	 * 加载支付方式
	 */
	private void loadPayTypes() {
		String url = ApiUrls.PAY_TYPE_URL;
		HttpHelpImp helpImp = new HttpHelpImp(myApp, url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appVersion", ViewUtils.getCommitVersion());
		params.put("clientType", "android");
		helpImp.setPostParams("requestmodel", params);
		HttpManager.httpPost(helpImp, this, new PayTypeCallback(this));
	}

	final void showPayTypes(String response) {
		PayTypeBean payTypeBean = JSON.parseObject(response, PayTypeBean.class);
		// Rows are added only on "success" with a non-empty list. An empty list leaves the
		// container as onResume cleared it, and any other flag toasts the server info.
		if ("success".equals(payTypeBean.op_flag)) {
			if (payTypeBean.objs == null || payTypeBean.objs.size() == 0) {
				return;
			} else {
				for (int i = 0; i < payTypeBean.objs.size(); i++) {
					/* 支付方式显示 */
					PayLineView payLineView = new PayLineView(SanHuiDingDanActivity.this);
					PayTypeBean.ObjsBean payMode = payTypeBean.objs.get(i);
					/* 显示支付方式 */
					final String payMode2 = payMode.payType;
					payLineView.setTextTitle(payMode);
					// Each row's listener is built with that row's payType code.
					payLineView.setOnClickListener(new PayTypeClickListener(this, payMode2));
					/* 添加 */
					payTypeContainer.addView(payLineView);
				}
			}
		} else {
			ViewUtils.Toast(payTypeBean.info);
		}
	}


	/**
	 * 支付完成
	 */
	public void onEvent(PayResultEvent event) {
		/* 支付成功后跳转到我的订单下的订单详情页面 */
		Intent intent2 = new Intent(SanHuiDingDanActivity.this,
				OrderActivity.class);
		// The event is not inspected, so each PayResultEvent posted while this screen is
		// registered opens the order detail with "from" 1 and the order id; order must already be
		// assigned.
		intent2.putExtra("from", 1);
		intent2.putExtra("id", order.getId());
		startActivity(intent2);
		finish();
	}


}

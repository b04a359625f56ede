/*
 * Shows one market activity page. The page keeps the cart badge in sync, sends a display log, and
 * offers coupon and discount cards the user can claim. fillData reads activityId and calls
 * loadData, whose classify response sizes the banner and builds one tab and fragment per returned
 * title. That response also stores mark and starts two more requests. One fills couponContainer
 * with coupon templates; the other fills zhekouScrollContent with percent-discount cards. The
 * network callbacks write to view fields that initView assigns, so those fields must be set before
 * any response arrives. Claim clicks post to the server and either redraw the cards or send the
 * user to login.
 */
package com.pelrevio.www.ui.home;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ActionClassifyBean;
import com.pelrevio.www.bean.ActionDiscountList;
import com.pelrevio.www.bean.GetDiscount;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.bean.ZhekouDiscountListBean;
import com.pelrevio.www.fragment.MySeckillDiscountFrag;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.TopBuyView;
import com.pelrevio.www.view.dialog.WebViewDialog;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class NewActionMarketActivity extends BasicActivity {
	/**
	 * Set from isAtOnce in reportActivityDisplay and passed as the first argument to
	 * postUserMessage.
	 */
	boolean isHasLogInUserMes;
	private TopBuyView topBuyView;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ImageView photoView;
	private LinearLayout infoLayout;
	/**
	 * activityId comes from the launching intent and is sent with every request. mark comes from
	 * the classify response and only decides which login intent openLogin starts.
	 */
	private String activityId, mark;
	/**
	 * Replaced with the server's template list on every successful parseDiscountList, including
	 * the reloads after a claim.
	 */
	private List<ActionDiscountList.DscTemplatesBean> couponTemplates;
	/**
	 * Tab titles from the classify response. The pager adapter reads its page count and page
	 * titles from this same list.
	 */
	private List<String> titles;
	private List<Fragment> fragments;
	/**
	 * In the shown code these rows are only hidden, by parseZhekouDiscount, when discount cards
	 * arrive.
	 */
	private LinearLayout flashSaleLayout1, flashSaleLayout2, flashSaleLayout3;
	private HorizontalScrollView flashSaleScroll, zhekouScroll, couponScroll;
	// 转区
	private LinearLayout zhekouContainer, zhekouScrollContent, couponContainer;
	private List<Map> arrays = new ArrayList<>();

	/**
	 * Posts the location and activityId to the classify endpoint. The reply drives banner, tabs
	 * and tracking, then starts the two list requests.
	 */
	private void loadData() {
		String lat = AppPreferences.getLat();
		String lng = AppPreferences.getLng();
		String url = ApiUrls.ACTION_CLASSIFY;
		HashMap<String, String> map = new HashMap<>();
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("activityId", activityId);
		HttpHelpImp help = new HttpHelpImp(this.context, url);
		help.setPostParams("requestmodel", map);
		// The loading dialog is dismissed on both failure and success, so neither outcome leaves
		// it on screen.
		final Dialog loading = CommonUtils.getLoading(this);
		HttpManager.httpPost(help, this, new OkHttpListener() {
			@Override
			public void onFail(int aWhat, String aJson) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onSuccess(int aWhat, String aJson) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				ActionClassifyBean classify = JSON.parseObject(aJson, ActionClassifyBean.class);
				titles = classify.getReturnList();
				if (!StringUtils.isBlank(classify.getImageHeight()) && !StringUtils.isBlank(classify.getImageWidth())
						&& !StringUtils.isBlank(classify.getImageUrl5())) {
					// Parse errors are swallowed and leave both values at 0. The zero check below
					// then skips resizing, and the image still loads at its layout height.
					double height = 0;
					double width = 0;
					try {
						height = Double.valueOf(classify.getImageHeight());
						width = Double.valueOf(classify.getImageWidth());
					} catch (Exception e) {
					}
					if (height != 0 && width != 0) {
						// Scales the banner height to the screen width with the server's aspect
						// ratio. For example, screenWidth 1080, height 400 and width 1200 give
						// 1080 * 400 / 1200 = 360 px.
						int imageHeight = (int) (((double) MyApp.singleInstance.screenWidth) * height / width);
						LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								imageHeight);
						photoView.setLayoutParams(imageParams);
					}
					GlideUtils.LoadGlide(NewActionMarketActivity.this, classify.getImageUrl5(), photoView);
				}
				// Visibility depends only on the image URL. A URL without dimensions still shows,
				// just without resizing.
				if (StringUtils.isBlank(classify.getImageUrl5())) {
					photoView.setVisibility(View.GONE);
				} else {
					photoView.setVisibility(View.VISIBLE);
				}
				// A null list builds no tabs or pager. An empty list gets one blank title, so the
				// adapter still has one page and one fragment, while the tab bar is hidden.
				if (titles != null) {
					if (titles.size() == 0) {
						titles.add("");
						tabLayout.setVisibility(View.GONE);
					}
					setupTabs();
				}
				// Stored before the list requests start, so openLogin calls from their claim
				// callbacks see the current mark.
				mark = classify.getMark();
				String activityType = classify.getActivityType();
				reportActivityDisplay(activityType);
				// 当前页面的内容 常规活动
				loadDiscountList(activityId);
				// 载入转区的优惠
				loadZhuanquDiscounts(activityId);
			}
		});
	}

	@Override
	public void fillData() {
		// Registration is undone in onDestroy. Any CountBean posted while the activity exists
		// reaches onEvent.
		EventBus.getDefault().register(this);
		activityId = getIntentString("activityId");
		getIntentString("imageUrl");
		loadData();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void initView() {
		// Only the banner, tabs, pager and title bar come from the main layout. The discount
		// sections come from a second inflated layout that is appended to ll_info.
		setContentView(R.layout.activity_new_action_market);
		topBuyView = (TopBuyView) findViewById(R.id.tb_buy_view);
		tabLayout = findViewById(R.id.tl_discount);
		viewPager = findViewById(R.id.vp_discount);
		photoView = findViewById(R.id.iv_photo);
		CoordinatorLayout cl = findViewById(R.id.cl_commodity);
		// setNestedScrollingEnabled exists on View only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cl.setNestedScrollingEnabled(true);
		}
		topBuyView.setTitle("活动专场");
		topBuyView.setImageOne(R.drawable.store_guize);
		topBuyView.showBuy(false);
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		LinearLayout view = (LinearLayout) LayoutInflater.from(NewActionMarketActivity.this)
				.inflate(R.layout.scrllview_shop_content_fresh, null);
		flashSaleLayout1 = (LinearLayout) view.findViewById(R.id.line_xianshi1);
		flashSaleLayout2 = (LinearLayout) view.findViewById(R.id.line_xianshi2);
		flashSaleLayout3 = (LinearLayout) view.findViewById(R.id.line_xianshi3);
		flashSaleScroll = (HorizontalScrollView) view.findViewById(R.id.line_xianshi4);
		zhekouScroll = (HorizontalScrollView) view.findViewById(R.id.horizongtal_zhekou);
		couponScroll = (HorizontalScrollView) view.findViewById(R.id.horizongtal_coupon);
		LinearLayout testLayout1 = (LinearLayout) view.findViewById(R.id.line_ceshi1);
		LinearLayout testLayout2 = (LinearLayout) view.findViewById(R.id.line_ceshi2);
		LinearLayout testLayout3 = (LinearLayout) view.findViewById(R.id.line_ceshi3);
		LinearLayout testLayout4 = (LinearLayout) view.findViewById(R.id.line_ceshi4);
		zhekouContainer = (LinearLayout) view.findViewById(R.id.linear_zhekou);
		zhekouScrollContent = (LinearLayout) view.findViewById(R.id.linear_zhekou_horizontalscroll);
		couponContainer = (LinearLayout) view.findViewById(R.id.linear_coupon_horizontalscroll);
		infoLayout.addView(view);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Ignores the event's contents and rereads the stored buy count for the title-bar badge.
	 */
	public void onEvent(CountBean countBean) {
		topBuyView.setBuyNumber(AppPreferences.getBuyCount());
	}

	@Override
	protected void onResume() {
		// Refreshes the badge whenever the page returns to the foreground, covering count changes
		// made on other screens.
		super.onResume();
		String s = AppPreferences.getBuyCount();
		topBuyView.setBuyNumber(s);
	}

	/**
	 * 把转区优惠放在这里来解析
	 *
	 * @param result
	 */
	public void parseZhekouDiscount(ZhekouDiscountListBean result) {
		// Both discount views are hidden first. A failed response, a non-success flag or an empty
		// list therefore leaves the section hidden.
		zhekouContainer.setVisibility(View.GONE);
		zhekouScroll.setVisibility(View.GONE);
		if (result != null && "success".equals(result.op_flag)) {
			zhekouContainer.removeAllViews();
			// 要两个参数的 折扣和描述
			if (result.objs != null && result.objs.size() != 0) {
				if (result.objs.size() > 0) {
					zhekouContainer.setVisibility(View.GONE);
					flashSaleLayout1.setVisibility(View.GONE);
					flashSaleLayout2.setVisibility(View.GONE);
					flashSaleLayout3.setVisibility(View.GONE);
					flashSaleScroll.setVisibility(View.GONE);
					// With at least one discount card, the flash-sale rows are hidden and the
					// horizontal discount strip is shown in their place.
					zhekouScroll.setVisibility(View.VISIBLE);
				}
			} else {
				return;
			}
			renderZhekouCoupons(result);
		}
	}
	@Override
	public void setListener() {
		// Buy goes through CommonUtils.judgeUserState, back closes the page, and the share action
		// does nothing.
		topBuyView.setOnBuyListener(new TopBuyView.OnBuyListener() {
			@Override
			public void buyOk() {
				CommonUtils.judgeUserState(NewActionMarketActivity.this, MyApp.isDetail);
			}

			@Override
			public void onBack() {
				NewActionMarketActivity.this.finish();
			}

			@Override
			public void showSharePop() {
			}

		});
		topBuyView.setJumpListener(new TopBuyView.OnJumpListener() {
			@Override
			public void goToActivity() {
				// The rules dialog gets activityId as its text.
				WebViewDialog dialog = new WebViewDialog(NewActionMarketActivity.this);
				dialog.setCommonText(activityId);
				dialog.show();
			}
		});
	}

	/**
	 * 载入转去的折扣
	 *
	 * @param activityId
	 */
	private void loadZhuanquDiscounts(String activityId) {
		// This endpoint takes the id under the key marketActivityId, unlike the activityId key
		// used by the other requests.
		Map<String, Object> map = new HashMap<>();
		map.put("marketActivityId", activityId);
		final Dialog loading = CommonUtils.getLoading(this);
		Log.e("response", " response ----------- httpZhuanquDiscountList ");
		// The callback receives the already parsed ZhekouDiscountListBean, so no JSON handling
		// happens here.
		OkHttpManager.getInstance(this).post(ApiUrls.ZHUANQU_DISCOUNT_LIST, map, new OkHttpManager.ResultCallback<ZhekouDiscountListBean>() {
			@Override
			public void onError(Call call, Exception e) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(ZhekouDiscountListBean ze) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				parseZhekouDiscount(ze);
			}
		});
	}

	/*************************** 埋点日志 ****************************/
	/** 活动商圈进入商圈 **/
	private void reportActivityDisplay(String activityType) {
		// Fills page-tracking fields that are not declared in this class. It uses the server's
		// activityType as page id and activityId as page code, then posts one display event.
		pageId = activityType;
		isLoading = isNeedUpLoadUserLog(pageId);
		isHasLogInUserMes = isAtOnce(pageId);
		pageTitle = getPageName(pageId);
		pageCode = activityId;
		postUserMessage(isHasLogInUserMes, isLoading, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_display, "", "", pageCode);
	}

	/**
	 * 预选下单 所有的特价专区
	 *
	 * @param result
	 */
	private void parseDiscountList(String result) {
		// Builds one card per coupon template into couponContainer. It changes nothing unless
		// op_flag is "success".
		ActionDiscountList list = JSON.parseObject(result, ActionDiscountList.class);
		if ("success".equals(list.op_flag)) {
			couponTemplates = list.dscTemplates;

			// Clearing first matters because loadDiscountList runs again after each claim attempt.
			// Without it, every reload would append a second set of cards.
			couponContainer.removeAllViews();
			if (couponTemplates != null) {
				// 如果用户的折扣的数量小于三 就显示长的 否则显示正方形的
				final int size = couponTemplates.size();
				for (final ActionDiscountList.DscTemplatesBean template : couponTemplates) {
					View v = null;
					// Fewer than three templates use the wide card, sized 165 by 68 in 360-based
					// units. Three or more use the 105 by 105 square card.
					if (size < 3) {
						v = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon, null);
					} else {
						v = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon_square, null);
					}
					LinearLayout bg = (LinearLayout) v.findViewById(R.id.ll_bg);
					if (size < 3) {
						ViewGroup.LayoutParams params = bg.getLayoutParams();
						params.width = ScreenUtils.get360RelWidth(165);
						params.height = ScreenUtils.get360RelHeight(68);
					} else {
						ViewGroup.LayoutParams params = bg.getLayoutParams();
						params.width = ScreenUtils.get360RelWidth(105);
						params.height = ScreenUtils.get360RelHeight(105);
					}

					RelativeLayout couponRl = (RelativeLayout) v.findViewById(R.id.rl_coupon);
					couponRl.setVisibility(View.VISIBLE);
					TextView tvCouponPrice = (TextView) v.findViewById(R.id.tv_coupon_price);
					TextView tvIf = (TextView) v.findViewById(R.id.tv_if);
					TextView couponTimeTv = (TextView) v.findViewById(R.id.tv_canuse_time);
					final TextView tv = (TextView) v.findViewById(R.id.tv_get);
					if (size < 3) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					}
					String price = template.favorable_money;
					// Pads one-character amounts with two spaces so short prices take up more
					// width. "5" becomes "¥5  ", while "50" stays "¥50".
					if (price.length() < 2) {
						tvCouponPrice.setText("¥" + price + "  ");
					} else {
						tvCouponPrice.setText("¥" + price);
					}
					tvIf.setText("满¥" + template.origin_price + "可用");
					couponTimeTv.setText("有效期至" + template.expiry_date);
					// Claimed templates get the grey background and no click listener, so only
					// unclaimed cards can send a claim.
					if ("true".equals(template.receive_flag)) {
						if (size < 3)
							tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
						tv.setText("已领取");
						bg.setBackgroundResource(R.color.c_time0113_D9D9D9);
					} else {
						tv.setText("领取");
						bg.setBackgroundResource(R.drawable.coupon_shape_gradient);
						bg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The claim is posted without a login check. Login state is only
								// checked after the reply comes back.
								String url = ApiUrls.GET_DISCOUNT;
								HashMap<String, String> map = new HashMap<>();
								map.put("template_id", template.template_id);
								map.put("activityId", activityId);
								HttpHelpImp help = new HttpHelpImp(NewActionMarketActivity.this.context, url);
								help.setPostParams("requestmodel", map);
								HttpManager.httpPost(help, NewActionMarketActivity.this, new OkHttpListener() {

									@Override
									public void onSuccess(int aWhat, String aJson) {
										GetDiscount getDiscount = JSON.parseObject(aJson, GetDiscount.class);
										if ("success".equals(getDiscount.op_flag)) {
											// 领取成功
										} else {
											// 领取失败时显示
											CommonUtils.Toast(getDiscount.info);
										} // 所有的都重新加载一次当前的红包列表
										// Any reply, success or not, reloads the list for a
										// logged-in user so the card shows its new state.
										// Otherwise the login screen opens.
										if (AppPreferences.getAppIsLogin()) {
											loadDiscountList(activityId);
										} else {
											openLogin();
										}
									}
								});
							}
						});
					}

					LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// 10 dp left, 5 dp right and 16 dp above and below each card, matching the
					// discount cards.
					childParams.setMargins(CommonUtils.dip2px(10), CommonUtils.dip2px(16), CommonUtils.dip2px(5),
							CommonUtils.dip2px(16));
					couponContainer.addView(v, childParams);
				}
				// 更新位置
				if (size > 3) {
					couponScroll.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							if (size > 3)
								couponScroll.smoothScrollTo(60, 0);
							// Removing the listener right after the first layout makes the 60 px
							// scroll happen once. Later layouts cannot reset the user's position.
							couponScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});

				}
			}
		}
	}

	/**
	 * Tabs are added by hand, but setupWithViewPager then rebuilds them from the adapter's page
	 * titles. Both paths use shortenTitle, so the text matches.
	 */
	private void setupTabs() {
		for (int i = 0; i < titles.size(); i++) {
			String title = shortenTitle(titles.get(i));
			tabLayout.addTab(tabLayout.newTab().setText(title));
		}
		fragments = new ArrayList<>();
		for (int i = 0; i < titles.size(); i++) {
			// One fragment per title, in the same order, so position i of the pager matches
			// titles.get(i). Each receives the title, an empty string, activityId and 2.
			fragments.add(MySeckillDiscountFrag.newInstance(titles.get(i), "", activityId, 2));
		}
		ActionPagerAdapter adapter = new ActionPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * 预选下单 所有的特价专区
	 *
	 * @param activityId
	 */
	private void loadDiscountList(String activityId) {
		// Fetches coupon templates for activityId and hands the raw JSON to parseDiscountList.
		String url = ApiUrls.ACTION_DISCOUNT_LIST;
		HashMap<String, String> map = new HashMap<>();
		map.put("activityId", activityId);
		HttpHelpImp help = new HttpHelpImp(this.context, url);
		help.setPostParams("requestmodel", map);
		final Dialog loading = CommonUtils.getLoading(this);
		HttpManager.httpPost(help, this, new OkHttpListener() {
			@Override
			public void onFail(int aWhat, String aJson) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onSuccess(int aWhat, String aJson) {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				Logger.e("-----------" + aJson);
				parseDiscountList(aJson);
			}
		});
	}

	/**
	 * Rebuilds the discount strip with the same size rules as the coupon cards. Here the label is
	 * discountPercent followed by "折".
	 */
	private void renderZhekouCoupons(ZhekouDiscountListBean result) {
		zhekouScrollContent.removeAllViews();
		final int size = result.objs.size();
		for (final ZhekouDiscountListBean.ZhekouInfoBean templateInfo : result.objs) {
			final View childview;
			// 单个的view
			if (size < 3) {
				childview = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon, null);
			} else {
				childview = LayoutInflater.from(this).inflate(R.layout.layout_zhuanqu_zhekou_coupon_square, null);
			}
			final LinearLayout bg = (LinearLayout) childview.findViewById(R.id.ll_bg);
			if (size < 3) {
				ViewGroup.LayoutParams params = bg.getLayoutParams();
				params.width = ScreenUtils.get360RelWidth(165);
				params.height = ScreenUtils.get360RelHeight(68);
			} else {
				ViewGroup.LayoutParams params = bg.getLayoutParams();
				params.width = ScreenUtils.get360RelWidth(105);
				params.height = ScreenUtils.get360RelHeight(105);
			}
			LinearLayout couponRl = (LinearLayout) childview.findViewById(R.id.ll_coupon_zhuanqu);
			couponRl.setVisibility(View.VISIBLE);
			TextView couponTimeTv = (TextView) childview.findViewById(R.id.tv_description);
			final TextView tv = (TextView) childview.findViewById(R.id.tv_get);
			couponTimeTv.setText(templateInfo.discountPercent + "折");

			if (size < 3)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			else
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			// arrays is emptied on every card, so it never holds anything across iterations.
			arrays.clear();

			// Status "1" is claimable and "0" is already claimed. Any other status keeps the
			// layout's own background and text, with no click listener.
			if (templateInfo.status.equals("1")) {
				bg.setBackgroundResource(R.drawable.coupon_shape_gradient);
				tv.setText("领取");
				bg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Unlike coupon claims, login is checked before sending. isFastClick drops
						// rapid repeat taps so one tap sends one request.
						if (AppPreferences.getAppIsLogin()) {
							if (!CommonUtils.isFastClick()) {
								String url = ApiUrls.RECEIVE_ZHEKOU_DISCOUNT;
								HashMap<String, String> map = new HashMap<>();
								// The Getui push client id is sent with the claim. A null id is
								// replaced by an empty string so the map always has the key.
								String clientIdStr = PushManager.getInstance().getClientid(MyApp.getSingleInstance());
								if (clientIdStr == null)
									clientIdStr = "";
								map.put("templateId", templateInfo.templateId);
								map.put("clientId", clientIdStr);
								map.put("activityId", activityId);
								HttpHelpImp help = new HttpHelpImp(NewActionMarketActivity.this.context, url);
								help.setPostParams("requestmodel", map);
								HttpManager.httpPost(help, NewActionMarketActivity.this, new OkHttpListener() {
									@Override
									public void onFail(int aWhat, String aJson) {
										super.onFail(aWhat, aJson);
									}

									@Override
									public void onSuccess(int aWhat, String aJson) {
										// On success only this card turns grey with "已领取", and the
										// list is not reloaded. Parse errors or a non-success flag
										// leave the card unchanged.
										try {
											JSONObject json = new JSONObject(aJson);
											String status = json.getString("op_flag");
											if (status.equals("success")) {
												bg.setBackgroundResource(R.color.c_time0113_D9D9D9);
												if (size < 3) {
													tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
												}
												tv.setText("已领取");
											}
										} catch (Exception e) {
										}
									}
								});
							}
						} else {
							openLogin();
						}
					}
				});

			} else if (templateInfo.status.equals("0")) {
				bg.setBackgroundResource(R.color.c_time0113_D9D9D9);
				tv.setText("已领取");
				if (size < 3)
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			childParams.setMargins(CommonUtils.dip2px(10), CommonUtils.dip2px(16), CommonUtils.dip2px(5), CommonUtils.dip2px(16));
			zhekouScrollContent.addView(childview, childParams);
		}
		if (size > 3) {
			zhekouScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					if (size > 3)
						zhekouScroll.smoothScrollTo(60, 0);
					zhekouScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	/**
	 * Titles of seven or more characters are cut to six plus "...". For example, "ABCDEFGH"
	 * becomes "ABCDEF...", while a six-character title is returned unchanged.
	 */
	private String shortenTitle(String title) {
		if (title.length() >= 7) {
			return title.substring(0, 6) + "...";
		}
		return title;
	}

	/**
	 * Page count comes from titles and pages from fragments. setupTabs fills both from the same
	 * list, so their sizes agree.
	 */
	private class ActionPagerAdapter extends FragmentPagerAdapter {
		public ActionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return shortenTitle(titles.get(position));
		}
	}
	private void openLogin() {
		// A null or "0" mark opens plain login. Any other mark adds the extra new_people = "1".
		if (mark == null || mark.equals("0")) {
			startActivity(new Intent(this, LoginActivity.class));
		}else {
			startActivity(new Intent(this, LoginActivity.class).putExtra("new_people", "1"));
		}
	}
	/**
	 * Returns the same fixed page name that initView sets as the title-bar text.
	 */
	@Override
	protected String getPageIdentifier() {
		return "活动专场";
	}
}

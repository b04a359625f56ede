/*
 * Builds a home-screen block that shows one of three prebuilt section layouts (section4, section3
 * or section2), picked by which of four content items a server reply marks as present, then fills
 * the visible tiles and routes taps. refresh() calls loadCombine, which posts the stored latitude
 * and longitude to ApiUrls.COMBINE_URL. A successful reply goes to bindCombine, which parses it
 * into a Combine, keeps it in the combine field for onClick, shows one section through showSection
 * and binds text, images and a countdown. Each constructor casts its context to MainActivity, so
 * the view must be hosted there. The countdown's change listener calls loadCombine again.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Combine;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.NewFoodActivity;
import com.pelrevio.www.ui.home.QianDaoActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 说明:首页综合布局:主要是在秒杀、优品、明星店、今日推荐之间切换
 */
public class CombineView extends MyCustomView implements View.OnClickListener {

	private LinearLayout section4;
	private LinearLayout section3;
	private LinearLayout section2;
	/**
	 * Holds section4, section3 and section2 so that showSection can hide every section but one; it
	 * is filled in initView.
	 */
	List<LinearLayout> sectionLayouts;
	private LinearLayout recommendLayout4;
	private LinearLayout seckillLayout4;
	private RelativeLayout supplierLayout4;
	private LinearLayout supplierLeftLayout;
	private LinearLayout supplierRightLayout;
	private LinearLayout starLayout3;
	private LinearLayout starLayout4;
	private LinearLayout seckillLayout3;
	private LinearLayout recommendLayout3;

	private LinearLayout signLayout3;
	private RelativeLayout signLayout2;
	private LinearLayout signLayout4;
	private ImageView signImage2;
	private ImageView signImage3;
	private ImageView signImage4;
	private View spaceView;

	/**
	 * The last parsed reply, read by onClick for ids, names and extras; bindCombine assigns it
	 * before checking op_flag.
	 */
	private Combine combine;
	private MainActivity mainActivity;

	public CombineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException when the view is inflated with any context that is
		// not a MainActivity.
		mainActivity = (MainActivity) context;
	}

	public CombineView(Context context) {
		super(context);
		mainActivity = (MainActivity) context;
	}

	public CombineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mainActivity = (MainActivity) context;
	}

	public CombineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mainActivity = (MainActivity) context;
	}

	@Override
	public void initView(LayoutInflater inflater) {
		// Inflating with attachToRoot true makes this view the parent, which is why the
		// findViewById calls below can find the children.
		inflater.inflate(R.layout.home_guide_layout, this, true);
		sectionLayouts = new ArrayList<LinearLayout>();
		section4 = (LinearLayout) findViewById(R.id.ll_4);
		section3 = (LinearLayout) findViewById(R.id.ll_3);
		section2 = (LinearLayout) findViewById(R.id.ll_2);
		sectionLayouts.add(section4);
		sectionLayouts.add(section3);
		sectionLayouts.add(section2);
		recommendLayout4 = (LinearLayout) findViewById(R.id.ll_4_jinrituijian);
		seckillLayout4 = (LinearLayout) findViewById(R.id.ll_4_miaosha);
		supplierLayout4 = (RelativeLayout) findViewById(R.id.ll_4_rl_taocaiyoupin);
		starLayout4 = (LinearLayout) findViewById(R.id.ll_4_mingxing);
		supplierLeftLayout = (LinearLayout) findViewById(R.id.ll_3_ll_taocaiyoupin_left);
		supplierRightLayout = (LinearLayout) findViewById(R.id.ll_3_ll_taocaiyoupin_right);
		starLayout3 = (LinearLayout) findViewById(R.id.ll_3_mingxing);
		seckillLayout3 = (LinearLayout) findViewById(R.id.ll_3_miaosha);
		recommendLayout3 = (LinearLayout) findViewById(R.id.ll_3_jinrituijian);

		signImage2 = (ImageView) findViewById(R.id.ll_2_qiandao_image);
		signImage3 = (ImageView) findViewById(R.id.ll_3_qiandao_image);
		signImage4 = (ImageView) findViewById(R.id.ll_4_qiandao_image);

		spaceView = findViewById(R.id.line_space);
		// Seckill and recommend tiles in both sections and the left supplier tile start hidden
		// until bindCombine picks what to show; the other tiles keep the visibility set in the
		// layout XML.
		recommendLayout4.setVisibility(View.GONE);
		seckillLayout4.setVisibility(View.GONE);
		supplierLeftLayout.setVisibility(View.GONE);
		seckillLayout3.setVisibility(View.GONE);
		recommendLayout3.setVisibility(View.GONE);

		signLayout3 = (LinearLayout) findViewById(R.id.ll_3_ll_qiandao);
		signLayout2 = (RelativeLayout) findViewById(R.id.ll_2_rl_qiandao);
		signLayout4 = (LinearLayout) findViewById(R.id.ll_4_ll_qiandao);
		signLayout3.setOnClickListener(this);
		signLayout2.setOnClickListener(this);
		signLayout4.setOnClickListener(this);
		// The section2 supplier tile is not stored in a field, because only its click listener is
		// needed.
		findViewById(R.id.ll_2_rl_taocaiyouping).setOnClickListener(this);
		supplierLeftLayout.setOnClickListener(this);
		supplierRightLayout.setOnClickListener(this);
		supplierLayout4.setOnClickListener(this);
		recommendLayout3.setOnClickListener(this);
		recommendLayout4.setOnClickListener(this);
		starLayout4.setOnClickListener(this);
		starLayout3.setOnClickListener(this);
		seckillLayout4.setOnClickListener(this);
		seckillLayout3.setOnClickListener(this);
	}

	/**
	 * Attributes are ignored; every tile's content comes from the server reply.
	 */
	@Override
	public void setAttrs(AttributeSet attrs) {
	}

	@Override
	public void onClick(View v) {
		// Tiles with the same role in different sections share one case, so each role acts the
		// same whichever section is showing.
		switch (v.getId()) {
		// 签到
		case R.id.ll_2_rl_qiandao:
		case R.id.ll_3_ll_qiandao:
		case R.id.ll_4_ll_qiandao:
			// Sign-in taps first report a behaviour event to MainActivity, passing the two flags
			// it returns straight to postUserMessage. They then open QianDaoActivity when logged
			// in, or LoginActivity otherwise.
			boolean isAtOnce = mainActivity.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_sign);
			boolean isNeedUpLoadUserLog = mainActivity.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_sign);
			mainActivity.postUserMessage(isAtOnce, isNeedUpLoadUserLog, mainActivity.pageId, mainActivity.pageTitle,
					UserBehaviorBeanGlobal.UserBehavior_sign, mainActivity.app.userBehavior.sign, "NA", "NA");
			if (AppPreferences.getAppIsLogin()) {
				mainActivity.startActivity(new Intent(mainActivity, QianDaoActivity.class));
			} else {
				mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
			}
			break;
		// 今日推荐
		case R.id.ll_3_jinrituijian:
		case R.id.ll_4_jinrituijian:
			// This relies on combine being set by an earlier bind; before the first reply combine
			// is null, and the call throws NullPointerException.
			mainActivity.startActivity(new Intent(mainActivity, NewFoodActivity.class)
					.putExtra("spuId", combine.getTopSPU().getId()).putExtra("queryText", combine.getTopSPU().getName()));
			break;
		// 明星店
		case R.id.ll_3_mingxing:
		case R.id.ll_4_mingxing:
			// The store id and name come from the star-store part of the last reply, so the same
			// precondition on combine holds here.
			mainActivity.startActivity(new Intent(mainActivity, ShopActivity.class)
					.putExtra("storeId", combine.getStarStore().getStore_id()).putExtra("shopName", combine.getStarStore().getStore_name()));
			break;
		// 优品
		case R.id.ll_2_rl_taocaiyouping:
		case R.id.ll_3_ll_taocaiyoupin_left:
		case R.id.ll_3_ll_taocaiyoupin_right:
		case R.id.ll_4_rl_taocaiyoupin:
			// Supplier taps log an event and then switch MainActivity to fragment index 1 instead
			// of opening an Activity; they never read combine, so they work before any reply.
			boolean isAtOnceOld = mainActivity.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_superior);
			boolean isNeedUpLoadUserLogOld = mainActivity.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_superior);
			mainActivity.postUserMessage(isAtOnceOld, isNeedUpLoadUserLogOld, mainActivity.pageId, mainActivity.pageTitle,
					UserBehaviorBeanGlobal.UserBehavior_superior, mainActivity.app.userBehavior.superior, "NA", "NA");
			mainActivity.showFrag(1);
			break;
		case R.id.ll_3_miaosha:
		case R.id.ll_4_miaosha:
			// The seckill id from the reply is passed under the extra key
			// "timeSpikeHomePageInfoId".
			mainActivity.startActivity(new Intent(mainActivity, MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId",
					combine.getTimeSpikeInfo().getId()));
			break;
		default:
			break;
		}
	}

	/**
	 * The public entry point for fetching; it also runs from the countdown listener set in
	 * bindCountdown.
	 */
	public void refresh() {
		loadCombine();
	}

	private void loadCombine() {
		// Skips the request while the host is finishing; a null mainActivity does not stop it
		// here.
		if (mainActivity != null && mainActivity.isFinishing()) {
			return;
		}
		// Coordinates come from AppPreferences as strings and are posted together under the
		// "requestmodel" key.
		Map<String, String> map = new HashMap<>();
		map.put("plotarea_lat", AppPreferences.getLat());
		map.put("plotarea_lng", AppPreferences.getLng());
		HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.COMBINE_URL);
		httpHelp.setPostParams("requestmodel", map);
		// The reply arrives later through the listener, so the host state is checked again inside
		// onSuccess.
		HttpManager.httpPost(httpHelp, mainActivity, new OkHttpListener() {
			@Override
			public void onSuccess(int stateCode, String responseString) {
				Logger.error("CombineView", "combine-->" + responseString);
				// The Activity may have started finishing while the request was in flight; binding
				// views then is skipped.
				if (mainActivity == null || mainActivity.isFinishing()) {
					return;
				}
				bindCombine(responseString);
			}

			@Override
			public void onFail(int stateCode, String responseString) {
				// On failure every section and the spacer are hidden, collapsing the whole block;
				// the host is not checked here.
				super.onFail(stateCode, responseString);
				showSection(null);
				spaceView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Layout choice, with 1 meaning the flag is "1": seckill+store+supplier gives section4 with
	 * the seckill tile. Recommend+store+supplier without seckill gives section4 with recommend.
	 * Seckill+supplier without store gives section3 with seckill and the right supplier tile.
	 * Recommend+supplier gives section3 with recommend and the right supplier tile. Store+supplier
	 * gives section3 with the left supplier and the star tile. Supplier alone gives section2. Any
	 * set without supplier, such as seckill+store, hides everything.
	 */
	private void bindCombine(String responseString) {
		// fastjson returns null for null or empty input, which ends the bind with the previous
		// state left as it was.
		Combine combine = JSON.parseObject(responseString, Combine.class);
		if (combine == null) {
			return;
		}
		this.combine = combine;
		// Any op_flag other than "success" leaves the sections and sign icons as they were, though
		// combine is already replaced.
		if ("success".equals(combine.getOp_flag())) {
			// All four sub-objects and their flags must be present in a success reply; a missing
			// one throws NullPointerException here.
			boolean isSupplierHas = combine.getSuperiorSupplier().getFlag().equals("1");
			boolean isSeckillHas = combine.getTimeSpikeInfo().getFlag().equals("1");
			boolean isRecommendHas = combine.getTopSPU().getFlag().equals("1");
			boolean isStoreHas = combine.getStarStore().getFlag().equals("1");
			// Seckill wins over recommend: with seckill, recommend, store and supplier all
			// present, this branch shows seckill and never looks at recommend.
			if (isSeckillHas && isStoreHas && isSupplierHas) {
				showSection(section4);
				seckillLayout4.setVisibility(View.VISIBLE);
				recommendLayout4.setVisibility(View.GONE);
				// Child views are looked up inside seckillLayout4 because section3 uses its own
				// ids for the same roles.
				TextView timeLabelTextView = (TextView) seckillLayout4.findViewById(R.id.ll_4_miaosha_tv_time_label);
				TextView endTimeTextView = (TextView) seckillLayout4.findViewById(R.id.ll_4_miaosha_end_time);
				TimerTextView timerTextView = (TimerTextView) seckillLayout4.findViewById(R.id.ll_4_miaosha_timerview);
				TextView titleTextView = (TextView) seckillLayout4.findViewById(R.id.ll_4_miaosha_title);
				ImageView imageView = (ImageView) seckillLayout4.findViewById(R.id.ll_4_miaosha_image);
				bindCountdown(combine, timeLabelTextView, endTimeTextView, timerTextView);
				titleTextView.setText(combine.getTimeSpikeInfo().getSeckillSubtitle());
				GlideUtils.LoadGlide(mainActivity, combine.getTimeSpikeInfo().getSeckillImg(), imageView);
				bindSupplierAndStar(combine);
			} else if (!isSeckillHas && isRecommendHas && isStoreHas && isSupplierHas) {
				// Each section4 branch sets both the seckill and the recommend tile, since a
				// previous bind may have left the other one visible.
				showSection(section4);
				seckillLayout4.setVisibility(View.GONE);
				recommendLayout4.setVisibility(View.VISIBLE);
				TextView recommendTitleTextView = (TextView) recommendLayout4.findViewById(R.id.ll_4_jinrituijian_title);
				ImageView recommendImageView = (ImageView) recommendLayout4.findViewById(R.id.ll_4_jinrituijian_image);
				recommendTitleTextView.setText(combine.getTopSPU().getName());
				GlideUtils.LoadGlide(mainActivity, combine.getTopSPU().getImageUrl(), recommendImageView);
				bindSupplierAndStar(combine);
			} else if (isSeckillHas && !isStoreHas && isSupplierHas) {
				// Section3 tiles are all switched explicitly in each branch, because the three
				// section3 cases use different tile sets.
				showSection(section3);
				seckillLayout3.setVisibility(View.VISIBLE);
				recommendLayout3.setVisibility(View.GONE);
				supplierLeftLayout.setVisibility(View.GONE);
				supplierRightLayout.setVisibility(View.VISIBLE);
				starLayout3.setVisibility(View.GONE);
				TextView timeLabelTextView = (TextView) seckillLayout3.findViewById(R.id.ll_3_miaosha_tv_time_label);
				TextView endTimeTextView = (TextView) seckillLayout3.findViewById(R.id.ll_3_miaosha_end_time);
				TimerTextView timerTextView = (TimerTextView) seckillLayout3.findViewById(R.id.ll_3_miaosha_timerview);
				TextView titleTextView = (TextView) seckillLayout3.findViewById(R.id.ll_3_miaosha_title);
				ImageView imageView = (ImageView) seckillLayout3.findViewById(R.id.ll_3_miaosha_image);
				bindCountdown(combine, timeLabelTextView, endTimeTextView, timerTextView);
				titleTextView.setText(combine.getTimeSpikeInfo().getSeckillSubtitle());
				GlideUtils.LoadGlide(mainActivity, combine.getTimeSpikeInfo().getSeckillImg(), imageView);
				TextView supplierTitleTextView = (TextView) supplierRightLayout.findViewById(R.id.ll_3_ll_taocaiyoupin_right_title);
				ImageView supplierImageView = (ImageView) supplierRightLayout.findViewById(R.id.ll_3_ll_taocaiyoupin_right_image);
				supplierTitleTextView.setText(combine.getSuperiorSupplier().getSupperiorSubtitle());
				GlideUtils.LoadGlide(mainActivity, combine.getSuperiorSupplier().getSupperiorImg(), supplierImageView);
			} else if (!isSeckillHas && isRecommendHas && !isStoreHas && isSupplierHas) {
				// Same section3 arrangement as the seckill case, with the recommend tile in place
				// of the countdown.
				showSection(section3);
				seckillLayout3.setVisibility(View.GONE);
				recommendLayout3.setVisibility(View.VISIBLE);
				supplierLeftLayout.setVisibility(View.GONE);
				supplierLeftLayout.setVisibility(View.GONE);
				supplierRightLayout.setVisibility(View.VISIBLE);
				starLayout3.setVisibility(View.GONE);
				TextView recommendTitleTextView = (TextView) recommendLayout3.findViewById(R.id.ll_3_jinrituijian_title);
				ImageView recommendImageView = (ImageView) recommendLayout3.findViewById(R.id.ll_3_jinrituijian_image);
				recommendTitleTextView.setText(combine.getTopSPU().getName());
				GlideUtils.LoadGlide(mainActivity, combine.getTopSPU().getImageUrl(), recommendImageView);
				TextView supplierTitleTextView = (TextView) supplierRightLayout.findViewById(R.id.ll_3_ll_taocaiyoupin_right_title);
				ImageView supplierImageView = (ImageView) supplierRightLayout.findViewById(R.id.ll_3_ll_taocaiyoupin_right_image);
				supplierTitleTextView.setText(combine.getSuperiorSupplier().getSupperiorSubtitle());
				GlideUtils.LoadGlide(mainActivity, combine.getSuperiorSupplier().getSupperiorImg(), supplierImageView);
			} else if (!isSeckillHas && !isRecommendHas && isStoreHas && isSupplierHas) {
				// With store present, supplier moves to the left tile and the star tile shows only
				// the store name, with no image.
				showSection(section3);
				recommendLayout3.setVisibility(View.GONE);
				seckillLayout3.setVisibility(View.GONE);
				supplierLeftLayout.setVisibility(View.VISIBLE);
				supplierRightLayout.setVisibility(View.GONE);
				starLayout3.setVisibility(View.VISIBLE);
				TextView supplierTitleTextView = (TextView) supplierLeftLayout.findViewById(R.id.ll_3_ll_taocaiyoupin_left_title);
				ImageView supplierImageView = (ImageView) supplierLeftLayout.findViewById(R.id.ll_3_ll_taocaiyoupin_left_image);
				supplierTitleTextView.setText(combine.getSuperiorSupplier().getSupperiorSubtitle());
				GlideUtils.LoadGlide(mainActivity, combine.getSuperiorSupplier().getSupperiorImg(), supplierImageView);
				TextView storeTitleTextView = (TextView) starLayout3.findViewById(R.id.ll_3_mingxing_title);
				storeTitleTextView.setText(combine.getStarStore().getStore_name());
			} else if (!isSeckillHas && !isRecommendHas && !isStoreHas && isSupplierHas) {
				// Section2 has a single supplier tile and needs no visibility toggles inside it.
				showSection(section2);
				TextView supplierTitleTextView = (TextView) section2.findViewById(R.id.ll_2_taocaiyoupin_title);
				ImageView supplierImageView = (ImageView) section2.findViewById(R.id.ll_2_taocaiyoupin_image);
				supplierTitleTextView.setText(combine.getSuperiorSupplier().getSupperiorSubtitle());
				GlideUtils.LoadGlide(mainActivity, combine.getSuperiorSupplier().getSupperiorImg(), supplierImageView);
			} else {
				// This also covers every case where the supplier flag is not "1".
				showSection(null);
				spaceView.setVisibility(View.GONE);
			}

			// The sign-in icons in all three sections are updated, including hidden ones, so any
			// section shown later is already correct; only the string "true" counts as signed in.
			if (combine.getSignIn().getTodayHasSignin().equals("true")) {
				signImage2.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.home_get_two));
				signImage3.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.home_get_four));
				signImage4.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.home_get_four));
			} else {
				signImage2.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.home_sign_two));
				signImage3.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.home_sign_four));
				signImage4.setImageDrawable(mainActivity.getResources().getDrawable(R.drawable.home_sign_four));
			}
		}

	}

	/**
	 * Shared by both section4 branches: it fills the supplier tile and the star-store title, which
	 * appear in section4 whichever top tile is used.
	 */
	private void bindSupplierAndStar(Combine combine) {
		TextView supplierTitleTextView = (TextView) supplierLayout4.findViewById(R.id.ll_4_taocaiyoupin_title);
		ImageView supplierImageView = (ImageView) supplierLayout4.findViewById(R.id.ll_4_taocaiyoupin_image);
		TextView starTitleTextView = (TextView) starLayout4.findViewById(R.id.ll_4_mingxing_title);
		supplierTitleTextView.setText(combine.getSuperiorSupplier().getSupperiorSubtitle());
		GlideUtils.LoadGlide(mainActivity, combine.getSuperiorSupplier().getSupperiorImg(), supplierImageView);
		starTitleTextView.setText(combine.getStarStore().getStore_name());
		starTitleTextView.setFocusable(true);
	}

	/**
	 * StartFlag "-1" means the seckill has ended and the time window is shown, for example
	 * beginTime "0930" and endTime "1200" give "(09:30-12:00)". "0" means it is running and the
	 * timer counts to its end. Any other value counts to its start. Both times need at least two
	 * characters for substring(0, 2).
	 */
	private void bindCountdown(final Combine combine, TextView tvTimeLabel, TextView tvEndTime, TimerTextView ttvTimerView) {
		// The listener is replaced on every bind; when it fires, the whole block is fetched and
		// bound again.
		ttvTimerView.setChangeListener(new TimerTextView.OnTimeoutListener() {
			@Override
			public void changeStoreCheck() {
				loadCombine();
			}
		});
		if ("-1".equals(combine.getTimeSpikeInfo().getStartFlag())) {
			ttvTimerView.setVisibility(View.GONE);
			tvTimeLabel.setText("已结束");
			tvEndTime.setVisibility(View.VISIBLE);
			// The hour part is the first two characters and the minutes are the rest, so "930"
			// would show as "93:0".
			tvEndTime.setText("(" + combine.getTimeSpikeInfo().getBeginTime().substring(0, 2) + ":"
					+ combine.getTimeSpikeInfo().getBeginTime().substring(2) + "-"
					+ combine.getTimeSpikeInfo().getEndTime().substring(0, 2) + ":"
					+ combine.getTimeSpikeInfo().getEndTime().substring(2) + ")");
		} else if ("0".equals(combine.getTimeSpikeInfo().getStartFlag())) {
			// 已开始
			try {
				// The time value is parsed as a long for DateUtils.getTimes; a non-numeric value
				// lands in the catch, and the timer keeps whatever it showed before.
				ttvTimerView.setTimes(DateUtils.getTimes(Long.parseLong(combine.getTimeSpikeInfo().getTime())));
				tvEndTime.setVisibility(View.GONE);
				ttvTimerView.setVisibility(View.VISIBLE);
				// The same TimerTextView is reused across refreshes, so it is stopped before being
				// started with the new times.
				ttvTimerView.stopRun();
				ttvTimerView.beginRun();
				tvTimeLabel.setText("距结束");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				tvEndTime.setVisibility(View.GONE);
				tvTimeLabel.setText("距开始");
				// The label is set before parsing, so on a parse failure it already reads "距开始"
				// while the timer's visibility stays unchanged.
				ttvTimerView.setTimes(DateUtils.getTimes(Long.parseLong(combine.getTimeSpikeInfo().getTime())));
				ttvTimerView.setVisibility(View.VISIBLE);
				ttvTimerView.stopRun();
				ttvTimerView.beginRun();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sections are compared by identity (View does not override equals). A null argument hides all
	 * three; otherwise the given section is shown and the others are hidden.
	 */
	private void showSection(LinearLayout section) {
		if (section == null) {
			for (LinearLayout layout : sectionLayouts) {
				layout.setVisibility(View.GONE);
			}
		} else {
			for (LinearLayout layout : sectionLayouts) {
				if (section.equals(layout)) {
					section.setVisibility(View.VISIBLE);
					continue;
				}
				layout.setVisibility(View.GONE);
			}
		}
	}

}

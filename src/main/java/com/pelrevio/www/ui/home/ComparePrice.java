/*
 * Shows a price comparison for one good: its name and photo carousel, a bar chart of prices by
 * location, and a list of nearby comparisons. fillData starts two independent POST requests. One
 * is the food detail request, which feeds parseFoodDetail and then showFoodInfo. The other is the
 * compare-price request, which feeds parseComparePrice, then showPriceChart and showBenchList.
 * Both requests use goodId and the views looked up in initView, so initView must run first. The
 * label row stays hidden until a compare-price response parses as successful.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CompareAreaAdapter;
import com.pelrevio.www.adapter.ViewPagerAdapter2;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Food1;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.Good;
import com.pelrevio.www.bean.GoodList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.WrapContentHeightViewPager;
import com.pelrevio.www.widget.LoadProgressView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComparePrice extends ServiceBasic {

	/**
	 * Progress indicator for the chart area; parseComparePrice and the compare-price failure
	 * callback switch its load type.
	 */
	private LoadProgressView loadProgressView;

	private TextView districtView;
	private TextView noSupportView;
	private TextView foodTitleView;
	private BarChart priceChart;
	private MyApp app4;
	private WrapContentHeightViewPager viewPager;
	private int[] screenSize;
	private List<View> pageViews;
	private RecyclerView recyclerView;
	private View compareView;
	private LinearLayout labelLayout;

	/**
	 * Id of the good being compared, read from the launching intent's "goodId" extra and sent by
	 * both requests.
	 */
	private String goodId;

	@Override
	public void setListener() {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Posts the good's id under "requestmodel" and hands a successful body to parseFoodDetail;
	 * either callback dismisses the loading dialog only if it exists and is showing.
	 */
	private void loadFoodDetail() {
		String url = ApiUrls.foodDetail;
		Map<String, String> map = new HashMap<>();
		map.put("goods_id", goodId);
		HttpHelpImp helpImp = new HttpHelpImp(app4, url);
		helpImp.setPostParams("requestmodel", map);
		final Dialog loadingDialog = CommonUtils.getLoading(this);

		HttpManager.httpPost(helpImp, this, new OkHttpListener() {
			@Override
			public void onFail(int statusCode, String info) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();

				}
				super.onFail(statusCode, info);
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				parseFoodDetail(response);
				Logger.i("ComparePrice", "food response-->" + response);
			}
		});
	}

	/**
	 * The two requests are not chained, so the detail and the chart can arrive in either order.
	 */
	@Override
	public void fillData() {
		loadFoodDetail();
		requestComparePrice(AppPreferences.getDefaultAddress().xiaoQuId, goodId);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_compare);
		app4 = MyApp.getSingleInstance();
		pageViews = new ArrayList<>();
		// Must be read before fillData, since both request bodies use it.
		goodId = getIntentString("goodId");
		// The first element is used as the screen width when sizing carousel images.
		screenSize = CommonUtils.getScressDisplay(this);
		viewPager = (WrapContentHeightViewPager) findViewById(R.id.auto_viewpager);
		LinearLayout autoPointLayout = (LinearLayout) findViewById(R.id.line_image);
		TextView shiView = (TextView) findViewById(R.id.shi);
		districtView = (TextView) findViewById(R.id.qu);
		noSupportView = (TextView) findViewById(R.id.tv_no_suppest);
		foodTitleView = (TextView) findViewById(R.id.tv_food_title);
		labelLayout = (LinearLayout) findViewById(R.id.ll_label);
		//加载时不显示标签
		labelLayout.setVisibility(View.INVISIBLE);

		priceChart = (BarChart) findViewById(R.id.chart_price);
		LineChart lineChart = (LineChart) findViewById(R.id.chart_line);
		loadProgressView = (LoadProgressView) findViewById(R.id.lp_comparepriceact_zuzuangtu);
		LoadProgressView lineProgressView = (LoadProgressView) findViewById(R.id.linechart_progress);
		recyclerView =(RecyclerView)findViewById(R.id.rv_compare);
		compareView =findViewById(R.id.view_compare);

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("比价");
		ImageView backView = (ImageView) findViewById(R.id.iv_left);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ComparePrice.this.finish();
			}
		});
	}

	/**
	 * Only an op_flag of "success" draws the chart and list; any other flag marks the progress
	 * view as failed. A parse error, a null op_flag, or an exception thrown while drawing is
	 * caught, and the screen is left as it was.
	 */
	private void parseComparePrice(String response) {
		try {
			GoodList list = JSON.parseObject(response, GoodList.class);
			if (list.getOp_flag().equals("success")) {
				loadProgressView.setLoadType(4);
				showPriceChart(list);
				showBenchList(list.getBench());
				// Shown only after the chart and list are filled, so the labels never appear over
				// an empty chart.
				labelLayout.setVisibility(View.VISIBLE);
			} else {
				loadProgressView.setLoadType(1);
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * On "success" the good is shown; any other flag only shows a failure toast, and exceptions
	 * are swallowed.
	 */
	private void parseFoodDetail(String response) {
		try {
			FoodList list = JSON.parseObject(response, FoodList.class);
			if (list.getOp_flag().equals("success")) {
				Food1 food1 = list.getGoods();
				showFoodInfo(food1);
			} else {
				CommonUtils.Toast("请求失败");
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/* 显示食材具体信息 */
	private void showFoodInfo(Food1 detail) {
		// A null or empty photo list still sets the title but leaves the pager without an adapter.
		foodTitleView.setText(detail.getGoods_name());
		List<String> list = detail.getGoods_photos();
		if (list != null && list.size() > 0) {
			ViewPagerAdapter2 autoViewpageAdapter = new ViewPagerAdapter2(this);
			// 添加图片
			for (int i = 0; i < list.size(); i++) {
				ImageView view = new ImageView(this);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setContentDescription(list.get(i));
				String url = list.get(i);
				// Each image is loaded at screen width by 0.56 of it, so a 1080-pixel width gives
				// 1080 by 604 after the int cast drops .8.
				GlideUtils.loadImageWitdSize(this, view, url, screenSize[0], (int) (screenSize[0] * 0.56));
				// pageViews is not cleared first, so each call appends to the views already held.
				pageViews.add(view);
			}

			autoViewpageAdapter.setList(pageViews);
			viewPager.setAdapter(autoViewpageAdapter);
		}
	}

	/**
	 * 请求比价
	 */
	private void requestComparePrice(String areaId, String goodsId) {
		// areaId appears only in this log line; the county_id parameter below comes from the
		// stored default address.
		Logger.i("ComparePrice","areaId:"+areaId+"goodId:"+goodsId);
		String shiId = AppPreferences.getDefaultAddress().shiId;
		String latitude = AppPreferences.getLat();
		String longitude = AppPreferences.getLng();
		String url = ApiUrls.comparePrice;
		Map<String, String> map = new HashMap<>();
		// County id and coordinates come from stored preferences rather than the method's
		// arguments.
		map.put("county_id", shiId);
		map.put("plotarea_lat", latitude);
		map.put("plotarea_lng", longitude);
		map.put("goods_id", goodsId);

		Logger.i("ComparePrice","goods_id-->"+goodsId+"jinwedu:"+latitude+":"+longitude);

		HttpHelpImp helpImp = new HttpHelpImp(app4, url);
		helpImp.setPostParams("requestmodel", map);
		final Dialog loadingDialog = CommonUtils.getLoading(this);
		// The dialog is shown before posting and dismissed in both callbacks, so it never outlives
		// the request.
		loadingDialog.show();
		HttpManager.httpPost(helpImp, this, new OkHttpListener() {
			@Override
			public void onFail(int statusCode, String info) {
				loadProgressView.setLoadType(1);
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Logger.i("ComparePrice","compare price-->"+response);
				loadingDialog.dismiss();
				parseComparePrice(response);
			}
		});
	}

	/**
	 * A null or empty bench list hides the whole comparison section; otherwise the section is made
	 * visible and filled by a vertical list.
	 */
	private void showBenchList(List<GoodList.BenchBean> list) {
		if (list == null ||list.size()==0) {
			compareView.setVisibility(View.GONE);
			return;
		} else {
			compareView.setVisibility(View.VISIBLE);
		}
		CompareAreaAdapter adapter = new CompareAreaAdapter(ComparePrice.this, list);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);
		// The list sits inside scrolling content, so it scrolls with the page instead of on its
		// own.
		recyclerView.setNestedScrollingEnabled(false);

	}

	private void showPriceChart(GoodList foodList) {
		List<Good> goodList = foodList.getObj();
		// The response's obj list must hold at least three entries, because the third entry's name
		// fills the district label; fewer entries throw, and parseComparePrice catches the error.
		districtView.setText(goodList.get(2).getName());
		// The support flag is compared as the string "false"; when it matches, the server's info
		// text explains the lack of support.
		if(foodList.getSupport().equals("false")) {
					noSupportView.setVisibility(View.VISIBLE);
					noSupportView.setText(foodList.getInfo());
		}else{
				noSupportView.setVisibility(View.GONE);
		}

		priceChart.setDescription("");
		priceChart.setPinchZoom(false);
		priceChart.setDoubleTapToZoomEnabled(false);
		priceChart.setScaleEnabled(false);
		priceChart.setHorizontalScrollBarEnabled(false);
		priceChart.setDrawBarShadow(false);
		priceChart.setDrawGridBackground(false);
		// Touch is off, so the chart is display-only.
		priceChart.setTouchEnabled(false);
		// maxPrice starts at 0 and minPrice at Float.MAX_VALUE, so any real price replaces them.
		float maxPrice = 0.0f;
		float minPrice = Float.MAX_VALUE;
		XAxis xAxis = priceChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setLabelsToSkip(0);
		xAxis.setDrawGridLines(false);
		xAxis.setTextSize(13);
		xAxis.setTextColor(Color.parseColor("#333333"));
		YAxis leftAxis = priceChart.getAxisLeft();

		leftAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float v) {
				return StringUtils.keepTwoBits(v);
			}
		});
		leftAxis.setTextSize(13);
		// Forces exactly six evenly spaced labels between the axis bounds set below.
		leftAxis.setLabelCount(6, true);
		leftAxis.setTextColor(Color.parseColor("#333333"));
		// Lets the axis begin near the lowest price instead of at zero, so small differences stay
		// visible.
		leftAxis.setStartAtZero(false);
		leftAxis.setGridLineWidth(CommonUtils.dip2px(0.2f));
		leftAxis.setGridColor(Color.parseColor("#1e999999"));
		priceChart.getAxisLeft().setDrawGridLines(true);
		priceChart.getAxisRight().setEnabled(false);
		priceChart.getLegend().setEnabled(false);
		ArrayList<BarEntry> yVals1 = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		for (int j=0;j<goodList.size();j++) {
			Good good=goodList.get(j);
			xVals.add(good.getName());
			float goodPrice = 0.0f;
			// An empty price string is drawn as a zero-height bar and affects neither bound.
			if (!good.getPrice().equals("")) {
				goodPrice = Float.parseFloat(good.getPrice());
				if (goodPrice > maxPrice) {
					maxPrice = goodPrice;
				}
				// Zero prices are ignored for the minimum so a missing price does not drag the
				// axis down to zero.
				if (goodPrice < minPrice && goodPrice != 0) {
					minPrice = goodPrice;
				}
			}
			// The x index j ties each bar to the name added to xVals at the same position.
			yVals1.add(new BarEntry(goodPrice, j));
		}
		// This adds 10% headroom above the top price and 10% below the bottom one. For example,
		// prices 3.5, "" and 4.2 give an axis from 3.15 to 4.62.
		leftAxis.setAxisMaxValue(maxPrice * 1.1f);
		leftAxis.setAxisMinValue(minPrice * 0.9f);
		// The label text is not drawn, because the legend is disabled above.
		BarDataSet barDataSet = new BarDataSet(yVals1, "单位:500g/元");
		//设置柱状图颜色
		barDataSet.setColors(com.github.mikephil.charting.utils.ColorTemplate.createColors(getResources(), new int[] {
				R.color.c_time0113_fb4f5f, R.color.c_time0113_18A8FF, R.color.c_time0113_FFAB46,
				R.color.c_time0113_19CCAB
		}));
		barDataSet.setDrawValues(false);
		// 78% of each bar slot is empty space, which keeps the bars narrow.
		barDataSet.setBarSpacePercent(78f);
		// This later call wins, so value labels are drawn above the bars, formatted to two
		// decimals.
		barDataSet.setDrawValues(true);
		BarData data = new BarData(xVals, barDataSet);
		data.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float v) {
				return StringUtils.keepTwoBits(v);
			}
		});
		data.setValueTextSize(13);
		data.setValueTextColor(getResources().getColor(R.color.c_time0113_333333));
		priceChart.setData(data);
		priceChart.invalidate();
		priceChart.animateY(800);

	}

}

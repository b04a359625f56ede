/*
 * Shows the items of one exchange market, chosen by the "marketId" extra, in an XListView.
 * initView reads the "marketId", "type" and "oneCount" extras, sets the list up for pull-up
 * loading only, and hands the adapter the foods list it draws from. fillData posts the market id
 * behind a loading dialog. handleMarketResponse parses the reply and appends its items to foods
 * before notifying the adapter. addIntent hands the whole foods list back to the caller and closes
 * the screen.
 */
package com.pelrevio.www.ui.food;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.OneRMBAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.OneRMBFood;
import com.pelrevio.www.bean.OneRMBMarket;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动专场
 */

public class OneRMBActivity extends BasicActivity implements XListView.IXListViewListener {

	private TextView titleText;

	private ImageView backButton;

	private XListView foodListView;

	private MyApp app;

	private String marketId;

	private String type;

	private List<OneRMBFood> foods;

	private OneRMBAdapter adapter;

	private String oneCount1;

	@Override
	public void initView() {
		app = MyApp.getSingleInstance();

		/* 获取上个界面传过来的id */
		marketId = getIntent().getStringExtra("marketId");
		type = getIntent().getStringExtra("type");
		oneCount1 = getIntent().getStringExtra("oneCount");
		LogUtils.i("OneRMBActivity", "++++++++++++++++++" + type);
		setContentView(R.layout.activity_one_rmb_buy);

		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.image_back);

		foodListView = (XListView) findViewById(R.id.list_food_view);
		foodListView.setFocusable(true);
		foodListView.setAutoLoadEnable(true);
		foodListView.setPullLoadEnable(true);
		foodListView.setPullRefreshEnable(false);
		foodListView.setXListViewListener(this);

		titleText.setText("换购专场");

		foods = new ArrayList<OneRMBFood>();

		adapter = new OneRMBAdapter(OneRMBActivity.this);
		adapter.setOneCount(oneCount1);
		// The adapter keeps this same list instance, so appending to foods and calling
		// notifyDataSetChanged is enough to show new rows.
		adapter.setList(foods);
		foodListView.setAdapter(adapter);

		// type is handed to the adapter after setAdapter; getType1 returns the same value, which
		// is null when the extra was absent.
		adapter.setType(type);
	}

	public String getType1() {
		return type;
	}

	@Override
	public void setListener() {
		backButton.setOnClickListener(new OneRMBBackListener(this));
	}

	public void addIntent() {
		Intent intent = new Intent();
		// foods.toArray() yields an Object[] under "oneFoodList"; the caller must check for result
		// code 200, not RESULT_OK.
		intent.putExtra("oneFoodList", foods.toArray());
		setResult(200, intent);
		LogUtils.i("OneRMBActivity", "pos.toArray()" + foods.toArray().length);
		finish();
	}

	@Override
	public void fillData() {
		loadMarket();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/** 加载更新数据 网络请求 **/
	private void loadMarket() {
		String url = ApiUrls.ONE_RMB_MARKET_URL;
		HttpHelpImp helpImp = new HttpHelpImp(this.app, url);
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketId", marketId);
		helpImp.setPostParams("requestmodel", params);
		final Dialog dialog = ViewUtils.getLoading(this, "正在检测活动信息");
		HttpManager.httpPost(helpImp, this,
				new OneRMBMarketCallback(this, dialog));
	}

	/**
	 * 处理活动内容的结果
	 */
	void handleMarketResponse(String string) {
		OneRMBMarket market = JSON.parseObject(string,
				OneRMBMarket.class);
		// Only op_flag "success" adds rows; an empty success list shows "没有数据", and any other flag
		// shows a network failure message. Items are appended and never replace what foods already
		// holds.
		if (market.getOp_flag().equals("success")) {
			List<OneRMBFood> oneRMBFoods = market.getList();
			if (oneRMBFoods.size() != 0) {
				LogUtils.i("OneRMBActivity", "list" + oneRMBFoods.size());
				foods.addAll(oneRMBFoods);
				adapter.notifyDataSetChanged();
			} else
				ViewUtils.showMessage(OneRMBActivity.this, "没有数据");
		} else
			ViewUtils.showMessage(OneRMBActivity.this, "网络请求失败");

	}

}

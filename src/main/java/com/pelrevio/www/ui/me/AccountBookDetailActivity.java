/*
 * Shows one day's spending. initView reads the date extra and binds an empty list to
 * AccountBookAdapter with pull refresh and load-more switched off, and fillData then calls
 * loadDetail to post that date to the account book detail endpoint. A successful reply carries its
 * payload as a JSON string in obj, which is parsed a second time and handed to showDetail.
 * showDetail fills the header and switches between the list and the empty layout.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import app.config.ApiUrls;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.AccountBookAdapter;
import com.pelrevio.www.bean.ZhangBenXQ2Bean;
import com.pelrevio.www.bean.ZhangBenXQBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 账本详细页面
 */
public class AccountBookDetailActivity extends BasicActivity {

	// 消费情况的信息
	private TextView weekView;
	private TextView dateInfoView;
	private TextView totalPriceView;

	private TextView errorView;

	// listview
	private XListView listView;
	private AccountBookAdapter adapter;
	/**
	 * The adapter holds this same list instance, so showDetail refills it in place rather than
	 * replacing it.
	 */
	private ArrayList<ZhangBenXQ2Bean> items = new ArrayList<ZhangBenXQ2Bean>();
	private RelativeLayout emptyLayout;
	private String tag = "AccountBookDetailActivity";

	/**
	 * Set from the intent in initView; loadDetail puts it in the request map as is, so a missing
	 * extra goes in as null.
	 */
	private String date;

	/**
	 * 加载列表
	 */
	private void loadDetail() {
		// 加载消费详情列表,类似于账本的列表
		String url = ApiUrls.accountBookDetailUrl;
		Map<String, String> map = new HashMap<String, String>();
		map.put("date", this.date);
		HttpHelpImp helpImp = new HttpHelpImp(c, url);
		helpImp.setPostParams("requestmodel", map);
		final Dialog loading = CommonUtils.getLoading(this);
		HttpManager.httpPost(helpImp, this, new OkHttpListener() {

			public void onFail(int statusCode, String errorMes) {
				if (loading != null) {
					loading.dismiss();
				}
				// Only the loading dialog is handled here; the rest of the failure handling is
				// left to the base listener.
				super.onFail(statusCode, errorMes);
			}

			public void onSuccess(int statusCode, String t) {
				if (loading != null) {
					loading.dismiss();
				}
				Logger.i(tag, "book_response-->" + t);
				ZhangBenXQBean xqBean = JSON.parseObject(t, ZhangBenXQBean.class);
				// When op_flag is anything other than success, nothing on screen changes.
				if ("success".equals(xqBean.op_flag)) {
					// obj is itself JSON text, so it is parsed again into the same bean type to
					// reach the day's fields.
					ZhangBenXQBean dta = JSON.parseObject(xqBean.obj, ZhangBenXQBean.class);
					showDetail(dta);
				}
			}
		});
	}

	@Override
	public void fillData() {
		loadDetail();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_account_book_detail);

		// 取出日期的信息
		this.date = getIntent().getStringExtra("date");

		weekView = (TextView) findViewById(R.id.tv_accountbook_week);
		dateInfoView = (TextView) findViewById(R.id.tv_accountbook_dateinfo);
		totalPriceView = (TextView) findViewById(R.id.tv_accountbook_total_price);
		emptyLayout = (RelativeLayout) findViewById(R.id.nobill_layout);
		errorView = (TextView) findViewById(R.id.error_tv);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");

		listView = (XListView) findViewById(R.id.listView);
		adapter = new AccountBookAdapter(AccountBookDetailActivity.this);
		adapter.setList(items);
		listView.setAdapter(adapter);
		listView.setFocusable(true);
		listView.setAutoLoadEnable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showDetail(ZhangBenXQBean data) {
		// A reply with no title is treated as empty, and the screen keeps whatever it showed
		// before.
		if (data == null || StringUtils.isBlank(data.title)) {
			return;
		}
		this.weekView.setText(data.weekInfo);
		this.dateInfoView.setText(data.dateInfo);
		// realExpend is shown after a yuan sign, so 12.5 becomes ¥12.5.
		this.totalPriceView.setText("¥" + data.realExpend);
		items.clear();
		items.addAll(data.list);

		// With zero entries the list is hidden and the empty layout shows a no-records message;
		// otherwise the list is shown and the empty layout hidden.
		if (items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			errorView.setText("暂无相关账目哦～");
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		// Needed because items was changed in place under the adapter.
		adapter.notifyDataSetChanged();

	}
}

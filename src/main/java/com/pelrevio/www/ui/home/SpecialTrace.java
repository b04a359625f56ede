/*
 * Lists traceable goods for one area in a single grid, with paging, an optional search keyword and
 * a dialog that shows trace information. loadData posts the area, the trace flag, the page and any
 * keyword, and passes the refresh or load-more status on with the request. handleList then
 * replaces or extends foodList, the list the adapter also holds, and notifies the adapter.
 * pageIndex is shared by fillData, onRefresh, onLoadMore and handleList, and the analytics calls
 * record when the page starts and ends.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.FoodAdapter;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.view.BottonBuyView;
import com.pelrevio.www.view.popup.TraceDialog;
import com.pelrevio.www.widget.MyGridView;
import com.pelrevio.www.widget.XScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 溯源专场
 * 
 * 
 */
public class SpecialTrace extends BasicActivity implements XScrollView.XScrollViewListener {
	TextView titleView;
	private MyGridView gridView;
	private BottonBuyView buyView;
	/**
	 * The same instance is handed to the adapter, so it is always changed in place and never
	 * reassigned.
	 */
	List<Food> foodList;
	private FoodAdapter foodAdapter;
	private XScrollView scrollView;
	private ImageView searchImage;
	TraceDialog traceDialog;
	/**
	 * Sent only when it is not blank; onRefresh sets it to empty, so a pull-to-refresh drops any
	 * search.
	 */
	String keyword;
	String areaId;
	/**
	 * Page last requested; handleList compares it with the server's current page to detect the end
	 * of the data.
	 */
	int pageIndex = 1;

	@Override
	public void initView() {
		setActivity(this);
		setContentView(R.layout.activity_specialtrace);
		scrollView = (XScrollView) findViewById(R.id.xscrollview_shop);
		titleView = (TextView) findViewById(R.id.tv_title);
		searchImage = (ImageView) findViewById(R.id.image_search);
		searchImage.setVisibility(View.VISIBLE);
		titleView.setText("追溯专场");
		areaId = getIntentString("areaId");
		buyView = (BottonBuyView) findViewById(R.id.bottom_buy_view);
		gridView = (MyGridView) LayoutInflater.from(this)
				.inflate(R.layout.gridview_item, null);
		scrollView.setContentView(gridView);
		scrollView.setAutoLoadEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setPullRefreshEnable(true);
		scrollView.setIXScrollViewListener(this);
		foodAdapter = new FoodAdapter(this);
		foodList = new ArrayList<Food>();
		foodAdapter.setList(foodList);
		gridView.setAdapter(foodAdapter);
		// The event name carries the user id, so events are counted per user.
		TCAgent.onEvent(this, "App_traceList_" + AppSession.getUserId());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		String buyCount = AppSession.getBuyCount();
		// Runs on every start, so the count is refreshed whenever the activity becomes visible
		// again.
		buyView.setBuyNumber(buyCount);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "App_traceList"+AppSession.getUserIdToTalkData());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same page name is built in onResume, so the analytics start and end calls match.
		TCAgent.onPageEnd(this, "App_traceList"+AppSession.getUserIdToTalkData());
	}

	@Override
	public void setListener() {
		searchImage.setOnClickListener(new SpecialTraceSearchClick(this));
		buyView.setOnBuyListener(new SpecialTraceBuyListener(this));
		gridView.setOnItemClickListener(new SpecialTraceItemClick(this));
	}

	/**
	 * 显示追溯的相关信息
	 */
	final void showTraceDialog() {
		View maskView = new View(this);
		// The colour is ARGB: alpha 0x70, about 44% opaque, over black, which dims the screen
		// behind the dialog.
		maskView.setBackgroundDrawable(new ColorDrawable(0x70000000));
		traceDialog = new TraceDialog(this, maskView);
		traceDialog.setTraceData(areaId);
		// The view root is cast to FrameLayout, so the dialog is attached on top of the whole
		// window.
		traceDialog.show((FrameLayout) titleView.getRootView());
		traceDialog.setListener(new TraceDialogListener(this));
	}

	@Override
	public void fillData() {
		pageIndex = 1;
		loadData(pageIndex, LoadDataStatus.RESRESH);
	}

	/**
	 * 请求溯源专场的信息 使用post请求
	 * 
	 * @see HttpManager
	 * @see FoodList
	 */
	public void loadData(int pager, final LoadDataStatus status) {
		String url = ApiUrls.GOODS_LIST_URL;
		FormEncodingBuilder formBody = new FormEncodingBuilder();
		formBody.add("area_id", areaId);
		formBody.add("trace_goods_flag", "1");
		formBody.add("currentPage", pager + "");
		// A null or blank keyword is left out of the form, so the server returns the unfiltered
		// list.
		if (!StringUtils.isBlank(keyword)) {
			formBody.add("keyword", keyword);
		}
		RequestBody build = formBody.build();
		HttpHelpImp httpHelp = new HttpHelpImp(context, url);
		Dialog dialog = ViewUtils.getLoading(this);
		HttpManager
				.httpPost(httpHelp, this, build, new SpecialTraceLoadCallback(
						this, dialog, status));
	}

	/**
	 * handle the data
	 * 
	 * @param info the json returned by the server
	 * @param status refresh or load more
	 */
	void handleList(String info, final LoadDataStatus status) {
		try {
			FoodList foodLists = JSON.parseObject(info, FoodList.class);
			if (foodLists.getOp_flag().equals("success")) {
				LogUtils.i("Special pager-->" + pageIndex);
				String pager = foodLists.getCurrentPage();
				// A current page of "0" means no goods, so the grid is emptied as well as the
				// toast shown.
				if (pager.equals("0")) {
					foodList.clear();
					foodAdapter.notifyDataSetChanged();
					ViewUtils.Toast("没有更多数据了哦");
				} else {
					// If pageIndex has gone past the server's page, for example 4 against "3",
					// only the toast is shown and the list is unchanged.
					if (pageIndex > Integer.parseInt(pager)) {
						ViewUtils.Toast("没有更多数据了哦");
						foodAdapter.notifyDataSetChanged();
					} else {
						List<Food> listposition = foodLists.getList();
						// A refresh replaces the list; a load-more appends, so page 2 shows after
						// page 1.
						if (status == LoadDataStatus.RESRESH) {
							foodList.clear();
							foodList.addAll(listposition);
						} else {
							foodList.addAll(listposition);
						}
						foodAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			// Parse failures are dropped without a message, leaving the grid as it was.
			e.toString();
		}
	}

	public void updateBuyCount(String buyCount) {
		buyView.updateBuyNumber(buyCount);
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		keyword = "";
		loadData(pageIndex, LoadDataStatus.RESRESH);
	}

	@Override
	public void onLoadMore() {
		// No upper bound is checked here; handleList reports the end when the server's page is
		// below pageIndex.
		pageIndex = pageIndex + 1;
		loadData(pageIndex, LoadDataStatus.LOADMORE);
	}

	/**
	 * Stops both pull indicators and records the time of the refresh.
	 */
	final void finishRefresh() {
		scrollView.stopRefresh();
		scrollView.stopLoadMore();
		scrollView.setRefreshTime(ViewUtils.getTime());
	}

}

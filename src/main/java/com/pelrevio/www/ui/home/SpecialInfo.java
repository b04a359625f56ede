/*
 * Shows a paged set of promotional goods grouped by market, for the special type named in the
 * launching intent. initView builds the pull-to-refresh scroll view and registers this activity as
 * its listener; fillData and onRefresh ask for page 1, and onLoadMore asks for the next page while
 * currentPage is below totalPage. loadPage posts the page number and location to the server, and
 * handleList turns a response into a header and a grid for each market inside marketContainer.
 * currentPage and totalPage are shared by the paging callbacks and handleList, so the page count
 * in each response decides whether more pages are fetched.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MarketGoodsAdapter;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.BuyFoodList;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.view.BottonBuyView2;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.MyGridView;
import com.pelrevio.www.widget.XScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动专场
 * 
 */
public class SpecialInfo extends BasicActivity implements XScrollView.XScrollViewListener {
	private XScrollView scrollView;
	private BottonBuyView2 buyView;
	private LinearLayout marketContainer;
	private EmptyLayout emptyLayout;
	private String areaId;
	/**
	 * Used as a request parameter name, not a value, and compared with "special_price" to choose
	 * the adapter mode.
	 */
	private String specialType;
	private boolean isSpecialPrice = false;
	/**
	 * Last page requested; onRefresh resets it to 1, and handleList clears the container only when
	 * it is 1.
	 */
	private int currentPage = 1;
	/**
	 * Starts at 1, so a load-more before any response is answered with footer state 3 and no
	 * request.
	 */
	private int totalPage = 1;

	@Override
	public void initView() {
		setContentView(R.layout.activity_special_info);
		areaId = getIntentString("areaId");
		specialType = getIntentString("specialType");
		((TextView) findViewById(R.id.tv_title)).setText("活动专场");
		buyView = (BottonBuyView2) findViewById(R.id.bottom_buy_view);
		emptyLayout = (EmptyLayout) findViewById(R.id.empty);
		scrollView = (XScrollView) findViewById(R.id.xscrollview_special_info);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.scrllview_shop_content, null);
		marketContainer = (LinearLayout) linearLayout.findViewById(R.id.line_gridview);
		scrollView.setContentView(linearLayout);
		scrollView.setAutoLoadEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setPullRefreshEnable(true);
		scrollView.setIXScrollViewListener(this);
		// Computed once here; handleList passes it to every grid adapter it creates.
		isSpecialPrice = specialType.equals("special_price");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so a count changed while another screen was in front is
		// shown on return.
		String buyCount = AppSession.getBuyCount();
		buyView.setBuyNumber(buyCount);
	}

	public void updateBuyCount() {
		buyView.updateBuyNumber("1");
	}

	@Override
	public void setListener() {
		buyView.setOnBuyListener(new SpecialInfoBuyListener(this));
	}

	@Override
	public void fillData() {
		// The status is passed along, but the load callback is built without it; handleList
		// clears the markets shown when the first page arrives.
		loadPage(1, LoadDataStatus.RESRESH);
	}

	private void loadPage(int pageIndex, final LoadDataStatus status) {
		String lng = AppSession.getLng();
		String lat = AppSession.getLat();
		String url = ApiUrls.SPECIAL_INFO_URL;
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentPage", pageIndex + "");
		// The type itself becomes the key, so "special_price" sends special_price=1 alongside the
		// page and coordinates.
		params.put(specialType, "1");
		params.put("lat", lat);
		params.put("lng", lng);
		HttpHelpImp httpHelp = new HttpHelpImp(this.context, url);
		// The parameters are posted as one map under the "requestmodel" field.
		httpHelp.setPostParams("requestmodel", params);
		Dialog dialog = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelp, this, new SpecialInfoLoadCallback(this, dialog));
	}

	/**
	 * 解析活动专场的数据
	 * 
	 * @param info 服务器返回的json
	 */
	void handleList(String info) {
		try {
			BeanList beanList = JSON.parseObject(info, BeanList.class);
			if (beanList.getOp_flag().equals("success")) {
				String pager = beanList.getCurrentPage();
				// A non-numeric total throws NumberFormatException, which lands in the catch below
				// and shows the failure toast.
				totalPage = Integer.parseInt(beanList.getTotalPage());
				// A current page of "0" is the server's sign that there are no activities, which
				// shows the empty layout with its message.
				if (pager.equals("0")) {
					emptyLayout.setErrorText("您所在地区目前还没有任何活动哦");
					emptyLayout.setErrorType(3);
					finishRefresh();
				} else {
					emptyLayout.setErrorType(4);
					List<BuyFoodList> marketList = beanList.getObjs();
					// Each market adds two children: its name header, then its own grid. The first
					// page replaces the existing children.
					if (currentPage == 1) {
						marketContainer.removeAllViews();
					}
					// Markets are appended in response order, so a later page adds its headers and
					// grids below the earlier ones.
					for (int i = 0; i < marketList.size(); i++) {
						BuyFoodList buyFoodList = marketList.get(i);
						String marketname = buyFoodList.getMarket_name();
						View view = LayoutInflater.from(this).inflate(R.layout.special_view_market, null);
						((TextView) view.findViewById(R.id.tv_market_name)).setText(marketname);
						marketContainer.addView(view);
						List<Food> goodlist = buyFoodList.getGoods();
						MyGridView gridView = new MyGridView(this);
						// MyGridView is used for every market, and each gets its own adapter, so
						// one market's goods never mix with another's.
						gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						// With AUTO_FIT, the column count follows the width: on a 360dp screen,
						// 10dp padding on each side leaves 340dp, and two 165dp columns plus 8dp
						// spacing take 338dp, so two columns fit.
						gridView.setColumnWidth(ViewUtils.dip2px(165));
						gridView.setNumColumns(GridView.AUTO_FIT);
						gridView.setHorizontalSpacing(ViewUtils.dip2px(8));
						gridView.setPadding(ViewUtils.dip2px(10), ViewUtils.dip2px(10), ViewUtils.dip2px(10), ViewUtils.dip2px(10));
						gridView.setVerticalSpacing(ViewUtils.dip2px(8));
						marketContainer.addView(gridView);
						MarketGoodsAdapter goodsAdapter = new MarketGoodsAdapter(this);
						goodsAdapter.setSpecialType(isSpecialPrice);
						goodsAdapter.setList(goodlist);
						gridView.setAdapter(goodsAdapter);
						goodsAdapter.notifyDataSetChanged();
					}
				}
			} else {
				ViewUtils.Toast("请求失败");
			}
		} catch (Exception e) {
			e.toString();
			ViewUtils.Toast("请求失败");
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadPage(currentPage, LoadDataStatus.RESRESH);
	}

	@Override
	public void onLoadMore() {
		// With totalPage 3 and currentPage 1, two pulls request pages 2 and 3; a third pull sets
		// footer state 3 instead.
		if (currentPage < totalPage) {
			LogUtils.i("SpecialInfo", "pagerload" + currentPage + "---totalpage" + totalPage);
			currentPage = currentPage + 1;
			loadPage(currentPage, LoadDataStatus.LOADMORE);
		} else {
			scrollView.setFootState(3);
		}

	}

	/**
	 * Stops both pull indicators and stamps the refresh time; handleList calls it only when the
	 * server reports no activities.
	 */
	final void finishRefresh() {
		scrollView.stopRefresh();
		scrollView.stopLoadMore();
		scrollView.setRefreshTime(ViewUtils.getTime());
	}

}

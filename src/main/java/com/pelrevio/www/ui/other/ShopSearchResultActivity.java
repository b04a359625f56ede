/*
 * Lists a store's goods that match a keyword in a grid inside a pull-to-refresh XScrollView,
 * appending further pages on load-more. It reports back through result codes: 300 when the first
 * page is empty, and 400 when the user backs out. The bottom buy view shows the cart count from
 * AppPreferences, refreshed on resume and whenever a CountBean is posted on EventBus. Tapping a
 * product opens CommonFoodActivity, and the buy action jumps to MainActivity.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.SearchResultAdapter;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.BottonBuyView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.XScrollView;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShopSearchResultActivity extends BasicActivity implements
	XScrollView.XScrollViewListener{
	private static final String TAG = ShopSearchResultActivity.class.getSimpleName();

	private TextView searchText;
	private ImageView menuImage;
	private RelativeLayout menuLayout,titleLayout;
	private String keyword,storeId,shopName;;
	private BottonBuyView buyView;
	/**
	 * Never assigned in this class, so it stays null. getPath omits area_id, and the intents
	 * started here carry a null area extra.
	 */
	private String areaId;
	private XScrollView scrollView;
	private GridView goodsGrid;
	/**
	 * Must equal ShopSearchActivity's request code, which that screen checks before showing its
	 * no-data view.
	 */
	private int noDataResultCode=300;
	private int backResultCode=400;
	private String gcId="";
	/**
	 * 1-based page of the latest request. onRefresh resets it and onLoadMore advances it before
	 * loading.
	 */
	private int page = 1;
	/**
	 * Rows behind the grid. handleSearchNext changes the list in place and then notifies the
	 * adapter, and item clicks index it by grid position.
	 */
	private List<Food> foodList;

	private SearchResultAdapter foodAdapter;

	@Override
	public void fillData() {
		searchText.setText(keyword);
		loadGoods(1, LoadDataStatus.RESRESH);
	}

	@Override
	public void initView() {
		// Paired with the unregister in onDestroy, so CountBean events reach this activity only
		// while it exists.
		EventBus.getDefault().register(this);
		Intent intent=getIntent();
		storeId=intent.getStringExtra("storeId");
		shopName=intent.getStringExtra("shopName");
		keyword= intent.getStringExtra("keyword");
		setContentView(R.layout.activity_shop_search_result);
		searchText = findViewById(R.id.et_search);
		menuImage = findViewById(R.id.iv_menu);
		titleLayout = findViewById(R.id.rl_title);
		menuLayout = findViewById(R.id.rl_meau);
		scrollView = findViewById(R.id.xscrollview_shop);
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(ShopSearchResultActivity.this)
				.inflate(R.layout.scrllview_shop_content2, null);
		scrollView.setContentView(contentView);
		scrollView.setAutoLoadEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setPullRefreshEnable(true);
		scrollView.setIXScrollViewListener(this);
		buyView = (BottonBuyView) findViewById(R.id.bottom_buy_view);
		goodsGrid=contentView.findViewById(R.id.gird_shop);
		foodList = new ArrayList<Food>();
		foodAdapter = new SearchResultAdapter(this);
		foodAdapter.setList(foodList);
		goodsGrid.setAdapter(foodAdapter);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * EventBus calls this for each posted CountBean. The bean's content is not read; the count is
	 * reloaded from AppPreferences instead.
	 */
	public void onEvent(CountBean bean) {
		buyView.setBuyNumber(AppPreferences.getBuyCount());
	}
	/** xscrollview加载更多 */
	@Override
	public void onLoadMore() {
		// page is incremented before the request and rolled back on failure, so a failed
		// load-more asks for that page again on the next attempt.
		loadGoods(++page, LoadDataStatus.LOADMORE);
	}

	/** xscrollview刷新 */
	@Override
	public void onRefresh() {
		// Reset before loading so handleSearchNext treats the response as page 1, replacing the
		// rows or finishing with 300 if the page is empty.
		page = 1;
		loadGoods(page, LoadDataStatus.RESRESH);
	}
	@Override
	protected void onResume() {
		super.onResume();
		String buyNum = AppPreferences.getBuyCount();
		buyView.setBuyNumber(buyNum);
	}
	@Override
	public void setListener() {
		buyView.setOnBuyListener(new BottonBuyView.BuyActionListener() {
			@Override
			public void buyOk() {
				// Opens MainActivity with clickIndex "2" and the store details, then closes this
				// screen.
				Intent intent = new Intent(ShopSearchResultActivity.this, MainActivity.class);
				intent.putExtra("clickIndex", "2");
				intent.putExtra("fromAs", "1");
				intent.putExtra("Id",storeId);
				intent.putExtra("areaid", areaId);
				intent.putExtra("shopname",shopName);
				intent.putExtra("fromshop", "fromshop");
				startActivity(intent);
				finish();
			}
			@Override
			public void onBack() {
				// Result 400 tells ShopSearchActivity to leave its no-data view hidden.
				setResult(backResultCode);
				finish();
			}
		});
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(backResultCode);
				finish();
			}
		});
		menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenuPopup(v);
			}
		});
		goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(CommonUtils.isFastClick()){
					return;
				}
				String foodID = foodList.get(position).getGoods_id();
				Intent intent = new Intent(ShopSearchResultActivity.this, CommonFoodActivity.class);
				intent.putExtra("foodId", foodID);
				intent.putExtra("storeid", storeId);
				intent.putExtra("areaid", areaId);
				intent.putExtra("shopname",shopName);
				intent.putExtra("shopfromfood", "shopfromfood");
				Logger.i(TAG,"shopName:"+shopName+"storeId:"+storeId+"areaId:"+areaId);
				startActivity(intent);
			}
		});
	}
	/**
	 * Ends both the refresh and load-more indicators, whichever one ran, and stamps the refresh
	 * time. It is called on every success and failure.
	 */
	private void stopLoadingState(){
		scrollView.stopLoadMore();
		scrollView.stopRefresh();
		scrollView.setRefreshTime(CommonUtils.getTime());
	}
	private void loadGoods(int page, final LoadDataStatus status) {
		// Same query as ShopSearchActivity: for storeId "12", a keyword and page 2, the URL ends
		// with "&keyword=...&currentPage=2".
		String search_url = ApiUrls.goodsUrl + "?store_id=" + storeId + getPath(page);
		Logger.i(TAG, "good url-->" + search_url);
		HttpHelpImp http = new HttpHelpImp(app, search_url);
		final Dialog loadingDialog = CommonUtils.getLoading(ShopSearchResultActivity.this,"正在加载商品信息");
		HttpManager.httpGet(http, this, new OkHttpListener() {
			@Override
			public void onSuccess(int code, String body) {
				Logger.i(TAG, "shop good list:" + body);
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Logger.i("+++++++++++++++商品获取");
				handleSearchNext(body, status);
			}
			@Override
			public void onFail(int code, String body) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				super.onFail(code, body);
				if (status == LoadDataStatus.LOADMORE) {
					ShopSearchResultActivity.this.page--;
				}
				// Without this, a failed request would leave the pull indicator running.
				stopLoadingState();
			}
		});
	}

	private String getPath(int page) {
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isBlank(areaId)) {
			sb.append("&area_id=");
			sb.append(areaId);
		}
		if (!StringUtils.isBlank(gcId)) {
			sb.append("&gc_id=");
			sb.append(gcId);
		}
		if (!StringUtils.isBlank(keyword)) {
			Logger.i(TAG, "keyword:" + keyword);
			String search_keyword_utf8 = null;
			try {
				search_keyword_utf8 = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append("&keyword=");
			sb.append(search_keyword_utf8);
		}
		sb.append("&currentPage=");
		sb.append(page);
		return sb.toString();
	}

	/**
	 * Worked cases: an empty page 1 sets result 300 and finishes. A page 2 with 6 items and
	 * totalPage 3 under LOADMORE hides the footer (6 ≤ 8) and appends the items. A page 4 with
	 * totalPage 3 only changes the footer state.
	 */
	private void handleSearchNext(String body, LoadDataStatus  status) {
		stopLoadingState();
		FoodList list = JSON.parseObject(body, FoodList.class);
		List<Food> tempList = list.getList();
		// Only an empty first page closes the screen. An empty later page falls through to the
		// totalPage checks and adds nothing.
		if (tempList.size() <= 0&&page==1) {
			setResult(noDataResultCode);
			finish();
		} else {
			if(tempList.size()<=8){
				scrollView.setFootGone();
			}
			if (list.getOp_flag().equals("success")) {
			// totalPage arrives as a string and is parsed only when op_flag is "success". Any
			// other flag leaves the grid unchanged.
			int totalPage = Integer.parseInt(list.getTotalPage());
			if (totalPage == 0) {
				foodList.clear();
				foodAdapter.notifyDataSetChanged();
			} else if (page > totalPage) {
				// 当前页已超过总页数
				scrollView.setFootState(3);
			} else {
				if (status == LoadDataStatus.RESRESH) {
					Logger.i(TAG, "size:" + tempList.size());
					foodList.clear();
					foodList.addAll(tempList);
					foodAdapter.notifyDataSetChanged();
					// A refresh replaces the rows and scrolls back to the top.
					scrollView.scrollTo(0, 0);
				} else {
					Logger.i(TAG, "LOADMORE");
					foodList.addAll(tempList);
					foodAdapter.notifyDataSetChanged();
				}
			}
		}
		}
	}
	/** 下拉框选择 */
	private void showMenuPopup(View view) {
		// The inflated menu's go-home button opens MainWeexActivity and closes this screen.
		View contentView = View.inflate(getApplicationContext(), R.layout.drop_down_menu, null);
		Button gohome = contentView.findViewById(R.id.btn_gohome);
		gohome.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent mintent=new Intent(ShopSearchResultActivity.this, MainWeexActivity.class);
				startActivity(mintent);
				finish();
			}
		});
		// Focusable, with a background drawable set, so touches outside close it. It hangs 15dp
		// below the menu icon.
		PopupWindow popwindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popwindow.setBackgroundDrawable(new ColorDrawable());
		popwindow.showAsDropDown(menuImage, 0, CommonUtils.dip2px(15f));
	}
}

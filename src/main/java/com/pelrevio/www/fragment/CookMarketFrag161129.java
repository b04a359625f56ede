/*
 * Shows a list of markets and their shops for the user's saved address and location, with an
 * optional banner header above it. fillData starts two separate requests. loadMarkets flattens
 * each market into one market row followed by its shop rows in stores, which is the list the
 * StoreAdapter was built on. loadCaishiHeader attaches or detaches the banner header. Since the
 * banner shifts list positions, the item click handler checks headerObjs to choose its offset into
 * stores. The host must be a MainActivity, and EventBus events and location changes seen in
 * onResume rerun both requests.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.BlankModel;
import app.event.NullModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.StoreAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CaishiHeaderBean;
import com.pelrevio.www.bean.Market;
import com.pelrevio.www.bean.MarketTotal;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.AnalyticsUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.FrameLayoutWrapper;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CookMarketFrag161129 extends BasicFragment implements View.OnClickListener {

	private View rootView;
	private TextView addressView;

	private RelativeLayout listContainer, rangeLayout;
	private ReloadView reloadView;
	private XListView listView;
	private TextView sendTimeView, soldNumView, deliveryView;
	ImageView tagImageView;
	private ImageView marketImageView;
	/**
	 * Flattened rows: each market as a Store with isMarket true, then its shops. The adapter,
	 * goMarket, the click handler and showMarketTitle all index into this same list, so it is
	 * cleared and refilled in place.
	 */
	private ArrayList<Store> stores = new ArrayList<>();
	private TextView marketNameView;

	private FrameLayoutWrapper headerWrapper;
	private LinearLayout storeLayout;
	private MarketTotal marketTotal;

	/**
	 * Banner items from the last successful header response; when non-empty the banner is a list
	 * header and store rows sit one position further down.
	 */
	private List<CaishiHeaderBean.ObjsBean> headerObjs;
	/**
	 * Location recorded at the previous onResume; null until the first resume, which is what
	 * suppresses a refetch then.
	 */
	private String lastLng;
	private String lastLat;
	private StoreAdapter adapter;



	String pageKey = "", pageName = "";
	boolean needUserLog = false;
	boolean atOnce = false;

	/**
	 * Scrolls the list to the first market whose market_id matches, at its stores index plus 2.
	 * With no match it lands on the last index plus 2, and with an empty list it does nothing.
	 * Example: five rows with the match at index 3 end the loop with position 5; with no match the
	 * final pass sets position 6. The offset of 2 is the same whether or not the banner header is
	 * present.
	 */
	public void goMarket(String marketId){
		if (stores.size() > 0) {
			int d = 0;
			boolean flag = false;
			int position = -1;
			while (!flag && d < stores.size()) {
				String market_id = stores.get(d).market_id;
				if (!StringUtils.isBlank(market_id) && market_id.equals(marketId)) {
					position = d + 2;
					flag = true;
				}
				// Set on the last pass so a miss still scrolls to the end; a match at an earlier
				// index ends the loop before this can overwrite it.
				if (stores.size() - 1 == d) {
					position = d + 2;
				}
				d++;
			}
			if (position != -1) {
				listView.setSelection(position);
			} else {
				listView.setSelection(position);
			}
		}

	}

	/**
	 * Market to scroll to once the next market list arrives; loadMarkets consumes it and resets it
	 * to an empty string.
	 */
	public String pendingMarketId;

	private void setListener() {
		rootView.findViewById(R.id.bt_coockmarketfrag_youpin).setOnClickListener(this);

		addressView.setOnClickListener(this);
		rootView.findViewById(R.id.iv_cookmarket_search).setOnClickListener(this);

		reloadView.setOnReloadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMarkets();
			}
		});
		// The empty listener makes the floating market bar clickable, so taps on it are consumed
		// by the bar itself.
		storeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				fillData();
				listView.stopRefresh();
				listView.setRefreshTime(CommonUtils.getTime());
			}

			@Override
			public void onLoadMore() {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no banner, list position p maps to stores index p - 1; with a banner it
				// maps to p - 2. Market title rows (isMarket true) open nothing. Example: with no
				// banner, tapping position 3 reads stores.get(2).
				if (headerObjs == null || headerObjs.size() <= 0) {
					if (position > 1) {
						if (!stores.get(position - 1).isMarket) {

							String store_id = stores.get(position - 1).getStore_id();
							String store_name = stores.get(position - 1).getStore_name();
							String marketInfo = stores.get(position - 1).getMarketInfo();

                            HashMap<String,String> map = new HashMap<>();
                            map.put("店铺id",store_id);
                            map.put("店铺名称",store_name);
                            AnalyticsUtils.onEvent("店铺",map);

							// ShopActivity receives the shop id and name, plus the delivery text
							// that addMarketStores copied in, which is null unless the market uses
							// its own delivery.
							Intent intent = new Intent(getActivity(), ShopActivity.class);
							intent.putExtra("storeId", store_id);
							intent.putExtra("shopName", store_name);
							intent.putExtra("marketInfo", marketInfo);
							startActivity(intent);
						}
					}
				} else {
					if (position > 2) {
						if (!stores.get(position - 2).isMarket) {
							String store_id = stores.get(position - 2).getStore_id();
							String store_name = stores.get(position - 2).getStore_name();
							String marketInfo = stores.get(position - 2).getMarketInfo();

                            HashMap<String,String> map = new HashMap<>();
                            map.put("店铺id",store_id);
                            map.put("店铺名称",store_name);
                            AnalyticsUtils.onEvent("店铺",map);
							Intent intent = new Intent(getActivity(), ShopActivity.class);
							intent.putExtra("storeId", store_id);
							intent.putExtra("shopName", store_name);
							intent.putExtra("marketInfo", marketInfo);
							startActivity(intent);
						}
					}
				}
			}

		});
	}

	/**
	 * Market row currently shown in the floating bar; showMarketTitle compares its market_name to
	 * skip redundant redraws.
	 */
	Store selectedStore;

	/**
	 * Registers for EventBus here, once, and unregisters in onDestroy, so NullModel and BlankModel events
	 * reload data for the fragment's whole lifetime. The host activity must be a MainActivity, or
	 * the casts throw.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = MyApp.getSingleInstance();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		rootView = inflater.inflate(R.layout.fragment_cookmarket161129, container, false);
		activity = getActivity();


		// Fills pageKey, pageName, needUserLog and atOnce, which the next four statements copy
		// into the host MainActivity, so this call must come first.
		setCaishiDianPuUserLogData();
		((MainActivity) getActivity()).pageId = pageKey;
		((MainActivity) getActivity()).pageTitle = pageName;
		((MainActivity) getActivity()).isLoading = needUserLog;
		((MainActivity) getActivity()).hasLoggedUser = atOnce;

		listView = (XListView) rootView.findViewById(R.id.list_market_shop);

		marketNameView = (TextView) rootView.findViewById(R.id.tv_name_market);
		marketImageView = (ImageView) rootView.findViewById(R.id.image_circle_market);
		tagImageView = (ImageView) rootView.findViewById(R.id.iv_neworgood_market);
		deliveryView = (TextView) rootView.findViewById(R.id.tv_qisong_market);
		sendTimeView = (TextView) rootView.findViewById(R.id.tv_time_market);
		soldNumView = (TextView) rootView.findViewById(R.id.tv_sell_number_market);

		storeLayout = (LinearLayout) rootView.findViewById(R.id.ll_item_root_market);
		RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.rl_caishi_content);


		addressView = (TextView) rootView.findViewById(R.id.tv_default_address);

		listContainer = (RelativeLayout) rootView.findViewById(R.id.rl_listview);
		rangeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_coockmarketfrag_fanwei);
		reloadView = (ReloadView) rootView.findViewById(R.id.view_cookmarket_reload);
		adapter = new StoreAdapter(stores, getActivity());
		listView.setFocusable(true);
		// Only pull-to-refresh is enabled; paging is off, which matches the empty onLoadMore.
		listView.setAutoLoadEnable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);

		// When the list reports flag true, the floating bar is filled for the given store's
		// market; otherwise the bar is hidden.
		listView.setTitleCaishiChangeListener(new XListView.TitleChangeListener() {
			@Override public void changeTitle(boolean flag,Store store,String marketName) {
				if(flag){
					showMarketTitle(store,marketName);
				}else{
					storeLayout.setVisibility(View.GONE);
				}

			}
		});

		// The banner wrapper is created once and reused. It is attached as a list header only when
		// loadCaishiHeader gets items, but onResume and onStop use it regardless, so it must exist
		// before the first onResume.
		headerWrapper = new FrameLayoutWrapper(getContext());
		headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headerWrapper.setLayoutParams(headerParams);
		setListener();

		fillData();

		return rootView;
	}

	private AbsListView.LayoutParams headerParams;

	@Override public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers events to onEvent by parameter type; a NullModel event reruns both
	 * requests.
	 */
	public void onEvent(NullModel mode) {
		fillData();
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
        headerWrapper.getxBanner().startAutoPlay();
		addressView.setText(AppPreferences.getDefaultAddress().xiaoQu);

		String lng = AppPreferences.getLng();
		String lat = AppPreferences.getLat();

		// Refetches only when a location was recorded before and both longitude and latitude
		// differ from it. The first resume only records them, because onCreateView has already
		// loaded.
		if (lastLng != null && !lastLng.equals(lng) && !lastLat.equals(lat)) {
			fillData();
		}
		lastLng = lng;
		lastLat = lat;
		// Retries the page name lookup if it came back empty.
		if (StringUtils.isEmpty(pageName)) {
			pageName = getPageName(pageKey);
		}
	}

	@Override public void onStop() {
		super.onStop();
        headerWrapper.getxBanner().stopAutoPlay();
	}

	public void fillData() {
		loadMarkets();
		loadCaishiHeader();
	}

	public void setCaishiDianPuUserLogData() {
		pageKey = "csStorelist";
		needUserLog = isNeedUpLoadUserLog("csStorelist");
		atOnce = isAtOnce(pageKey);

		pageName = getPageName(pageKey);
	}

	@Override protected String getPageTitle() {
		return "菜市";
	}

	/**
	 * Fills the floating market bar from a market row. The delivery label starts hidden. It is
	 * shown with deliveryInfo when that is non-null and either useMarketDelivery is set or
	 * storeUseMarketDelivery is not.
	 */
	public void setData(Store store) {
		marketNameView.setText(store.market_name);
		String time = store.marketAvgSendTime + "分钟送达";
		sendTimeView.setText(time);
		String count = store.marketOrderNum;
		soldNumView.setVisibility(View.VISIBLE);
		soldNumView.setText("已售" + count);
		deliveryView.setVisibility(View.GONE);
		if (store.deliveryInfo != null && store.useMarketDelivery) {
			deliveryView.setVisibility(View.VISIBLE);
			deliveryView.setText("" + store.deliveryInfo);
		}
		if (store.deliveryInfo != null && !store.storeUseMarketDelivery) {
			deliveryView.setVisibility(View.VISIBLE);
			deliveryView.setText("" + store.deliveryInfo);
		}

		// isAsia and isNewMarket are strings compared to "true"; isAsia wins when both are set.
		if ("true".equals(store.isAsia)) {
			tagImageView.setVisibility(View.VISIBLE);
			tagImageView.setImageResource(R.drawable.market_good);
		} else if ("true".equals(store.isNewMarket)) {
			tagImageView.setVisibility(View.VISIBLE);
			tagImageView.setImageResource(R.drawable.market_new);
		} else {
			tagImageView.setVisibility(View.GONE);
		}

		GlideUtils.LoadGlideBitmap(getActivity(), store.marketImgUrl, marketImageView);
	}

	private void loadCaishiHeader() {

		HttpManager.httpPost2(getActivity(), ApiUrls.caishiHeaderUrl, "requestmodel",
				new String[][] { { "plotarea_lat", AppPreferences.getLat() }, { "plotarea_lng", AppPreferences.getLng() } }, new OkHttpListener() {
					@Override public void onFail(int code, String msg) {
						// Detaches the banner and resets headerAdded so a later success can attach
						// it again.
						listView.removeHeaderView(headerWrapper);
						headerAdded = false;
						super.onFail(code, msg);
					}

					@Override public void onSuccess(int code, String result) {
						Log.e("=========", "菜市：" + result);
						CaishiHeaderBean mBean = JSON.parseObject(result, CaishiHeaderBean.class);
						headerObjs = mBean.list;
						if (headerObjs != null && headerObjs.size() > 0) {
							headerWrapper.setVisibility(View.VISIBLE);
							headerWrapper.setMbeans(headerObjs);
							// headerAdded keeps the same header view from being added twice across
							// refreshes.
							if (!headerAdded) {
								headerAdded = true;
								listView.addHeaderView(headerWrapper);
							}
						} else {
							listView.removeHeaderView(headerWrapper);
							headerAdded = false;
						}

					}
				});
	}

	/**
	 * Whether headerWrapper is currently attached to the list.
	 */
	boolean headerAdded = false;

	/**
	 * Requests markets for the saved address's plot area id and current location, ordered by
	 * store_recommend_order descending.
	 */
	private void loadMarkets() {
		String plotAreaId = AppPreferences.getDefaultAddress().xiaoQuId;

		String lat = AppPreferences.getLat();

		String lng = AppPreferences.getLng();
		String url = ApiUrls.storeListUrl;
		Map<String, String> map = new HashMap<>();
		map.put("plotarea_id", plotAreaId);
		map.put("orderBy", "store_recommend_order");
		map.put("orderType", "desc");
		map.put("plotarea_lat", lat);
		map.put("plotarea_lng", lng);
		HttpHelpImp helpImp = new HttpHelpImp(app, url);
		helpImp.setPostParams("requestmodel", map);
		Dialog dialog = null;
		// The loading dialog appears only while isFirstLoad is set. Both callbacks clear that
		// flag, so later refreshes run without the dialog.
		if (isFirstLoad)
			dialog = CommonUtils.getLoading(getActivity());
		final Dialog loading = dialog;
		HttpManager.httpPost(helpImp, getActivity(), new OkHttpListener() {
			@Override
			public void onFail(int code, String msg) {
				isFirstLoad = false;
				if (loading != null && loading.isShowing())
					loading.dismiss();
				// A request failure shows the state-0 layout, while a response whose op_flag is
				// not "success" shows the reload view.
				showState(0);
				super.onFail(code, msg);
			}

			@Override
			public void onSuccess(int code, String result) {
				isFirstLoad = false;
				if (loading != null && loading.isShowing())
					loading.dismiss();
				marketTotal = JSON.parseObject(result, MarketTotal.class);
				if ("success".equals(marketTotal.op_flag)) {
					// Example of flattening: market A with shops A1 and A2, and market B with shop
					// B1, give rows A, A1 (level 1), A2 (level 2), B, B1 (level 1). An empty
					// market list shows state 0.
					stores.clear();
					showState(marketTotal.getMarkets().size() > 0 ? 1 : 0);
					for (int i = 0; i < marketTotal.getMarkets().size(); i++) {
						Market market = marketTotal.getMarkets().get(i);
						Store store = new Store();
						copyMarketInfo(store, market);
						stores.add(store);
						addMarketStores(market);
					}
					adapter.notifyDataSetChanged();

					// The pending market is applied after notifyDataSetChanged so its rows are
					// already in the adapter, then cleared so it runs only once.
					if(!StringUtils.isBlank(pendingMarketId)){
						goMarket(pendingMarketId);
						pendingMarketId = "";
					}
				} else {
					CommonUtils.Toast(TextUtils.isEmpty(marketTotal.info) ? "菜市数据加载失败!" : marketTotal.info);
					showState(-1);
				}

			}
		});
	}

	/**
	 * Builds the market title row; isMarket true keeps it from opening a shop and lets
	 * showMarketTitle find it by market_name.
	 */
	private void copyMarketInfo(Store store, Market market) {
		store.market_name = market.getMarket_name();
		store.isAsia = market.isAsia;
		store.isNewMarket = market.isNewMarket;
		store.deliveryInfo = market.deliveryInfo;
		store.market_id = market.getMarket_id();
		store.isMarket = true;
		store.marketAvgSendTime = market.isNewMarket;
		store.marketAvgSendTime = market.marketAvgSendTime;
		store.marketOrderNum = market.marketOrderNum;
		store.marketImgUrl = market.marketImgUrl;
		store.useMarketDelivery = market.useMarketDelivery;
	}

	/**
	 * Tags each shop from the response with its market name, a 1-based level within its market,
	 * and marketInfo when the market uses its own delivery, then appends it after the market row.
	 */
	private void addMarketStores(Market market) {
		for (int j = 0; j < market.getStores().size(); j++) {
			Store store3 = market.getStores().get(j);
			store3.market_name = market.getMarket_name();
			store3.isMarket = false;
			store3.level = j + 1;
			if(market.useMarketDelivery){
				store3.marketInfo = market.deliveryInfo;
			}

			stores.add(store3);
		}
	}

	/// 0 出范围  1正常 -1 报错
	private void showState(int type){
		// Exactly one of the three views becomes visible; any other value leaves visibility
		// unchanged.
		switch (type){
			case -1://出错了
				reloadView.setVisibility(View.VISIBLE);
				rangeLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.GONE);
				break;
			case 0: //出范围了
				reloadView.setVisibility(View.GONE);
				rangeLayout.setVisibility(View.VISIBLE);
				listContainer.setVisibility(View.GONE);
				break;
			case 1: //正常
				reloadView.setVisibility(View.GONE);
				rangeLayout.setVisibility(View.GONE);
				listContainer.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override public void onClick(View view) {
		if (view != null){
			switch (view.getId()){
				case R.id.tv_default_address:
					openAddressPicker();
					break;
				case R.id.iv_cookmarket_search:
					startActivity(new Intent(getActivity(),QuanChangSouSuoActivity.class));
					break;
				case R.id.bt_coockmarketfrag_youpin: //优品推荐
					startActivity(new Intent(getActivity(),MainWeexActivity.class));
					break;
			}
		}
	}

	/**
	 * Logged-in users go to MangeAddressActivity when MyApp.isDetail is set, otherwise to
	 * LBSActivity. Users who are not logged in always go to LBSActivity with the same "from"
	 * extra.
	 */
	private void openAddressPicker() {

		if(AppPreferences.getAppIsLogin()){
			Intent intent ;
			if(MyApp.isDetail){
				intent = new Intent(getActivity(),MangeAddressActivity.class);
				intent.putExtra("from","autoPosition");
			}else{
				intent = new Intent(getActivity(),LBSActivity.class).putExtra("from", 4);
			}
			startActivity(intent);
		}else{
			startActivity(new Intent(getActivity(),LBSActivity.class).putExtra("from", 4));
		}
	}

	/**
	 * Maps the given store to its market title row by market_name, with the last matching row
	 * winning, so the bar shows market-level data even when given a shop row. setData runs only
	 * when no market was shown yet or the market name changed. Example: a call with A2 after A1
	 * keeps market A without a redraw; a call with B1 redraws for B.
	 */
	private void showMarketTitle(Store store, String marketName){
		if(store == null){
			storeLayout.setVisibility(View.GONE);
			return;
		}
		storeLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < stores.size(); i++) {
			if (store.market_name != null && store.market_name.equals(stores.get(i).market_name)
					&& stores.get(i).isMarket){
				store = stores.get(i);
			}
		}
		if (store != null && selectedStore != null && !selectedStore.market_name.equals(store.market_name)) {
			setData(store);
			selectedStore = store;
		} else if (selectedStore == null) {
			selectedStore = store;
			setData(store);
		}
	}

	/**
	 * BlankModel triggers the same reload as NullModel.
	 */
	public void onEvent(BlankModel mode) {
		fillData();
	}

}

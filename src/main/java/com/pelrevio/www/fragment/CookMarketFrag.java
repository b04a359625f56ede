/*
 * A fragment that shows shops and markets for the user's default address and saved latitude and
 * longitude. onCreateView wires the views, enables pull-to-refresh only, shows the address and
 * calls loadShops. loadShops posts the current filter fields to the store list URL and hands the
 * reply to ShopListCallback with a loading dialog. onResume re-reads the address, reloads when the
 * location has moved and switches the login label. MarketShopAdapter draws rows straight from the
 * shared shops list, using one of two row types.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.DefaultAddress;
import com.pelrevio.www.bean.MarketShop;
import com.pelrevio.www.bean.MarketTotal;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.common.Bindable;
import com.pelrevio.www.config.AppPreferences;
import com.pelrevio.www.config.UrlConstants;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.other.LookDistance;
import com.pelrevio.www.utils.AppUtil;
import com.pelrevio.www.utils.LogUtil;
import com.pelrevio.www.utils.StringUtil;
import com.pelrevio.www.view.popup.DropdownPopup;
import com.pelrevio.www.view.popup.FilterPopup;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 厨房市场页面
 *
 */
public class CookMarketFrag extends BasicFragment implements
		View.OnClickListener, XListView.XListViewListener {
	/** 筛选的popupwindow的排序方式 */
	String orderBy = "store_recommend_order";
	/** popupwindow的升和降 */
	String orderType = "desc";

	/** 全部分类popupwindow */
	DropdownPopup dropdownPopup;
	/** 筛选的popupwindow */
	FilterPopup filterPopup;
	/** 界面内会得到这些数据 */
	private String homeId;
	private XListView listView;
	/** 顶部的筛选 */
	LinearLayout topLayout;
	/** 全部分类的view */
	TextView allTypeView;
	/** 自动排序的view */
	TextView autoSortView;
	/** 显示小区地址的view */
	private TextView addressView;
	/**
	 * marketId, storeId and scId are sent unchanged by loadShops. They start as null, and onResume
	 * resets scId and marketId to empty strings after a location change.
	 */
	String marketId;
	String storeId;
	String scId;
	String categoryId;
	/**
	 * These hold the location seen at the previous onResume. They are null before the first
	 * resume, so the first resume never triggers a reload.
	 */
	private String lastLat;
	private String lastLng;
	ArrayList<String> categoryNames=new ArrayList<>();
	MarketTotal marketTotal;
	/**
	 * The adapter reads this list directly for both its count and its items, so whatever it holds
	 * at draw time is what the list shows.
	 */
	ArrayList<MarketShop> shops=new ArrayList<MarketShop>();			
	private LinearLayout addressLayout;
	private TextView loginView;
	/**
	 * The adapter is created with the fragment, so onCreateView can bind it before any data
	 * arrives.
	 */
	MarketShopAdapter adapter=new MarketShopAdapter();
	private String listType;
	private int pageIndex = 1;
	/** 距离的view */
	View distanceLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// app must be assigned before loadShops runs, because HttpHelpImp is built with it.
		this.app = (MyApp) getActivity().getApplication();
		View v=inflater.inflate(R.layout.fragment_cookmarket, null);
		listView = (XListView) v.findViewById(R.id.list_market_shop);
		addressView = (TextView) v.findViewById(R.id.tv_default_address);
		topLayout = (LinearLayout) v.findViewById(R.id.line_top_view);
		addressLayout = (LinearLayout) v.findViewById(R.id.line_address1);
		allTypeView = (TextView) v.findViewById(R.id.tv_all_type);
		autoSortView = (TextView) v.findViewById(R.id.tv_auto_sort);
		loginView = (TextView) v.findViewById(R.id.button_login_ok);
		distanceLayout = v.findViewById(R.id.ll_coockmarketfrag_fanwei);
		listView.setFocusable(true);
		// Only pull-to-refresh is enabled, which is why onLoadMore can stay empty.
		listView.setAutoLoadEnable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		//默认是逛市场
		listType="1";
		
		DefaultAddress defaultAddress = AppPreferences.getDefaultAddress();
		// Only the last space-separated token is shown; for example "A B C" shows "C". A missing
		// address or missing text throws, which is caught here and leaves the view's text
		// unchanged.
		try {
			String[] split = defaultAddress.getDefaultAddress().split(" ");
			addressView.setText(split[split.length - 1]);
		} catch (Exception e) {
			e.toString();
		}
		
		initListeners();
		loadShops();
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(!StringUtil.isBlank(AppPreferences.getAppCookie())){
			DefaultAddress defaultAddress = AppPreferences.getDefaultAddress();
			try {
				String[] split = defaultAddress.getDefaultAddress().split(" ");
				addressView.setText(split[split.length-1]);
			} catch (Exception e) {
				e.toString();
			}
		}
		String currentLng = AppPreferences.getLng();
		String currentLat = AppPreferences.getLat();
		// A reload needs a previous reading and a change in both coordinates. A move that changes
		// only one of lat and lng does not reload.
		if (lastLng != null) {
			if (!lastLng.equals(currentLng) && !lastLat.equals(currentLat)) {
				scId = "";
				marketId=""; // 位置变化后重新加载
				loadShops();
			}
		}
		// The current location is stored after the check, so the next resume compares against this
		// reading.
		lastLng = currentLng;
		lastLat = currentLat;
		//如果登陆了显示编辑,如果没有登陆显示登陆
		if (AppPreferences.getAppIsLogin()) {
			loginView.setText("编辑");
		} else {
			loginView.setText("登录");
		}
	}

	private void initListeners() {
		distanceLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(new AddressClickListener(this));
		allTypeView.setOnClickListener(new AllTypeClickListener(this));
		autoSortView.setOnClickListener(new AutoSortClickListener(this));
		listView.setOnItemClickListener(new ShopItemClickListener(this));
	}
	/** 点击全部分类显示的popupwindwo */
	final void showDropdown() {
		// A new popup is built on every call using homeId, which holds the plot area from the most
		// recent loadShops.
		System.gc();
		this.dropdownPopup = new DropdownPopup(getActivity(), homeId);
		dropdownPopup.showAsDropDown(topLayout);
		dropdownPopup.setListener(new DropdownSelectListener(this));
	}

	/** 加载进界面显示的数据 */
	final void loadShops() {
		// The plot area id is also copied into homeId so later dropdowns use the same area as this
		// request.
		DefaultAddress da = AppPreferences.getDefaultAddress();
		String aid = da.getHomeId();
		String alat = AppPreferences.getLat();
		String alng = AppPreferences.getLng();
		homeId = aid;
		String url = UrlConstants.storeListUrl;
		Map<String, String> map = new HashMap<String, String>();
		// A HashMap accepts null values, so unset filters are put into the map as null.
		map.put("sc_id", scId);
		map.put("plotarea_id", aid);
		map.put("orderBy", orderBy);
		map.put("market_id", marketId);
		map.put("orderType", orderType);
		map.put("store_id", storeId);
		map.put("plotarea_lat", alat);
		map.put("plotarea_lng", alng);
		HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
		// All filter parameters travel under the single post key "requestmodel".
		httpHelpImp.setPostParams("requestmodel", map);
		// The dialog is created here and passed to the callback together with the fragment.
		final Dialog loadingAlert = AppUtil.getLoading(getActivity());
		LogUtil.i("CookMarketFrag", "@@@@@@@@@@@@@@@@@@@11");
		HttpManager.httpPost(httpHelpImp, getActivity(), new ShopListCallback(this, loadingAlert));
	}
	/** 初始化一个筛选店铺的popupwindow */
	final void initFilterPopup() {
		// Each call builds a fresh FilterPopup and replaces the previous one.
		this.filterPopup = new FilterPopup(getActivity());
		filterPopup.setListener(new FilterSelectListener(this));
	}

	public CookMarketFrag() {
		
	}

	@Override
	public void onRefresh() {
		// stopRefresh runs right after the request is sent, so the pull indicator closes before
		// the reply arrives.
		loadShops();
		listView.stopRefresh();
		listView.setRefreshTime(AppUtil.getTime());
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the distance area is handled here; the other views get their own listeners in
		// initListeners.
		if(v!=null){
			switch(v.getId()){
			case R.id.ll_coockmarketfrag_fanwei:
				Intent intent = new Intent(getActivity(), LookDistance.class);
				startActivity(intent);
				break;
			}
		}
	}
	
	class MarketShopAdapter extends BaseAdapter{
		@Override
		public int getViewTypeCount() {
			// Two view types let ListView recycle market header rows (type 1) and store card rows
			// (type 0) separately, so a convertView always matches its row type.
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
				if (getItem(position).isMarket()) {
					return 1;
				} else {
					return 0;
				}
		}
		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public MarketShop getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			Bindable holder=null;
			ViewHolder mholder = null;
			int type = getItemViewType(position);
			// The chose_card_view root must itself implement Bindable, since the inflated view is
			// cast to it and later returned as the row.
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(getActivity())
							.inflate(R.layout.chose_card_view, viewgroup, false);
					holder = (Bindable) convertView;
					break;
				case 1:
					mholder = new ViewHolder();
					// A market row caches its name TextView in a ViewHolder tag, so a recycled row
					// skips findViewById.
					convertView = View.inflate(getActivity(), R.layout.list_marketname, null);
					mholder.marketName = (TextView) convertView.findViewById(R.id.marketname);
					convertView.setTag(mholder);
					break;
				}
			} else {
				switch (type) {
				case 0:
					holder = (Bindable) convertView;
					break;
				case 1:
					mholder = (ViewHolder) convertView.getTag();
					break;
				}
			}
			// isMarket picks the same branch as getItemViewType, so holder or mholder is always
			// the one set above.
			MarketShop marketShop = shops.get(position);
			if (marketShop.isMarket()) {
					LogUtil.i("CookMarketFrag", "!!!!holder"+mholder.marketName);
					LogUtil.i("CookMarketFrag", "!!!!marketShop.getMarket_name()"+marketShop.getMarket_name());
					mholder.marketName.setText(marketShop.getMarket_name());
			} else {
				// A new Store is filled from the MarketShop on every bind, because the card's
				// update method takes a Store.
				Store store = new Store();
				MarketShop s = marketShop;
				store.setStore_name(s.getStore_name());
				store.setStore_area_id(s.getStore_area_id());
				store.setStore_area_name(s.getStore_area_name());
				store.setStore_id(s.getStore_id());
				store.setStore_salenum(s.getStore_salenum());
				store.setStore_dynamic(s.getStore_dynamic());
				store.setStore_name(s.getStore_name());
				store.setStore_evaluate1(s.getStore_evaluate1());
				store.setStore_is_deposit(s.getStore_is_deposit());
				store.setStore_location(s.getStore_location());
				store.setStore_logo(s.getStore_logo());
				store.setClassName(s.getClassName());
				store.setClassNameImg(s.getClassNameImg());
				store.setMarketInfo(s.getMarketInfo());
				store.setHasTraceGoods(s.getHasTraceGoods());
				store.setDeposit_amount(s.getDeposit_amount());
				store.setStore_promotional(s.getStore_promotional());
				store.setStore_minDiscount(s.getStore_minDiscount());
				holder.update(store);
				// holder is the same view that was inflated or recycled, so this assignment
				// returns the bound card.
				convertView=(View) holder;
			}
			return convertView;
		}
	
	}
	/**
	 * This holds the single TextView of a market header row, stored as the row's tag.
	 */
	class ViewHolder {
		public TextView marketName;
	}

}

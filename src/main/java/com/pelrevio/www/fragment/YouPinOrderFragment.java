/*
 * Shows one tab of orders as a paged XListView with pull-to-refresh and automatic load-more. The
 * type passed to newInstance is read in onCreateView and turned into the order_status filter sent
 * with every request. Refresh asks for page 1 and replaces the list, while load more asks for the
 * next page and appends to it. handleOrderResult parses each response and fills the orders list
 * that the adapter shares, or shows an empty hint or reload view instead. Tapping a row opens the
 * detail screen for that order.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.OrderYouPinAdapter;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.OrderYouPinList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.YouPinOrderInfoActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouPinOrderFragment extends BasicFragment implements
		XListView.XListViewListener {
	/**
	 * The current 1-based page. It is changed by onRefresh and onLoadMore, and lowered again by
	 * the failure callback.
	 */
	private int page = 1;
	private ReloadView reloadView;
	private XListView listView;
	/**
	 * The values 4 to 7 each pick a status filter and an empty-hint label; any other value means
	 * all orders.
	 */
	private int orderType;
	private OrderYouPinAdapter adapter;
	/**
	 * The adapter is given this same list object, so the list is changed in place and then
	 * followed by notifyDataSetChanged.
	 */
	private List<OrderYouPinList.SupOfsBean> orders;

	/**
	 * The type is stored under "from", the key onCreateView reads back.
	 */
	public static YouPinOrderFragment newInstance(int type) {
		Bundle args = new Bundle();
		args.putInt("from", type);
		YouPinOrderFragment fragment = new YouPinOrderFragment();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * 当列表刷新完成的时候, 调用该方法
	 */
	private void onLoad() {
		// Both stops are called because onLoad ends either a refresh or a load more.
		listView.stopRefresh();
		listView.stopLoadMore();
		// 刷新当前时间
		listView.setRefreshTime(CommonUtils.getTime());
	}


	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Repeated quick taps are ignored, so a single order is not opened twice.
						if(CommonUtils.isFastClick()) return;
						// List positions are one ahead of orders: position 1 maps to
						// orders.get(0).
						OrderYouPinList.SupOfsBean supOrder = orders.get(position - 1);
						Intent intent = new Intent(getActivity(), YouPinOrderInfoActivity.class);
						// orderId and supOrderFormId both carry the same getSupOrderFormId value.
						intent.putExtra("orderId", supOrder.getSupOrderFormId());
						intent.putExtra("canDelayConfirm", supOrder.getCanDelayConfirm());
						intent.putExtra("notice", supOrder.getNotice());
						intent.putExtra("supOrderFormId", supOrder.getSupOrderFormId());
						intent.putExtra("hadDelay", supOrder.getHadDelay());
						//跳转到详情页面
						startActivityForResult(intent, 100);
					}

		});
		// Reloading always goes through onRefresh, so it restarts from page 1.
		View.OnClickListener reloadListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//重新加载
						onRefresh();
					}
		};
		//去逛逛
		    View.OnClickListener seeClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens MainWeexActivity and finishes the activity that hosts this
						// fragment.
						Intent intent = new Intent(getActivity(), MainWeexActivity.class);
                                              startActivity(intent);
                                              getActivity().finish();
					}
		};
		reloadView.setOnReloadOnOhterDataListener(reloadListener,seeClickListener);
	}
//初始化数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//加载的订单类型
		Bundle arguments = getArguments();
		// With no arguments, orderType stays 0, which loads all orders.
		if (arguments != null) {
			orderType = arguments.getInt("from");
		}
		//加载xml
		View view = inflater.inflate(R.layout.fragment_order, null);
		listView = (XListView) view.findViewById(R.id.list_shop_view);
		reloadView = (ReloadView) view.findViewById(R.id.view_fragorder_error);

		orders = new ArrayList<OrderYouPinList.SupOfsBean>();
		adapter = new OrderYouPinAdapter(getActivity());
		adapter.setList(orders);
		listView.setAdapter(adapter);
		listView.setFocusable(true);
		listView.setAutoLoadEnable(true);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// The first load starts before the listeners are attached; its results arrive later
		// through the request callback.
		onRefresh();//加载数据
		setListener();//设置监听
		return view;
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request and is lowered again if the request fails; it is not
		// lowered if the request returns nothing, so the next load-more asks for the page after it.
		page++;
		loadOrders(page, LoadDataStatus.LOADMORE);
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadOrders(page, LoadDataStatus.RESRESH);
	}

/************************显示为空时是评论还是，还是待收货************************/
	private void showEmptyHint(){
		String status = "";
		switch (orderType) {
		case 4:
			status = "待付款";
			break;
		case 5:
			status = "待收货";
			break;
		case 6:
			status = "待评价";
			break;
		case 7:
			status = "待发货";
			break;
		default:
			break;
		}
	// For example, orderType 5 gives "没有待收货订单哦~" with null as the last entry. When status is empty
	// (all orders), the text is "没有订单哦~" and the last entry is "去逛逛".
	reloadView.setOhterData(ReloadView.orderImageRes,new String[]{null,"没有"+status+"订单哦~",
			" ",status.equals("")?"去逛逛":null});
		reloadView.showOhter();
	}
	
	
/******************************加载订单过程*******************************/
	private void loadOrders(final int pageIndex, final LoadDataStatus status) {
		final Dialog progress;
		// Only a refresh shows the loading dialog. On load more, progress is null, so both
		// callbacks check it before calling dismiss.
		if (status == LoadDataStatus.RESRESH) {progress = CommonUtils.getLoading(getActivity());
		} else {
			progress = null;
		}
		//根据订单类型确定订单状态
		String orderStatus = "all";
		switch (orderType) {
		case 4:
			orderStatus = "order_submit";//待付款
			break;
		case 5:
			orderStatus = "order_nodelivered";//待收货
			break;
		case 6:
			orderStatus = "order_receive";//待评价
			break;
		case 7:
			orderStatus = "order_pending_delivery";//待发货
			break;
		default:
			break;
		}
		// The order type from onCreateView becomes order_status here; the default of "all" covers
		// every other type.
		String url = ApiUrls.youPinOrderListUrl;
		Map<String,String> map = new HashMap<>();
		map.put("currentPage",""+pageIndex);
		map.put("order_status",orderStatus);
		HttpHelpImp helpImp = new HttpHelpImp(app, url);
		// The page and status are sent together under the single key "requestmodel".
		helpImp.setPostParams("requestmodel", map);
		HttpManager.httpPost(helpImp, getActivity(), new OkHttpListener() {
			@Override
			public void onFail(int code, String msg) {
				// Only load more rolls page back, because a refresh always asks for page 1.
				if (status == LoadDataStatus.LOADMORE) {
					page--;
				}
				onLoad();
				if (progress != null) {
					progress.dismiss();
				}
			// The reload view is shown on any failure, including a failed load more.
			reloadView.showReload();
			}

			@Override
			public void onSuccess(int code, String response) {
				if (progress != null) {
					progress.dismiss();
				}
				//解析回调
				handleOrderResult(response, status);
				//结束刷新
				onLoad();
			}
		});
	}
/******************************解析数据**********************************/
	private void handleOrderResult(String response, LoadDataStatus status) {
		OrderYouPinList orderYouPinList = JSON.parseObject(response, OrderYouPinList.class);
		if (orderYouPinList.getOp_flag().equals("success")) {
			int totalPage = Integer.parseInt(orderYouPinList.getTotalPage());
			List<OrderYouPinList.SupOfsBean> datas  =orderYouPinList.getSupOfs();
			if (status == LoadDataStatus.LOADMORE) {
				// For example, with totalPage 3 and page 3 already loaded, the next load more asks
				// for page 4. Since 4 > 3, it shows the last-page toast and adds nothing.
				if (datas == null || datas.size() == 0 || (page > totalPage)) {
					CommonUtils.Toast("已经是最后一页了");
					return;
				}
				reloadView.setVisibility(View.GONE);
				orders.addAll(datas);
			} else {
				// The list is left unchanged and the type-specific empty hint is shown instead.
				if (datas == null || datas.size() == 0 || totalPage == 0) {
					showEmptyHint();
					return;
				}
				reloadView.setVisibility(View.GONE);
				// Clearing first makes a refresh replace the list rather than append to it.
				orders.clear();
				orders.addAll(datas);
			}
			adapter.notifyDataSetChanged();
		} else {
			// Any op_flag other than "success" counts as a failed load and offers reload.
			CommonUtils.Toast("获取数据失败");
			reloadView.showReload();
		}
	}
}

/*
 * Shows the user's orders as a pull-to-refresh, paged list, filtered by the fromType argument
 * passed through newInstance. onRefresh and onLoadMore both go through loadOrders, which maps
 * fromType to an order_status value and posts it with the page number. The JSON reply goes to
 * handleOrderList, which replaces or extends the shared orders list behind the adapter. pageIndex
 * is the page shared between those calls, and a refresh resets it to 1. Empty and failed results
 * switch the ReloadView to its message or retry state, and tapping a row opens the detail screen
 * chosen by the order's type.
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
import com.pelrevio.www.adapter.OrderAdapter;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.home.FlashOrderDetailActivity;
import com.pelrevio.www.ui.home.ShanHuiOrderInfoActivity;
import com.pelrevio.www.ui.me.OrderInfoActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;
import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 我的订单列表
 */
public class OrderFragment extends BasicFragment implements XListView.XListViewListener {

    private XListView   listView;
    private OrderAdapter adapter;
    private List<OrderInfo> orders;
    /**
     * Page last requested; it starts at 1, is reset to 1 on every refresh, and moves by one per
     * load-more.
     */
    private int         pageIndex = 1;
    private int         fromType;    //传过来的订单类型  4:待付款  5:待收货  6:待评价  7:待发货  其他:全部
    private ReloadView reloadView;

    /**
     * @param id   参数
     * @param type 标记界面
     */
    public static OrderFragment newInstance(String id, int type) {
        // onCreateView reads "from" back as fromType, which picks both the request filter and the
        // empty-list message.
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putInt("from", type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * 结束列表的刷新和加载状态
     */
    private void onLoad() {
        // Called from both request callbacks, so the header and footer stop spinning whatever the
        // result was; the refresh time shown is the moment the reply arrived.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * 去订单详情页面
     */
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Taps that CommonUtils.isFastClick reports as too quick are dropped, so a double
                // tap does not open two detail screens.
                if (CommonUtils.isFastClick())
                    return;
                // The list position is shifted down by one before indexing orders, so position 1
                // maps to orders.get(0).
                OrderInfo  bean  = orders.get(pos - 1);
                Intent intent = null;
                // Order type "1" opens FlashOrderDetailActivity, "3" opens
                // ShanHuiOrderInfoActivity, and any other value, null included, opens
                // OrderInfoActivity; each gets the same two extras.
                if ("1".equals(bean.getOrderType()))
                    intent = new Intent(getActivity(), FlashOrderDetailActivity.class);
                else if("3".equals(bean.getOrderType()))
                    intent=new Intent(getActivity(),ShanHuiOrderInfoActivity.class);
                else
                	intent = new Intent(getActivity(), OrderInfoActivity.class);
                intent.putExtra("orderId", bean.getId());
                intent.putExtra("canEvaluateStatus", bean.canEvaluateStatus);
                Logger.i("toOrderInfo:" + id);
                // Started with request code 100, so a result from the detail screen comes back to
                // this fragment.
                startActivityForResult(intent, 100);
            }
        });
        // The first listener is the retry action, which reloads page 1; the second is the
        // empty-state button, which opens MainActivity with clickIndex "1" and finishes the
        // current activity.
        reloadView.setOnReloadOnOhterDataListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到首页去 逛逛
                startActivity(new Intent(getActivity(), MainActivity.class).putExtra("clickIndex", "1"));
                getActivity().finish();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without them fromType stays 0, which falls into the all-orders
        // branches of loadOrders and showEmptyMessage.
        Bundle arg = getArguments();
        if (arg != null) {
            fromType = arg.getInt("from");
            arg.getString("id");
        }
        View view =  inflater.inflate(R.layout.fragment_order, null);
        listView = (XListView) view.findViewById(R.id.list_shop_view);
        reloadView = (ReloadView) view.findViewById(R.id.view_fragorder_error);
        // orders is the one list the adapter holds, and later loads change it in place, so the
        // adapter sees each change after notifyDataSetChanged.
        orders = new ArrayList<OrderInfo>();
        adapter = new OrderAdapter(getActivity());
        adapter.setList(orders);
        listView.setAdapter(adapter);
        setListener();
        listView.setFocusable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first page is requested as soon as the view exists, and onResume requests it again,
        // so the first display sends two refresh requests.
        onRefresh();
        return  view;
    }
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; a failed load-more steps it back, and an empty
        // one leaves it advanced.
        loadOrders(++pageIndex, LoadDataStatus.LOADMORE);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadOrders(pageIndex, LoadDataStatus.RESRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes, including on return from an order detail
        // screen.
        onRefresh();
    }

    /**
     * 显示没有订单的提示
     */
    private void showEmptyMessage() {
        // An empty title means the all-orders case: the message gets the browse prompt and the
        // fourth entry gets the "去逛逛" button text. For types 4 to 7 the message names the type and
        // the button text is null; fromType 5, for example, gives "没有待收货订单哦~".
        String orderTitle = "";
        switch (fromType) {
            case 4:
                orderTitle = "待付款";
                break;
            case 5:
                orderTitle = "待收货";
                break;
            case 6:
                orderTitle = "待评价";
                break;
            case 7:
                orderTitle = "待发货";
                break;
        }
        reloadView.setOhterData(ReloadView.orderImageRes, new String[]{null, "没有" + orderTitle + "订单哦" + (orderTitle.equals("") ? "，赶紧去逛逛吧~" : "~"), " ", orderTitle.equals("") ? "去逛逛" : null});
        reloadView.showOhter();
    }

    /**
     * 获取订单信息
     */
    private void loadOrders(int page, final LoadDataStatus status) {
        // Each fromType maps to one order_status value, and anything outside 4 to 7 sends "all",
        // so the initial value is always overwritten.
        String ORDER_TYPE = "order_pending_delivery";
        switch (fromType) {
            case 4:
                ORDER_TYPE = "order_submit";
                break;
            case 5:
                ORDER_TYPE = "order_nodelivered";
                break;
            case 6:
                ORDER_TYPE = "order_receive";
                break;
            case 7:
                ORDER_TYPE = "order_pending_delivery";
                break;
            default:
                ORDER_TYPE = "all";
                break;
        }
        final ApiUrls urls = null;
        FormBody body = new FormBody.Builder()
                .add("currentPage", page + "")
                .add("order_status", ORDER_TYPE)
                .build();
        HttpHelpImp httphelp = new HttpHelpImp(app, urls.ORDER_LIST_URL);
        // One loading dialog per request, created before the post and dismissed in whichever
        // callback runs.
        final Dialog loading = CommonUtils.getLoading(getActivity());
        HttpManager.httpPost(httphelp, getActivity(), body, new OkHttpListener() {
            @Override
            public void onFail(int code, String message) {
                if (status == LoadDataStatus.LOADMORE) {
                    pageIndex--;
                }
                onLoad();
                if (loading != null)
                    loading.dismiss();
                super.onFail(code, message);
                // After any failed request the ReloadView shows its retry state, whose retry
                // listener calls onRefresh.
                reloadView.showReload();
            }

            @Override
            public void onSuccess(int code, String data) {
                onLoad();
                if (loading != null)
                    loading.dismiss();
                handleOrderList(data, status);
            }
        });

    }

    /**
     * @param arg    结果数据
     * @param status 当前是什么状态
     */
    private void handleOrderList(String arg, LoadDataStatus status) {
        // A reply whose op_flag is not "success" gives a toast and the retry view, and leaves
        // orders unchanged.
        OrderList orderList = JSON.parseObject(arg, OrderList.class);
        if (orderList.getOp_flag().equals("success")) {
            // totalPage arrives as text and is parsed here; with three pages, a load-more that has
            // advanced pageIndex to 4 stops with the last-page toast before any rows are added.
            int totalPage = Integer.parseInt(orderList.getTotalPage());
            List<OrderInfo> data = orderList.getOrderForms();
            // Load-more appends to the existing rows; an empty page or a page past totalPage shows
            // the last-page toast and returns without notifying the adapter.
            if (status == LoadDataStatus.LOADMORE) {
                if (data == null || data.size() == 0 || pageIndex > totalPage) {
                    CommonUtils.Toast("已经是最后一页了");
                    return;
                }
                reloadView.setVisibility(View.GONE);
                orders.addAll(data);
            } else {
                // A refresh with no rows or zero pages shows the empty message instead; otherwise
                // the old rows are cleared and replaced by page 1.
                if(data == null||data.size()==0||totalPage==0) {
                    showEmptyMessage();
                    return;
                }
                reloadView.setVisibility(View.GONE);
                orders.clear();
                orders.addAll(data);
            }
            adapter.notifyDataSetChanged();
        } else {
            CommonUtils.Toast("获取数据失败");
            reloadView.showReload();
        }
    }
}

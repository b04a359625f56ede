/*
 * Shows a paged list of orders whose status comes from the "type" extra, loading pages from the
 * order-list endpoint on pull-to-refresh and on load-more. currentPage holds the last page asked
 * for: onRefresh resets it to 1 and replaces orderList, while onLoadMore increments it first and
 * appends the page. On failure, a non-success flag, zero pages or an empty page, a load-more steps
 * currentPage back so the next attempt asks for the same page again. The adapter is bound to
 * orderList, which is only changed in place.
 */
package com.pelrevio.www.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.OrderAdapter;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 待评价界面
 */
public class EvaluateOrderActivity extends BasicActivity implements XListView.XListViewListener {
    private XListView listView;
    private Button goMarketButton;
    private String orderType;//订单类型，待付款，待评价等
    private List<OrderInfo> orderList;
    private OrderAdapter adapter;
    /**
     * One-based page number of the last request; the first refresh asks for page 1.
     */
    private int currentPage = 1;
    //停止listView的刷新动作
    private void stopListViewRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getTime());
    }
    @Override
    public void fillData() {
        super.fillData();
    }

    @Override
    public void initView() {
        super.initView();
        orderType = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_evaluate_order);
        initToolbar("待评价界面");
        //获取控件
        listView = (XListView) findViewById(R.id.list_shop_view);
        LinearLayout ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        goMarketButton = (Button) findViewById(R.id.btn_gomarket);
        orderList = new ArrayList<>();
        adapter = new OrderAdapter(this);
        // The go-to-market button is the list's empty view, so it shows while orderList has no
        // rows.
        listView.setEmptyView(goMarketButton);
        adapter.setList(orderList);
        listView.setAdapter(adapter);
        listView.setFocusable(true);
        // Auto-load is on here, so load-more can fire when the list end is reached as well as by
        // pulling.
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onLoadMore() {//加载更多处理
        // The page is advanced before the request; it is rolled back if the request fails or
        // returns nothing.
        currentPage++;
        loadOrders(currentPage, LoadDataStatus.LOADMORE);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and replaces the rows in parseOrderList.
        currentPage =1;
        loadOrders(currentPage, LoadDataStatus.RESRESH);
    }

    @Override
    public void setListener() {
        super.setListener();
        //前往市场、首页等按钮
        goMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 加载订单数据
     */
    private void loadOrders(int page, final LoadDataStatus status) {
        String url = ApiUrls.ORDER_LIST_URL;
        FormBody body = new FormBody.Builder()
                .add("currentPage", "" + page)
                .add("order_status", orderType)
                .build();
        // The order type is sent as order_status, so each instance lists a single order status.
        HttpManager.httpPost(new HttpHelpImp(app, url), this, body, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                // Only load-more rolls back, since a refresh always asks for page 1.
                if (status == LoadDataStatus.LOADMORE) {
                    currentPage--;
                }
                stopListViewRefresh();
                super.onFail(code, msg);
            }
            @Override
            public void onSuccess(int code, String result) {
                // Parsing runs before the indicators stop; a parse exception is caught inside
                // parseOrderList, so stopListViewRefresh is still reached.
                parseOrderList(result, status);
                stopListViewRefresh();
            }
        });
    }

    /**
     * 解析订单列表数据
     */
    private void parseOrderList(String orders, LoadDataStatus status) {
        try {
            OrderList orderListTmp = JSON.parseObject(orders, OrderList.class);
            // Any exception in this block, such as a non-numeric total page count, goes to the
            // catch below and leaves orderList and currentPage unchanged.
            if (orderListTmp.getOp_flag().equals("success")) {
                //总页数
                int totalPage = Integer.parseInt(orderListTmp.getTotalPage());
                // Zero total pages clears the list, so a refresh leaves no earlier orders shown.
                if (totalPage == 0) {
                    if (status == LoadDataStatus.LOADMORE) {
                        currentPage--;
                    }
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                    stopListViewRefresh();
                    return;
                }
                //更新订单
                List<OrderInfo> newOrderListTmp = orderListTmp.getOrderForms();
                // currentPage is the field, not the page passed to loadOrders; after a load-more
                // past the last page, currentPage is rolled back.
                if (newOrderListTmp == null || newOrderListTmp.size() == 0 || currentPage > totalPage) {
                    if (status == LoadDataStatus.LOADMORE) {
                        currentPage--;
                    }
                    CommonUtils.Toast("已经是最后一页了");
                } else {
                    // Load-more appends the new page after the rows already shown; a refresh
                    // replaces all rows with page 1.
                    if (status == LoadDataStatus.LOADMORE) {
                        orderList.addAll(newOrderListTmp);
                    } else {
                        orderList.clear();
                        orderList.addAll(newOrderListTmp);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (status == LoadDataStatus.LOADMORE) {
                    currentPage--;
                }
                CommonUtils.Toast("获取数据失败");
            }
        } catch (Exception e) {
            e.toString();
        }
    }



}

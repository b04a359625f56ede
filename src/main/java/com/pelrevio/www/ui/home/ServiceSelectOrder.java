/*
 * Order picker in the after-sales flow. It loads a paged list of orders of all statuses and lets
 * the user highlight one. The next step button opens ServiceTwo with the chosen order's id and the
 * issuesType from this activity's launch intent. fillData and refresh load page 1 and replace
 * orderList, which also moves the selection back to the first order, while load-more appends the
 * next page. A loading dialog is created for each request and dismissed in either callback.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ServiceSelectAdapter;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.bean.OrderList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.widget.XListView;
import com.pelrevio.www.widget.XListView.XListViewListener;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 选择订单
 */
public class ServiceSelectOrder extends ServiceBasic implements XListViewListener {
  private ImageView backButton;
  private TextView nextStepButton;
  private XListView listView;
  /**
   * The list-view position of the highlighted order, where 1 is the first order; item clicks keep
   * it within 1 to orderList.size().
   */
  private int selectedPosition = 1;//选择订单信息
  private int page = 1;
  private ServiceSelectAdapter orderAdapter;
  private List<OrderInfo> orderList;

  @Override
  public void clearActivity() {
    finish();
  }

  @Override
  public void fillData() {
    page = 1;
    loadOrders(1, LoadDataStatus.RESRESH);
  }

  public int getPos() {
    return selectedPosition;
  }

  @Override
  public void initView() {
    // Registers under the "ServiceOne" key, the same one ServiceOne uses.
    CommonUtils.setActivityList("ServiceOne", this);
    getIntentBoolean("fromOrder");
    setContentView(R.layout.activity_service_select);
    TextView titleText = (TextView) findViewById(R.id.tv_title);
    nextStepButton = (TextView) findViewById(R.id.tv_next_step);
    titleText.setText("选择订单");
    backButton = findViewById(R.id.iv_left);
    listView = (XListView) findViewById(R.id.list_service_select);
    listView.setAutoLoadEnable(true);
    listView.setPullLoadEnable(true);
    listView.setPullRefreshEnable(true);
    listView.setXListViewListener(this);
    orderList = new ArrayList<>();
    orderAdapter = new ServiceSelectAdapter(this);
    orderAdapter.setList(orderList);
    listView.setAdapter(orderAdapter);
  }

  @Override
  public void onLoadMore() {
    // The pre-increment means the request carries the new number, so a screen at page 2 asks for
    // 3; on failure the field is lowered back.
    loadOrders(++page, LoadDataStatus.LOADMORE);
  }

  @Override
  public void onRefresh() {
    page = 1;
    loadOrders(1, LoadDataStatus.RESRESH);
  }

  @Override
  public void setListener() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and any position after the last order are ignored.
        if (position < 1 || position > orderList.size()) {
          return;
        }
        selectedPosition = position;
        // Redraws the rows so the adapter can show the new highlight.
        orderAdapter.notifyDataSetChanged();
      }
    });
    nextStepButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if ((orderList.size() == 0)) {
          return;
        }
        // The header offset is removed here: position 3 picks orderList.get(2). An empty list
        // returns early above, and a refresh resets the position to the first order.
        String orderId = orderList.get(selectedPosition - 1).getId();
        String issuesType = getIntentString("issuesType");
        Intent it = new Intent(ServiceSelectOrder.this, ServiceTwo.class);
        it.putExtra("orderId", orderId);
        it.putExtra("issuesType", issuesType);
        startActivity(it);
      }
    });
  }

  public void setPos(int pos) {
    selectedPosition = pos;
  }

  /**
   * 刷新完成
   */
  private void finishRefresh() {
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setRefreshTime(CommonUtils.getTime());
  }

  /**
   * 获取数据
   */
  private void loadOrders(final int page, final LoadDataStatus status) {
    ApiUrls apiUrls = null;
    String url = apiUrls.orderListUrl;
    // The form carries the page as "currentPage" and asks for every order status with "all".
    FormBody formBody = new FormBody.Builder().add("currentPage", "" + page).add("order_status", "all").build();
    HttpHelpImp httpHelp = new HttpHelpImp(c, url);
    final Dialog loadingDialog = CommonUtils.getLoading(this);
    HttpManager.httpPost(httpHelp, this, formBody, new OkHttpListener() {
      @Override
      public void onFail(int code, String errorMsg) {
        // The dialog is dismissed only if it is still showing, and this is done in both callbacks.
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        if (status == LoadDataStatus.LOADMORE) {
          // The qualified name reaches the field, which the parameter page shadows.
          ServiceSelectOrder.this.page--;
        }
        finishRefresh();
        super.onFail(code, errorMsg);
      }

      @Override
      public void onSuccess(int code, String response) {
        Logger.i("ServiceSelectOrder", "order response-->" + response);
        if (loadingDialog != null && loadingDialog.isShowing()) {
          loadingDialog.dismiss();
        }
        handleOrderResponse(response, status);
      }
    });
  }

  private void handleOrderResponse(String resp, LoadDataStatus status) {
    try {
      OrderList orderList = JSON.parseObject(resp, OrderList.class);
      if (orderList.getOp_flag().equals("success")) {
        // The comparison uses the field page, which load-more has already raised; with totalPage
        // 3, a request for page 4 shows the toast and leaves the list unchanged.
        int totalPage = Integer.parseInt(orderList.getTotalPage());
        if (page > totalPage) {
          CommonUtils.Toast("已没有更多数据");
          finishRefresh();
          return;
        }
        List<OrderInfo> infoList = orderList.getOrderForms();
        // A null or empty order list shows the same toast and returns without changing the list.
        if (infoList == null || infoList.size() == 0) {
          CommonUtils.Toast("已没有更多数据");
          return;
        }
        if (status == LoadDataStatus.LOADMORE) {
          this.orderList.addAll(infoList);
        } else {
          this.orderList.clear();
          // A refresh puts the selection back on the first order, so it cannot point past a
          // shorter new list.
          selectedPosition = 1;
          this.orderList.addAll(infoList);
        }
        orderAdapter.notifyDataSetChanged();
        // Recomputes the list view's height from its children after each data change.
        CommonUtils.setListViewHeightBasedOnChildren(listView);
        finishRefresh();
      } else {
        finishRefresh();
        CommonUtils.Toast("获取数据失败");
      }
    } catch (Exception e) {
      // A parse error, a missing op_flag, or a non-numeric totalPage lands here and leaves the
      // list as it was.
      e.toString();
    }

  }
}

/*
 * Activity that shows a paged list of after-sales records with pull-to-refresh and load-more. Each
 * resume and each refresh reloads page 1, and load-more asks for the next page. Both go through
 * loadPage, which posts the page number and passes the reply to handleResponse. That method either
 * replaces or appends to serviceList, the list given to the adapter. The page field is state
 * shared by these callbacks, and tapping evaluate on a row opens ServiceEvaluate with that row's
 * after-sales id.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ServiceListAdapter;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.ServiceBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;
import com.pelrevio.www.widget.XListView.XListViewListener;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceList extends BasicActivity implements XListViewListener {
  private ImageView backButton;
  private XListView listView;
  private EmptyLayout emptyLayout;
  private List<ServiceBean> serviceList;
  private ServiceListAdapter serviceAdapter;
  /**
   * Holds the 1-based number of the last requested page: refresh and resume reset it to 1,
   * load-more raises it, and a failed load-more lowers it again.
   */
  private int page = 1;

  /**
   * 刷新完成
   */
  private void finishRefresh() {
    // One method ends both kinds of loading, so both indicators are stopped whichever one was
    // running.
    listView.stopRefresh();
    listView.stopLoadMore();
    listView.setRefreshTime(CommonUtils.getTime());
  }

  @Override
  public void initView() {
    setContentView(R.layout.activity_servicelist);
    emptyLayout = findViewById(R.id.empty);
    backButton = findViewById(R.id.iv_left);
    listView = findViewById(R.id.list_service);
    ((TextView) findViewById(R.id.tv_title)).setText("售后订单处理进度");
    // The list is created once here and is only cleared or appended to after that.
    serviceList = new ArrayList<>();
    serviceAdapter = new ServiceListAdapter(this);
    serviceAdapter.setList(serviceList);
    // All three modes are on, and this activity receives their onRefresh and onLoadMore calls
    // through the listener set below.
    listView.setAutoLoadEnable(true);
    listView.setPullLoadEnable(true);
    listView.setPullRefreshEnable(true);
    listView.setXListViewListener(this);
    listView.setAdapter(serviceAdapter);
  }

  @Override
  public void onLoadMore() {
    // The page is bumped before the request and rolled back on failure; an empty page keeps it, so
    // each further pull asks for the next number.
    ++page;
    loadPage(page, LoadDataStatus.LOADMORE);
  }

  @Override
  public void onRefresh() {
    page = 1;
    loadPage(1, LoadDataStatus.RESRESH);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each time the screen comes to the front, including the first time, the list restarts at page
    // 1 and is replaced.
    page = 1;
    loadPage(1, LoadDataStatus.RESRESH);
  }

  @Override
  public void setListener() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    serviceAdapter.setListener(new ServiceListAdapter.EvaluateListener() {
      @Override
      public void evaluate(int pos) {
        // The position indexes serviceList directly, so adapter positions must match the list's
        // indexes.
        String serviceId = serviceList.get(pos).getAfterSalesId();
        Logger.i("ServiceList","serviceId:"+serviceId);
        Intent it = new Intent(ServiceList.this, ServiceEvaluate.class);
        it.putExtra("id", serviceId);
        startActivity(it);
      }
    });
  }

  /**
   * 访问网络
   */
  private void loadPage(final int page, final LoadDataStatus status) {
    ApiUrls apiUrls = null;
    String url = apiUrls.afterSalesListUrl;
    Map<String, String> params = new HashMap<>();
    // The page goes as a string under "currentPage", and the map is posted under the key
    // "requestmodel".
    params.put("currentPage", "" + page);

    HttpHelpImp httpHelp = new HttpHelpImp(c, url);
    httpHelp.setPostParams("requestmodel", params);
    HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
      @Override
      public void onFail(int code, String errorMsg) {
        // The same error type is set for a network failure and for a reply whose op_flag is not
        // "success".
        emptyLayout.setErrorType(1);
        if (status == LoadDataStatus.LOADMORE) {
          // The qualified name reaches the field because the parameter page shadows it; a failed
          // load of page 3 brings the field back to 2.
          ServiceList.this.page--;
        }
        super.onFail(code, errorMsg);
      }

      @Override
      public void onSuccess(int code, String response) {
        Logger.i("ServiceList", "service list-->" + response);
        // The page passed here is the value captured when the request was made, so later changes
        // to the field do not alter the check.
        handleResponse(page, response, status);
      }
    });
  }

  private void handleResponse(int requestPage, String response, LoadDataStatus status) {
    BeanList beanList = JSON.parseObject(response, BeanList.class);
    // Only a reply whose op_flag equals "success" touches the list.
    if (beanList.getOp_flag().equals("success")) {
      List<ServiceBean> list = beanList.getAfterSalesList();
      String total = beanList.getTotalPage();

      // A total of "0" means no records at all, so the empty message and error type 3 are shown
      // instead of the list.
      if (total.equals("0")) {
        emptyLayout.setErrorText("您还未提交任何售后处理申请哦");
        emptyLayout.setErrorType(3);
      } else {
        // A page past the total shows a toast and stops the indicator; the list is left as is and
        // finishRefresh is not called on the zero-total path.
        if (requestPage > Integer.valueOf(total)) {
          CommonUtils.Toast("已没有更多数据");
          finishRefresh();
        } else {
          emptyLayout.setErrorType(4);
          // Refresh replaces the contents and load-more appends: page 1 with 10 items followed by
          // page 2 with 5 items gives 15 rows.
          if (status == LoadDataStatus.RESRESH) {
            serviceList.clear();
            serviceList.addAll(list);
          } else {
            serviceList.addAll(list);
          }
          serviceAdapter.notifyDataSetChanged();
          finishRefresh();
        }
      }
    } else {
      // A non-success flag stops the indicators and shows the error state, and the list is left
      // unchanged.
      finishRefresh();
      emptyLayout.setErrorType(1);
    }
  }
}

/*
 * Shows a store's evaluations in an XListView that supports pull-to-refresh and load-more,
 * fetching one page at a time for the shopId passed in the intent. The currentPage field drives
 * every request. fillData and onRefresh reset it to 1, onLoadMore increments it, and a failed
 * load-more steps it back. loadData sends the GET request and hands the body to parseEvaluate,
 * which replaces or appends to the list the adapter reads. finishRefresh then stops the list's
 * header and footer animations.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.EstimateAdapter;
import com.pelrevio.www.bean.Evaluate160323;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;
import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class ShopEstimate extends BasicActivity implements XListView.XListViewListener {
    private int currentPage = 1;
    private XListView listView;
    private EstimateAdapter evaluateAdapter;
    /**
     * This is the same instance handed to the adapter in initView. parseEvaluate changes it in
     * place and then notifies the adapter, so the adapter only sees new rows if this reference is
     * never replaced.
     */
    private List<Evaluate160323.ListBean> evaluateList;
    private ImageView backButton;
    private String shopId;
    private ReloadView reloadView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_estimate);
        evaluateList = new ArrayList<>();
        shopId = getIntent().getStringExtra("shopId");
        listView = (XListView) findViewById(R.id.list_shop_view);
        reloadView = (ReloadView) findViewById(R.id.rv_shaopestimateact_reload);

        listView.setFocusable(false);
        listView.setFocusableInTouchMode(false);
        // Sizes the list to its children while it is still empty. parseEvaluate repeats this after
        // every data change so the height follows the rows.
        CommonUtils.setListViewHeightBasedOnChildren(listView);
        backButton = (ImageView) findViewById(R.id.iv_left);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("评价");
        //设置上啦下拉属性
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setFootVisible();

        evaluateAdapter = new EstimateAdapter(this);
        evaluateAdapter.setList(evaluateList);
        listView.setAdapter(evaluateAdapter);
        //默认图片 字符串
        reloadView.setOhterData(ReloadView.storeImageRes, new String[]{"当前没有评价哦\n快去品尝一下吧", null, null, null});
    }

    @Override
    public void fillData() {
        //加载第一页
        currentPage = 1;
        loadData(currentPage, LoadDataStatus.RESRESH);

    }

    @Override
    public void setListener() {
        //返回键的监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        //下拉刷新的监听
        currentPage = 1;
        loadData(currentPage, LoadDataStatus.RESRESH);
    }

    @Override
    public void onLoadMore() {
        // Advances before the request is sent. If the request fails, onFail undoes this so the
        // next load-more asks for the same page again.
        currentPage++;
        loadData(currentPage, LoadDataStatus.LOADMORE);
    }

    /***
     *  加载第几页的数据
     * @param currentPage 第几页
     * @param loadDataStatus 刷新 还是 下拉加载
     */
    private void loadData(int currentPage, final LoadDataStatus loadDataStatus) {
        //只有在第 一页才显示 加载
        Dialog loading = currentPage == 1 ? CommonUtils.getLoading(this) : null;
        // This final copy lets the anonymous listener reach the dialog. It is null for every page
        // after the first, so both callbacks check it before dismissing.
        final Dialog loadingDialog = loading;
        String url = ApiUrls.STORE_EVALUATE_LIST + "?store_id=" + shopId + "&currentPage=" + currentPage;
        HttpManager.httpGet(new HttpHelpImp(app, url), this, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String responseBody) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // parseEvaluate catches every exception itself, so finishRefresh below always runs
                // after a successful HTTP response.
                parseEvaluate(responseBody, loadDataStatus);
                finishRefresh();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Uses the field, not the parameter. A failed load-more of page 3 sets the field
                // back to 2, while a refresh stays at 1.
                if (loadDataStatus == LoadDataStatus.LOADMORE && ShopEstimate.this.currentPage > 1) {
                    ShopEstimate.this.currentPage--;
                }
                finishRefresh();
                reloadView.showReload();
                super.onFail(code, errorMsg);
            }
        });
    }

    private void parseEvaluate(String responseBody, LoadDataStatus loadDataStatus) {
        try {
            Evaluate160323 eval = JSON.parseObject(responseBody, Evaluate160323.class);
            if (eval.getOp_flag().equals("success")) {
                // A missing or non-numeric page count throws here and ends in the catch below,
                // leaving the list untouched.
                int totalPage = Integer.parseInt(eval.getTotalPage());
                int currentPage = Integer.valueOf(eval.getCurrentPage());
                Logger.i("ShopEstimate", "LIST SIZE-->" + eval.getList().size());
                // Zero pages means the store has no evaluations, so the empty-state image and text
                // set in initView are shown.
                if (totalPage == 0) {
                    reloadView.showOhter();
                } else {
                    //请求记录大于 数据的页数，显示 toast
                    if (this.currentPage > totalPage) {
                        CommonUtils.Toast("已没有更多评价");
                        return;
                    }
                    reloadView.setVisibility(View.GONE);
                    //刷新 清空之前的数据
                    if (loadDataStatus == LoadDataStatus.RESRESH) {
                        // A refresh replaces the whole list, so page 1 never doubles up with rows
                        // kept from earlier loads.
                        evaluateList.clear();
                        evaluateList.addAll(eval.getList());
                    }
                    //上拉加载，追加数据
                    else {
                        evaluateList.addAll(eval.getList());
                    }
                    evaluateAdapter.notifyDataSetChanged();
                    CommonUtils.setListViewHeightBasedOnChildren(listView);
                }
            } else {
                // A reply without the success flag shows its info text, or a default failure text
                // when that is blank, and then offers the reload view.
                String info = eval.getInfo();
                info = StringUtils.isBlank(info) ? "请求失败" : info;
                CommonUtils.Toast(info);
                reloadView.showReload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 暂停刷新
     */
    private void finishRefresh() {
        // Both stops are called whichever gesture started the load, because one method serves both
        // refresh and load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getTime());
    }
}

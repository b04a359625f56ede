/*
 * Shows a paged list of points log entries, either income or deductions depending on the flag
 * passed to newInstance. Pull-to-refresh and load-more on the list call loadPage, which posts the
 * page number and entry type and hands the JSON reply to showIntegralLogs. That method replaces or
 * extends the shared logs list and notifies the adapter. The currentPage field is shared between
 * the list callbacks and the network callbacks, so it tracks the last page asked for.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.IntegralLogAdapter;
import com.pelrevio.www.bean.IntegralList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分流水列表界面
 */
public class MyIntegraFragment extends BasicFragment implements com.pelrevio.www.widget.XListView.XListViewListener {

    private TextView emptyView;
    private XListView listView;
    /**
     * Defaults to income and is overwritten from the arguments in onCreateView; it picks both the
     * request type and how the adapter is built.
     */
    public boolean isIncome = true;
    private IntegralLogAdapter adapter;
    /**
     * One-based; onRefresh resets it to 1, onLoadMore raises it, and a failed load-more lowers it
     * again.
     */
    private int currentPage = 1;
    /**
     * Entries shown so far; showIntegralLogs clears or extends it and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<IntegralList.LogsBean> logs = new ArrayList<IntegralList.LogsBean>();

    /**
     * Runs on success and on failure so that the refresh header and load-more footer both stop,
     * whichever one started the request.
     */
    private void stopRefreshAndLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    // 接收参数
    public static MyIntegraFragment newInstance(boolean isShRu) {
        Bundle b = new Bundle();
        b.putBoolean("isShouRu", isShRu);
        MyIntegraFragment newFragment = new MyIntegraFragment();
        newFragment.setArguments(b);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            // The key must match the one written in newInstance; without arguments the income
            // default stays.
            isIncome = b.getBoolean("isShouRu");
        }
        View view = inflater.inflate(R.layout.xlistviewtwo, null);
        emptyView = (TextView) view.findViewById(R.id.tv_nodata);
        listView = (XListView) view.findViewById(R.id.list_inte_view);
        listView.setFootGone();
        adapter = new IntegralLogAdapter(getActivity(), isIncome);
        adapter.setList(logs);
        listView.setEmptyView(emptyView);  //设置ListView 为空是的显示控件.
        listView.setAdapter(adapter);
        // The first load is treated as a refresh of page 1, which matches the initial value of
        // currentPage.
        loadPage(1,LoadDataStatus.RESRESH);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        return view;
    }

    @Override
    public void onLoadMore() {
        // The page counter moves before the request is sent and is rolled back on a network
        // failure. If page 3 fails, the next pull asks for page 3 again.
        currentPage++;
        loadPage(currentPage,LoadDataStatus.LOADMORE);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadPage(currentPage,LoadDataStatus.RESRESH);
    }

    private void loadPage(int i, final LoadDataStatus status) {
        String url = ApiUrls.INTEGRAL_LIST_URL;
        HashMap<String, String> m = new HashMap<>();
        m.put("type", isIncome ? "integralIncome" : "integralDeduct");
        // The page number travels as a decimal string, so page 2 is sent as "2".
        m.put("currentPage", i + "");
        HttpHelpImp httpRequest = new HttpHelpImp(app, url);
        httpRequest.setPostParams("requestmodel", m);
        // A new loading dialog is made for each request, and each callback dismisses it only if it
        // is still showing.
        final Dialog loadingDialog = CommonUtils.getLoading(getActivity());
        HttpManager.httpPost(httpRequest, getActivity(), new OkHttpListener() {

            @Override
            public void onFail(int code, String desc) {
                super.onFail(code, desc);
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if(status==LoadDataStatus.LOADMORE){
                    currentPage--;
                }
                stopRefreshAndLoad();
                CommonUtils.Toast("网络连接失败");
            }

            @Override
            public void onSuccess(int code, String result) {
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                showIntegralLogs(result,status);
            }

        });
    }

    private void showIntegralLogs(String result, LoadDataStatus status) {
        stopRefreshAndLoad();
        IntegralList list = JSON.parseObject(result, IntegralList.class);
        if ("success".equals(list.getOp_flag())) {
            // A non-numeric totalPage throws NumberFormatException here.
            int totalPage = Integer.parseInt(list.getTotalPage());
            List<IntegralList.LogsBean> mList = list.getLogs();
            // With zero pages the list is emptied whatever the status, so the empty view takes
            // over.
            if(totalPage==0){
                logs.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            // If totalPage is 3 and a load-more raises currentPage to 4, footer state 3 is set and
            // nothing is appended; currentPage stays 4.
            if (currentPage > totalPage) {
                listView.setFootState(3);
                return;
            }
            // A refresh replaces every entry, while a load-more appends the new page after the
            // existing ones.
            if(status==LoadDataStatus.RESRESH){
                logs.clear();
                logs.addAll(mList);
                adapter.notifyDataSetChanged();
            }else{
                logs.addAll(mList);
                adapter.notifyDataSetChanged();
            }
        } else {
            // When op_flag is not success, the server message is toasted only if it has text.
            if (!StringUtils.isBlank(list.getInfo())) {
                CommonUtils.Toast(list.getInfo());
            }
        }
    }

}

/*
 * Shows one type of point-log entries as a list with pull-to-refresh and pull-to-load-more,
 * fetched page by page over HTTP POST. onCreateView hands logs to the adapter and starts a refresh
 * of page 1. onRefresh and onLoadMore request a page, and handleResult merges the parsed response
 * into logs and redraws. The field page counts the pages already shown. It moves forward only in
 * handleResult, after a load-more page has been appended, and onRefresh resets it to 1.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.IntegralLogAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.IntegralList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegraFragmenttwo extends BasicFragment implements XListView.XListViewListener {
    /**
     * Log type sent with every request. onCreateView replaces it with the "type" argument, which
     * becomes null if an argument bundle lacks that key.
     */
    private String type = "integralIncome";
    private int page = 1;
    private XListView listView;
    /**
     * Handed to the adapter through setList. handleResult changes this list and then calls
     * notifyDataSetChanged so the view redraws.
     */
    private ArrayList<IntegralList.LogsBean> logs = new ArrayList<IntegralList.LogsBean>();
    private IntegralLogAdapter adapter;
    private MyApp app;
    private TextView tvNoData;

    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = MyApp.getSingleInstance();
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type");
        }
        View v = inflater.inflate(R.layout.xlistviewtwo, null);
        tvNoData = (TextView) v.findViewById(R.id.tv_nodata);
        listView = (XListView) v.findViewById(R.id.list_inte_view);
        adapter = new IntegralLogAdapter(getActivity());
        adapter.setList(logs);
        adapter.setColor("green"); //颜色
        listView.setEmptyView(tvNoData);
        listView.setAdapter(adapter);
        // The first load runs before the listener is attached. It is a refresh of page 1, so it
        // replaces logs rather than appending to them.
        loadData(1, LoadDataStatus.RESRESH);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setFootGone(); //隐藏脚
        return v;
    }

    public static MyIntegraFragmenttwo newInstance(String s) {
        Bundle b = new Bundle();
        b.putString("type", s);
        MyIntegraFragmenttwo mOneFragment = new MyIntegraFragmenttwo();
        mOneFragment.setArguments(b);
        return mOneFragment;
    }

    /**
     * The page parameter is the page to request and shadows the field, which stays unchanged here.
     * The body carries type and currentPage under the key requestmodel.
     */
    private void loadData(int page, final LoadDataStatus state) {
        String api = ApiUrls.integralListUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("currentPage", page + "");
        HttpHelpImp http = new HttpHelpImp(activity, api);
        http.setPostParams("requestmodel", map);
        final Dialog d = ViewUtils.getLoading(getActivity());
        HttpManager.httpPost(http, getActivity(), new IntegralLoadCallback(this, d, state));
    }

    void handleResult(String result, final LoadDataStatus state) {
        stopRefreshing();
        IntegralList list = JSONObject.parseObject(result, IntegralList.class);
        // Any flag other than success leaves the list untouched and only shows the server's info
        // text, if there is any.
        if ("success".equals(list.getOp_flag())) {
            int totalPage = Integer.parseInt(list.getTotalPage());
            List<IntegralList.LogsBean> list_l = list.getLogs();
            if (totalPage == 0) {
                logs.clear();
                adapter.notifyDataSetChanged();
            } else if ((state == LoadDataStatus.LOADMORE ? page + 1 : page) > totalPage) {
                listView.setFootState(3);
            } else {
                if (state == LoadDataStatus.RESRESH) {
                    logs.clear();
                    logs.addAll(list_l);
                    adapter.notifyDataSetChanged();
                } else {
                    page++;
                    logs.addAll(list_l);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (!StringUtils.isBlank(list.getInfo())) {
            ViewUtils.Toast(list.getInfo());
        }
    }

    @Override public void onRefresh() {
        page = 1;
        loadData(page, LoadDataStatus.RESRESH);
    }

    @Override public void onLoadMore() {
        // The next page is requested, and the page is advanced only once its entries are added.
        loadData(page + 1, LoadDataStatus.LOADMORE);
    }

    /**
     * Called first in handleResult, so both pull indicators stop whether or not the response
     * succeeds.
     */
    final void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}

/*
 * Lists the red packets the user has already used. onCreateView wires an XListView to a
 * CouponAdapter over usedList and calls httpUsedRedPack at once. Pull-to-refresh repeats that
 * request, while load-more only stops the footer, because one response carries the whole list.
 * Every response path stops the refresh spinner and calls updateEmptyView, which swaps the list
 * for a ReloadView message when usedList is empty.
 */
package com.pelrevio.www.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.RedPackBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HasUsedRedPackFrag extends BasicFragment implements XListView.XListViewListener {
    private CouponAdapter adapter;
    private XListView listView;
    private ReloadView reloadView;
    /**
     * Handed to the adapter in onCreateView and only ever refilled, never reassigned, so the
     * adapter always sees the current contents.
     */
    private List<RedPackBean.UnusedBean> usedList = new ArrayList<>();

    private void updateEmptyView() {
        if (usedList == null || usedList.size() == 0) {
            listView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
            // The message goes in the second slot of the text array; the other slots are left
            // null.
            reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null, "\u6ca1\u6709\u5df2\u4f7f\u7528\u7684\u7ea2\u5305", null, null});
            reloadView.showOhter();
        } else {
            listView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        }
    }

    public static HasUsedRedPackFrag newInstance() {
        // The bundle is empty, and onCreateView reads the arguments without using them.
        Bundle bundle = new Bundle();
        HasUsedRedPackFrag frag = new HasUsedRedPackFrag();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        View view = inflater.inflate(R.layout.fragment_redpack_list, null);
        listView = (XListView) view.findViewById(R.id.list_shop_view);
        reloadView = (ReloadView) view.findViewById(R.id.view_fragorder_error);
        adapter = new CouponAdapter(getActivity());
        adapter.setList(usedList);
        listView.setAdapter(adapter);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        httpUsedRedPack();
        return view;
    }

    @Override
    public void onLoadMore() {
        // Nothing is paged, so this only stops the load-more footer.
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        httpUsedRedPack();
    }

    public void setList(List<RedPackBean.UnusedBean> beans) {
        // Can run before onCreateView, when the adapter is still null; the list is filled anyway
        // and shown once the adapter is created.
        usedList.clear();
        usedList.addAll(beans);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    /**
     * 已经使用的红包
     */
    private void httpUsedRedPack() {
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(),
                ApiUrls.redPackList);
        Map<String, String> maps = new HashMap<>();
        // Both filters are "all", and only the used part of the response is kept.
        maps.put("voucherType", "all");
        maps.put("couponType", "all");
        httpHelpImp.setPostParams("requestmodel", maps);
        HttpManager.httpPost(httpHelpImp, getActivity(), httpHelpImp.getPostParams(), new OkHttpListener() {
            @Override
            public void onFail(int inter, String o) {
                // A failed request leaves the previous list in place and only refreshes the empty
                // view.
                super.onFail(inter, o);
                listView.stopRefresh();
                updateEmptyView();

            }

            @Override
            public void onSuccess(int inter, String o) {
                Logger.i("HasUsedRedPackFrag", "disCount:" + o);
                RedPackBean discountBean = JSON.parseObject(o, RedPackBean.class);
                if ("success".equals(discountBean.getOp_flag())) {
                    setList(discountBean.getUsed());
                    listView.stopRefresh();
                    updateEmptyView();
                } else {
                    listView.stopRefresh();
                    updateEmptyView();
                    CommonUtils.Toast(TextUtils.isEmpty(discountBean.getInfo()) ? "\u8bf7\u6c42\u5931\u8d25" : discountBean.getInfo());
                }
            }
        });
    }
}

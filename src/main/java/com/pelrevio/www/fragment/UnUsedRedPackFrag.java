/*
 * Lists the user's unused red packets, which arrive all at once in a single request, with
 * pull-to-refresh as the only way to reload. loadRedPacks posts the query, and its callbacks feed
 * the reply's unused list through setList into unusedList, the list the CouponAdapter holds. They
 * then call updateEmptyView to show either the list or the ReloadView message. setList can also be
 * called from outside, before or after the view exists.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnUsedRedPackFrag extends BasicFragment implements XListView.XListViewListener {
    /**
     * Created with the fragment and only changed in place, so the adapter given this list in
     * onCreateView keeps seeing its contents.
     */
    private List<RedPackBean.UnusedBean> unusedList = new ArrayList<>();
    private XListView listView;
    private CouponAdapter adapter;
    private ReloadView reloadView;

    /**
     * Runs after every response. With no red packets the list is hidden and the ReloadView shows
     * the "没有未使用的红包" message; otherwise the list is shown and the message hidden. After a failed
     * request the choice rests on whatever rows are already held.
     */
    private void updateEmptyView() {
        if (unusedList == null || unusedList.size() == 0) {
            listView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null, "没有未使用的红包", null, null});
            reloadView.showOhter();
        } else {
            listView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        }
    }

    public static UnUsedRedPackFrag newInstance() {
        Bundle data = new Bundle();
        UnUsedRedPackFrag fragment = new UnUsedRedPackFrag();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpack_list, null);
        listView = (XListView) view.findViewById(R.id.list_shop_view);
        reloadView = (ReloadView) view.findViewById(R.id.view_fragorder_error);
        adapter = new CouponAdapter(getActivity());
        adapter.setList(unusedList);
        listView.setAdapter(adapter);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first request starts with the view; isFirstLoad decides whether it shows a loading
        // dialog.
        loadRedPacks();
        return view;
    }

    @Override
    public void onLoadMore() {
        // All red packets arrive in one response, so load-more only stops the footer and requests
        // nothing.
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        loadRedPacks();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setList(List<RedPackBean.UnusedBean> list) {
        this.unusedList.clear();
        this.unusedList.addAll(list);
        // adapter is null until onCreateView runs; rows copied in earlier appear once the adapter
        // is attached to the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadRedPacks() {
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.RED_PACK_LIST_URL);
        Map<String, String> maps = new HashMap<>();
        // Both filters are "all" and are sent together under the single "requestmodel" post
        // parameter.
        maps.put("voucherType", "all");
        maps.put("couponType", "all");
        helpImp.setPostParams("requestmodel", maps);
        // Both callbacks set isFirstLoad false, so this class shows the dialog only while the flag
        // is still set from before.
        final Dialog loading = isFirstLoad ? CommonUtils.getLoading(getActivity()) : null;

        HttpManager.httpPost(helpImp, getActivity(), helpImp.getPostParams(), new OkHttpListener() {
            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                if (loading != null)
                    loading.dismiss();
                isFirstLoad = false;
                listView.stopRefresh();
                updateEmptyView();
            }

            @Override
            public void onSuccess(int code, String message) {
                isFirstLoad = false;
                if (loading != null)
                    loading.dismiss();
                Logger.i("UnUsedRedPackFrag", "disCount:" + message);
                RedPackBean discountModel = JSON.parseObject(message, RedPackBean.class);
                // A reply without "success" keeps the current rows, stops the refresh, and toasts
                // the server's info text, or "请求失败" when that is empty.
                if ("success".equals(discountModel.getOp_flag())) {
                    setList(discountModel.getUnused());
                    listView.stopRefresh();
                    updateEmptyView();
                } else {
                    listView.stopRefresh();
                    updateEmptyView();
                    CommonUtils.Toast(TextUtils.isEmpty(discountModel.getInfo()) ? "请求失败" : discountModel.getInfo());
                }
            }
        });
    }
}

/*
 * Shows the user's expired red packets in a pull-to-refresh list, or an empty-state message when
 * there are none. loadExpiredPacks requests all voucher and coupon types and keeps only the
 * response's invalid entries. It hands them to setList, which refills packs and notifies the
 * CouponAdapter that was given packs at creation. Every callback path ends by stopping the refresh
 * indicator and calling refreshEmptyState, which switches between the list and the ReloadView.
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

public class ExpiredRedPackFrag extends BasicFragment implements XListView.XListViewListener{
    private XListView listView;
    private List<RedPackBean.UnusedBean> packs = new ArrayList<>();
    private CouponAdapter couponAdapter;
    private ReloadView reloadView;

    /**
     * When packs is null or empty, the list is hidden and the reload view shows the empty-list
     * text; the first, third and fourth entries of the text array are left null.
     */
    private void refreshEmptyState() {
        if (packs == null || packs.size() == 0) {
            listView.setVisibility(View.GONE);
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null
                    , "没有已失效的红包", null, null});
            reloadView.showOhter();
        } else {
            listView.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
        }
    }

    public static ExpiredRedPackFrag newInstance() {

        Bundle args = new Bundle();
        ExpiredRedPackFrag fragment = new ExpiredRedPackFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_redpack_list, null);
        listView = (XListView) itemView.findViewById(R.id.list_shop_view);
        reloadView = (ReloadView) itemView.findViewById(R.id.view_fragorder_error);
        couponAdapter = new CouponAdapter(getActivity());
        couponAdapter.setList(packs);
        listView.setAdapter(couponAdapter);
        listView.setFocusable(true);
        // Load-more is enabled, but onLoadMore only stops its indicator and issues no request.
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first load starts as soon as the view is built.
        loadExpiredPacks();
        return itemView;
    }

    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        loadExpiredPacks();
    }

    /**
     * Refills packs in place because it is the list handed to the adapter. It may be called before
     * onCreateView, since the notify step is skipped while the adapter is null.
     */
    public void setList(List<RedPackBean.UnusedBean> allPacks) {
        packs.clear();
        packs.addAll(allPacks);
        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
        }
    }

    private void loadExpiredPacks() {
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), ApiUrls.redPackListUrl);
        Map<String, String> map = new HashMap<>();
        map.put("voucherType", "all");
        map.put("couponType", "all");
        helpImp.setPostParams("requestmodel", map);
        HttpManager.httpPost(helpImp, getActivity(), helpImp.getPostParams(), new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                // On failure the previous packs stay, so the empty state reflects the last
                // successful load.
                super.onFail(code, msg);
                listView.stopRefresh();
                refreshEmptyState();
            }

            @Override
            public void onSuccess(int code, String result) {
                Logger.i("ExpiredRedPackFrag", "disCount:" + result);
                RedPackBean discount = JSON.parseObject(result, RedPackBean.class);
                if ("success".equals(discount.getOp_flag())) {
                    // A missing invalid list is treated as empty, which brings up the empty-state
                    // message.
                    setList(discount.getInvalid() != null ? discount.getInvalid()
                            : new ArrayList<RedPackBean.UnusedBean>());
                    listView.stopRefresh();
                    refreshEmptyState();
                } else {
                    listView.stopRefresh();
                    refreshEmptyState();
                    // When the flag is not "success", the old list stays and the server's info
                    // text, or a default message, is shown as a toast.
                    CommonUtils.Toast(TextUtils.isEmpty(discount.getInfo()) ? "请求失败" : discount.getInfo());
                }
            }
        });
    }
}

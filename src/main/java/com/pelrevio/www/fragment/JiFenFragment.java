/*
 * Shows a paged coupon list whose endpoint and points display depend on the "type" argument.
 * initData requests the next page, replacing myCoupon on page 1 and appending after that.
 * Scrolling to the last row and coming to rest asks for the following page. currentPage is raised
 * before each request and lowered again when a request fails, so the same page is asked for next
 * time.
 */
package com.pelrevio.www.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponListAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.GetCouponBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.widget.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JiFenFragment extends BasicFragment {

    private View rootView;
    private LinearLayout emptyView;
    private ListView listView;
    private ArrayList<GetCouponBean> myCoupon = new ArrayList<>();
    /**
     * "discount" selects the discount endpoint and hides points; any other value, including null,
     * selects the points endpoint.
     */
    private String type;//判断是否可展示积分 优惠券
    private CouponListAdapter adapter;
    /**
     * currentPage starts at 0 so the first request asks for page 1. totalPage starts at 1 so that
     * first request is always allowed, and lastVisibleItem is kept current by onScroll.
     */
    private int currentPage = 0, totalPage = 1, lastVisibleItem;

    //初始化数据并加载
    private void initData() {
        // Past the last page the increment still happens; e.g. with totalPage 3, currentPage goes
        // from 3 to 4 and no request is sent.
        if (++currentPage > totalPage) {
            return;
        }
        String url;
        if ("discount".equals(type)) {
            // Set before the request so the adapter knows which fields to show when rows arrive.
            adapter.showPoints = false;
            url = ApiUrls.discountCoupons;
        } else {
            adapter.showPoints = true;
            url = ApiUrls.pointsCoupons;
        }
        Map maps = new HashMap<>();
        maps.put("currentPage", "" + currentPage);
        HttpHelpImp httpHelpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        httpHelpImp.setPostParams("requestmodel", maps);
        final Dialog loadingDialog = CommonUtils.getLoading(getActivity(), "\u6b63\u5728\u52a0\u8f7d\u4f18\u60e0\u8be6\u60c5");
        HttpManager.httpPost(httpHelpImp, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int inter, String o) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Rolled back so the next scroll asks for the same page again.
                currentPage--;
                super.onFail(inter, o);

            }

            @Override
            public void onSuccess(int i, String s) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                GetCouponBean getCouponBean = JSON.parseObject(s, GetCouponBean.class);
                if ("success".equals(getCouponBean.op_flag)) {
                    // Taken from the server on every page; a non-numeric value makes parseInt
                    // throw.
                    totalPage = Integer.parseInt(getCouponBean.totalPage);
                    // Only page 1 replaces the list; later pages append.
                    if (currentPage < 2) {
                        myCoupon.clear();
                    }
                    myCoupon.addAll(getCouponBean.objs);
                    if (myCoupon.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // The server reported failure, so the page counter is rolled back as on a
                    // network error.
                    currentPage--;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments() must be non-null here, since getString is called on it.
        type = arguments.getString("type");
        rootView = inflater.inflate(R.layout.frag_zhuanuanqujifen, container, false);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_nodata);
        listView = (ListView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        adapter = new CouponListAdapter(getActivity());
        adapter.setList(myCoupon);
        listView.setAdapter(adapter);
        //加载显示数据
        initData();
        listView.setOnScrollListener(new XScrollView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll state 0 is AbsListView's idle state. For example, with 20 rows and
                // lastVisibleItem 19, stopping there requests the next page.
                if (lastVisibleItem == adapter.getCount() - 1 && scrollState == 0) {
                    initData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last row on screen; first row 12 with 8 visible gives 19.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }

            @Override
            public void onXScrolling(View view) {

            }
        });
        return rootView;
    }
}

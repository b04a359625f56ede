/*
 * Shows one supplier's goods in a grid with three sort tabs, loading page by page as the user
 * scrolls. Tab taps go through onClick to selectFilterTab or toggleSortTab, which update the tab
 * highlight and arrow, set currentTab and ascending, reset currentPage and call loadShopGoods.
 * loadShopGoods sends supplier_id, the tab index, the direction and the next page, then replaces
 * or extends goods from the reply. The scroll listener calls it again near the end of the grid
 * while currentPage is below totalPage, and the loading flag stops it from starting a request
 * while one is running.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.GoodsAdapter2;
import com.pelrevio.www.bean.YouPinDianPuBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.YouPinShangPinActivity;
import com.pelrevio.www.utils.CommonUtils;
import app.config.ApiUrls;

import java.util.ArrayList;

/**
 * 有品店铺,商品列表
 */
public class YouPinDianPuFragment extends BasicFragment implements View.OnClickListener {


    private GridView gridView;
    private TextView[] tabViews = new TextView[3];
    /**
     * One row per tab: the first flag says whether the tab shows a sort arrow, and the second is
     * its starting direction, true meaning ascending. Only tab 2 has an arrow, and it starts
     * ascending.
     */
    private final boolean[][] sortFlags = new boolean[][]{
            {false, false},
            {false, false},
            {true, true}
    };

    /**
     * 0:按综合排序 1:按价格排序 2:按销量排序
     */
    private int currentTab = 0;

    /**
     * 当前tab的排序方向
     */
    private boolean ascending = sortFlags[currentTab][1];

    private ArrayList<YouPinDianPuBean.GoodslistBean> goods = new ArrayList<>();

    /**
     * Last page loaded, where 0 means none; loadShopGoods increments it before sending, so the
     * first request asks for page 1.
     */
    private int currentPage = 0;
    private int totalPage;
    private int scrollState = 0;
    /**
     * Starts true so that scroll events before the first reply cannot start a second load.
     */
    private boolean loading = true;
    private String supplierId;
    private String fromBasket;
    private GoodsAdapter2 adapter;

    private void initData() {
        adapter = new GoodsAdapter2(getActivity(), goods);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 去商品详情页面
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight onto goods; fromBasket is whatever setFromBasket
                // last stored, or null if it was never called.
                startActivity(new Intent(getActivity(), YouPinShangPinActivity.class)
                        .putExtra("fromBasket", fromBasket)
                        .putExtra("fromshop", "fromshop")
                        .putExtra("supGoodsId", goods.get(position).supGoodsId)
                        .putExtra("supSupplierId",goods.get(position).supSupplierId));
            }
        });
        for (TextView textView : tabViews)
            textView.setOnClickListener(this);
        
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last visible cell is within two of the end: with 20 goods,
                // position 18 passes 18 > 17 and requests the next page if one remains.
                if (gridView.getLastVisiblePosition() > goods.size() - 3 && !loading) {
                    if (currentPage < totalPage) {
                        // 有下一页进行联网加载
                        CommonUtils.Toast("正在加载中...");
                        loadShopGoods();
                    } else {
                        // 没有下一页了  停留当前界面
                        if (gridView.getLastVisiblePosition() == goods.size() - 1) {
                            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                CommonUtils.isFastClick("id_stickynavlayout_innerscrollview", 2000);
                            }
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                YouPinDianPuFragment.this.scrollState = scrollState;
            }
        });
        loadShopGoods();
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        // All three tabs share one throttle key, so a tab tap within 200 ms of any earlier tab tap
        // is ignored.
        if(CommonUtils.isFastClick(YouPinDianPuFragment.class.getName(),200))return;
        switch (v.getId()) {
            //综合
            case R.id.tv_youpindianpufrag_0:
                // Tabs 0 and 1 have no arrow and load only when the selection changes; tab 2 also
                // flips its direction when tapped again.
                selectFilterTab(0);
                break;
            //价格
            case R.id.tv_youpindianpufrag_1:
                selectFilterTab(1);
                break;
            //销量
            case R.id.tv_youpindianpufrag_2:
                toggleSortTab(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_youpindianpu, container, false);
        tabViews[0] = (TextView) view.findViewById(R.id.tv_youpindianpufrag_0);
        tabViews[1] = (TextView) view.findViewById(R.id.tv_youpindianpufrag_1);
        tabViews[2] = (TextView) view.findViewById(R.id.tv_youpindianpufrag_2);
        gridView = (GridView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The fragment must be created with arguments; supplier_id is sent with every goods
        // request.
        supplierId=getArguments().getString("supplier_id");
        initData();
        return view;
    }

    /**
     * Read only when a grid item is tapped, so it applies to any tap made after it is set.
     */
    public void setFromBasket(String fromBasket) {
        this.fromBasket = fromBasket;
    }

    /**
     * 选择排序方式,再次点击切换升降序
     *
     * @param index
     */
    private void toggleSortTab(int index) {
        if (currentTab == index) {
            // Re-tapping the current tab flips the direction, and the arrow is chosen for the new
            // value: with ascending false it shows the up arrow and ascending becomes true.
            tabViews[index].setCompoundDrawablesWithIntrinsicBounds(null, null, !ascending ? ContextCompat.getDrawable(getActivity(), R.drawable.superiormarket_up) : ContextCompat.getDrawable(getActivity(), R.drawable.superiormarket_down), null);
            ascending ^= true;
        } else {
            //取消之前选择的方式
            if (sortFlags[currentTab][0]) {
                // Only a tab that has an arrow, per sortFlags, gets its arrow reset to the neutral
                // icon when it is left.
                tabViews[currentTab].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.superiormarket_all), null);
            }
            //根据选择的tab显示排序方式
            tabViews[index].setCompoundDrawablesWithIntrinsicBounds(null, null, sortFlags[index][1] ? ContextCompat.getDrawable(getActivity(), R.drawable.superiormarket_up) : ContextCompat.getDrawable(getActivity(), R.drawable.superiormarket_down), null);
            //上一次选择的tab恢复自己的默认状态
            tabViews[currentTab].setTextColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_333));
            //选择的tab显示高亮
            tabViews[index].setTextColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_ff0033));
            // A newly chosen tab starts from its default direction rather than the last one used.
            currentTab = index;
            ascending = sortFlags[index][1];
        }
        // Both branches reload from page 1, since the order of the results has changed.
        currentPage = 0;
        loadShopGoods();
    }

    private void selectFilterTab(int index) {
        // Tapping the current tab only scrolls back to the top, with no new request.
        if (currentTab == index) {
            if (goods.size() > 0) {
                gridView.smoothScrollToPosition(0);
            }
        } else {
            //取消之前选择的方式
            if (sortFlags[currentTab][0]) {
                tabViews[currentTab].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.superiormarket_all), null);
            }
            tabViews[currentTab].setTextColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_333));
            //选择现在需要的方式
            tabViews[index].setTextColor(ContextCompat.getColor(getActivity(), R.color.c_time0113_ff0033));

            currentTab = index;
            ascending = sortFlags[index][1];

            // Reset to 0 so the pre-incremented request asks for page 1, whose reply clears the
            // old goods.
            currentPage = 0;
            loadShopGoods();
        }
    }

    /**
     * 加载有品店铺中的商品
     */
    private void loadShopGoods() {
        loading = true;
        // orderBy is the tab index 0 to 2, orderType is "1" for ascending and "0" for descending,
        // and currentPage is advanced before sending.
        HttpManager.httpPost2(getActivity(), ApiUrls.SUPPLIER_GOODS_URL, "requestModel", new String[][]{
                {"supplier_id",supplierId},
                {"orderBy", String.valueOf(currentTab)},
                {"orderType", ascending ? "1" : "0"},
                {"currentPage", String.valueOf(++currentPage)}}, new OkHttpListener() {

            @Override
            public void onFail(int code, String arg) {
                super.onFail(code, arg);
                loading = false;
                // A failed request steps the page back, so the next scroll or tab tap asks for the
                // same page again.
                currentPage--;
            }

            @Override
            public void onSuccess(int code, String arg) {
                loading = false;
                YouPinDianPuBean info = JSON.parseObject(arg, YouPinDianPuBean.class);
                if ("success".equals(info.op_flag)) {
                    // The server's page numbers replace the local ones, and a page-1 reply clears
                    // goods first, so a tab change swaps the list instead of appending to it.
                    currentPage = info.currentPage;
                    totalPage = info.totalPage;
                    if (currentPage == 1)
                        goods.clear();
                    goods.addAll(info.goodslist);
                    adapter.notifyDataSetChanged();
                } else {
                    currentPage--;
                    // Shows the server's info text, or a fixed message when that is null.
                    CommonUtils.Toast(info.info == null ? "店铺信息获取失败!" : info.info);
                }
            }

        });
    }
}

/*
 * Shows the user's store coupons in three tabs (unused, expired, used), fetching a tab's list from
 * the server the first time it is selected and keeping a per-tab cache after that. couponList is
 * the single list bound to the adapter: httpData refills it for the selected tab and also stores
 * the reply in that tab's cache, while a switch to an already loaded tab copies the cache back
 * into couponList. Pull-to-refresh and the reload view both refetch whichever tab is selected.
 * Before rows are shown they are sorted by percentCount, then by validity date, with "future"
 * coupons last. Tapping a row opens the store's page unless the store is closed, offline, or the
 * coupon's time flag blocks it.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponAdapter3;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 我的优惠
 */
public class DisCoutDianpuWodeActivity extends BasicActivity implements XListView.XListViewListener {
    private XListView listView;
    private ImageView ivLeft;
    private TabLayout tabLayout;
    private ReloadView emptyView;
    private CouponAdapter3 adapter;
    private TextView exchangeText;
    /**
     * Backing list handed to the adapter in initView; it is only cleared and refilled in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<CouponBean> couponList = new ArrayList<>();
    /**
     * Per-tab caches filled by httpData; onTabSelected copies the matching one into couponList
     * once that tab's loaded flag is set.
     */
    private ArrayList<CouponBean> unusedCouponList = new ArrayList<>();
    private ArrayList<CouponBean> expiredCouponList = new ArrayList<>();
    private ArrayList<CouponBean> usedCouponList = new ArrayList<>();
    private List<String> tabTitleList;
    /**
     * Array index equals tab position, which equals the tabIndex that httpData maps to a query
     * value.
     */
    private String[] tabNames = {"未使用", "已失效", "已使用"};
    /**
     * Set in onSuccess before op_flag is checked, so a reply without "success" still marks the tab
     * loaded and later selections show its cache, which may be empty.
     */
    boolean unusedLoaded = false;
    boolean expiredLoaded = false;
    boolean usedLoaded = false;
    /**
     * Read from the "coupon_id" extra and passed on to the adapter.
     */
    private String couponId;

    @Override
    public void fillData() {
        // Loading always goes through onReFreshData, so only the selected tab is requested.
        onReFreshData();
    }

    /**
     * eg: requestmodel:{"parame":"Unused"} 根据状态查询优惠券 参数说明,未使用：Unused,已失效:noEffect,已使用:used
     */
    public void httpData(final int tabIndex) {
        // An index outside 0..2 leaves maps null, and the request is still sent with it.
        String[][] maps = null;
        // 未使用
        if (tabIndex == 0) {
            maps = new String[][] { { "parame", "Unused" } };
            // 已失效
        } else if (tabIndex == 1) {
            maps = new String[][] { { "parame", "noEffect" } };
            // 已使用
        } else if (tabIndex == 2) {
            maps = new String[][] { { "parame", "used" } };
        }
        // Both callbacks first stop the list's refresh and load-more indicators, so the pull
        // gesture ends whatever the outcome.
        HttpManager.httpPost2(this, ApiUrls.STORE_COUPON_LIST_URL, "requestmodel", maps, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                stopListViewRefresh();
                // The reload view's click handler, set in setListener, calls onReFreshData to
                // retry the selected tab.
                emptyView.showReload();
            }

            @Override
            public void onSuccess(int code, String responseStr) {
                stopListViewRefresh();
                // 标记该标签的数据已加载
                if (tabIndex == 0) {
                    unusedLoaded = true;
                } else if (tabIndex == 1) {
                    expiredLoaded = true;
                } else if (tabIndex == 2) {
                    usedLoaded = true;
                }
                Logger.info(className, "disCount:" + responseStr);
                Store notice = JSON.parseObject(responseStr, Store.class);
                // A reply without "success" shows the no-data view and leaves both couponList and
                // the tab caches untouched.
                if (notice.getOp_flag().equals("success")) {
                    // Only a reply for the selected tab replaces the shown rows; a late reply for a
                    // tab the user has left only fills that tab's cache.
                    boolean isShownTab = tabIndex == tabLayout.getSelectedTabPosition();
                    if (isShownTab) {
                        couponList.clear();
                    }
                    // A null voucher list still leaves the shown tab empty, because it was cleared
                    // above, but that tab's cache keeps its earlier rows.
                    if (notice.moneyOffVoucherList != null) {
                        if (isShownTab) {
                            couponList.addAll(notice.moneyOffVoucherList);
                        }
                        // The cache is replaced, not appended to, so refreshing the same tab does
                        // not duplicate rows.
                        if (tabIndex == 0) {
                            unusedCouponList.clear();
                            unusedCouponList.addAll(notice.moneyOffVoucherList);
                        } else if (tabIndex == 1) {
                            expiredCouponList.clear();
                            expiredCouponList.addAll(notice.moneyOffVoucherList);
                        } else if (tabIndex == 2) {
                            usedCouponList.clear();
                            usedCouponList.addAll(notice.moneyOffVoucherList);
                        }
                    }
                    if (!isShownTab) {
                        return;
                    }
                    // An empty or missing voucher list shows the no-data view and refreshes the
                    // adapter so it drops the old rows.
                    if (couponList == null || couponList.size() <= 0) {
                        emptyView.setNoData("暂无优惠");
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only couponList is sorted; the caches keep server order and are sorted
                        // again each time setSelectTabData shows them.
                        sortCouponList();
                        emptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setNoData("暂无优惠");
                }
            }
        });
    }

    @Override
    public void initView() {
        // The login flag is set from the stored cookie before the layout is inflated.
        app = MyApp.getSingleInstance();
        initLoginState();
        ArrayList<String> marketActivityIds = (ArrayList<String>) getIntent().getSerializableExtra("marketActivityIds");
        setContentView(R.layout.activity_discount_dianpu_wode);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tabLayout = (TabLayout) findViewById(R.id.tab_discount_dianpu);
        couponId = getIntent().getStringExtra("coupon_id");
        tvTitle.setText("店铺优惠");
        exchangeText = (TextView) findViewById(R.id.duihuan);
        exchangeText.setVisibility(View.VISIBLE);
        tabTitleList = Arrays.asList(tabNames);
        // Each tab is inserted at index i, so tab position matches the tabNames index and the
        // tabIndex used by httpData.
        for (int i = 0; i < tabTitleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitleList.get(i)), i);
        }

        listView = (XListView) findViewById(R.id.xlist_discount_dianpu);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        emptyView = (ReloadView) findViewById(R.id.empty);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(false); // 不自动加载
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new CouponAdapter3(this);
        // The adapter holds this same list instance, which is why couponList is never reassigned.
        adapter.setList(couponList);
        adapter.setCoupon_id(couponId);
        adapter.setIspeisongfei(true);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity; all other keys go on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no tab selected (position -1) no request is made.
     */
    public void onReFreshData() {
        if (tabLayout.getSelectedTabPosition() == 0) {
            httpData(0);
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            httpData(1);
        } else if (tabLayout.getSelectedTabPosition() == 2) {
            httpData(2);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always refetches, ignoring the cache, and so also replaces that tab's
        // cache.
        fillData();
    }

    @Override
    public void setListener() {
        // 重新加载数据
        emptyView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReFreshData();
            }
        });
        // 标签监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing and notifying first removes the previous tab's rows while a request for
                // the new tab is still pending.
                couponList.clear();
                adapter.notifyDataSetChanged();
                if (tabLayout.getSelectedTabPosition() == 0) {
                    if (unusedLoaded) {
                        couponList.addAll(unusedCouponList);
                        setSelectTabData();
                    } else {
                        // httpData checks the selected position when the reply arrives, and that
                        // is this tab unless the user moves on, so the reply fills couponList.
                        httpData(0);
                    }
                }

                if (tabLayout.getSelectedTabPosition() == 1) {
                    if (expiredLoaded) {
                        couponList.addAll(expiredCouponList);
                        setSelectTabData();
                    } else {
                        httpData(1);
                    }
                }
                if (tabLayout.getSelectedTabPosition() == 2) {
                    if (usedLoaded) {
                        couponList.addAll(usedCouponList);
                        setSelectTabData();
                    } else {
                        httpData(2);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DisCoutDianpuWodeActivity.this, HuoDongDuihuanActivity.class).putExtra("url", ApiUrls.ACTIVITY_EXCHANGE_URL).putExtra("title", "活动兑换"));
            }
        });
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has one leading row before the coupons, so position 0 is ignored and a
                // coupon sits at position - 1.
                if (position > 0) {
                    final CouponBean bean = couponList.get(position - 1);
                    // 优惠券是否可用
                    if ("1".equals(bean.closingLabel)) {
                        CommonUtils.Toast("该店铺已歇业,暂不能使用");
                    } else if ("0".equals(bean.shangXiaLabel)) {
                        CommonUtils.Toast("该店铺已下线，暂不能使用");
                    } else if ("invaid".equals(bean.getTimeFlag()) || "invalid".equals(bean.getTimeFlag()) || "already".equals(bean.getTimeFlag()) || "future".equals(bean.getTimeFlag())) {
                        return;
                    } else {
                        Intent intent = new Intent(DisCoutDianpuWodeActivity.this, ShopActivity.class);
                        // The storeId extra is only added when it is set.
                        if (null != bean.storeId) {
                            intent.putExtra("storeId", bean.storeId);
                        }
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 显示当前选中标签的数据
     */
    public void setSelectTabData() {
        // No notify is needed in the empty branch, because every caller (the tab listener) has
        // already notified after clearing couponList.
        if (couponList == null || couponList.size() <= 0) {
            emptyView.setNoData("暂无优惠");
        } else {
            sortCouponList();
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserLogData() {
        this.pageId = "storeDiscountList";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    // 排序，并把未到使用时间（future）的优惠券放在末尾显示
    public void sortCouponList() {
        // percentCount text is parsed once per row into percentCountSort so the comparator
        // compares numbers; a null or non-numeric value throws here.
        for (int i = 0; i < couponList.size(); i++) {
            float percentCount = Float.parseFloat(couponList.get(i).percentCount);
            couponList.get(i).percentCountSort = percentCount;
        }
        // 比较器
        Collections.sort(couponList, new Comparator<CouponBean>() {
            @Override
            public int compare(CouponBean lhs, CouponBean rhs) {
                // Future rows sort after all others in both directions; the future rows are also
                // moved to the end below.
                if ("future".equals(lhs.timeFlag) != "future".equals(rhs.timeFlag)) {
                    return "future".equals(lhs.timeFlag) ? 1 : -1;
                }
                // 按percentCount升序排序，相同时按有效期排序
                if (lhs.percentCountSort < rhs.percentCountSort) {
                    return -1;
                } else if (lhs.percentCountSort == rhs.percentCountSort) {
                    // Equal percentCount: the earlier validity_date comes first, e.g. 2020-01-01
                    // before 2020-03-01. Equal or unparsable dates fall through to 0.
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date begin = dfs.parse(lhs.validity_date);
                        Date end = dfs.parse(rhs.validity_date);
                        long between = (end.getTime() - begin.getTime());// 得到两者的毫秒数
                        if (between > 0) {// 后者大
                            return -1;
                        } else if (between < 0) {
                            return 1;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    return 1;
                }
                return 0;
            }
        });
        // Future coupons are collected in their sorted order, removed, and appended, so they end
        // up last with their order kept, e.g. [B, A(future), C(future)] stays [B, A, C].
        ArrayList<CouponBean> couponList1 = new ArrayList<>();
        for (int i = 0; i < couponList.size(); i++) {
            CouponBean couponbean = couponList.get(i);
            if ("future".equals(couponbean.timeFlag)) {
                couponList1.add(couponbean);
            }
        }
        // Iterator.remove deletes rows during the pass without the skipped elements an index loop
        // would cause.
        Iterator<CouponBean> couponListiterator = couponList.iterator();
        while (couponListiterator.hasNext()) {
            CouponBean couponbean = couponListiterator.next();
            if ("future".equals(couponbean.timeFlag)) {
                couponListiterator.remove();
            }
        }
        couponList.addAll(couponList1);
    }

    /**
     * 初始化应用的登录状态
     */
    private String initLoginState() {
        // Any non-blank cookie counts as logged in; a blank or missing one sets the login flag to
        // false. The cookie string is returned.
        String cookieStr = AppPreferences.getAppCookie();
        if (StringUtils.isBlank(AppPreferences.getAppCookie()) == false) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return cookieStr;
    }

    /**
     * Both stop calls are made because a request can start from either gesture, and then the shown
     * refresh time is updated.
     */
    private void stopListViewRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getTime());
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected String getPageIdentifier() {
        return null;
    }
}

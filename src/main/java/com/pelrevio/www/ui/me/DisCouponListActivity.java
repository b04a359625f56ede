/*
 * Lists the user's delivery coupons and returns either the chosen coupon or a "use none" choice to
 * the activity that started it. initView reads the current coupon id and order amount from the
 * launching intent, builds the list with a tappable header row for "no coupon", and hands the
 * coupons list to CouponSelectAdapter. httpData refills that same list from the coupon endpoint on
 * every resume and every pull-to-refresh. A tapped row is checked against the order amount and its
 * fields are sent back with result code 101. The header row also returns 101, but with no data, so
 * the caller must tell the two cases apart by whether data is present.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponSelectAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.PriceUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class DisCouponListActivity extends BasicActivity implements XListView.XListViewListener {
    private ImageView   leftIcon;
    private EmptyLayout emptyLayout;
    /**
     * Coupon id the caller says is already applied. A blank value means no coupon is applied,
     * which ticks the header checkbox.
     */
    private String      couponId;
    /**
     * Order total passed in by the caller. It is 0.0 when the "order_amount" extra is absent, and
     * each tapped coupon's origin price is compared against it.
     */
    private double orderAmount;
    private TextView    exchangeButton;
    private XListView   listView;
    /**
     * Rows shown by the adapter and read by the item click handler. httpData refills it in place,
     * so it stays the list given to the adapter in initView.
     */
    private ArrayList<CouponBean> coupons      = new ArrayList<CouponBean>();
    private List<CouponBean>      selectCounpons = new ArrayList<CouponBean>();
    private CouponSelectAdapter couponAdapter;
    /** 标志 */
    private String              source;

    public void httpData() {
        // Posts three fixed parameters under the "requestmodel" key. The callback runs
        // stopListLoading on both success and failure, so the refresh indicator always ends.
        String[][] params = {{"voucherType", "deliveryCoupon"},
                {"superiorSupplier", "false"}, {"versionCode2", "1"}};
        HttpManager.httpPost2(DisCouponListActivity.this, ApiUrls.COUPON_LIST_URL, "requestmodel", params,
                new OkHttpListener() {
                    @Override
                    public void onFail(int id, String msg) {
                        super.onFail(id, msg);
                        stopListLoading();
                        emptyLayout.setErrorType(1);
                    }

                    @Override
                    public void onSuccess(int operate, String data) {
                        stopListLoading();
                        Logger.i("CommonDisCountActivity", "disCount:" + data);
                        Store disCount = JSON.parseObject(data, Store.class);
                        if (disCount.getOp_flag().equals("success")) {
                            // The list is cleared only when op_flag is "success". A failed call or
                            // a non-success flag leaves the previously shown rows in place.
                            coupons.clear();
                            for (int i = 0; i < disCount.infos.size(); i++) {
                                CouponBean bean = disCount.infos.get(i);
                                String useType = bean.getUseType() == null ? null : bean.getUseType().toString();
                                String timeFlag = bean.getTimeFlag();
                                // Only coupons whose use type is "7" and whose time flag is "vaid"
                                // are listed. Because of this, the "invaid" and "future" branches
                                // of the click handler are not reached by rows from this filter. A
                                // null time flag on a type-7 coupon leaves it out of the list.
                                if (useType != null && useType.equals("7") && "vaid".equals(timeFlag))
                                    coupons.add(disCount.infos.get(i));
                            }
                            // When filtering leaves rows, the adapter is notified of the refilled
                            // list. When it leaves none, the empty layout shows the "no usable
                            // coupons" text instead.
                            if (coupons != null && coupons.size() > 0) {
                                emptyLayout.setErrorType(4);
                                couponAdapter.notifyDataSetChanged();
                            } else {
                                emptyLayout.setErrorText("您没有可用的优惠券了哦");
                                emptyLayout.setErrorType(3);
                            }

                        } else {
                            CommonUtils.Toast("请求失败");
                            emptyLayout.setErrorType(1);
                        }
                    }
                });
    }

    @Override public void initView() {
        app = MyApp.getSingleInstance();
        syncLoginState();
        ArrayList<String> markplaceIds = (ArrayList<String>) getIntent().getSerializableExtra("marketActivityIds");

        setContentView(R.layout.activity_coupondis);
        TextView titleView = findViewById(R.id.tv_title);
        // Both values come from the launching intent and must be read before they are handed to
        // the adapter and used in the click handler.
        couponId = getIntent().getStringExtra("coupon_id");
        orderAmount = getIntent().getDoubleExtra("order_amount",0.0);
        titleView.setText("优鲜园红包");
        exchangeButton = findViewById(R.id.duihuan);
        exchangeButton.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.list_common_discount);
        LinearLayout noUseCpuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.block_no_use_coupon, null);
        // Tapping the header returns code 101 with a null intent. This is the same code used for a
        // chosen coupon, so only the missing data marks "no coupon".
        noUseCpuLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 不使用红包
                setResult(101, null);
                finish();
            }
        });
        CheckBox couponChekb = (CheckBox) noUseCpuLayout.findViewById(R.id.check_coupondis);
        if (StringUtils.isBlank(couponId)) {
            couponChekb.setChecked(true);
        } else {
            couponChekb.setChecked(false);
        }

        // The header occupies the first list position, which is why the item handler ignores
        // position 0 and offsets row positions before indexing coupons.
        listView.addHeaderView(noUseCpuLayout);

        leftIcon = (ImageView) findViewById(R.id.iv_left);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        listView.setFocusable(true);
        // Pull-to-refresh and pull-to-load are enabled, but onLoadMore does nothing, so only a
        // refresh triggers a new request.
        listView.setAutoLoadEnable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        couponAdapter = new CouponSelectAdapter(DisCouponListActivity.this);
        couponAdapter.setList(coupons);
        // The adapter receives the current coupon id, presumably so it can mark the
        // already-applied row.
        couponAdapter.setCoupon_id(couponId);
        couponAdapter.setIspeisongfei(true);
        listView.setAdapter(couponAdapter);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without calling setResult, so the caller gets Android's default canceled
        // result and its current coupon choice stays as it was.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onLoadMore() {

    }

    @Override public void onRefresh() {
        httpData();
    }

    @Override protected void onResume() {
        super.onResume();
        // The coupon list is reloaded on every resume, including the first one after initView.
        // Each return to this screen therefore issues a fresh request.
        httpData();
    }

    @Override public void setListener() {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is the list position minus two. For example, position 3 maps to
                // coupons.get(1). That index is also stored in MyApp's pendingId before the
                // lookup.
                if (position > 0) {
                    MyApp.getSingleInstance().pendingId = position - 2;
                    CouponBean bean = coupons.get(position - 2);
                    String timeFlag = bean.getTimeFlag();
                    switch (timeFlag) {
                        case "invaid":
                            CommonUtils.Toast("您选择的优惠券已失效，请重新选择");
                            return;
                        case "future":
                            CommonUtils.Toast("您选择的优惠券还未生效，请重新选择");
                            return;
                        case "vaid":
                            // A negative PriceUtils.compare result, with the order amount as the
                            // first argument, rejects the coupon. The screen stays open so another
                            // row can be picked.
                            if (PriceUtils.compare(orderAmount, bean.getOrigin_price()) < 0) {
                                CommonUtils.Toast("您购买的食品太少啦，不足以使用该优惠券哦");
                                return;
                            }
                            // Returns the coupon id, favorable money, origin price, percentCount,
                            // maxDiscountAmount and a fixed disType of "1" under result code 101,
                            // then closes the screen.
                            setResult(101,
                                    new Intent().putExtra("disCountId", bean.getId()).putExtra("disCountTitle", bean.getFavorable_money())
                                            .putExtra("disOrigin", bean.getOrigin_price())
                                            .putExtra("disPercentCount", bean.percentCount)
                                            .putExtra("maxDiscountAmount", bean.maxDiscountAmount).putExtra("disType", "1"));
                            finish();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Marks the app as logged in exactly when the stored cookie is non-blank, then returns that
     * cookie. initView calls this before any request is made.
     */
    private String syncLoginState() {
        String cookie = AppPreferences.getAppCookie();
        if (!StringUtils.isBlank(AppPreferences.getAppCookie())) {
            AppPreferences.setAppLogin(true);
        } else {
            AppPreferences.setAppLogin(false);
        }
        return cookie;
    }

    // 停止list加载
    private void stopListLoading() {
        // Ends both the refresh and load-more indicators and stamps the header with the current
        // time from CommonUtils.getTime.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getTime());
    }

    @Override protected String getPageIdentifier() {
        // Gives a page label only when source equals "me"; any other value, including null, yields
        // null.
        if ("me".equals(source)) {
            return "红包";
        } else {
            return null;
        }
    }
}

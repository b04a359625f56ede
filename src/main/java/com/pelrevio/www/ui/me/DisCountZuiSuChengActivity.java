/*
 * Lists the coupons usable for an order and returns the tapped one to the caller with result code
 * 100. initView reads a serialized CouponRequestBean, the preselected coupon id and bean, and the
 * order amount from the intent. fillData sets up the list with a "no coupon" header and starts
 * httpData. httpData posts the request bean as JSON, keeps only use types 1, 2, 4, 5, 1000 and
 * 1001, and fills the coupons list the adapter shows. A tap checks the row's time flag, the order
 * amount and canUse before handing it back.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponDisplayAdapter;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CouponRequestBean;
import com.pelrevio.www.bean.CouponResult;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DisCountZuiSuChengActivity extends BasicActivity implements View.OnClickListener, XListView.XListViewListener {
    private EmptyLayout emptyLayout;
    private XListView listView;
    private LinearLayout footerLayout;
    private CouponDisplayAdapter adapter;
    /**
     * List shared with the adapter; a row at list position p is coupons.get(p - 2).
     */
    private ArrayList<CouponBean> coupons = new ArrayList<>();
    private String amount;
    private String couponId = "";
    private CouponBean coupon;
    /**
     * Sent as the JSON body of the usable-coupon request. It comes entirely from the intent.
     */
    private CouponRequestBean requestBean;

    @Override
    public void fillData() {
        footerLayout = new LinearLayout(DisCountZuiSuChengActivity.this);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        adapter = new CouponDisplayAdapter(DisCountZuiSuChengActivity.this);
        adapter.setList(coupons);
        adapter.setCoupon_id(couponId);
        listView.setAutoLoadEnable(true);//打开自动加载
        listView.setPullRefreshEnable(true);//打开刷新
        listView.setXListViewListener(this);
        //不使用优惠券的item布局
        View headLayout = LayoutInflater.from(DisCountZuiSuChengActivity.this).inflate(R.layout.block_no_use_coupon, null);
        LinearLayout nousecouponbox = (LinearLayout) headLayout;
        nousecouponbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击之后不带优惠券返回
                setResult(100, null);
                finish();
            }
        });

        //未选优惠券时默认勾选“不使用”
        CheckBox usecheckbox=(CheckBox)nousecouponbox.findViewById(R.id.check_coupondis);
        // The header checkbox starts checked only when no coupon id was passed in.
        if (StringUtils.isBlank(couponId)) {
            usecheckbox.setChecked(true);
        } else {
            usecheckbox.setChecked(false);
        }

        // Header and footer are added before setAdapter, as older ListView versions require.
        listView.addHeaderView(headLayout);
        listView.addFooterView(footerLayout);         //添加底部布局
        listView.setAdapter(adapter);
        httpData();
    }

    /**
     * 网络请求数据
     */
    public void httpData() {
        // A single request; there is no separate discount list on this screen.
        HttpManager.httpPost(DisCountZuiSuChengActivity.this, ApiUrls.USABLE_COUPONS , "requestmodel", JSON.toJSONString(requestBean), new OkHttpListener() {
            @Override
            public void onSuccess(int status, String content) {
                finishRequest();
                Logger.i("response", content);
                CouponResult couponResult = null;
                couponResult = JSON.parseObject(content, CouponResult.class);
                if ("success".equals(couponResult.op_flag)) {
                    if (couponResult.infos.size() > 0) {
                        // Cleared only when the response has coupons. On an empty or unsuccessful
                        // response, the earlier rows stay and infos is still appended below.
                        coupons.clear();//刷新先清空数据
                        emptyLayout.setErrorType(4);
                        // Backward loop so that remove(i) does not skip entries. Type 4 is kept
                        // whatever its store, and any type not in the list, such as 3, is removed.
                        for (int i = couponResult.infos.size() - 1; i >= 0; i--) {
                            int useType = couponResult.infos.get(i).useType;
                            if (useType == 1 || useType == 2 || useType == 4 || useType == 5 || useType == 1000 || (useType == 1001)) {
                            } else {
                                couponResult.infos.remove(i);
                            }

                        }
                    } else {
                        emptyLayout.setErrorText("您没有可用的优惠券了哦");
                        emptyLayout.setErrorType(3);
                        CommonUtils.Toast("哇哦，没有优惠券哦");
                    }
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(couponResult.info) ? "优惠券信息加载失败!" : couponResult.info);
                }
                // No time-flag filtering happens here, so expired or future rows are listed and
                // rejected only when tapped.
                coupons.addAll(couponResult.infos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int status, String content) {
                super.onFail(status, content);
                finishRequest();
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_discount_sanhui);
        getIntent().getStringExtra("storeId");

        // Must be present before fillData triggers httpData, since it is serialized as the request
        // body.
        requestBean = (CouponRequestBean) getIntent().getSerializableExtra("couponRequestBean");

        couponId = getIntent().getStringExtra("coupon_id");        //coupon id to check status
        coupon = (CouponBean) getIntent().getSerializableExtra("coupon_bean");
        // Order amount under the "jine" extra, parsed as a BigDecimal when a usable row is tapped.
        amount = getIntent().getStringExtra("jine");

        ((TextView) findViewById(R.id.tv_title)).setText("淘菜猫红包");
        emptyLayout = ((EmptyLayout) findViewById(R.id.el_discountsanhuiact_el));
        listView = ((XListView) findViewById(R.id.lv_discountsanhuiact_lv));

    }

    @Override
    public void onClick(View v) {
        if (v == null || com.pelrevio.www.utils.CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                // With no prior coupon, the back button finishes without setting a result.
                if (coupon != null)
                    setResult(100, new Intent().putExtra("CouponBean", coupon));
                finish();
                break;
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads the list; rows are replaced only if the new response is non-empty.
        httpData();
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not coupon rows, hence the offset of two in the index
                // below.
                if (position == 0 || position == 1) return;
                CouponBean bean = coupons.get(position - 2);
                if ("true".equals(bean.coupon_status)) { //used
                    // NOTHING TO DO
                } else {
                    int type = -1;
                    // A null timeFlag is switched on as "", which leaves type -1 and shows the
                    // default toast instead of throwing.
                    switch (bean.timeFlag == null ? "" : bean.timeFlag) {
                        case "invaid":
                            type = 0;
                            break;
                        case "invalid":
                            type = 1;
                            break;
                        case "future":
                            type = 2;
                            break;//未生效；
                        case "vaid":
                            type = 3;
                            break;//可用；
                        case "valid":
                            type = 4;
                            break;//可用；

                    }
                    switch (type) {
                        case 0:
                            CommonUtils.Toast("优惠活动已失效");
                            break;//过期
                        case 1:
                            CommonUtils.Toast("优惠活动已失效");
                            break;//过期
                        case 2:
                            CommonUtils.Toast("优惠活动未生效");
                            break;//未生效
                        case 3:
                        case 4:
                            // With amount "50" and origin_price "88", compareTo gives -1 and the
                            // toast names 88; an amount of "88" or more moves on to the canUse
                            // check.
                            if (new BigDecimal(amount).compareTo(new BigDecimal(bean.origin_price)) < 0) {
                                CommonUtils.Toast("订单金额满" + bean.origin_price + "元方可使用此折扣");
                                break;//金额不足；
                            } else if ("false".equals(bean.canUse)) { //status limit to use
                                CommonUtils.Toast(bean.limitInfo);
                                break;
                            }
                            returnCoupon(bean);//可用
                            break;
                        default:
                            CommonUtils.Toast("无法使用此优惠券!");
                    }
                }
            }
        });
    }

    @Override
    public void setUserLogData() {
        // Uses the same page id as the discount screen, so usage logs do not tell the two apart.
        pageId = "usableDiscountChoose";
        isLoading = isNeedUpLoadUserLog("usableDiscountChoose");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    /**
     * 数据加载结束调用
     */
    private void finishRequest() {
        listView.stopLoadMore();
        listView.stopRefresh();
        listView.setRefreshTime(CommonUtils.getTime());
    }


    /**
     * 归还选中的优惠券
     *
     * @param bean bean
     */
    private void returnCoupon(CouponBean bean) {
        Intent intent = new Intent();
        // Returned under "CouponBean" with code 100, matching the back-button path.
        intent.putExtra("CouponBean", bean);
        setResult(100, intent);
        finish();
    }

}

/*
 * Shows a store's order discounts and ordinary coupons in one list and returns the tapped entry to
 * the calling screen with result code 100. initView reads the store id, the preselected coupon id
 * and bean, and the order amount from the intent. fillData builds the list and starts httpData.
 * httpData loads discounts first, turns them into CouponBean rows, then chains a second request
 * for ordinary coupons, filters those by use type and time flag, and appends them to the same
 * coupons list the adapter shows. A tap checks the row's time flag, the order amount and canUse
 * before handing it back.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CouponDisplayAdapter;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.CouponResult;
import com.pelrevio.www.bean.DisCountSanHuiZheKouBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.empty.EmptyLayout;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 三惠 下单时使用折扣活动
 */
public class DisCountSanHuiActivity extends BasicActivity implements View.OnClickListener, XListView.XListViewListener {
    private EmptyLayout emptyLayout;
    private XListView listView;
    private LinearLayout footerLayout;
    private CouponDisplayAdapter adapter;
    /**
     * Sent with the discount request and compared with store_id to decide whether a use type 4
     * coupon is kept.
     */
    private String storeId;
    /**
     * List shared with the adapter. Discount rows come first, followed by the filtered ordinary
     * coupons; a row at list position p is coupons.get(p - 2).
     */
    private ArrayList<CouponBean> coupons = new ArrayList<>();
    /**
     * Order amount as a decimal string; it is compared with each row's origin_price through
     * BigDecimal when the row is tapped.
     */
    private String amount;
    /**
     * Id of the coupon already chosen. A blank id makes the "no coupon" header start checked; the
     * id is also given to the adapter.
     */
    private String couponId = "";
    /**
     * Coupon selected before this screen opened, handed back as-is when the back button is
     * pressed.
     */
    private CouponBean coupon;


    @Override
    public void fillData() {
        // Empty footer; it adds no content of its own.
        footerLayout = new LinearLayout(DisCountSanHuiActivity.this);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        adapter = new CouponDisplayAdapter(DisCountSanHuiActivity.this);
        adapter.setList(coupons);
        adapter.setCoupon_id(couponId);
        listView.setAutoLoadEnable(true);//打开自动加载
        listView.setPullRefreshEnable(true);//打开刷新
        listView.setXListViewListener(this);
        //不使用优惠券的item布局
        View headLayout = LayoutInflater.from(DisCountSanHuiActivity.this).inflate(R.layout.block_no_use_coupon, null);
        LinearLayout nousecouponbox = (LinearLayout) headLayout;
        // Finishes with code 100 and no intent, so no CouponBean extra comes back. The back button
        // instead returns the previous coupon.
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
        // The header's checkbox reflects only whether couponId is blank; the adapter marks the
        // matching coupon row.
        if (StringUtils.isBlank(couponId)) {
            usecheckbox.setChecked(true);
        } else {
            usecheckbox.setChecked(false);
        }
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headLayout);
        listView.addFooterView(footerLayout);         //添加底部布局
        listView.setAdapter(adapter);
        httpData();
    }

    /**
     * 网络请求数据
     */
    public void httpData() {
        Dialog loadingDialog = CommonUtils.getLoading(DisCountSanHuiActivity.this);
        // The discount request carries the store id and the push client id. The ordinary-coupon
        // request is sent only from inside this success callback.
        HttpManager.httpPost2(DisCountSanHuiActivity.this, ApiUrls.SANHUI_DISCOUNTS , "requestmodel", new String[][]{
                {"storeId", storeId}, {"clientId", PushManager.getInstance().getClientid(DisCountSanHuiActivity.this)},
        }, new OkHttpListener() {
            @Override
            public void onSuccess(int status, String content) {
                if (null != loadingDialog) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
                // Stops the pull-refresh and load-more indicators and stamps the refresh time. It
                // runs for both responses, success or failure.
                finishRequest();
                DisCountSanHuiZheKouBean couponResult = null;
                couponResult = JSON.parseObject(content, DisCountSanHuiZheKouBean.class);
                if ("success".equals(couponResult.op_flag)) {
                    emptyLayout.setErrorType(4);
                    // Clearing happens only here, so a refresh replaces the discount rows and the
                    // ordinary coupons appended later, instead of duplicating them.
                    coupons.clear();//刷新先清空数据

                    //请求完成后在请求普通优惠券；save results ,then add it into listview
                    //获取折扣数据；
                    List<CouponBean> sanHuiCoupons = convertToCoupons(couponResult.objs);
                    coupons.addAll(sanHuiCoupons);
                    adapter.notifyDataSetChanged();

                    //获取普通优惠券数据；
                    HttpManager.httpPost2(DisCountSanHuiActivity.this, ApiUrls.COUPON_LIST, "requestmodel",
                            new String[][]{
                                    {"voucherType", "flashOrder"},
                                    {"clientId", PushManager.getInstance().getClientid(DisCountSanHuiActivity.this)},
                            }, new OkHttpListener() {
                                @Override
                                public void onSuccess(int status, String content) {
                                    if (null != loadingDialog) {
                                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                    finishRequest();
                                    CouponResult couponResult = JSON.parseObject(content, CouponResult.class);
                                    if ("success".equals(couponResult.op_flag)) {
                                        if (couponResult.infos.size() > 0) {
                                            emptyLayout.setErrorType(4);
                                            // Walks backwards so that remove(i) shifts only
                                            // entries already visited. For example, removing index
                                            // 3 of 5 leaves indices 0 to 2 still to check.
                                            for (int i = couponResult.infos.size() - 1; i >= 0; i--) {
                                                int useType = couponResult.infos.get(i).useType;
                                                // Keep rule: types 1, 2, 5, 1000 and 1001 stay; type
                                                // 4 stays only when its store_id equals storeId; any
                                                // other type, such as 3, is removed.
                                                if (useType != 1 && useType != 2) {//类型 1、2 直接保留
                                                    if (useType != 4) {
                                                        if ((useType == 5) || (useType == 1000) || (useType == 1001)) {
                                                        } else {
                                                            couponResult.infos.remove(i);
                                                        }

                                                    } else {
                                                        //类型为 4 时需判断 storeId 是否相等
                                                        if (!storeId.equals(couponResult.infos.get(i).store_id)) {
                                                            couponResult.infos.remove(i);
                                                        }
                                                    }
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
                                    //把可以用的coupon 拿出来
                                    List<CouponBean> filterCoupon = filterValidCoupons(couponResult.infos);
                                    coupons.addAll(filterCoupon);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFail(int status, String content) {
                                    super.onFail(status, content);
                                    if (null != loadingDialog) {
                                        if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                    }
                                    finishRequest();
                                }
                            });
                } else {
                    // Falls back to a fixed message when the server's info is empty.
                    CommonUtils.Toast(TextUtils.isEmpty(couponResult.info) ? "折扣信息加载失败!" : couponResult.info);
                }
            }

            @Override
            public void onFail(int status, String content) {
                super.onFail(status, content);
                if (null != loadingDialog) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                }
                finishRequest();
            }
        });

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_discount_sanhui);
        // Must be set before httpData runs, because both the request and the type 4 check use it.
        storeId = getIntent().getStringExtra("storeId");

        couponId = getIntent().getStringExtra("coupon_id");        //coupon id to check status
        coupon = (CouponBean) getIntent().getSerializableExtra("coupon_bean");
        // Order amount under the "jine" extra. A tap on a usable row parses it as a BigDecimal.
        amount = getIntent().getStringExtra("jine");
        ((TextView) findViewById(R.id.tv_title)).setText("淘菜猫红包");
        emptyLayout = ((EmptyLayout) findViewById(R.id.el_discountsanhuiact_el));
        listView = ((XListView) findViewById(R.id.lv_discountsanhuiact_lv));

    }

    @Override
    public void onClick(View v) {
        // Ignores null views and repeated rapid taps.
        if (v == null || com.pelrevio.www.utils.CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_left:
                // With no prior coupon, the screen finishes without setting a result.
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
        // Reruns both chained requests. The list is rebuilt from scratch once the discount call
        // succeeds.
        httpData();
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are not coupon rows, which is why the list index below is
                // offset by two.
                if (position == 0 || position == 1) return;
                CouponBean bean = coupons.get(position - 2);
                // Rows whose coupon_status is "true" ignore taps.
                if ("true".equals(bean.coupon_status)) { //used
                    // NOTHING TO DO
                } else {
                    // Maps the time flag in two steps. Both "invaid" and "invalid" give the
                    // expired toast, "future" gives not-yet-active, "vaid" and "valid" are usable,
                    // and any other flag leaves type -1 for the default toast.
                    int type = -1;
                    switch (bean.timeFlag) {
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
                            // Amount threshold check. With amount "50" and origin_price "88",
                            // compareTo gives -1 and the toast asks for 88; with amount "100" the
                            // row passes to the canUse check.
                            if (new BigDecimal(amount).compareTo(new BigDecimal(bean.origin_price)) < 0) {
                                CommonUtils.Toast("订单金额满" + bean.origin_price + "元方可使用此折扣");
                                break;//金额不足；
                            } else if ("false".equals(bean.canUse)) { //status limit to use
                                CommonUtils.Toast(bean.limitInfo);
                                break;
                            }
                            // Reached only after the time flag, amount and canUse checks all pass.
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
        // Sets the page id used by BasicActivity's usage-log fields; the title is looked up from
        // that id.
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
        // The chosen bean travels under the "CouponBean" key with result code 100, the same key
        // and code the back button uses.
        Intent intent = new Intent();
        intent.putExtra("CouponBean", bean);
        setResult(100, intent);
        finish();
    }

    /**
     * 筛选出普通优惠券可用的选项
     *
     * @param beans beans
     * @return ret
     */
    private List<CouponBean> filterValidCoupons(ArrayList<CouponBean> beans) {
        // Unknown or null time flags are dropped as well, because each comparison calls equals on
        // the constant.
        List<CouponBean> ret = new ArrayList<>();
        for (CouponBean bean : beans) {  //keep only vaid, future and valid
            if ("vaid".equals(bean.timeFlag))
                ret.add(bean);
            else if ("future".equals(bean.timeFlag))
                ret.add(bean);
            else if ("valid".equals(bean.timeFlag)) {
                ret.add(bean);
            }
        }
        return ret;
    }

    /**
     * maxDdiscountAmount   max discount
     * percentCount 　discount
     * 全部类型为：１００４
     *
     * @param objsBeen discount objs
     * @return converted list
     */
    private List<CouponBean> convertToCoupons(List<DisCountSanHuiZheKouBean.ObjsBean> objsBeen) {
        // Every discount becomes a row with useType 1004 and timeFlag "vaid". This conversion
        // bypasses the use-type filter, and the row always reaches the amount check on tap. For
        // example, a minOrderAmount of "30" with an order amount of "20" shows the threshold
        // toast.
        List<CouponBean> conCoupons = new ArrayList<>();
        for (DisCountSanHuiZheKouBean.ObjsBean objInfo : objsBeen) {
            //将折扣数据转为 CouponBean，类型统一为 1004，状态统一为 vaid
            CouponBean couponBean = new CouponBean();
            couponBean.useType = 1004;
            couponBean.origin_price = objInfo.minOrderAmount;
            // The voucher template id becomes the row id. The adapter compares it with couponId to
            // mark the current choice.
            couponBean.id = objInfo.moneyOffVoucherTemplateId;
            couponBean.percentCount = objInfo.percentCount;
            couponBean.maxDiscountAmount=objInfo.maxDdiscountAmount;
            couponBean.origin_price = objInfo.minOrderAmount;           //满 minOrderAmount 元减
            couponBean.validity_date= objInfo.expeiryDate;
            couponBean.begin_date=objInfo.effectStartDate;        //begin date
            couponBean.timeFlag = "vaid";
            conCoupons.add(couponBean);
        }
        return conCoupons;
    }
}
